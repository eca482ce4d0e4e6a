/*
 * Immutable detail state: ticket, load flags, message upload, chosen attachments and feedback
 * progress; only isRefreshing has a default.
 */
package app.support

import app.model.Ticket

data class TicketDetailState(
	val ticket: Ticket?,
	val isLoading: Boolean,
	val hasError: Boolean,
	val isRefreshing: Boolean = false,
	val isMessageUploadRunning: Boolean,
	val selectedImages: List<SelectedAttachment>,
	val selectedRating: Int?,
	val isSubmittingFeedback: Boolean,
	val feedbackSubmitted: Boolean
)

/*
 * Immutable preview-list state with load, refresh, license and blocked-user flags.
 */
package app.support

import app.model.TicketPreview

data class TicketPreviewState(
	val previews: List<TicketPreview>,
	val isLoading: Boolean,
	val hasError: Boolean,
	val isRefreshing: Boolean,
	val hasPaidLicense: Boolean,
	val isUserBlocked: Boolean,
)

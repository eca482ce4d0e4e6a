/*
 * Submits a rating for a ticket and maps the outcome to the view model's feedback flags and a
 * feedback alert event. The submitting flag is set first and cleared in every branch. A server
 * error with status 400 or 403 still counts as submitted. A 404 gives a ticket-not-found alert,
 * and any other status or exception gives a generic error alert.
 */
package app.support

import app.customer2.ServerErrorException
import kotlinx.coroutines.flow.update
import ticketdetail.components.AlertKind

internal class SubmitFeedbackLambda(
    private val viewModel: TicketViewModel,
    private val ticketId: String,
    private val rating: Int
) {
    suspend fun invoke() {
        viewModel.mutableState.update { it.copy(isSubmittingFeedback = true) }
        try {
            viewModel.ticketRepository.submitFeedback(ticketId, rating)

            viewModel.mutableState.update {
                // The flags are updated before tracking runs and before the success alert is
                // emitted.
                it.copy(isSubmittingFeedback = false, feedbackSubmitted = true)
            }
            viewModel.analytics.track(
                "feedback_submitted",
                mapOf(
                    "ticketId" to ticketId,
                    "rating" to rating
                )
            )

            viewModel.eventFlow.emit(
                ShowFeedback(AlertKind.SUCCESS)
            )
        } catch (error: ServerErrorException) {
            // This catch comes before the general one, so server errors are sorted by status here.
            // For example, a 500 reaches the inner else and emits GENERIC_ERROR.
            when (error.statusCode) {
                400, 403 -> {
                    // The feedback is marked as submitted and no error event is emitted.
                    viewModel.mutableState.update {
                        it.copy(isSubmittingFeedback = false, feedbackSubmitted = true)
                    }
                }

                else -> {
                    viewModel.mutableState.update {
                        it.copy(isSubmittingFeedback = false, feedbackSubmitted = false)
                    }
                    when (error.statusCode) {
                        404 -> {
                            viewModel.eventFlow.emit(ShowFeedback(AlertKind.TICKET_NOT_FOUND))
                        }

                        else -> {
                            viewModel.eventFlow.emit(ShowFeedback(AlertKind.GENERIC_ERROR))
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // Any exception that is not a ServerErrorException resets both flags and shows the
            // generic alert.
            viewModel.mutableState.update {
                it.copy(isSubmittingFeedback = false, feedbackSubmitted = false)
            }

            viewModel.eventFlow.emit(
                ShowFeedback(AlertKind.GENERIC_ERROR)
            )
        }
    }
}

package app.support

import app.customer2.ServerErrorException
import kotlinx.coroutines.flow.update
import ticketdetail.components.AlertKind

internal class SubmitFeedbackLambda(
    private val repository: TicketViewModel,
    private val ticketId: String,
    private val rating: Int
) {
    suspend fun invoke() {
        // Every path below resets this flag to false.
        repository.mutableState.update { it.copy(isSubmittingFeedback = true) }
        try {
            repository.ticketRepository.submitFeedback(ticketId, rating)

            repository.mutableState.update {
                it.copy(isSubmittingFeedback = false, feedbackSubmitted = true)
            }
            repository.analytics.track(
                "feedback_submitted",
                mapOf(
                    "ticketId" to ticketId,
                    "rating" to rating
                )
            )

            repository.eventFlow.emit(
                ShowFeedback(AlertKind.SUCCESS)
            )
        } catch (error: ServerErrorException) {
            // 400 and 403 end as submitted with no alert. 404 and all other codes leave it
            // unsubmitted and emit an alert.
            when (error.statusCode) {
                400, 403 -> {
                    // The feedback is marked as submitted and no error event is emitted.
                    repository.mutableState.update {
                        it.copy(isSubmittingFeedback = false, feedbackSubmitted = true)
                    }
                }

                else -> {
                    repository.mutableState.update {
                        it.copy(isSubmittingFeedback = false, feedbackSubmitted = false)
                    }
                    when (error.statusCode) {
                        // A missing ticket gets its own alert kind. Any other status code falls
                        // back to GENERIC_ERROR.
                        404 -> {
                            repository.eventFlow.emit(ShowFeedback(AlertKind.TICKET_NOT_FOUND))
                        }

                        else -> {
                            repository.eventFlow.emit(ShowFeedback(AlertKind.GENERIC_ERROR))
                        }
                    }
                }
            }
        } catch (_: Exception) {
            repository.mutableState.update {
                it.copy(isSubmittingFeedback = false, feedbackSubmitted = false)
            }

            repository.eventFlow.emit(
                ShowFeedback(AlertKind.GENERIC_ERROR)
            )
        }
    }
}

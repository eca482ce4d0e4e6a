/*
 * Feedback event carrying an error message, which may be null.
 */
package app.support

data class ShowError(val message: String?) : FeedbackEvent()

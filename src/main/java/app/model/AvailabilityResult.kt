/*
 * Pairs a flag for availability right now with a message.
 */
package app.model

data class AvailabilityResult(
    val isAvailableNow: Boolean,
    val message: String
)

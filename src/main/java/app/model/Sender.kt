/*
 * Describes who sent a message; the name and profile picture may be null.
 */
package app.model

data class Sender(
    val id: String,
    val name: String?,
    val profilePictureUrl: String?,
    val type: String
)

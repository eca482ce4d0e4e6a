package app.text.linkify

/**
 * text is shown as matched; url always has a scheme.
 */
data class Url (
    val text: String, val url: String
): TextSegment()

/*
 * Holds a run of unformatted text found before or after special matches.
 */
package app.text.linkify

data class Plain (
    val text: String
): TextSegment()

/*
 * Holds the inner text of a bold segment produced by parseSegments, without the surrounding
 * asterisks.
 */
package app.text.linkify

data class Bold (
    val text: String
): TextSegment()

/*
 * Pairs a regex match with its LinkType so parseSegments can pick the earliest candidate.
 */
package app.text.linkify

data class SpecialMatch (
    val match: MatchResult, val type: LinkType
)

package app.text.linkify

/**
 * One piece of a message as parseSegments splits it: plain text, bold text or a link.
 */
sealed class TextSegment

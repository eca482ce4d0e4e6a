package app.text.linkify

/**
 * Companion of TimeAgo, held by TimeAgoHolder; it has no members.
 */
class TimeAgoCompanion

package app.text.linkify

/**
 * Kind of a special match in a message: a link or a bold span.
 */
enum class LinkType { URL, BOLD }

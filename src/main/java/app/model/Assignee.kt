/*
 * Holds an assignee's id and type, plus an optional display name.
 */
package app.model

data class Assignee(val id: String, val name: String?, val type: String)

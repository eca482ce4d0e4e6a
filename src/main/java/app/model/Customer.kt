/*
 * Holds a customer id and blocked flag, with optional email, name and original id.
 */
package app.model

data class Customer(val id: String, val email: String?, val name: String?, val originalId: String?, val isBlocked: Boolean)

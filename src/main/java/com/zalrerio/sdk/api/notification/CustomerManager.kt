/*
 * Contract for setting customer identity fields, both nullable, and for switching login state.
 */
package com.zalrerio.sdk.api.notification

interface CustomerManager {
    fun updateCustomerInfo(originalId: String?, email: String?)

    fun login()

    fun logout()
}

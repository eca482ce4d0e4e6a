/*
 * Closed set of screens an intent can lead to, as returned by NotificationManager.handleIntent.
 */
package com.zalrerio.sdk.api.model

sealed class ZalrerioIntentAction {
    data object OpenZalrerioMainScreen : ZalrerioIntentAction()

    data class OpenZalrerioTicketDetailScreen(val ticketId: String?) : ZalrerioIntentAction()
}

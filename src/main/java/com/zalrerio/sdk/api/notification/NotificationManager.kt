/*
 * Messaging contract: Firebase RemoteMessage objects and the device token go in, while in-app
 * messages and the unread count come out as flows.
 */
package com.zalrerio.sdk.api.notification

import android.content.Intent
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import com.zalrerio.sdk.api.notification.model.InAppMessageData
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface NotificationManager {
    val inAppMessageFlow: Flow<InAppMessageData>
    /**
     * A StateFlow always holds a current value, so new collectors get the latest count at once.
     */
    val unreadMessageCount: StateFlow<Int>
    fun onMessageReceived(remoteMessage: RemoteMessage)
    fun setDeviceToken(token: String)
    fun handleIntent(intent: Intent?): ZalrerioIntentAction?
}

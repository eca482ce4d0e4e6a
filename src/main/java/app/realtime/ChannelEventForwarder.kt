/*
 * Listens on a Pusher private channel and passes each event's data string into a producer
 * coroutine's channel; subscription success is tracked through the socket's analytics, and
 * authentication failures go to the socket's logger.
 */
package app.realtime

import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import kotlinx.coroutines.channels.ProducerScope

internal class ChannelEventForwarder(@JvmField val scope: ProducerScope<String>, @JvmField val socket: PusherClient) : PrivateChannelEventListener {

    override fun onSubscriptionSucceeded(channelName: String?) {
        socket.analytics.track("websocket new message bind succeeded", emptyMap())
    }

    // forwards the event payload into the producer channel
    override fun onEvent(event: PusherEvent?) {
        val data = event?.data ?: return
        // trySend never suspends and its result is ignored, so a payload sent to a full or closed
        // channel is dropped.
        scope.trySend(data)
    }

    override fun onAuthenticationFailure(message: String?, e: Exception?) {
        socket.logAuthFailure(message, e)
    }
}

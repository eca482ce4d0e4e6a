package app.realtime

import com.pusher.client.channel.PrivateChannel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Registra el listener del evento en el canal y espera el cierre del flow,
 * momento en que lo quita del canal.
 */
internal class ChannelBindingProducer(private val channel: PrivateChannel, private val eventName: String, private val owner: PusherClient) {
    suspend fun produce(producerScope: ProducerScope<String>) {
        val forwarder = ChannelEventForwarder(producerScope, owner)
        channel.bind(eventName, forwarder)
        // Suspends until the flow is closed or cancelled, then unbinds this same forwarder
        // instance so the listener does not stay on the channel.
        producerScope.awaitClose { channel.unbind(eventName, forwarder) }
    }
}

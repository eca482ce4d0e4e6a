/*
 * Streams "TicketStateChanged" payloads from a private channel through StatusFlowFilter into
 * StatusEmitter; the listener is bound when collection starts and unbound when the flow closes.
 */
package app.realtime

import com.pusher.client.channel.PrivateChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Composición del pipeline de tickets.
 * Orquesta ChannelBindingProducer + StatusFlowFilter + StatusEmitter, todos con el receptor compartido.
 */
internal class TicketStateReceiverLambda(private val owner: PusherClient, private val channel: PrivateChannel) {
    suspend fun receive() {
        val stream = callbackFlow<String> {
            ChannelBindingProducer(this@TicketStateReceiverLambda.channel, "TicketStateChanged", owner).produce(this)
        }
        val filter = StatusFlowFilter(stream, owner)
        val emitter = StatusEmitter(owner)
        // flowOn moves only the upstream work to Dispatchers.IO; StatusEmitter runs in the
        // caller's context.
        filter.flowOn(Dispatchers.IO).collect(emitter)
    }
}

package app.realtime

import com.pusher.client.channel.PrivateChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Composición del pipeline de mensajes entrantes.
 * Orquesta ChannelBindingProducer + MessageFlowFilter + MessageEmitter, todos con el receptor compartido.
 */
internal class MessageReceiverLambda(private val owner: PusherClient, private val channel: PrivateChannel) {
    /**
     * Suspends for as long as collection runs, and the MessageReceived binding stays active during
     * that time.
     */
    suspend fun receive() {
        val stream = callbackFlow<String> {
            ChannelBindingProducer(this@MessageReceiverLambda.channel, "MessageReceived", owner).produce(this)
        }
        // el filtrado y parseo corren en Dispatchers.IO
        val filter = MessageFlowFilter(stream, owner)
        val emitter = MessageEmitter(owner)
        // flowOn moves only upstream work (binding and filter) to IO. The emitter still collects
        // in the caller's context.
        filter.flowOn(Dispatchers.IO).collect(emitter)
    }
}

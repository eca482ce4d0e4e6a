package app.realtime

import com.zalrerio.sdk.internal.network.model.PusherMessageStatusResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector que transforma cada String en PusherMessageStatusResponse y reemite.
 * Registra el contenido en analytics y descarta el evento si el JSON es inválido.
 */
internal class MessageStatusJsonCollector(private val downstream: FlowCollector<PusherMessageStatusResponse>, private val owner: PusherClient) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val decoded: PusherMessageStatusResponse? = try {
            // Every payload is tracked before decoding, so one that fails to parse produces both
            // this event and the invalid-json event.
            owner.analytics.track("message status", mapOf("content" to value))
            owner.json.decodeFromString<PusherMessageStatusResponse>(value)
        } catch (e: Exception) {
            owner.analytics.track("Invalid message json", mapOf("content" to value))
            null
        }
        // A failed decode yields null and emits nothing.
        decoded?.let { downstream.emit(it) }
    }
}

/*
 * Decodes each raw event string into a PusherMessageResponse and forwards it; undecodable strings
 * are tracked in analytics and dropped.
 */
package app.realtime

import com.zalrerio.sdk.internal.network.model.PusherMessageResponse
import kotlinx.coroutines.flow.FlowCollector

internal class MessageJsonCollector(private val downstream: FlowCollector<PusherMessageResponse>, private val owner: PusherClient) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val decoded: PusherMessageResponse? = try {
            owner.json.decodeFromString<PusherMessageResponse>(value)
        } catch (e: Exception) {
            // JSON inválido: se registra y se descarta el evento
            owner.analytics.track("Invalid message json", mapOf("content" to value))
            null
        }
        // Emit is outside the try, so downstream exceptions propagate rather than being tracked as
        // invalid JSON.
        decoded?.let { downstream.emit(it) }
    }
}

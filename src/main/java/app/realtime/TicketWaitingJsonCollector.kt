/*
 * Decodes each raw string into a PusherTicketWaitingForAgentResponse and forwards it; every
 * payload is tracked first, and undecodable ones are tracked as invalid and dropped.
 */
package app.realtime

import com.zalrerio.sdk.internal.network.model.PusherTicketWaitingForAgentResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TicketWaitingJsonCollector(private val downstream: FlowCollector<PusherTicketWaitingForAgentResponse>, private val owner: PusherClient) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val decoded: PusherTicketWaitingForAgentResponse? = try {
            // Inside the try, so a failure here also drops the event as invalid.
            owner.analytics.track("ticket waiting for agent", mapOf("content" to value))
            owner.json.decodeFromString<PusherTicketWaitingForAgentResponse>(value)
        } catch (e: Exception) {
            owner.analytics.track("Invalid ticket waiting for agent json", mapOf("content" to value))
            null
        }
        decoded?.let { downstream.emit(it) }
    }
}

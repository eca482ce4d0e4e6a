/*
 * Sits between a flow of Pusher message responses and a Message collector, mapping each response's
 * message with TicketMapper and forwarding it downstream.
 */
package app.chat

import app.mapper.TicketMapper
import app.model.Message
import com.zalrerio.sdk.internal.network.model.PusherMessageResponse
import kotlinx.coroutines.flow.FlowCollector

internal class MessageMappingCollector(
    private val downstream: FlowCollector<Message>,
    repository: TicketRepository
) : FlowCollector<PusherMessageResponse> {
    override suspend fun emit(value: PusherMessageResponse) {
        downstream.emit(TicketMapper.toMessage(value.message))
    }
}

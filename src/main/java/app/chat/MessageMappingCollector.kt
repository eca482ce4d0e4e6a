package app.chat

import app.mapper.TicketMapper
import app.model.ServerMessage
import com.zalrerio.sdk.internal.network.model.PusherMessageResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each ticket payload's message through TicketMapper and forwards the result downstream.
 */
class MessageMappingCollector(
    private val downstream: FlowCollector<ServerMessage>,
    repository: TicketRepository
) : FlowCollector<PusherMessageResponse> {
    override suspend fun emit(value: PusherMessageResponse) {
        downstream.emit(TicketMapper.toMessage(value.message))
    }
}

package app.chat

import app.mapper.TicketMapper
import app.model.Assignee
import app.model.TicketPreview
import com.zalrerio.sdk.internal.network.model.PusherMessageStatusResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each status event into a TicketPreview, stores it, then passes it on.
 */
internal class TicketStatusCollector(
    private val downstream: FlowCollector<TicketPreview>,
    private val repository: TicketRepository,
) : FlowCollector<PusherMessageStatusResponse> {

    override suspend fun emit(value: PusherMessageStatusResponse) {
        val dto = value.ticket

        val preview = TicketPreview(
            id = dto.id,
            state = dto.state,
            lastMessage = TicketMapper.toMessage(dto.lastMessage),
            assignee = Assignee(
                id=dto.assigneeData.id,
                name = dto.assigneeData.name,
                type = dto.assigneeData.type)
        )
        // Replaces the ticket with the same id in the stored list
        repository.updateTicketByPreview(preview)

        // Emitted only after the repository update returns; if that update throws, nothing is emitted.
        downstream.emit(preview)
    }
}

/*
 * Lets a collector of TicketWaiting values consume Pusher waiting-for-agent responses by copying
 * the product, ticket and customer ids and the message field into a new TicketWaiting for each
 * event.
 */
package app.chat

import app.model.TicketWaiting
import com.zalrerio.sdk.internal.network.model.PusherTicketWaitingForAgentResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TicketWaitingMappingCollector(
    private val downstream: FlowCollector<TicketWaiting>,
    repository: TicketRepository
) : FlowCollector<PusherTicketWaitingForAgentResponse> {
    override suspend fun emit(value: PusherTicketWaitingForAgentResponse) {
        // Emitting suspends until the downstream collector has handled the value, so it sets the
        // pace for this collector.
        downstream.emit(
            TicketWaiting(
                productId = value.productId,
                ticketId = value.ticketId,
                customerId = value.customerId,
                message = value.message,
            )
        )
    }
}

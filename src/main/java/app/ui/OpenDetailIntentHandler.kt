/*
 * Turns an incoming SDK intent action into navigation by pushing a ticket detail destination onto
 * the stack.
 */
package app.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.zalrerio.sdk.api.model.ZalrerioIntentAction

internal class OpenDetailIntentHandler(
    private val action: ZalrerioIntentAction,
    private val detailList: SnapshotStateList<Destination>
) {
    operator fun invoke() {
        // Any other action type is ignored and leaves the stack unchanged.
        if (action is ZalrerioIntentAction.OpenZalrerioTicketDetailScreen) {
            detailList.add(TicketDetail(action.ticketId))
        }
    }
}

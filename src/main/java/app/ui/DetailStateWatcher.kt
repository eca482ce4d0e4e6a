/*
 * Refreshes the ticket previews once after the user leaves the ticket detail screens, using a
 * shared flag that is armed while a detail screen is on top of the navigation stack.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.support.TicketPreviewViewModel as SupportViewModel
import app.support.refreshTicketPreview
import kotlinx.coroutines.launch

internal class DetailStateWatcher(
    private val stack: SnapshotStateList<Destination>,
    private val viewModel: SupportViewModel,
    private val shouldRefreshPreviews: MutableState<Boolean>
) {
    operator fun invoke() {
        // Checks the whole stack, so a detail screen anywhere below the top, for example under an
        // image viewer, still blocks the refresh.
        val showDetail = stack.any { it is TicketDetail }
        if (!showDetail && shouldRefreshPreviews.value) {
            viewModel.viewModelScope.launch { viewModel.refreshTicketPreview() }
            // Once per return: the flag is armed again by the next detail screen.
            shouldRefreshPreviews.value = false
        }
        // Arming runs after the refresh check, so the call that shows a detail never refreshes;
        // for example [list, detail] sets the flag, then [list] refreshes and clears it.
        if (stack.lastOrNull() is TicketDetail) shouldRefreshPreviews.value = true
    }
}

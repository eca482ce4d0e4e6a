/*
 * Copies back gesture events into a shared state while it collects them, and clears that state
 * when collection ends.
 */
package app.ui

import androidx.activity.BackEventCompat
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow

internal class FlowCollectWithCleanup(
    private val flow: Flow<BackEventCompat>,
    private val onComplete: () -> Unit,
    private val backEventState: MutableState<BackEventCompat?>
) {
    suspend operator fun invoke() {
        try {
            flow.collect(BackEventCollector(backEventState))
            // Runs only if the flow completes normally, not if it throws or is cancelled.
            onComplete()
        } finally {
            // Resets the state on every exit, including cancellation, so no stale back event
            // remains.
            backEventState.value = null
        }
    }
}

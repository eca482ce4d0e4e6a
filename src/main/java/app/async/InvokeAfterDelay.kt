/*
 * Suspend function object that runs the callback after 500 ms, but only if the flag is false when
 * invoked.
 */
package app.async

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class InvokeAfterDelay(
    private val callback: () -> Unit,
    private val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read once before the delay, so setting it true later does not cancel the
        // callback.
        if (!state.value) {
            delay(500L)
            callback()
        }
    }
}

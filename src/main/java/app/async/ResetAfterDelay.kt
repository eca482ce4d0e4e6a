/*
 * Suspend function object that sets a Boolean state back to false three seconds after invocation.
 */
package app.async

import androidx.compose.runtime.MutableState
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ResetAfterDelay(
    private val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the calling coroutine is cancelled during this delay, the reset never happens.
        delay(3.seconds)
        state.value = false
    }
}

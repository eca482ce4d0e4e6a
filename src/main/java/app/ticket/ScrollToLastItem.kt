/*
 * Animates a lazy list to its last item; an empty list is skipped because its last index would be
 * -1.
 */
package app.ticket

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToLastItem(
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (listState.layoutInfo.totalItemsCount != 0) {
            listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
        }
    }
}

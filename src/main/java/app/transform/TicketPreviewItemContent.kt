/*
 * Renders one ticket row in a lazy list from a fixed list of TicketPreview items and a theme. Each
 * call draws the item at the given index at full width and passes that same ticket back to
 * onItemClick when it is tapped.
 */
package app.transform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ZalrerioThemeModel
import app.model.TicketPreview
import app.ticket.preview.TicketPreviewItem

internal class TicketPreviewItemContent(
    private val items: List<TicketPreview>,
    private val theme: ZalrerioThemeModel,
    private val onItemClick: (TicketPreview) -> Unit,
) {
    /**
     * The index must fall inside the bounds of items, or items[index] throws. The click lambda
     * reads items[index] again when it runs, from the same list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        TicketPreviewItem(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            theme = theme,
            ticket = items[index],
            onClick = { onItemClick(items[index]) }
        )
    }
}

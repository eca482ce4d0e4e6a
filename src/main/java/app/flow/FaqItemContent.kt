/*
 * Draws one row of an FAQ list: for a given index it takes that knowledge-base item and shows a
 * full-width FaqItemRow with its question and id, passing the row's click value on to onItemClick.
 */
package app.flow

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.ZalrerioThemeModel as ThemeModel
import app.model.KnowledgeBaseItem
import faq.components.FaqItemRow

class FaqItemContent(
    private val items: List<KnowledgeBaseItem>,
    private val style: ThemeModel,
    private val onItemClick: (String?) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie in 0 until items.size, or this throws.
        val item = items[index]

        FaqItemRow(
            modifier = Modifier
                .fillMaxWidth(),
            text = item.question,
            theme = style,
            onClick = { onItemClick(it) },
            faqId = item.id
        )
    }

}

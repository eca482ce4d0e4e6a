/*
 * Shows the detail page for one FAQ entry. FaqDetailScreen looks up the selected item in the view
 * model's current knowledge base list, picks the bar title and passes the item to
 * FaqDetailContent. That shows an empty state when nothing matched. Otherwise FaqDetailScreenRoot
 * renders the question as a bold heading above the answer, which is parsed as Markdown inside a
 * scrolling, themed column.
 */
package faqdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.flow.EmptyScreen
import app.model.ZalrerioThemeModel
import app.model.KnowledgeBaseItem
import app.support.FaqViewModel
import com.zalrerio.sdk.R
import com.halilibo.richtext.commonmark.CommonMarkdownParseOptions
import com.halilibo.richtext.commonmark.Markdown
import com.halilibo.richtext.ui.RichTextScope
import com.halilibo.richtext.ui.material3.RichText
import faq.components.FaqScaffold

@Composable
internal fun FaqDetailScreen(
    modifier: Modifier,
    viewModel: FaqViewModel,
    theme: ZalrerioThemeModel,
    onBack: () -> Unit,
) {
    // Find the selected FAQ item from knowledge base
    val faqItem = viewModel.uiState.value.knowledgeBaseItems.find {
        // Matches against the view model's selectedFaqId; if no item has that id, faqItem is null and
        // the empty screen is shown. With duplicate ids, find returns the first.
        it.id == viewModel.selectedFaqId
    }

    // When no item matched, the title falls back to the generic FAQ string. A matched question is
    // trimmed for the bar, while the body heading shows it untrimmed.
    val title = faqItem?.question?.trim()
        ?: stringResource(R.string.zalrerio_faq_title)

    FaqScaffold(modifier = modifier, theme = theme, titleText = title, onBack = onBack) { contentModifier ->
        FaqDetailContent(faqItem, theme, contentModifier)
    }
}

@Composable
private fun FaqDetailContent(faqItem: KnowledgeBaseItem?, theme: ZalrerioThemeModel, modifier: Modifier) {
    // The scaffold supplies this modifier, so both branches are laid out inside its content area.
    Column(modifier = modifier) {
        if (faqItem == null) {
            EmptyScreen(theme)
        } else {
            FaqDetailScreenRoot(faqItem, theme)
        }
    }
}

@Composable
internal fun FaqDetailScreenRoot(
    faqItem: KnowledgeBaseItem,
    theme: ZalrerioThemeModel,
) {
    // Remembered, so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    // Background is applied before padding, so the theme colour also fills the 16 dp margin.
    // Navigation-bar insets are added inside that margin, so the last lines can scroll clear of
    // the system bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(theme.chatBackground)
            .padding(16.dp)
            .navigationBarsPadding(),
    ) {
        // Title
        Text(
            text = faqItem.question,
            color = theme.basicFont,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Markdown content
        RichText { FaqDetailRichText(faqItem, this) }
    }
}

@Composable
private fun FaqDetailRichText(
    faqItem: KnowledgeBaseItem,
    scope: RichTextScope,
) {
    // The options are rebuilt on each composition and handed to Markdown, which parses the raw
    // answer text.
    val options = CommonMarkdownParseOptions(true)
    scope.Markdown(content = faqItem.answer, markdownParseOptions = options)
}

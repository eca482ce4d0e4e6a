/*
 * Draws a loading placeholder for the ticket preview: a scrollable column of five identical cards
 * with grey bars, each covered by a shimmer tinted with the theme's chat background.
 * TicketPreviewLoadingLayout only stacks the cards, and ShimmerChatItem builds one card from the
 * theme colors it is given.
 */
package app.ticket.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.ZalrerioThemeModel as ThemeModel
import app.ui.components.ShimmerEffect

@Composable
fun TicketPreviewLoadingLayout(modifier: Modifier = Modifier, theme: ThemeModel) {

    // The caller's modifier comes first, so any size it sets is applied before vertical scrolling
    // is added.
    Column(
        modifier
            .verticalScroll(rememberScrollState())
        , verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        repeat(5) {
            ShimmerChatItem(theme = theme)
        }
    }
}



@Composable
fun ShimmerChatItem(modifier: Modifier = Modifier, theme: ThemeModel) {
    // Box draws its children in order, so the ShimmerEffect placed after the card is painted on
    // top of it.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Column(
            Modifier
                .height(86.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(theme.agentBubble)
                .padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start
        ) {
            // End padding comes before background, so the paint is narrower: this bar stops 64dp
            // short of the full width and the next one 16dp short, which makes the bars look like
            // ragged lines of text.
            Box(
                Modifier
                    .height(14.dp)
                    .fillMaxWidth()
                    .padding(end = 64.dp)
                    .background(Color.Black.copy(0.1f))
            )
            Box(
                Modifier
                    .height(14.dp)
                    .fillMaxWidth()
                    .padding(end = 16.dp)
                    .background(Color.Black.copy(0.1f))
            )
            Box(
                Modifier
                    .height(14.dp)
                    .fillMaxWidth()
                    .background(Color.Black.copy(0.1f))
            )
            Box(
                Modifier
                    .height(14.dp)
                    .fillMaxWidth()
                    .background(Color.Black.copy(0.1f))
            )
        }

        // Reuses the caller's modifier with a 100dp height, taller than the 86dp card beneath it.
        ShimmerEffect(
            modifier = modifier
                .height(100.dp)
                .fillMaxWidth(),
            color = theme.chatBackground,
            height = 90f,
        )
    }


}

/*
 * Draws a loading placeholder for a ticket conversation: a column of fake chat bubbles with grey
 * bars standing in for text. TicketLoadingLayout passes the same theme to each ShimmerChatItem and
 * sets their order and spacing. Each ShimmerChatItem picks its side and colors from isAgent, then
 * stacks a ShimmerEffect over the bubble.
 */
package ticketdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.model.ZalrerioThemeModel
import app.ui.components.ShimmerEffect

/**
 * Fills the width with four placeholder items 16dp apart, inside 8dp side and 24dp top and bottom
 * padding.
 */
@Composable
fun TicketLoadingLayout(
    modifier: Modifier = Modifier, theme: ZalrerioThemeModel
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 8.dp,
                vertical = 24.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The items alternate user, agent, user, agent, so the bubbles switch sides the way a real
        // exchange would.
        ShimmerChatItem(
            theme = theme,
            isAgent = false
        )
        ShimmerChatItem(
            theme = theme,
            isAgent = true
        )
        ShimmerChatItem(
            theme = theme,
            isAgent = false
        )
        ShimmerChatItem(
            theme = theme,
            isAgent = true
        )
    }
}

@Composable
fun ShimmerChatItem(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    isAgent: Boolean
) {
    // One bar color is chosen per item and used by every bar at 30% alpha, so bars follow the
    // bubble's font color.
    val fontColor = if (isAgent) theme.agentBubbleFontColor else theme.userBubbleFontColor
    // In the Box, later children draw on top, so the ShimmerEffect covers the bubble and its bar
    // below.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 64dp side padding comes before clip and background, so it stays empty: agent
            // bubbles keep to the start edge and user bubbles to the end. The 16dp padding after
            // the background insets the bars inside the tint.
            Column(
                modifier = Modifier
                    .height(86.dp)
                    .fillMaxWidth()
                    .padding(
                        start = if (isAgent) 0.dp else 64.dp,
                        top = 0.dp,
                        end = if (isAgent) 64.dp else 0.dp,
                        bottom = 0.dp
                    )
                    .clip(RoundedCornerShape(16.dp))
                    .background((if (isAgent) theme.agentBubble else theme.userBubble).copy(0.5f))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Padding set before background shortens the drawn bar. This one is 64dp short and
                // the next 16dp short, so the lines look ragged like text.
                Box(
                    modifier = Modifier
                        .height(14.dp)
                        .fillMaxWidth()
                        .padding(end = 64.dp)
                        .background(fontColor.copy(0.3f))
                )
                Box(
                    modifier = Modifier
                        .height(14.dp)
                        .fillMaxWidth()
                        .padding(end = 16.dp)
                        .background(fontColor.copy(0.3f))
                )
                Box(
                    modifier = Modifier
                        .height(14.dp)
                        .fillMaxWidth()
                        .background(fontColor.copy(0.3f))
                )
                Box(
                    modifier = Modifier
                        .height(14.dp)
                        .fillMaxWidth()
                        .background(fontColor.copy(0.3f))
                )
            }
            // This bar sits under the bubble on the same side. Its 150dp width less 24dp on each
            // side draws a 102dp bar.
            Box(
                modifier = Modifier
                    .height(14.dp)
                    .width(150.dp)
                    .padding(
                        horizontal = 24.dp
                    )
                    .align(if (isAgent) Alignment.Start else Alignment.End)
                    .fillMaxWidth()
                    .background(fontColor.copy(0.3f))
            )
        }
        // Shimmer overlay drawn over the placeholder bubble
        ShimmerEffect(
            modifier = modifier
                .height(100.dp)
                .fillMaxWidth(),
            color = theme.chatBackground,
            height = 90f
        )
    }
}

/*
 * Fills the screen with a placeholder for when no conversation exists: an accent-tinted icon, a
 * bold headline and a faded hint, centered horizontally on the chat background. The headline can
 * be replaced by the caller, while the hint always comes from a fixed string resource. The column
 * scrolls vertically, so its content can still be reached when it is taller than the screen.
 */
package app.ticket.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalrerio.sdk.R
import app.model.ZalrerioThemeModel

/**
 * The default text is read from a string resource during composition, so callers who pass nothing
 * get the standard empty-state message.
 */
@Composable
fun TicketPreviewEmptyLayout(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    text: String = stringResource(R.string.zalrerio_no_conversation_yet),
) = Column(
    modifier = modifier
        .fillMaxSize()
        .background(theme.chatBackground)
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Icon(
        ImageVector.vectorResource(R.drawable.ic_zalrerio_conversation),
        "",
        tint = theme.accent,
    )
    // The 8dp spacer plus the 4dp spacedBy gap on each side puts 16dp between the icon and the
    // headline, against 4dp between the two texts.
    Spacer(Modifier.height(8.dp))
    Text(
        text = text,
        fontSize = 20.sp,
        color = theme.basicFont,
        fontWeight = FontWeight.Bold,
    )
    // The hint uses the body font color at 40% alpha, and centered alignment keeps every wrapped
    // line centered under the headline.
    Text(
        text = stringResource(R.string.zalrerio_start_conversation),
        fontSize = 16.sp,
        color = theme.basicFont.copy(alpha = .4f),
        textAlign = TextAlign.Center,
    )
}

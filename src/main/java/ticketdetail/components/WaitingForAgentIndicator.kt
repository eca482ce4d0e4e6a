/*
 * Shows a centered column with a small spinner above a line of text, both in the theme's accent
 * color, to show that the chat is waiting for an agent. WaitingForAgentItem carries an optional
 * message for this state as a ChatItem.
 */
package ticketdetail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel

import com.zalrerio.sdk.R

/**
 * Waiting-for-agent indicator with optional message text.
 */
internal data class WaitingForAgentItem(
    val message: String?
) : ChatItem

@Composable
fun WaitingForAgentIndicator(modifier: Modifier = Modifier, theme: ZalrerioThemeModel, text: String?) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a transparent track, only the moving arc is drawn, and at 18dp with a 1.5dp stroke
        // it stays small beside the text.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = theme.accent,
            strokeWidth = 1.5.dp,
            trackColor = Color.Transparent,
        )

        Spacer(Modifier.height(12.dp))

        // A null text falls back to the localized waiting-for-agent string, so callers can pass
        // the item's optional message straight through.
        Text(
            text ?: stringResource(R.string.zalrerio_waiting_for_agent),
            color = theme.accent,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

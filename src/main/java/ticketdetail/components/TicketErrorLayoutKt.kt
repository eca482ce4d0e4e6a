/*
 * Renders a full-screen error state for a ticket preview: a red error icon, a bold title and a
 * dimmed description, stacked and centered on the theme's chat background. When the caller passes
 * onBack, a tappable icon with a retry label is added below and invokes that callback on tap;
 * without it the screen offers no action.
 */
package ticketdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel
import app.transform.accentRedColor
import com.zalrerio.sdk.R

@Composable
fun TicketErrorLayout(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    onBack: (() -> Unit)? = null
) {
    // Vertical scroll keeps the content reachable when imePadding or a small screen leaves less
    // height than it needs; spacedBy with CenterVertically keeps the group centered while putting
    // 4dp between children.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = theme.chatBackground)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The red tint is fixed and does not follow the theme's accent.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_zalrerio_error),
            contentDescription = "",
            tint = accentRedColor
        )
        // The spacer is itself a child, so the gap between icon and title is 4 + 8 + 4 = 16dp,
        // while title and description stay only 4dp apart.
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.zalrerio_ticket_preview_error_title),
            color = theme.basicFont,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // Alpha 0.4 draws the description in the theme font color at 40% opacity, so it reads as
        // secondary to the title.
        Text(
            text = stringResource(R.string.zalrerio_ticket_preview_error_description),
            color = theme.basicFont.copy(alpha = 0.4f),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        // The button is shown only when a callback is supplied
        onBack?.let {
            IconButton(
                onClick = { it() }
            ) {
                // Color.Unspecified leaves the drawable's own colors untouched instead of tinting
                // it.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_zalrerio_retry),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                Text(
                    text = stringResource(R.string.zalrerio_ticket_preview_error_retry),
                    color = Color.White,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/*
 * Renders the placeholder shown when a ticket conversation has no messages: a theme-tinted
 * conversation icon above a centered caption, grouped in a column that is centered inside a box.
 * Colors come from the passed theme, while size and placement come from the caller's modifier.
 */
package ticketdetail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel
import com.zalrerio.sdk.R

@Composable
fun TicketEmptyLayout(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel
) {
    // Horizontal padding of 16dp keeps the caption off the screen edges, and imePadding lifts the
    // centered content while the keyboard is open.
    Box(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 0.dp).imePadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_zalrerio_conversation),
                contentDescription = "",
                tint = theme.accent
            )

            // Center alignment keeps the caption balanced under the icon when it wraps to several
            // lines.
            Text(
                text = stringResource(R.string.zalrerio_empty_conversation),
                color = theme.basicFont,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

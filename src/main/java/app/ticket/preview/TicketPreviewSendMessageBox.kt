/*
 * Draws a tappable card with a title and description stacked on the left and a send icon on the
 * right. Its colours come from the theme model and switch on the highlighted flag. Tapping the
 * card or the icon runs the same onClick.
 */
package app.ticket.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel
import com.zalrerio.sdk.R

/**
 * If the caller passes no title or description, they are read from string resources during
 * composition.
 */
@Composable
fun TicketPreviewSendMessageBox(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    onClick: () -> Unit,
    title: String = stringResource(R.string.zalrerio_send_us_a_message),
    description: String = stringResource(R.string.zalrerio_send_us_description),
    highlighted: Boolean,
) {

    // Title, description and icon share one colour: badge text when highlighted, FAQ button text
    // otherwise.
    val contentColor = if (highlighted) theme.badgeText else
        theme.faqButtonText

    // Order matters here. Shadow with clip=true rounds the corners first, so the background and
    // click ripple stay inside the 16dp shape. Padding comes after clickable, so the padded area
    // still takes taps. End padding is 0 because the icon button's own size leaves room on the
    // right.
    Row(
        modifier = modifier
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp),
                clip = true,
            )
            .background(
                color = if (highlighted) theme.badgeBackground else theme.faqButtonBackground,
            )
            .clickable(onClick = onClick)
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A weight of 1f gives the text all the width the icon button leaves, so long text wraps
        // instead of pushing the icon out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 20.sp,
            )
            Text(
                text = description,
                color = contentColor.copy(alpha = 0.7f),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            )
        }
        IconButton(onClick = onClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = "",
                tint = contentColor,
            )
        }
    }
}

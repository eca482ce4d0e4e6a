/*
 * Draws a 56dp round, clickable badge that stacks a small icon above a short label, both tinted
 * with one content color over a filled background. The defaults supply a book vector, a string
 * resource and the theme's primary and onPrimary colors, so a caller has to pass only onClick.
 */
package app.ticket.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrerio.sdk.R

/**
 * The default values for icon, text and the colors are read during composition from resources and
 * MaterialTheme, so they follow the current theme and locale.
 */
@Composable
internal fun IconTextCircle(
    icon: ImageVector = ImageVector.vectorResource(R.drawable.ic_book),
    text: String = stringResource(R.string.zalrerio_faq_tag),
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its own padding or offset wraps outside the 56dp box.
    // Clipping happens before the background and the click handler, which keeps both the fill and
    // the click ripple inside the circle.
    Box(
        modifier = modifier
            .size(56.dp)
            .clip(shape = CircleShape)
            .background(color = containerColor)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The content description is null, so accessibility services announce only the label
            // below.
            Icon(
                modifier = Modifier.size(16.dp),
                imageVector = icon,
                contentDescription = null,
                tint = contentColor
            )
            // With a 16dp icon and a 2dp gap, 38dp of the 56dp height is left for the label.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = text,
                color = contentColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/*
 * Builds the bottom area of a ticket preview: an input row whose box calls onSendClick, with an
 * attribution footer below it. SendMessageLayout stacks the row above the footer in a column
 * padded clear of the navigation bar. Inside the row, a weighted message box comes first, followed
 * by a spaced circular action button only when an action callback is given. The row is shown only
 * while both isLoading and isUserBlocked are false, while the footer depends on hideLicenseFooter
 * alone. PaidLicenseFooter can also be used on its own and needs only a modifier and theme.
 */
package app.ticket.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalrerio.sdk.R
import app.model.ZalrerioThemeModel

@Composable
fun SendMessageLayout(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    isLoading: Boolean,
    isUserBlocked: Boolean,
    hideLicenseFooter: Boolean,
    onSendClick: () -> Unit,
    highlighted: Boolean,
    onActionClick: (() -> Unit)? = null,
    placeholder: String,
    label: String,
) = Column(
    modifier = modifier.navigationBarsPadding()
) {

    // The input row appears only when neither loading nor blocked, and fades in and out rather
    // than jumping.
    AnimatedVisibility(
        !isLoading && !isUserBlocked,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Fills the full width with 16dp padding on every side, so the box and button sit inset
        // from the screen edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the box whatever width is left after the optional spacer and
            // button, so the button keeps its own size at the row's end.
            TicketPreviewSendMessageBox(
                modifier = Modifier.weight(1f),
                theme = theme,
                onClick = onSendClick,
                title = placeholder,
                description = label,
                highlighted = highlighted,
            )
            // A null callback emits nothing here, leaving the box as the row's only child and
            // giving it the full width.
            if (onActionClick == null) {
                Unit
            } else {
                // The 16dp gap exists only together with the button, so the box never gets a stray
                // trailing gap.
                Spacer(Modifier.size(16.dp))
                // Button colors come from the theme's FAQ button fields rather than the accent or
                // font colors.
                IconTextCircle(
                    containerColor = theme.faqFabButtonBackground,
                    contentColor = theme.faqFabButtonText,
                    onClick = onActionClick,
                )
            }
        }
    }

    // The footer ignores the loading and blocked flags, so it stays visible while the input row is
    // hidden.
    if (hideLicenseFooter.not()) {
        // Centered horizontally within the column, whose width follows the full-width input row
        // while that row is shown.
        PaidLicenseFooter(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            theme = theme,
        )
    }
}

@Composable
fun PaidLicenseFooter(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
) = Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(4.dp),
) {
    Text(
        text = stringResource(R.string.zalrerio_powered_by),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        color = theme.basicFont,
    )

    // The logo is drawn at its own resource size, with the row's 4dp spacing between it and the
    // text.
    Image(ImageVector.vectorResource(R.drawable.ic_zalrerio_logo), "")
}

/*
 * Shows a feedback prompt: a row of five numbered star chips for ratings 1 to 5, then a full-width
 * submit button. The composables hold no state of their own. The caller owns `selectedRating` and
 * `isSubmitting`. A chip tap reports its number through `onRatingSelected`, and the caller must
 * pass the new value back in as `selectedRating` for the highlight and the button's enabled state
 * to change. While `isSubmitting` is true, the button shows a spinner instead of its label.
 */
package ticketdetail.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.model.ZalrerioThemeModel

import com.zalrerio.sdk.R

/**
 * If the caller ignores `onRatingSelected`, no chip is ever highlighted and submit stays disabled.
 * A non-null value outside 1..5 highlights no chip but still enables the button.
 */
@Composable
internal fun TicketFeedbackContainer(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    selectedRating: Int?,
    isSubmitting: Boolean,
    onRatingSelected: (Int) -> Unit,
    onSubmit: () -> Unit,
) {
    // The navigation-bar inset is applied first, so the 16dp side and bottom padding sit inside
    // the inset. The top padding is zero, so the chips start at the container's top edge.
    Column(
        modifier = modifier
            .navigationBarsPadding()
            .padding(start = 16.dp, bottom = 16.dp, end = 16.dp, top = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The row's width is five 37dp chips plus four 8dp gaps, 185 + 32 = 217dp, centred in the
        // column.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            (1..5).forEach { rating ->
                RatingCircle(
                    selected = selectedRating == rating,
                    theme = theme,
                    onRatingSelected = onRatingSelected,
                    rating = rating,
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Submit is enabled only when a rating is chosen and no submission is running. For
        // example, `selectedRating` = 3 with `isSubmitting` = true gives a disabled button showing
        // the spinner, so a second tap cannot fire `onSubmit`.
        SubmitButton(
            isLoading = isSubmitting,
            enabled = selectedRating != null && !isSubmitting,
            theme = theme,
            onClick = onSubmit,
        )
    }
}

/**
 * The theme's disabled colours apply whenever `enabled` is false. `enabled` and `isLoading` are
 * separate inputs, so a caller could show the spinner on an enabled button.
 */
@Composable
internal fun SubmitButton(
    onClick: () -> Unit,
    enabled: Boolean,
    theme: ZalrerioThemeModel,
    isLoading: Boolean,
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(30.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = theme.ratingSubmitButtonBackgroundColor,
            contentColor = theme.ratingSubmitButtonContentColor,
            disabledContainerColor = theme.disabledRatingSubmitButtonBackgroundColor,
            disabledContentColor = theme.disabledRatingSubmitButtonContentColor
        )
    ) {
        if (isLoading) {
            // The spinner uses `theme.basicFont` rather than the button's content colour, so it
            // does not switch to the disabled content colour.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = theme.basicFont
            )
        } else {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.zalrerio_feedback_submit),
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.size(12.dp))
                // The icon has no content description because the label text beside it already
                // names the action.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}

/**
 * Each chip reports only its own `rating`; whether it is selected is decided by the caller's
 * comparison.
 */
@Composable
internal fun RatingCircle(
    selected: Boolean,
    theme: ZalrerioThemeModel,
    onRatingSelected: (Int) -> Unit,
    rating: Int,
) {
    // These three colours are animated. When `selected` flips, the old chip fades back to the
    // default colours while the new chip fades to the selected ones.
    val ratingStarTint = animateColorAsState(if (selected) theme.selectedRatingIconColor else theme.defaultRatingIconColor)
    val textColor = animateColorAsState(if (selected) theme.selectedRatingItemTextColor else theme.defaultRatingItemTextColor)
    val bgColor = animateColorAsState(if (selected) theme.selectedRatingItemBg else theme.defaultRatingItemBg)
    // Clipping comes before the background and the click handler, so both the fill and the ripple
    // follow the 16dp rounded corners of the 37dp square.
    Box(
        modifier = Modifier
            .size(37.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor.value)
            .clickable { onRatingSelected(rating) },
        contentAlignment = Alignment.Center
    ) {

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = rating.toString(),
                color = textColor.value,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(2.dp))
            // The star is decorative, so it has a null description, and the number text carries
            // the rating for accessibility.
            Icon(
                imageVector = Icons.Default.Star,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = ratingStarTint.value
            )
        }
    }
}

/*
 * Holds one full color palette for the chat screens and an optional logo URL. It covers bubbles,
 * input, FAQ, ticket, badge, dialog and rating elements. Branding keeps one such palette for light
 * mode and one for dark mode.
 */
package app.model

import androidx.compose.ui.graphics.Color

/**
 * Each color is a Compose Color value. The rating colors separate default, selected and disabled
 * states for items, icons and the submit button.
 */
data class ZalrerioThemeModel(
    val primary: Color,
    val accent: Color,
    val chatBackground: Color,
    val basicFont: Color,
    val userBubbleFontColor: Color,
    val agentBubbleFontColor: Color,
    val userBubble: Color,
    val agentBubble: Color,
    val badgeBackground: Color,
    val badgeText: Color,
    val ticketBackground: Color,
    val ticketText: Color,
    val logoUrl: String?,
    val inputText: Color,
    val inputBackground: Color,
    val faqButtonBackground: Color,
    val faqButtonText: Color,
    val faqCellText: Color,
    val faqCellBackground: Color,
    val faqFabButtonBackground: Color,
    val faqFabButtonText: Color,
    val defaultRatingItemBg: Color,
    val defaultRatingItemTextColor: Color,
    val dialogPrimaryButtonBackgroundColor: Color,
    val dialogPrimaryButtonContentColor: Color,
    val dialogSecondaryButtonBackgroundColor: Color,
    val dialogSecondaryButtonContentColor: Color,
    val dialogContainerColor: Color,
    val dialogContentColor: Color,
    val disabledRatingSubmitButtonBackgroundColor: Color,
    val disabledRatingSubmitButtonContentColor: Color,
    val ratingSubmitButtonBackgroundColor: Color,
    val ratingSubmitButtonContentColor: Color,
    val selectedRatingItemBg: Color,
    val selectedRatingItemTextColor: Color,
    val defaultRatingIconColor: Color,
    val selectedRatingIconColor: Color
)

package app.chat

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import app.model.Branding
import app.model.ZalrerioThemeModel
import com.zalrerio.sdk.internal.local.model.BrandingDataStoreModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns stored branding into dark and light themes and emits the result downstream.
 * A null model emits nothing.
 */
class MessageCollector(
    private val downstream: FlowCollector<Branding>,
    private val source: BrandingUpdater,
) : FlowCollector<BrandingDataStoreModel?> {
    private val settings = source.settings
    /**
     * Runs once per stored model. An exception thrown here stops this emission, and nothing
     * reaches downstream for that model.
     */
    override suspend fun emit(value: BrandingDataStoreModel?) {
        // A null model emits nothing, not even a default Branding. Inside this block, bare names
        // such as primaryDark resolve against the model.
        value?.run {
            // AndroidColor.parseColor throws IllegalArgumentException for any string it cannot
            // read. Every non-optional field here must therefore hold a valid colour such as
            // "#RRGGBB" or "#AARRGGBB", or the whole emission fails.
            val darkTheme = ZalrerioThemeModel(
                primary = Color(AndroidColor.parseColor(primaryDark)),
                accent = Color(AndroidColor.parseColor(accentDark)),
                chatBackground = Color(AndroidColor.parseColor(chatBackgroundDark)),
                baseFont = Color(AndroidColor.parseColor(baseFontDark)),
                agentBubbleText = Color(AndroidColor.parseColor(userBubbleTextDark)),
                userBubbleText = Color(AndroidColor.parseColor(agentBubbleTextDark)),
                userBubble = Color(AndroidColor.parseColor(userBubbleDark)),
                agentBubble = Color(AndroidColor.parseColor(agentBubbleDark)),
                logoUrl = logoDark,
                newMessageBadgeBackground = Color(AndroidColor.parseColor(newMessageBadgeBackgroundDark)),
                newMessageBadgeText = Color(AndroidColor.parseColor(newMessageBadgeTextDark)),
                ticketPreviewAgentBubble = Color(AndroidColor.parseColor(ticketPreviewBackgroundDark)),
                ticketPreviewAgentText = Color(AndroidColor.parseColor(ticketPreviewTextDark)),
                userInputText = inputTextDark.takeIf {
                    // The input text colour is optional. When it is null, the dark accent is used
                    // instead. A non-null value that cannot be parsed still throws and does not
                    // fall back.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(accentDark)) },
                userInputBackground = inputBackgroundDark.takeIf {
                    // When the input background is null, the dark primary colour is used instead.
                    // As with the input text, a malformed non-null value throws rather than
                    // falling back.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(primaryDark)) },
                faqListBackground = Color(AndroidColor.parseColor(faqButtonBackgroundDark)),
                faqListText = Color(AndroidColor.parseColor(faqButtonTextDark)),
                faqDialogBackground = Color(AndroidColor.parseColor(faqCellTextDark)),
                faqDialogText = Color(AndroidColor.parseColor(faqCellBackgroundDark)),
                faqFabBackground = Color(AndroidColor.parseColor(faqFabButtonBackgroundDark)),
                faqFabText = Color(AndroidColor.parseColor(faqFabButtonTextDark)),
                unselectedRatingItem = Color(AndroidColor.parseColor(defaultRatingItemBgDark)),
                unselectedRatingItemText = Color(AndroidColor.parseColor(defaultRatingItemTextColorDark)),
                ratingDialogCancelButton = Color(AndroidColor.parseColor(dialogPrimaryButtonBackgroundColorDark)),
                ratingDialogCancelButtonText = Color(AndroidColor.parseColor(dialogPrimaryButtonContentColorDark)),
                ratingDialogSkipButton = Color(AndroidColor.parseColor(dialogSecondaryButtonBackgroundColorDark)),
                ratingDialogSkipButtonText = Color(AndroidColor.parseColor(dialogSecondaryButtonContentColorDark)),
                ratingDialogBackground = Color(AndroidColor.parseColor(dialogContainerColorDark)),
                ratingDialogContent = Color(AndroidColor.parseColor(dialogContentColorDark)),
                ratingDisabledSubmitButton = Color(AndroidColor.parseColor(disabledRatingSubmitButtonBackgroundColorDark)),
                ratingDisabledSubmitButtonText = Color(AndroidColor.parseColor(disabledRatingSubmitButtonContentColorDark)),
                ratingSubmitButton = Color(AndroidColor.parseColor(ratingSubmitButtonBackgroundColorDark)),
                ratingSubmitButtonText = Color(AndroidColor.parseColor(ratingSubmitButtonContentColorDark)),
                ratingSelectedItem = Color(AndroidColor.parseColor(selectedRatingItemBgDark)),
                ratingSelectedItemText = Color(AndroidColor.parseColor(selectedRatingItemTextColorDark)),
                ratingStarUnselected = Color(AndroidColor.parseColor(defaultRatingIconColorDark)),
                ratingStarSelected = Color(AndroidColor.parseColor(selectedRatingIconColorDark))
            )

            // The light theme is built with the same mapping, one field at a time. Both themes are
            // complete before anything is emitted, so a bad colour in either one blocks the whole
            // Branding.
            val lightTheme = ZalrerioThemeModel(
                primary = Color(AndroidColor.parseColor(primaryLight)),
                accent = Color(AndroidColor.parseColor(accentLight)),
                chatBackground = Color(AndroidColor.parseColor(chatBackgroundLight)),
                baseFont = Color(AndroidColor.parseColor(baseFontLight)),
                agentBubbleText = Color(AndroidColor.parseColor(userBubbleTextLight)),
                userBubbleText = Color(AndroidColor.parseColor(agentBubbleTextLight)),
                userBubble = Color(AndroidColor.parseColor(userBubbleLight)),
                agentBubble = Color(AndroidColor.parseColor(agentBubbleLight)),
                logoUrl = logoLight,
                newMessageBadgeBackground = Color(AndroidColor.parseColor(newMessageBadgeBackgroundLight)),
                newMessageBadgeText = Color(AndroidColor.parseColor(newMessageBadgeTextLight)),
                ticketPreviewAgentBubble = Color(AndroidColor.parseColor(ticketPreviewBackgroundLight)),
                ticketPreviewAgentText = Color(AndroidColor.parseColor(ticketPreviewTextLight)),
                userInputText = inputTextDark.takeIf {
                    // When this value is null, the light accent colour is used instead.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(accentLight)) },
                userInputBackground = inputBackgroundDark.takeIf {
                    // When this value is null, the light primary colour is used instead.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(primaryLight)) },
                faqListBackground = Color(AndroidColor.parseColor(faqButtonBackgroundLight)),
                faqListText = Color(AndroidColor.parseColor(faqButtonTextLight)),
                faqDialogBackground = Color(AndroidColor.parseColor(faqCellTextLight)),
                faqDialogText = Color(AndroidColor.parseColor(faqCellBackgroundLight)),
                faqFabBackground = Color(AndroidColor.parseColor(faqFabButtonBackgroundLight)),
                faqFabText = Color(AndroidColor.parseColor(faqFabButtonTextLight)),
                unselectedRatingItem = Color(AndroidColor.parseColor(defaultRatingItemBgLight)),
                unselectedRatingItemText = Color(AndroidColor.parseColor(defaultRatingItemTextColorLight)),
                ratingDialogCancelButton = Color(AndroidColor.parseColor(dialogPrimaryButtonBackgroundColorLight)),
                ratingDialogCancelButtonText = Color(AndroidColor.parseColor(dialogPrimaryButtonContentColorLight)),
                ratingDialogSkipButton = Color(AndroidColor.parseColor(dialogSecondaryButtonBackgroundColorLight)),
                ratingDialogSkipButtonText = Color(AndroidColor.parseColor(dialogSecondaryButtonContentColorLight)),
                ratingDialogBackground = Color(AndroidColor.parseColor(dialogContainerColorLight)),
                ratingDialogContent = Color(AndroidColor.parseColor(dialogContentColorLight)),
                ratingDisabledSubmitButton = Color(AndroidColor.parseColor(disabledRatingSubmitButtonBackgroundColorLight)),
                ratingDisabledSubmitButtonText = Color(AndroidColor.parseColor(disabledRatingSubmitButtonContentColorLight)),
                ratingSubmitButton = Color(AndroidColor.parseColor(ratingSubmitButtonBackgroundColorLight)),
                ratingSubmitButtonText = Color(AndroidColor.parseColor(ratingSubmitButtonContentColorLight)),
                ratingSelectedItem = Color(AndroidColor.parseColor(selectedRatingItemBgLight)),
                ratingSelectedItemText = Color(AndroidColor.parseColor(selectedRatingItemTextColorLight)),
                ratingStarUnselected = Color(AndroidColor.parseColor(defaultRatingIconColorLight)),
                ratingStarSelected = Color(AndroidColor.parseColor(selectedRatingIconColorLight))
            )

            // A new formatter is created for every emission, so no SimpleDateFormat instance is
            // shared between concurrent calls. parse(String) throws ParseException when the start
            // of the text does not match the pattern. The elvis branch covers the nullable return
            // type seen from Kotlin.
            val updatedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSX", Locale.getDefault())
                .parse(this.updatedAt) ?: throw IllegalArgumentException("Required value was null.")
            // Emission happens only after both themes and the timestamp have been built without
            // error. The call suspends until downstream has taken the value.
            downstream.emit(
                Branding(
                    lightTheme = lightTheme,
                    darkTheme = darkTheme,
                    updatedAt = updatedAt,
                    welcomeTitle = greetingTitle,
                    isFaqEnabled = isFaqEnabled,
                    welcomeSubtitle = greetingSubtitle,
                )
            )
        }
    }
}

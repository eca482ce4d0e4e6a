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
class BrandingMappingCollector(
    private val downstream: FlowCollector<Branding>,
    private val source: BrandingUpdater,
) : FlowCollector<BrandingDataStoreModel?> {
    /**
     * Builds both themes and the timestamp from the stored model, then emits a single Branding.
     * Every colour string goes through Android's Color.parseColor, which throws
     * IllegalArgumentException on text it cannot read. Such an exception, or a failed date parse,
     * leaves emit before anything is sent downstream, so one bad field drops the whole update.
     */
    override suspend fun emit(value: BrandingDataStoreModel?) {
        // Inside run the model is the receiver, so its fields are read without qualification. That
        // is why the timestamp line below must write this.updatedAt to get past the local of the
        // same name.
        value?.run {
            // The dark theme reads only the fields ending in Dark. parseColor returns a packed
            // ARGB Int that Compose's Color(Int) wraps; for example "#FF0000" becomes 0xFFFF0000,
            // opaque red. logoUrl is passed through as the raw string, without parsing.
            // defaultRatingIconColor and selectedRatingIconColor take their values from the fields
            // named ...ItemIconColorDark.
            val darkTheme = ZalrerioThemeModel(
                primary = Color(AndroidColor.parseColor(primaryDark)),
                accent = Color(AndroidColor.parseColor(accentDark)),
                chatBackground = Color(AndroidColor.parseColor(chatBackgroundDark)),
                basicFont = Color(AndroidColor.parseColor(fontColorBasicDark)),
                userBubbleFontColor = Color(AndroidColor.parseColor(fontColorUserBubbleDark)),
                agentBubbleFontColor = Color(AndroidColor.parseColor(fontColorAgentBubbleDark)),
                userBubble = Color(AndroidColor.parseColor(bubbleUserDark)),
                agentBubble = Color(AndroidColor.parseColor(bubbleAgentDark)),
                logoUrl = logoDark,
                badgeBackground = Color(AndroidColor.parseColor(chatCtaBackgroundDark)),
                badgeText = Color(AndroidColor.parseColor(chatCtaTextDark)),
                ticketBackground = Color(AndroidColor.parseColor(chatBubbleBackgroundDark)),
                ticketText = Color(AndroidColor.parseColor(chatBubbleTextDark)),
                inputText = inputTextDark.takeIf {
                    // The takeIf check keeps exactly the value it was given, so this works as a
                    // plain null check. A missing inputTextDark falls back to accentDark; for
                    // example, null with accentDark "#123456" gives inputText the same colour as
                    // accent. A value that is present but malformed gets no fallback and throws
                    // from parseColor.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(accentDark)) },
                inputBackground = inputBackgroundDark.takeIf {
                    // Same optional pattern as inputText. When inputBackgroundDark is null, the
                    // input background reuses primaryDark, so it matches the dark primary colour.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(primaryDark)) },
                faqButtonBackground = Color(AndroidColor.parseColor(faqButtonBackgroundDark)),
                faqButtonText = Color(AndroidColor.parseColor(faqButtonTextDark)),
                faqCellText = Color(AndroidColor.parseColor(faqCellTextDark)),
                faqCellBackground = Color(AndroidColor.parseColor(faqCellBackgroundDark)),
                faqFabButtonBackground = Color(AndroidColor.parseColor(faqFabButtonBackgroundDark)),
                faqFabButtonText = Color(AndroidColor.parseColor(faqFabButtonTextDark)),
                defaultRatingItemBg = Color(AndroidColor.parseColor(defaultRatingItemBgDark)),
                defaultRatingItemTextColor = Color(AndroidColor.parseColor(defaultRatingItemTextColorDark)),
                dialogPrimaryButtonBackgroundColor = Color(AndroidColor.parseColor(dialogPrimaryButtonBackgroundColorDark)),
                dialogPrimaryButtonContentColor = Color(AndroidColor.parseColor(dialogPrimaryButtonContentColorDark)),
                dialogSecondaryButtonBackgroundColor = Color(AndroidColor.parseColor(dialogSecondaryButtonBackgroundColorDark)),
                dialogSecondaryButtonContentColor = Color(AndroidColor.parseColor(dialogSecondaryButtonContentColorDark)),
                dialogContainerColor = Color(AndroidColor.parseColor(dialogContainerColorDark)),
                dialogContentColor = Color(AndroidColor.parseColor(dialogContentColorDark)),
                disabledRatingSubmitButtonBackgroundColor = Color(AndroidColor.parseColor(disabledRatingSubmitButtonBackgroundColorDark)),
                disabledRatingSubmitButtonContentColor = Color(AndroidColor.parseColor(disabledRatingSubmitButtonContentColorDark)),
                ratingSubmitButtonBackgroundColor = Color(AndroidColor.parseColor(ratingSubmitButtonBackgroundColorDark)),
                ratingSubmitButtonContentColor = Color(AndroidColor.parseColor(ratingSubmitButtonContentColorDark)),
                selectedRatingItemBg = Color(AndroidColor.parseColor(selectedRatingItemBgDark)),
                selectedRatingItemTextColor = Color(AndroidColor.parseColor(selectedRatingItemTextColorDark)),
                defaultRatingIconColor = Color(AndroidColor.parseColor(defaultRatingItemIconColorDark)),
                selectedRatingIconColor = Color(AndroidColor.parseColor(selectedRatingItemIconColorDark))
            )

            // Mirrors the dark theme field for field, using the Light properties instead. When a
            // field is added to ZalrerioThemeModel, both constructions need the matching entry, or
            // the two themes drift apart.
            val lightTheme = ZalrerioThemeModel(
                primary = Color(AndroidColor.parseColor(primaryLight)),
                accent = Color(AndroidColor.parseColor(accentLight)),
                chatBackground = Color(AndroidColor.parseColor(chatBackgroundLight)),
                basicFont = Color(AndroidColor.parseColor(fontColorBasicLight)),
                userBubbleFontColor = Color(AndroidColor.parseColor(fontColorUserBubbleLight)),
                agentBubbleFontColor = Color(AndroidColor.parseColor(fontColorAgentBubbleLight)),
                userBubble = Color(AndroidColor.parseColor(bubbleUserLight)),
                agentBubble = Color(AndroidColor.parseColor(bubbleAgentLight)),
                logoUrl = logoLight,
                badgeBackground = Color(AndroidColor.parseColor(chatCtaBackgroundLight)),
                badgeText = Color(AndroidColor.parseColor(chatCtaTextLight)),
                ticketBackground = Color(AndroidColor.parseColor(chatBubbleBackgroundLight)),
                ticketText = Color(AndroidColor.parseColor(chatBubbleTextLight)),
                inputText = inputTextLight.takeIf {
                    // When inputTextLight is null, the accentLight colour is used instead. A
                    // non-null but unparsable value still throws.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(accentLight)) },
                inputBackground = inputBackgroundLight.takeIf {
                    // When inputBackgroundLight is null, the primaryLight colour is used. The
                    // fallback rule is the same as the dark theme's, so both modes stay
                    // consistent.
                    it != null
                }?.let { Color(AndroidColor.parseColor(it)) } ?: run { Color(AndroidColor.parseColor(primaryLight)) },
                faqButtonBackground = Color(AndroidColor.parseColor(faqButtonBackgroundLight)),
                faqButtonText = Color(AndroidColor.parseColor(faqButtonTextLight)),
                faqCellText = Color(AndroidColor.parseColor(faqCellTextLight)),
                faqCellBackground = Color(AndroidColor.parseColor(faqCellBackgroundLight)),
                faqFabButtonBackground = Color(AndroidColor.parseColor(faqFabButtonBackgroundLight)),
                faqFabButtonText = Color(AndroidColor.parseColor(faqFabButtonTextLight)),
                defaultRatingItemBg = Color(AndroidColor.parseColor(defaultRatingItemBgLight)),
                defaultRatingItemTextColor = Color(AndroidColor.parseColor(defaultRatingItemTextColorLight)),
                dialogPrimaryButtonBackgroundColor = Color(AndroidColor.parseColor(dialogPrimaryButtonBackgroundColorLight)),
                dialogPrimaryButtonContentColor = Color(AndroidColor.parseColor(dialogPrimaryButtonContentColorLight)),
                dialogSecondaryButtonBackgroundColor = Color(AndroidColor.parseColor(dialogSecondaryButtonBackgroundColorLight)),
                dialogSecondaryButtonContentColor = Color(AndroidColor.parseColor(dialogSecondaryButtonContentColorLight)),
                dialogContainerColor = Color(AndroidColor.parseColor(dialogContainerColorLight)),
                dialogContentColor = Color(AndroidColor.parseColor(dialogContentColorLight)),
                disabledRatingSubmitButtonBackgroundColor = Color(AndroidColor.parseColor(disabledRatingSubmitButtonBackgroundColorLight)),
                disabledRatingSubmitButtonContentColor = Color(AndroidColor.parseColor(disabledRatingSubmitButtonContentColorLight)),
                ratingSubmitButtonBackgroundColor = Color(AndroidColor.parseColor(ratingSubmitButtonBackgroundColorLight)),
                ratingSubmitButtonContentColor = Color(AndroidColor.parseColor(ratingSubmitButtonContentColorLight)),
                selectedRatingItemBg = Color(AndroidColor.parseColor(selectedRatingItemBgLight)),
                selectedRatingItemTextColor = Color(AndroidColor.parseColor(selectedRatingItemTextColorLight)),
                defaultRatingIconColor = Color(AndroidColor.parseColor(defaultRatingItemIconColorLight)),
                selectedRatingIconColor = Color(AndroidColor.parseColor(selectedRatingItemIconColorLight))
            )

            // A new SimpleDateFormat is created on each call, so no formatter instance is shared
            // between concurrent collectors. The trailing X accepts an ISO 8601 zone such as Z or
            // +02. parse throws ParseException on text that does not match the pattern, and the
            // elvis throw turns a null result into IllegalArgumentException. Either way nothing is
            // emitted.
            val updatedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSX", Locale.getDefault())
                .parse(this.updatedAt) ?: throw IllegalArgumentException("Required value was null.")
            // This point is reached only after both themes and the date have been built, so
            // downstream never receives a partially filled Branding. The emit suspends until the
            // downstream collector has handled the value. greetingTitle and greetingSubtitle are
            // renamed to title and subTitle here, and isFaqEnabled is passed through unchanged.
            downstream.emit(
                Branding(
                    lightTheme = lightTheme,
                    darkTheme = darkTheme,
                    updatedAt = updatedAt,
                    title = greetingTitle,
                    isFaqEnabled = isFaqEnabled,
                    subTitle = greetingSubtitle,
                )
            )
        }
    }
}

/*
 * Refreshes the stored branding from the API. It reads the saved branding once and sends its
 * updatedAt with the request. The response is copied field by field into a BrandingDataStoreModel,
 * loading of both logos is started through Coil, and the new model is written back. Each
 * updateBranding call therefore sends the updatedAt saved by the previous successful call, and
 * because saving is the last step, a failed fetch leaves the stored branding as it was.
 */
package app.chat

import android.content.Context
import app.analytics.AnalyticsTracker
import app.mapper.PreferenceStore
import app.prefs.PreferencesRepository
import coil.Coil
import coil.request.ImageRequest
import com.zalrerio.sdk.internal.local.model.BrandingDataStoreModel
import com.zalrerio.sdk.internal.network.api.ZalrerioApi
import kotlinx.coroutines.flow.first

/**
 * Keeps no mutable state of its own between calls, and all reading and writing of branding goes
 * through dataStore, which is visible within the module.
 */
class BrandingUpdater internal constructor(
    private val context: Context,
    private val api: ZalrerioApi,
    private val settings: PreferenceStore?,
    internal val dataStore: PreferencesRepository,
    private val analytics: AnalyticsTracker,
) {

    /**
     * Suspends in turn for the data store read, the network fetch and the save. An exception from
     * any of them reaches the caller and skips every later step.
     */
    suspend fun updateBranding() {
        // first() takes only the current value and stops collecting, so later branding changes are
        // not seen here. The value can be null when nothing has been saved yet.
        val state = dataStore.getBranding().first()

        val previousUpdatedAt = state?.updatedAt
        // This is tracked before the fetch, so the event is recorded even if the request then
        // fails. previousVersion is put into the map as null when no branding, or no updatedAt, is
        // stored.
        analytics.track("updateBranding", mapOf("previousVersion" to state?.updatedAt))
        // When there is no saved branding, or the saved one has no updatedAt, an empty string is
        // sent in place of null.
        val wrapper = api.fetchBranding(
            updatedAt = previousUpdatedAt ?: ""
        )

        // Each field is taken straight from the response and nothing is merged with the previous
        // state. This includes updatedAt, which is what the next call will send.
        val model = BrandingDataStoreModel(
            primaryLight = wrapper.primaryLight,
            accentLight = wrapper.accentLight,
            chatBackgroundLight = wrapper.chatBackgroundLight,
            fontColorBasicLight = wrapper.fontColorBasicLight,
            fontColorUserBubbleLight = wrapper.fontColorUserBubbleLight,
            fontColorAgentBubbleLight = wrapper.fontColorAgentBubbleLight,
            bubbleUserLight = wrapper.bubbleUserLight,
            bubbleAgentLight = wrapper.bubbleAgentLight,
            chatCtaBackgroundLight = wrapper.chatCtaBackgroundLight,
            chatCtaTextLight = wrapper.chatCtaTextLight,
            chatBubbleBackgroundLight = wrapper.chatBubbleBackgroundLight,
            chatBubbleTextLight = wrapper.chatBubbleTextLight,
            logoLight = wrapper.logoLight,
            inputBackgroundLight = wrapper.inputBackgroundLight,
            inputTextLight = wrapper.inputTextLight,
            primaryDark = wrapper.primaryDark,
            accentDark = wrapper.accentDark,
            chatBackgroundDark = wrapper.chatBackgroundDark,
            fontColorBasicDark = wrapper.fontColorBasicDark,
            fontColorUserBubbleDark = wrapper.fontColorUserBubbleDark,
            fontColorAgentBubbleDark = wrapper.fontColorAgentBubbleDark,
            bubbleUserDark = wrapper.bubbleUserDark,
            bubbleAgentDark = wrapper.bubbleAgentDark,
            chatCtaBackgroundDark = wrapper.chatCtaBackgroundDark,
            chatCtaTextDark = wrapper.chatCtaTextDark,
            chatBubbleBackgroundDark = wrapper.chatBubbleBackgroundDark,
            chatBubbleTextDark = wrapper.chatBubbleTextDark,
            logoDark = wrapper.logoDark,
            inputTextDark = wrapper.inputTextDark,
            inputBackgroundDark = wrapper.inputBackgroundDark,
            greetingTitle = wrapper.greetingTitle,
            greetingSubtitle = wrapper.greetingSubtitle,
            updatedAt = wrapper.updatedAt,
            isFaqEnabled = wrapper.isFaqEnabled,
            faqButtonBackgroundDark = wrapper.faqButtonBackgroundDark,
            faqButtonTextDark = wrapper.faqButtonTextDark,
            faqCellTextDark = wrapper.faqCellTextDark,
            faqCellBackgroundDark = wrapper.faqCellBackgroundDark,
            faqFabButtonBackgroundDark = wrapper.faqFabButtonBackgroundDark,
            faqFabButtonTextDark = wrapper.faqButtonTextDark,
            faqButtonBackgroundLight = wrapper.faqButtonBackgroundLight,
            faqButtonTextLight = wrapper.faqButtonTextLight,
            faqCellTextLight = wrapper.faqCellTextLight,
            faqCellBackgroundLight = wrapper.faqCellBackgroundLight,
            faqFabButtonBackgroundLight = wrapper.faqFabButtonBackgroundLight,
            faqFabButtonTextLight = wrapper.faqButtonTextLight,

            defaultRatingItemBgDark =  wrapper.defaultRatingItemBgDark,
            defaultRatingItemBgLight =  wrapper.defaultRatingItemBgLight,
            defaultRatingItemTextColorDark =  wrapper.defaultRatingItemTextColorDark,
            defaultRatingItemTextColorLight =  wrapper.defaultRatingItemTextColorLight,

            dialogPrimaryButtonBackgroundColorDark =  wrapper.dialogPrimaryButtonBackgroundColorDark,
            dialogPrimaryButtonContentColorDark =  wrapper.dialogPrimaryButtonContentColorDark,
            dialogSecondaryButtonBackgroundColorDark =  wrapper.dialogSecondaryButtonBackgroundColorDark,
            dialogSecondaryButtonContentColorDark =  wrapper.dialogSecondaryButtonContentColorDark,
            dialogPrimaryButtonBackgroundColorLight =  wrapper.dialogPrimaryButtonBackgroundColorLight,
            dialogPrimaryButtonContentColorLight =  wrapper.dialogPrimaryButtonContentColorLight,
            dialogSecondaryButtonBackgroundColorLight =  wrapper.dialogSecondaryButtonBackgroundColorLight,
            dialogSecondaryButtonContentColorLight =  wrapper.dialogSecondaryButtonContentColorLight,
            dialogContainerColorDark =  wrapper.dialogContainerColorDark,
            dialogContainerColorLight =  wrapper.dialogContainerColorLight,
            dialogContentColorDark =  wrapper.dialogContentColorDark,
            dialogContentColorLight =  wrapper.dialogContentColorLight,
            disabledRatingSubmitButtonBackgroundColorDark =  wrapper.disabledRatingSubmitButtonBackgroundColorDark,
            disabledRatingSubmitButtonBackgroundColorLight =  wrapper.disabledRatingSubmitButtonBackgroundColorLight,
            disabledRatingSubmitButtonContentColorDark =  wrapper.disabledRatingSubmitButtonContentColorDark,
            disabledRatingSubmitButtonContentColorLight =  wrapper.disabledRatingSubmitButtonContentColorLight,
            ratingSubmitButtonBackgroundColorDark =  wrapper.ratingSubmitButtonBackgroundColorDark,
            ratingSubmitButtonBackgroundColorLight =  wrapper.ratingSubmitButtonBackgroundColorLight,
            ratingSubmitButtonContentColorDark =  wrapper.ratingSubmitButtonContentColorDark,
            ratingSubmitButtonContentColorLight =  wrapper.ratingSubmitButtonContentColorLight,
            selectedRatingItemBgDark =  wrapper.selectedRatingItemBgDark,
            selectedRatingItemBgLight =  wrapper.selectedRatingItemBgLight,
            selectedRatingItemTextColorDark =  wrapper.selectedRatingItemTextColorDark,
            selectedRatingItemTextColorLight =  wrapper.selectedRatingItemTextColorLight,
            defaultRatingItemIconColorDark =  wrapper.defaultRatingItemIconColorDark,
            defaultRatingItemIconColorLight =  wrapper.defaultRatingItemIconColorLight,
            selectedRatingItemIconColorDark =  wrapper.selectedRatingItemIconColorDark,
            selectedRatingItemIconColorLight =  wrapper.selectedRatingItemIconColorLight
        )
        // Preload both logos into Coil's cache
        val darkLogoRequest = ImageRequest.Builder(context)
            .data(model.logoDark)
            .build()
        // Both requests carry only the logo data from the new model, with no target, so the loaded
        // images are only cached and nothing is displayed.
        val lightLogoRequest = ImageRequest.Builder(context)
            .data(model.logoLight)
            .build()
        // enqueue returns at once and the load runs in the background. The logos are requested
        // before the save, but the save does not wait for them, and a failed logo load does not
        // stop it.
        Coil.imageLoader(context).enqueue(darkLogoRequest)
        // Both requests go to the single shared image loader that Coil.imageLoader(context)
        // returns for the context.
        Coil.imageLoader(context).enqueue(lightLogoRequest)
        // The save runs last, so stored branding is replaced only after a successful fetch and
        // mapping. If it throws, both logo loads have already been enqueued.
        dataStore.saveBranding(model)

    }
}

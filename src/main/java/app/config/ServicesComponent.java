/*
 * Creates the feature repositories and helpers from the network API, the config repository, the
 * store component's mappers and stores, and the tracker. Each takes its collaborators directly
 * from the passed components, and none receives another service built in this constructor.
 */
package app.config;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.chat.BrandingUpdater;
import app.chat.ChatRepository;
import app.chat.KnowledgeBaseRepository;
import app.chat.LicenseChecker;
import app.chat.TicketRepository;

import org.jetbrains.annotations.NotNull;

public final class ServicesComponent {

    @NotNull
    public final ChatRepository chatRepository;

    @NotNull
    public final KnowledgeBaseRepository knowledgeBaseRepository;

    @NotNull
    public final TicketRepository ticketRepository;

    @NotNull
    public final BrandingUpdater brandingUpdater;

    @NotNull
    public final LicenseChecker configRepository;

    public ServicesComponent(@NotNull Context context, @NotNull StoreComponent storeComponent, @NotNull NetworkComponent networkComponent, @NotNull ConfigProvider configProvider, @NotNull AnalyticsTracker analyticsTracker) {
        context.getClass(); // Throws NullPointerException on null
        analyticsTracker.getClass(); // Throws NullPointerException on null
        // Only the branding updater receives both the Context itself and the user preference
        // store.
        this.brandingUpdater = new BrandingUpdater(context, networkComponent.api, storeComponent.userPrefs, configProvider.repository, analyticsTracker);
        this.configRepository = new LicenseChecker(configProvider.repository, networkComponent.api);
        this.chatRepository = new ChatRepository(networkComponent.api, configProvider.repository, analyticsTracker);
        // The ticket repository takes the most collaborators. Besides the API, it gets the
        // header-logging client, the ticket and device-info mappers, the SDK config, the app's
        // ContentResolver, the realtime PusherClient and the config repository.
        this.ticketRepository = new TicketRepository(networkComponent.api, networkComponent.loggingClient, storeComponent.ticketMapper, storeComponent.deviceInfoMapper, configProvider.sdkConfig, context.getContentResolver(), networkComponent.pusherClient, configProvider.repository);
        this.knowledgeBaseRepository = new KnowledgeBaseRepository(networkComponent.api, storeComponent.feedbackDraftStore);
    }

}

package app.config;

import app.analytics.AnalyticsTracker;
import app.chat.ChatRepository;
import app.chat.TicketService;
import app.customer.CustomerManagerImpl;
import app.customer.NotificationManagerImpl;

import kotlinx.serialization.json.Json;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the two customer-facing objects that SdkInstance exposes.
 */
public final class DataComponent {
    public final NotificationManagerImpl notificationManager;

    @NotNull
    public final CustomerManagerImpl customerManager;

    public DataComponent(@NotNull ChatRepository chatRepository, @NotNull TicketService ticketService, @NotNull AnalyticsTracker analyticsTracker, @NotNull Json json) {
        chatRepository.getClass(); // Throws NullPointerException on null
        ticketService.getClass(); // Throws NullPointerException on null
        analyticsTracker.getClass(); // Throws NullPointerException on null
        json.getClass(); // Throws NullPointerException on null
        // Both managers share the same repositories and tracker; only NotificationManagerImpl
        // also receives the Json instance.
        this.notificationManager = new NotificationManagerImpl(chatRepository, ticketService, analyticsTracker, json);
        this.customerManager = new CustomerManagerImpl(chatRepository, ticketService, analyticsTracker);
    }
}

/*
 * Creates one instance each of the preference store, device-info mapper, ticket mapper and
 * feedback draft store at construction, for ServicesComponent to hand to its repositories.
 */
package app.config;

import app.mapper.DeviceInfoMapper;
import app.mapper.FeedbackDraftStore;
import app.mapper.PreferenceStore;
import app.mapper.TicketMapper;

public final class StoreComponent {
    public final PreferenceStore userPrefs = new PreferenceStore();
    public final DeviceInfoMapper deviceInfoMapper = new DeviceInfoMapper();
    public final TicketMapper ticketMapper = new TicketMapper();
    public final FeedbackDraftStore feedbackDraftStore = new FeedbackDraftStore();
}

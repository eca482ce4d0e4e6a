/*
 * Converts network ticket and message responses into the app's Ticket and Message models. toTicket
 * builds the nested Assignee, maps each message through toMessage and each schedule through an
 * inline lambda, and keeps list order. Timestamps are parsed as ISO-8601 text with a zone offset.
 * A parse failure leaves unchecked through rethrow and aborts the whole conversion, so one bad
 * timestamp means no Ticket is returned.
 */
package app.mapper;

import com.zalrerio.sdk.internal.network.model.AssigneeResponse;
import com.zalrerio.sdk.internal.network.model.MessageResponse;
import com.zalrerio.sdk.internal.network.model.ScheduleResponse;
import com.zalrerio.sdk.internal.network.model.SenderResponse;
import com.zalrerio.sdk.internal.network.model.TicketResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import app.model.Assignee;
import app.model.Message;
import app.model.Schedule;
import app.model.Sender;
import app.model.Ticket;

public final class TicketMapper {

    public static Ticket toTicket(TicketResponse response) {

        return new Ticket(
                response.getId(),
                response.getState(),
                new Assignee(
                        response.getAssigneeData().getId(),
                        response.getAssigneeData().getName(),
                        response.getAssigneeData().getType()
                ),
                CollectionsKt.map(
                        response.getMessages(),
                        TicketMapper::toMessage
                ),
                CollectionsKt.map(
                        response.getSchedules(),
                        r -> {
                            try {
                                // A fresh SimpleDateFormat is created for each parse because
                                // instances are not thread-safe and must not be shared by
                                // concurrent calls. The "XXX" part accepts offsets such as
                                // "+01:00" or "Z". parse(String) stops at the end of the match, so
                                // characters after the offset are ignored.
                                Date startTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).parse(r.getStartTime());
                                if (startTime == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                // Start and end are parsed independently, and nothing here checks
                                // that the end comes after the start.
                                Date endTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).parse(r.getEndTime());
                                if (endTime == null) {
                                    throw new IllegalArgumentException("Required value was null.");
                                }
                                return new Schedule(
                                        r.getId(),
                                        startTime,
                                        endTime,
                                        r.getDays()
                                );
                            } catch (ParseException e) {
                                // The lambda cannot declare the checked ParseException, so rethrow
                                // lets it out unchanged through the surrounding map call.
                                throw rethrow(e);
                            }
                        }
                ),
                response.isWaitingForAgent(),
                response.getWaitingForAgentMessage(),
                response.getHasTicketFeedback()
        );
    }

    public static Message toMessage(MessageResponse response) {

        Date timestamp;
        try {
            // Uses the same pattern and per-call formatter as the schedule times, so message and
            // schedule timestamps follow one format.
            timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).parse(response.getTimestamp());
        } catch (ParseException e) {
            throw rethrow(e);
        }
        if (timestamp == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        // A null attachment list becomes an empty list, so Message gets an empty list rather than
        // null.
        List list = response.getAttachments();
        if (list == null) {
            list = CollectionsKt.emptyList();
        }


        return new Message(
                response.getId(),
                response.getTicketId(),
                new Sender(
                        response.getSender().getId(),
                        response.getSender().getName(),
                        response.getSender().getProfilePicture(),
                        response.getSender().getType()
                ),
                response.getContent(),
                response.isRead(),
                timestamp,
                response.isAiTranslated(),
                list
        );
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Renders the title block of a ticket toolbar. When no title is given it shows only a
 * new-discussion label. Otherwise it shows the assignee name above a status line with a small
 * coloured dot. The ticket's schedules are checked against the current UTC time to decide whether
 * support is open now, or how long until the next opening, and that result drives both the status
 * text and the dot colour.
 */
package ticketdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AvailabilityResult
import app.model.ZalrerioThemeModel
import app.model.Ticket

import com.zalrerio.sdk.R

import java.util.Calendar
import java.util.TimeZone
import kotlin.math.ceil

@Composable
fun TicketToolbarTitle(ticket: Ticket?, title: String?, theme: ZalrerioThemeModel) {
    val context = LocalContext.current

    // Only whether title is null matters here; the title text itself is never displayed in either
    // branch.
    if (title == null) {
        Text(
            text = stringResource(R.string.zalrerio_new_discussion),
            color = theme.accent,
            fontSize = 17.sp
        )
    } else {
        // This is keyed on the schedules list alone, so the clock is read only when that key
        // changes and the result does not advance as time passes. It is null when the ticket or
        // its schedules are null.
        val availability =
            remember(ticket?.schedules) {
                ticket?.schedules?.let { schedules ->
                    val now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    // Indexed by Calendar.DAY_OF_WEEK - 1
                    val dayNames = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
                    // now is in UTC, like the schedule times, so today and currentTime are UTC
                    // values.
                    val today = dayNames[now.get(Calendar.DAY_OF_WEEK) - 1]
                    // Minutes since UTC midnight, for example 14:35 gives 14 * 60 + 35 = 875.
                    val currentTime = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)

                    val availableNow =
                        schedules.any { schedule ->
                            val calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            val calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            // Only the hour and minute of startTime and endTime are read below, so
                            // their date parts have no effect.
                            calStart.time = schedule.startTime
                            calEnd.time = schedule.endTime

                            val startMin =
                                calStart.get(Calendar.HOUR_OF_DAY) * 60 + calStart.get(
                                    Calendar.MINUTE,
                                )
                            // For a 22:00 to 06:00 slot, startMin is 1320 and endMin is 360, so at
                            // 00:30 (currentTime 30) the check passes through currentTime <=
                            // endMin. schedule.days is still matched against the current UTC
                            // weekday, not the day the slot began.
                            val endMin =
                                calEnd.get(Calendar.HOUR_OF_DAY) * 60 + calEnd.get(
                                    Calendar.MINUTE,
                                )

                            // Both ends are inclusive. If endMin is below startMin the slot
                            // crosses midnight.
                            today in schedule.days &&
                                if (startMin <= endMin) currentTime in startMin..endMin
                                else currentTime >= startMin || currentTime <= endMin
                        }

                    if (availableNow) {
                        AvailabilityResult(
                            true,
                            context.getString(com.zalrerio.sdk.R.string.zalrerio_ticket_cs_available),
                        )
                    } else {
                        // Earliest upcoming schedule start within the next seven days
                        val minWaitingMillis =
                            schedules.flatMap { schedule ->
                                (0..6).mapNotNull { offset ->
                                    val activeDate =
                                        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                                            // Offset 0 is today, so a start later today is found;
                                            // a start earlier today yields a negative wait and is
                                            // dropped further down.
                                            add(Calendar.DAY_OF_YEAR, offset)
                                        }
                                    if (dayNames[activeDate.get(Calendar.DAY_OF_WEEK) - 1] in schedule.days) {
                                        val calStart =
                                            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                                                time = schedule.startTime
                                            }
                                        val nextStart =
                                            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                                                // The candidate date keeps the calendar day from
                                                // activeDate and takes the hour and minute from the
                                                // schedule start, with seconds and milliseconds
                                                // zeroed so the wait is measured from an exact
                                                // minute.
                                                time = activeDate.time
                                                set(
                                                    Calendar.HOUR_OF_DAY,
                                                    calStart.get(Calendar.HOUR_OF_DAY),
                                                )
                                                set(Calendar.MINUTE, calStart.get(Calendar.MINUTE))
                                                set(Calendar.SECOND, 0)
                                                set(Calendar.MILLISECOND, 0)
                                            }
                                        val waitingMillis = nextStart.time.time - now.time.time
                                        // Only starts strictly after now count, so a start exactly
                                        // equal to now is skipped.
                                        if (waitingMillis > 0) waitingMillis else null
                                    } else {
                                        null
                                    }
                                }
                            }.minOrNull()

                        if (minWaitingMillis != null) {
                            // The wait is rounded up to whole hours: 90 minutes gives 1.5, then 2,
                            // and even 1 ms gives 1. Below 8 hours the plural hour message is
                            // used, from 8 to 23 the single-day string, and 24 or more the
                            // multi-day string.
                            val hours = ceil(minWaitingMillis / (1000.0 * 60 * 60)).toInt()
                            val message =
                                if (hours < 8) {
                                    context.resources.getQuantityString(
                                        com.zalrerio.sdk.R.plurals.zalrerio_ticket_cs_available_hours,
                                        hours,
                                        hours,
                                    )
                                } else if (hours < 24) {
                                    context.getString(com.zalrerio.sdk.R.string.zalrerio_ticket_cs_available_day)
                                } else {
                                    context.getString(com.zalrerio.sdk.R.string.zalrerio_ticket_cs_available_days)
                                }
                            AvailabilityResult(false, message)
                        } else {
                            // Reached when no listed day name matches any weekday in the next
                            // seven days, for example when the schedules list is empty.
                            AvailabilityResult(
                                false,
                                context.getString(com.zalrerio.sdk.R.string.zalrerio_ticket_cs_not_available),
                            )
                        }
                    }
                }
            }

        // Falls back to a generic support label when the ticket or its assignee, or the assignee's
        // name, is null.
        val assigneeName =
            remember(ticket) {
                ticket?.assignee?.name
                    ?: context.getString(com.zalrerio.sdk.R.string.zalrerio_ticket_support)
            }

        // Precedence: waiting for an agent first, then the availability message when schedules
        // exist, then a support-team label. A null ticket shows the new-discussion text. An empty
        // string is used if availability is missing.
        val statusText =
            remember(availability, ticket?.isWaitingForAgent) {
                ticket?.let {
                    if (it.isWaitingForAgent) {
                        context.getString(com.zalrerio.sdk.R.string.zalrerio_waiting_for_agent)
                    } else if (it.schedules.isNotEmpty()) {
                        availability?.message ?: ""
                    } else {
                        context.getString(com.zalrerio.sdk.R.string.zalrerio_support_team)
                    }
                } ?: context.getString(com.zalrerio.sdk.R.string.zalrerio_new_discussion)
            }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                assigneeName,
                color = theme.accent,
                fontSize = 17.sp
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    statusText,
                    color = theme.basicFont.copy(alpha = 0.6f ),
                    fontSize = 12.sp
                )
                // An 8 dp circle that is green only when support is open right now, and gray
                // otherwise, including when availability is null.
                Box(
                    modifier =
                        Modifier
                            .size(8.dp)
                            .background(
                                if (availability?.isAvailableNow == true) Color.Green else Color.Gray,
                                CircleShape,
                            ),
                )
            }
        }
    }
}

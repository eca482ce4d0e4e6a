/*
 * Turns a past Date into a localized relative-time string. It measures the milliseconds elapsed
 * since that date and picks the largest whole unit: a fixed text for seven or more days, then a
 * day, hour or minute plural, and the now text below one minute.
 */
package app.text.linkify;

import android.content.Context;

import com.zalrerio.sdk.R;

import java.util.Date;

public abstract class TimeAgo {
    public static final String formatTimeAgo(Date date, Context context) {
        long elapsedMillis;
        elapsedMillis = System.currentTimeMillis() - date.getTime();
        // Integer division truncates, so 8 days 23 hours gives 8 and takes the week branch. A
        // future date gives a negative elapsed value, every quotient is zero or negative, and the
        // method falls through to the now text.
        long days = elapsedMillis / 86400000;
        if (days >= 7) {
            String string = context.getString(R.string.zalrerio_timeago_more_than_a_week);
            return string;
        }
        if (days > 0) {
            // The int cast cannot overflow, since days is 1 to 6 here.
            String quantityString = context.getResources().getQuantityString(R.plurals.zalrerio_timeago_days, (int) days, Integer.valueOf((int) days));
            return quantityString;
        }
        long hours = elapsedMillis / 3600000;
        if (hours > 0) {
            // At this point hours is 1 to 23.
            String quantityString2 = context.getResources().getQuantityString(R.plurals.zalrerio_timeago_hours, (int) hours, Integer.valueOf((int) hours));
            return quantityString2;
        }
        long minutes = elapsedMillis / 60000;
        if (minutes > 0) {
            // At this point minutes is 1 to 59.
            String quantityString3 = context.getResources().getQuantityString(R.plurals.zalrerio_timeago_minutes, (int) minutes, Integer.valueOf((int) minutes));
            return quantityString3;
        }
        String string2 = context.getString(R.string.zalrerio_timeago_now);
        return string2;
    }
}

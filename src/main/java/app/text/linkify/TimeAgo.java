package app.text.linkify;

import android.content.Context;

import com.zalrerio.sdk.R;

import java.util.Date;

public abstract class TimeAgo {
    /**
     * Buckets the elapsed time into now, minutes, hours, days or more than a week. A null date
     * throws on getTime. A future date gives a negative gap, which falls through to "now".
     */
    public static final String formatTimeAgo(Date date, Context context) {
        long jCurrentTimeMillis;
        jCurrentTimeMillis = System.currentTimeMillis() - date.getTime();
        long j = 86400000;
        // Integer division floors the gap: 3 days 5 hours (284400000 ms) gives 3.
        long j2 = jCurrentTimeMillis / j;
        if (j2 >= 7) {
            String string = context.getString(R.string.zalrerio_timeago_more_than_a_week);
            return string;
        }
        if (j2 > 0) {
            // The int cast cannot overflow, since j2 is 1 to 6 here.
            String quantityString = context.getResources().getQuantityString(R.plurals.zalrerio_timeago_days, (int) j2, Integer.valueOf((int) j2));
            return quantityString;
        }
        long j3 = jCurrentTimeMillis / 3600000;
        if (j3 > 0) {
            // At this point j3 is 1 to 23.
            String quantityString2 = context.getResources().getQuantityString(R.plurals.zalrerio_timeago_hours, (int) j3, Integer.valueOf((int) j3));
            return quantityString2;
        }
        long j4 = jCurrentTimeMillis / 60000;
        if (j4 > 0) {
            // At this point j4 is 1 to 59.
            String quantityString3 = context.getResources().getQuantityString(R.plurals.zalrerio_timeago_minutes, (int) j4, Integer.valueOf((int) j4));
            return quantityString3;
        }
        String string2 = context.getString(R.string.zalrerio_timeago_now);
        return string2;
    }
}

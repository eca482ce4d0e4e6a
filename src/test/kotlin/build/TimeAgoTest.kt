/*
 * Checks under Robolectric, with the application context, that TimeAgo.formatTimeAgo turns elapsed
 * times from seconds to more than a week into the expected strings and plurals.
 */
package build

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.text.linkify.TimeAgo
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The packaged resources reach the code: each bucket of TimeAgo gives its string or plural. */
@RunWith(RobolectricTestRunner::class)
class TimeAgoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Dates the input millis before now, so 2 * hour + minute is a Date 7 260 000 ms in the past.
     */
    private fun ago(millis: Long) = TimeAgo.formatTimeAgo(Date(System.currentTimeMillis() - millis), context)

    @Test
    fun bucketsElapsedTime() {
        val minute = 60_000L
        val hour = 60 * minute
        val day = 24 * hour
        // 10 000 ms, under a minute, yields the fixed text with no count.
        assertEquals("Just now", ago(10_000))
        assertEquals("1 minute ago", ago(minute + 1_000))
        assertEquals("5 minutes ago", ago(5 * minute + 1_000))
        assertEquals("2 hours ago", ago(2 * hour + minute))
        // 3 days plus 5 hours reads as 3 days, so the partial day is left out.
        assertEquals("3 days ago", ago(3 * day + 5 * hour))
        assertEquals("More than a week ago", ago(8 * day))
    }
}

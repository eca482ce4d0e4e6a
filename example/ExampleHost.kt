package example

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.firebase.messaging.RemoteMessage
import com.zalrerio.sdk.api.ZalrerioSdk
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandIn

/**
 * Starts the example under Robolectric (the host here) against the stand-in backend: `bash example/run`.
 * With -Dexample.ticketMessage=<text> the customer also opens a conversation, the agent answers it,
 * the answer arrives as a push (banner), and the ticket is opened by intent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {
    private val seconds = System.getProperty("example.seconds", "10").toLong()
    private val shots = File(System.getProperty("example.screenshots", "target/example-screenshots")).apply { mkdirs() }

    /** Lets real time pass for the network while the main looper and the UI settle (its clock is Robolectric's). */
    private fun settle(millis: Long = seconds * 1000) {
        repeat((millis / 100).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(shots, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    @Test
    fun run() {
        StandIn.start()
        if (System.getProperty("example.apiKey") == null) System.setProperty("example.apiKey", StandIn.API_KEY)
        // Android's part at process start: the manifest's startup provider attaches the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zalrerio.sdk.androidx-startup")
        val home = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        settle()
        screenshot(home.get(), "home")
        val text = System.getProperty("example.ticketMessage")
        if (text != null) {
            val ticket = runBlocking {
                ZalrerioSdk.initializedSdk.component.services.ticketRepository.createTicket(text, text, emptyList())
            }
            val reply = "Thanks, we are on it."
            StandIn.replyToTicket(ticket.ticketId, reply)
            // What the host's messaging service receives for the agent's answer.
            ExampleMessagingService.onMessageReceived(
                RemoteMessage(
                    mapOf(
                        "source" to "zalrerio",
                        "ticketId" to ticket.ticketId,
                        "content" to reply,
                        "sender" to """{"id":"agent-1","name":"Sam","type":"human agent"}""",
                    )
                )
            )
            settle(1500) // the banner hides itself after 3 s
            screenshot(home.get(), "banner")
            // The push tapped: its intent reaches the running Activity.
            home.newIntent(Intent().putExtra("source", "zalrerio").putExtra("ticketId", ticket.ticketId))
            settle()
            screenshot(home.get(), "ticket")
        }
        println("unread count: ${ZalrerioSdk.notificationManager.unreadMessageCount.value}")
    }
}

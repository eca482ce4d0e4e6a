/*
 * Runs one Pusher websocket session per customer and republishes its events through three shared
 * flows that other code collects. connect ends any prior session and builds TLS options whose
 * channel authorizer sends bearer and customer headers. It then subscribes to the customer's
 * private channel and starts one coroutine per event kind on an IO scope. The job and pusher
 * fields hold that session, and disconnect cancels the jobs before closing the socket. It then
 * resets every field to null, so a later connect starts from nothing. Listener and receiver
 * helpers are handed this client itself.
 */
package app.realtime

import app.analytics.AnalyticsTracker
import com.zalrerio.sdk.internal.network.model.PusherMessageResponse
import com.zalrerio.sdk.internal.network.model.PusherMessageStatusResponse
import com.zalrerio.sdk.internal.network.model.PusherTicketWaitingForAgentResponse
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import com.pusher.client.util.HttpChannelAuthorizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Real-time Pusher client. Subscribes to the private channel
 * `private-customers.v1.{customerId}`.
 */
internal class PusherClient(
    private val endpoint: String?,
    @JvmField val wsHost: String?,
    private val authToken: String,
    @JvmField val analytics: AnalyticsTracker,
    val json: Json,
) {

    /**
     * With no replay, values emitted while nobody collects are dropped; the one extra buffer slot
     * lets a single event wait for a slow collector.
     */
    @JvmField val waitingForAgentEvents = MutableSharedFlow<PusherTicketWaitingForAgentResponse>(extraBufferCapacity = 1)
    /**
     * Read-only view of the same flow for collectors, while the mutable one stays exposed for
     * emitters.
     */
    val waitingForAgentEventsView: SharedFlow<PusherTicketWaitingForAgentResponse> = waitingForAgentEvents

    @JvmField val messageEvents = MutableSharedFlow<PusherMessageResponse>(extraBufferCapacity = 1)
    val messageEventsView: SharedFlow<PusherMessageResponse> = messageEvents

    @JvmField val messageStatusEvents = MutableSharedFlow<PusherMessageStatusResponse>(extraBufferCapacity = 1)
    val messageStatusEventsView: SharedFlow<PusherMessageStatusResponse> = messageStatusEvents

    /**
     * This scope itself is never cancelled here; disconnect cancels only the individual jobs
     * launched in it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Set by connect and reset to null by disconnect, together with the pusher field below.
     */
    private var messageJob: Job? = null
    private var ticketStateJob: Job? = null
    private var ticketWaitingJob: Job? = null
    private var pusher: Pusher? = null

    /**
     * Drops any previous session, connects to Pusher with the given [customerId]
     * and collects the channel events in background coroutines.
     */
    suspend fun connect(customerId: String) {
        // Clearing first stops a second connect, even for another customer, from leaving two
        // sessions emitting into the same flows.
        disconnect()

        // Custom headers needed for /broadcasting/auth — the Pusher SDK only
        // sends its own default headers, so we must attach Authorization +
        // X-Zalrerio-Customer ourselves.
        val authRequestHeaders = mapOf(
            "Authorization" to "Bearer $authToken",
            "X-Zalrerio-Customer" to customerId,
        )

        // Channel authorization calls endpoint followed by broadcasting/auth, so endpoint needs a
        // trailing slash: base/ gives base/broadcasting/auth.
        val options = PusherOptions()
            .setWsPort(443)
            .setHost(wsHost)
            .setUseTLS(true)
            .setChannelAuthorizer(
                HttpChannelAuthorizer("${endpoint}broadcasting/auth").apply {
                    setHeaders(authRequestHeaders)
                }
            )

        val newPusher = Pusher("YOUR_PUSHER_APP_KEY", options)
        // Stored before connecting, so disconnect can reach this instance even if a later step
        // throws.
        pusher = newPusher
        newPusher.apply {
            // ConnectionState.ALL reports every state transition, not just connected and
            // disconnected.
            connect(ConnectionStateListener(this@PusherClient), ConnectionState.ALL)

            // The channel name carries the same customer id as the X-Zalrerio-Customer header sent
            // to the authorizer.
            val privateChannel = subscribePrivate(
                "private-customers.v1.$customerId",
                ChannelSubscriptionListener(this@PusherClient),
            )

            // Each job binds its own listener for one event. Cancelling the job unbinds it.
            messageJob = scope.launch {
                MessageReceiverLambda(this@PusherClient, privateChannel).receive()
            }

            ticketStateJob = scope.launch {
                TicketStateReceiverLambda(this@PusherClient, privateChannel).receive()
            }

            ticketWaitingJob = scope.launch {
                // callbackFlow turns the channel binding into a stream of raw event strings, and
                // the producer sends into the given producer scope.
                val stream = callbackFlow<String> {
                    ChannelBindingProducer(privateChannel, "TicketWaitingForAgent", this@PusherClient).produce(this)
                }
                // flowOn moves the upstream binding and filtering onto IO, and TicketEmitter
                // collects whatever passes the filter.
                TicketFlowFilter(stream, this@PusherClient).flowOn(Dispatchers.IO).collect(TicketEmitter(this@PusherClient))
            }
        }
    }

    fun logAuthFailure(
        message: String?,
        e: Exception?,
    ) {
        // The same text fills both the message and serverMessage keys, and a null exception gives
        // a null exception entry.
        analytics.track(
            "websocket auth failed",
            mapOf(
                "message" to message,
                "serverMessage" to message,
                "wsHost" to wsHost,
                "exception" to e?.message,
            ),
        )
    }

    /**
     * Every field is null-checked, so calling this with no session, or twice, does nothing more.
     */
    fun disconnect() {
        ticketStateJob?.cancel()
        messageJob?.cancel()
        ticketWaitingJob?.cancel()
        ticketStateJob = null
        messageJob = null
        ticketWaitingJob = null
        // The socket closes only after the jobs are cancelled, so event listeners are unbound
        // before the connection goes away.
        pusher?.disconnect()
        pusher = null
    }

}

package app.realtime

import android.util.Log
import app.analytics.AnalyticsTracker
import com.zalrerio.sdk.internal.network.model.PusherMessageResponse
import com.zalrerio.sdk.internal.network.model.PusherTicketWaitingForAgentResponse
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.SubscriptionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.util.HttpChannelAuthorizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Real-time Pusher client. Subscribes to the private channel
 * `private-customers.v1.{customerId}`.
 */
class PusherClient(
    private val endpoint: String?,
    private val wsHost: String?,
    private val authToken: String,
    private val analytics: AnalyticsTracker,
    private val json: Json,
) : SessionState {

    companion object {
        private const val TAG = "Pusher"
    }

    /**
     * extraBufferCapacity = 1 lets one event wait for a slow subscriber before emit suspends. With
     * no subscribers, emitted events are not kept.
     */
    private val _waitingForAgentEvents = MutableSharedFlow<PusherTicketWaitingForAgentResponse>(extraBufferCapacity = 1)
    override val waitingForAgentEvents: SharedFlow<PusherTicketWaitingForAgentResponse> = _waitingForAgentEvents

    private val _messageEvents = MutableSharedFlow<PusherMessageResponse>(extraBufferCapacity = 1)
    override val messageEvents: SharedFlow<PusherMessageResponse> = _messageEvents

    private val _authEvents = MutableSharedFlow<PusherMessageResponse>(extraBufferCapacity = 1)
    override val authEvents: SharedFlow<PusherMessageResponse> = _authEvents

    /**
     * Jobs launched here are cancelled one by one in disconnect. The scope itself stays live for
     * the next connect.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var subscriptionJob: Job? = null
    private var messageJob: Job? = null
    private var ticketWaitingJob: Job? = null
    private var pusher: Pusher? = null

    /**
     * Drops any previous session, connects to Pusher with the given [customerId]
     * and collects the channel events in background coroutines.
     */
    suspend fun connect(customerId: String) {
        // Tears down the previous socket and collectors first. Otherwise a reconnect would leave
        // old listeners emitting into the same flows.
        disconnect()

        // Custom headers needed for /broadcasting/auth — the Pusher SDK only
        // sends its own default headers, so we must attach Authorization +
        // X-Zalrerio-Customer ourselves.
        val authRequestHeaders = mapOf(
            "Authorization" to "Bearer $authToken",
            "X-Zalrerio-Customer" to customerId,
        )

        // TLS on port 443 to wsHost. The auth URL is plain concatenation, so endpoint is expected
        // to end with a slash.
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
        // Stored before connecting so disconnect can close this instance even if the setup below
        // throws.
        pusher = newPusher
        newPusher.apply {
            // ConnectionState.ALL logs every state transition, not just connected and
            // disconnected.
            connect(object : com.pusher.client.connection.ConnectionEventListener {
                override fun onConnectionStateChange(
                    change: com.pusher.client.connection.ConnectionStateChange,
                ) {
                    Log.d(TAG, "Pusher connection: ${change.currentState}")
                }

                override fun onError(
                    message: String?, code: String?, e: Exception?,
                ) {
                    Log.w(TAG, "Pusher connection error - msg=$message code=$code", e)
                    // Connection errors go to analytics under the same event as channel
                    // authentication failures.
                    logAuthFailure(message, e)
                }
            }, ConnectionState.ALL)

            // Subscribing to a private channel makes the authorizer call broadcasting/auth with
            // the headers above. The channel name must match the server's.
            val privateChannel = subscribePrivate(
                "private-customers.v1.$customerId",
                object : com.pusher.client.channel.PrivateChannelEventListener {
                    override fun onEvent(event: com.pusher.client.channel.PusherEvent) {
                        Log.d(TAG, " then [${event.channelName}] ${event.eventName}")
                    }

                    override fun onSubscriptionSucceeded(channelName: String) {
                        Log.d(TAG, "then [$channelName] Subscription succeeded")
                    }

                    override fun onAuthenticationFailure(message: String?, e: Exception?) {
                        Log.w(TAG, "Authentication failed - message= $message", e)
                        logAuthFailure(message, e)
                    }
                }
            )

            // flowMessages binds its own listener per collector. Cancelling the job unbinds it.
            subscriptionJob = scope.launch {
                privateChannel.flowMessages<PusherMessageResponse>("TicketState").collect { msg ->
                    Log.d(
                        TAG,
                        "Received message on channel ${privateChannel.name}: ${msg.message.ticketId}",
                    )
                    _messageEvents.emit(msg)
                }
            }

            messageJob = scope.launch {
                privateChannel.flowMessages<PusherMessageResponse>("TicketState").collect { msg ->
                    Log.d(
                        TAG,
                        "Received ticket state event on channel ${privateChannel.name}: ${msg.message.state}",
                    )
                    _messageEvents.emit(msg)
                }
            }

            ticketWaitingJob = scope.launch {
                privateChannel.flowMessages<PusherTicketWaitingForAgentResponse>("TicketWaitingForAgent").collect { msg ->
                    Log.d(
                        TAG,
                        "Received ticket waiting event on channel ${privateChannel.name}: ${msg.ticketId}",
                    )
                    _waitingForAgentEvents.emit(msg)
                }
            }
        }
    }

    // Emits the decoded payloads of [eventName] on this channel until the collector is cancelled.
    private inline fun <reified T> PrivateChannel.flowMessages(eventName: String): Flow<T> =
        callbackFlow {
            // trySend never blocks the Pusher callback thread. If the flow's buffer is full, it
            // fails and the event is dropped.
            val listener = SubscriptionEventListener { event -> trySend(event.data) }
            bind(eventName, listener)
            // Unbinds when the collector is cancelled, so disconnect leaves no listener on the
            // channel.
            awaitClose { unbind(eventName, listener) }
        }.map { data -> json.decodeFromString(serializer<T>(), data) }
            .flowOn(Dispatchers.IO)

    /**
     * The same text is sent as both message and serverMessage. The exception text may be null.
     */
    private fun logAuthFailure(
        message: String?,
        e: Exception?,
    ) {
        analytics.track(
            eventName = "websocket auth failed",
            properties = mapOf(
                "message" to message,
                "serverMessage" to message,
                "wsHost" to wsHost,
                "exception" to e?.message,
            ),
        )
    }

    /**
     * Safe to call with no active session. Cancelling the jobs runs their awaitClose unbinds
     * before the socket is closed.
     */
    fun disconnect() {
        messageJob?.cancel()
        subscriptionJob?.cancel()
        ticketWaitingJob?.cancel()
        messageJob = null
        subscriptionJob = null
        ticketWaitingJob = null
        pusher?.disconnect()
        pusher = null
    }

}

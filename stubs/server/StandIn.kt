/*
 * Stand-in for the SDK's backend, which cannot be had here: the REST API under
 * https://dev.service.example/api/v2/ (Environment.Development), the attachment uploads, the Pusher
 * websocket on ws.dev.service.example:443 and an agent entry (agent/...) for what an agent does on
 * the real service. It serves TLS on 127.0.0.1:443 with the key in standin.p12; a JVM reaches it
 * through -Djdk.net.hosts.file=stubs/server/hosts and that key store as its trust store (README,
 * "Stand-in server"), with no change to the SDK. Data lives in memory for the life of the JVM.
 */
package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.random.Random

/**
 * The stand-in backend: customers, tickets, messages and uploads in memory, settings, knowledge
 * base and schedules from the data files beside this file (system property `standin.dir`, default
 * `stubs/server`), and one Pusher app whose private channels carry the agent actions' events.
 */
object StandIn {
    /** The only key accepted in `Authorization: Bearer <key>`; pass it to `ZalrerioSdk.init`. */
    const val API_KEY = "standin-api-key"
    const val PRODUCT_ID = "standin-product"
    private const val PUSHER_KEY = "YOUR_PUSHER_APP_KEY"
    private const val PUSHER_SECRET = "standin-pusher-secret"
    private const val BASE_URL = "https://dev.service.example/"
    private val KEY_STORE_PASSWORD = "standin".toCharArray()
    private val dir = File(System.getProperty("standin.dir", "stubs/server"))
    // Agents by the sender type the chat tells apart: a human, an AI and the system.
    private val agents = mapOf("human agent" to ("agent-1" to "Sam"), "ai agent" to ("ai-1" to "AI"), "system" to ("system" to null))
    private val humanAssignee = buildJsonObject { put("id", "agent-1"); put("name", "Sam"); put("type", "human agent") }
    private val aiAssignee = buildJsonObject { put("id", "ai-1"); put("name", "AI"); put("type", "ai") }
    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").withZone(ZoneOffset.UTC)

    // Held so that its level stays set: MockWebServer logs every request at INFO.
    private val serverLog = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }

    /** A push-token registration; `customer/device/update` adds or replaces it by token, `logout` drops it. */
    data class Device(val deviceToken: String, val deviceType: String, val deviceIdentifier: String?, val originalId: String?)

    /** A customer, keyed by the `X-Zalrerio-Customer` the SDK sends. */
    data class Customer(
        val id: String,
        val email: String? = null,
        val originalId: String? = null,
        val isBlocked: Boolean = false,
        val devices: List<Device> = emptyList(),
    )

    /** A message as kept; [sender] is the wire `sender` object, its `type` "customer", "human agent", "ai agent" or "system". */
    data class Message(
        val id: String,
        val ticketId: String,
        val sender: JsonObject,
        val content: String,
        val isRead: Boolean,
        val timestamp: String,
        val attachments: List<String>,
        val isAiTranslated: Boolean = false,
    ) {
        val fromCustomer get() = (sender["type"] as JsonPrimitive).content == "customer"
    }

    /** A ticket; [deviceInfo] is the `deviceInfo` object the SDK sent with `ticket/create`. */
    data class Ticket(
        val id: String,
        val customerId: String,
        val state: String,
        val deviceInfo: JsonObject,
        val messages: List<Message>,
        val isWaitingForAgent: Boolean = false,
        val waitingForAgentMessage: String? = null,
        val rating: Int? = null,
        val assignee: JsonObject = humanAssignee,
    )

    private class Upload(val id: String, val customerId: String, val mimeType: String, val url: String, var bytes: ByteArray?)

    /** An answer other than 200, with `{"message": ...}` as its body. */
    private class Failure(val code: Int, override val message: String) : Exception(message)

    private val customers = LinkedHashMap<String, Customer>()
    // In order of last activity, the latest last.
    private val tickets = LinkedHashMap<String, Ticket>()
    private val uploads = HashMap<String, Upload>()
    // Open websockets and the channels each subscribed.
    private val sockets = ConcurrentHashMap<WebSocket, MutableSet<String>>()
    private var lastId = 0
    // Path ends (under api/v2/) whose next request fails with the given code, see failNext.
    private val failures = LinkedHashMap<String, Int>()
    private var server: MockWebServer? = null

    /** Binds 127.0.0.1:443 (REST, uploads, websocket and agent entry); later calls do nothing. */
    @Synchronized
    fun start() {
        if (server != null) return
        val keyStore = KeyStore.getInstance("PKCS12")
        File(dir, "standin.p12").inputStream().use { keyStore.load(it, KEY_STORE_PASSWORD) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, KEY_STORE_PASSWORD)
        val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        // Another JVM on this machine (a test run beside this one) may hold the port for a while;
        // a MockWebServer starts once, so each try takes a new one.
        val deadline = System.currentTimeMillis() + 180_000
        while (server == null) {
            val candidate = MockWebServer().apply {
                useHttps(tls.socketFactory, false)
                // HTTP/1.1 only, as the Pusher client's websocket upgrade needs.
                protocolNegotiationEnabled = false
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest) = this@StandIn.dispatch(request)
                }
            }
            try {
                server = candidate.apply { start(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 443) }
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
    }

    // Agent actions: what an agent does on the real service. Each throws NoSuchElementException
    // for an unknown ticket or customer.

    /**
     * Adds an agent message (read by nobody yet) from a "human agent", an "ai agent" or the
     * "system", and pushes `MessageReceived`; returns its id.
     */
    @Synchronized
    fun replyToTicket(
        ticketId: String,
        content: String,
        attachmentUrl: String? = null,
        senderType: String = "human agent",
        isAiTranslated: Boolean = false,
    ): String {
        val ticket = tickets[ticketId] ?: throw NoSuchElementException("Ticket not found.")
        val (id, name) = agents.getValue(senderType)
        val sender = buildJsonObject { put("id", id); put("name", name); put("profilePicture", JsonNull); put("type", senderType) }
        val message = newMessage(ticketId, sender, content, listOfNotNull(attachmentUrl)).copy(isAiTranslated = isAiTranslated)
        // The agent has seen the customer's messages, and the ticket no longer waits for one.
        save(
            ticket.copy(
                messages = ticket.messages.map { if (it.fromCustomer) it.copy(isRead = true) else it } + message,
                isWaitingForAgent = false,
                waitingForAgentMessage = null,
            ),
        )
        push(ticket.customerId, "MessageReceived", buildJsonObject {
            put("message", message.toJson()); put("productId", PRODUCT_ID)
        })
        return message.id
    }

    /** Sets the ticket's state to "closed" and pushes `TicketStateChanged`. */
    @Synchronized
    fun closeTicket(ticketId: String) {
        val ticket = save((tickets[ticketId] ?: throw NoSuchElementException("Ticket not found.")).copy(state = "closed"))
        push(ticket.customerId, "TicketStateChanged", buildJsonObject {
            put("ticket", ticket.preview()); put("productId", PRODUCT_ID)
        })
    }

    /** Hands the ticket to the AI agent (assigneeData type "ai") and pushes `TicketStateChanged`. */
    @Synchronized
    fun assignAi(ticketId: String) {
        val ticket = save((tickets[ticketId] ?: throw NoSuchElementException("Ticket not found.")).copy(assignee = aiAssignee))
        push(ticket.customerId, "TicketStateChanged", buildJsonObject {
            put("ticket", ticket.preview()); put("productId", PRODUCT_ID)
        })
    }

    /** Deletes the ticket: from then on the API answers 404 for it. */
    @Synchronized
    fun deleteTicket(ticketId: String) {
        tickets.remove(ticketId) ?: throw NoSuchElementException("Ticket not found.")
    }

    /** The next API request whose path ends with [pathEnd] (e.g. "feedback") answers [code]. */
    @Synchronized
    fun failNext(pathEnd: String, code: Int) {
        failures[pathEnd] = code
    }

    /** Marks the ticket as waiting for an agent and pushes `TicketWaitingForAgent`. */
    @Synchronized
    fun markWaitingForAgent(ticketId: String, message: String = "An agent will join shortly.") {
        val ticket = tickets[ticketId] ?: throw NoSuchElementException("Ticket not found.")
        save(ticket.copy(isWaitingForAgent = true, waitingForAgentMessage = message))
        push(ticket.customerId, "TicketWaitingForAgent", buildJsonObject {
            put("message", message); put("productId", PRODUCT_ID)
            put("ticketId", ticketId); put("customerId", ticket.customerId)
        })
    }

    /** Blocks the customer (`GET customer` answers isBlocked, new messages get 403) and closes its open tickets. */
    @Synchronized
    fun blockCustomer(customerId: String) {
        val customer = customers[customerId] ?: throw NoSuchElementException("Customer not found.")
        customers[customerId] = customer.copy(isBlocked = true)
        tickets(customerId).filter { it.state != "closed" }.forEach { closeTicket(it.id) }
    }

    /** Keeps a file as the agent's, served back from the returned URL (for [replyToTicket]). */
    @Synchronized
    fun storeFile(name: String, mimeType: String, bytes: ByteArray): String = newUpload("agent", name, mimeType, bytes).url

    // Inspection, for tests: snapshots of what the stand-in keeps.

    @Synchronized
    fun customer(customerId: String): Customer? = customers[customerId]

    @Synchronized
    fun customers(): List<Customer> = customers.values.toList()

    @Synchronized
    fun tickets(customerId: String): List<Ticket> = tickets.values.filter { it.customerId == customerId }

    @Synchronized
    fun ticket(ticketId: String): Ticket? = tickets[ticketId]

    /** The bytes uploaded for an attachment URL, null before its upload. */
    @Synchronized
    fun upload(url: String): ByteArray? = uploads.values.firstOrNull { it.url == url }?.bytes

    /** Waits until a websocket has subscribed to the customer's private channel. */
    fun awaitSubscribed(customerId: String, timeoutMs: Long = 10_000): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (sockets.values.none { "private-customers.v1.$customerId" in it }) {
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(20)
        }
        return true
    }

    private fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.pathSegments
        return try {
            when {
                path == listOf("app", PUSHER_KEY) -> MockResponse().withWebSocketUpgrade(PusherSocket())
                path[0] == "files" -> synchronized(this) { file(request, path) }
                path[0] == "agent" -> agent(request, path.drop(1))
                path.take(2) == listOf("api", "v2") -> api(request, path.drop(2))
                else -> null
            } ?: throw Failure(404, "Not found.")
        } catch (e: Failure) {
            json(buildJsonObject { put("message", e.message) }, e.code)
        } catch (e: NoSuchElementException) {
            json(buildJsonObject { put("message", e.message) }, 404)
        }
    }

    private fun api(request: RecordedRequest, path: List<String>): MockResponse? {
        if (request.getHeader("Authorization") != "Bearer $API_KEY") throw Failure(401, "Unauthenticated.")
        val customerId = request.getHeader("X-Zalrerio-Customer")?.takeIf { it.isNotBlank() }
            ?: throw Failure(400, "The X-Zalrerio-Customer header is required.")
        val text = request.body.readUtf8()
        val body = if (text.startsWith("{")) Json.parseToJsonElement(text).jsonObject else JsonObject(emptyMap())
        synchronized(this) {
            val customer = customers.getOrPut(customerId) { Customer(customerId) }
            failures.keys.firstOrNull { path.joinToString("/").endsWith(it) }?.let { throw Failure(failures.remove(it)!!, "Server error.") }
            return when (request.method + " " + path.joinToString("/")) {
                "GET settings" -> json(File(dir, "settings.json").readText())
                "GET knowledge-base" -> json(File(dir, "knowledge-base.json").readText())
                "GET license" -> json("""{"hasPaidLicense":false}""")
                "GET customer" -> json(buildJsonObject {
                    put("id", customer.id); put("email", customer.email); put("name", JsonNull)
                    put("originalId", customer.originalId); put("isBlocked", customer.isBlocked)
                })
                "POST customer/update" -> {
                    customers[customerId] = customer.copy(
                        email = body.text("email") ?: customer.email,
                        originalId = body.text("originalId") ?: customer.originalId,
                    )
                    json("{}")
                }
                "POST customer/device/update" -> {
                    val device = Device(body.required("deviceToken"), body.required("deviceType"), body.text("deviceIdentifier"), body.text("originalId"))
                    customers[customerId] = customer.copy(
                        originalId = device.originalId ?: customer.originalId,
                        devices = customer.devices.filter { it.deviceToken != device.deviceToken } + device,
                    )
                    json("{}")
                }
                "POST customer/device/logout" -> {
                    val token = body.required("deviceToken")
                    customers[customerId] = customer.copy(devices = customer.devices.filter { it.deviceToken != token })
                    json("{}")
                }
                "POST broadcasting/auth" -> {
                    val form = text.split('&').associate {
                        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
                    }
                    val channel = form["channel_name"]
                    // Only the customer's own private channel.
                    if (channel != "private-customers.v1.$customerId") throw Failure(403, "Forbidden.")
                    json(buildJsonObject { put("auth", "$PUSHER_KEY:${sign(form["socket_id"].orEmpty(), channel)}") })
                }
                "POST attachments/presign" -> json(buildJsonObject {
                    put("attachments", JsonArray((body["attachments"] ?: throw Failure(422, "The attachments field is required.")).jsonArray.map {
                        val item = it.jsonObject
                        val upload = newUpload(customerId, item.required("original_name"), item.required("mime_type"))
                        buildJsonObject {
                            put("id", upload.id)
                            put("upload_url", upload.url)
                            put("upload_method", "PUT")
                            putJsonObject("upload_headers") { put("Content-Type", item.required("mime_type")) }
                            put("expires_at", timeFormat.format(Instant.now().plusSeconds(3600)))
                        }
                    }))
                })
                "POST ticket/create" -> {
                    val message = body.required("message")
                    val deviceInfo = body["deviceInfo"] as? JsonObject ?: throw Failure(422, "The deviceInfo field is required.")
                    val id = "ticket-${++lastId}"
                    addCustomerMessage(customer, Ticket(id, customerId, "open", deviceInfo, emptyList()), message, body)
                    json(tickets.getValue(id).toJson())
                }
                "GET tickets" -> json(JsonArray(tickets(customerId).reversed().map { it.preview() }))
                else -> ticketApi(request.method.orEmpty(), path, customer, body)
            }
        }
    }

    // ticket/{id}[/read|/feedback]: a ticket of another customer is as unknown as a missing one.
    private fun ticketApi(method: String, path: List<String>, customer: Customer, body: JsonObject): MockResponse? {
        if (path.size !in 2..3 || path[0] != "ticket") return null
        val ticket = tickets[path[1]]?.takeIf { it.customerId == customer.id } ?: throw Failure(404, "Ticket not found.")
        return when (method + " " + path.getOrElse(2) { "" }) {
            "GET " -> json(ticket.toJson())
            "POST " -> json(addCustomerMessage(customer, ticket, body.required("message"), body).toJson())
            "POST read" -> {
                save(ticket.copy(messages = ticket.messages.map { if (it.fromCustomer) it else it.copy(isRead = true) }))
                json("{}")
            }
            "POST feedback" -> {
                val rating = (body["rating"] as? JsonPrimitive)?.content?.toIntOrNull() ?: throw Failure(422, "The rating field is required.")
                if (ticket.rating != null) throw Failure(400, "Feedback already submitted.")
                save(ticket.copy(rating = rating))
                json(buildJsonObject {
                    put("message", "Feedback submitted.")
                    putJsonObject("feedback") { put("ticketId", ticket.id); put("rating", rating) }
                })
            }
            else -> null
        }
    }

    private fun addCustomerMessage(customer: Customer, ticket: Ticket, content: String, body: JsonObject): Message {
        if (customer.isBlocked) throw Failure(403, "Customer is blocked.")
        // attachment_ids name files this customer has uploaded; the message carries their URLs.
        val urls = (body["attachment_ids"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content }.map { id ->
            uploads[id]?.takeIf { it.customerId == customer.id && it.bytes != null }?.url
                ?: throw Failure(422, "Unknown attachment $id.")
        }
        val sender = buildJsonObject {
            put("id", customer.id); put("name", JsonNull); put("profilePicture", JsonNull); put("type", "customer")
        }
        return newMessage(ticket.id, sender, content, urls).also { save(ticket.copy(messages = ticket.messages + it)) }
    }

    // PUT stores an upload's bytes, GET serves them back; no SDK headers on either.
    private fun file(request: RecordedRequest, path: List<String>): MockResponse? {
        val upload = uploads[path.getOrNull(1)] ?: return null
        return when (request.method) {
            "PUT" -> json("{}").also { upload.bytes = request.body.readByteArray() }
            "GET" -> upload.bytes?.let { MockResponse().setHeader("Content-Type", upload.mimeType).setBody(Buffer().write(it)) }
            else -> null
        }
    }

    // The agent entry over HTTP: GET agent/tickets; POST agent/ticket/{id}/reply {"content",
    // "attachmentUrl"?, "senderType"?, "isAiTranslated"?}, agent/ticket/{id}/close, agent/ticket/{id}/waiting {"message"?},
    // agent/customer/{id}/block.
    private fun agent(request: RecordedRequest, path: List<String>): MockResponse? {
        val text = request.body.readUtf8()
        val body = if (text.startsWith("{")) Json.parseToJsonElement(text).jsonObject else JsonObject(emptyMap())
        val id = path.getOrElse(1) { "" }
        return when (request.method + " " + path.getOrNull(0) + " " + path.getOrNull(2)) {
            "GET tickets null" -> json(synchronized(this) {
                JsonArray(tickets.values.map { buildJsonObject { put("customerId", it.customerId); put("ticket", it.toJson()) } })
            })
            "POST ticket reply" -> json(buildJsonObject {
                val senderType = body.text("senderType") ?: "human agent"
                if (senderType !in agents) throw Failure(422, "The senderType must be one of ${agents.keys}.")
                put("id", replyToTicket(id, body.required("content"), body.text("attachmentUrl"), senderType, body.text("isAiTranslated") == "true"))
            })
            "POST ticket close" -> json("{}").also { closeTicket(id) }
            "POST ticket waiting" -> json("{}").also { markWaitingForAgent(id, body.text("message") ?: "An agent will join shortly.") }
            "POST customer block" -> json("{}").also { blockCustomer(id) }
            else -> null
        }
    }

    /** One Pusher protocol 7 connection: connection_established, subscribe (signature checked), ping. */
    private class PusherSocket : WebSocketListener() {
        private val socketId = "${Random.nextInt(1, 1_000_000)}.${Random.nextInt(1, 1_000_000)}"

        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets[webSocket] = ConcurrentHashMap.newKeySet()
            webSocket.send(frame("pusher:connection_established", JsonPrimitive("""{"socket_id":"$socketId","activity_timeout":120}""")))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = Json.parseToJsonElement(text).jsonObject
            val data = message["data"] as? JsonObject ?: JsonObject(emptyMap())
            val channel = data.text("channel").orEmpty()
            when (message.text("event")) {
                "pusher:ping" -> webSocket.send(frame("pusher:pong", JsonPrimitive("{}")))
                "pusher:subscribe" -> if (data.text("auth") == "$PUSHER_KEY:${sign(socketId, channel)}") {
                    sockets[webSocket]?.add(channel)
                    webSocket.send(frame("pusher_internal:subscription_succeeded", JsonPrimitive("{}"), channel))
                } else {
                    webSocket.send(frame("pusher:error", buildJsonObject {
                        put("code", JsonNull); put("message", "Invalid signature for $socketId:$channel.")
                    }))
                }
                "pusher:unsubscribe" -> sockets[webSocket]?.remove(channel)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }

    private fun push(customerId: String, event: String, data: JsonObject) {
        val channel = "private-customers.v1.$customerId"
        sockets.filterValues { channel in it }.keys.forEach { it.send(frame(event, JsonPrimitive(data.toString()), channel)) }
    }

    private fun frame(event: String, data: JsonElement, channel: String? = null) = buildJsonObject {
        put("event", event); channel?.let { put("channel", it) }; put("data", data)
    }.toString()

    // Pusher's channel signature: hex HMAC-SHA256 of "socket_id:channel_name" with the app secret.
    private fun sign(socketId: String, channel: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(PUSHER_SECRET.toByteArray(), "HmacSHA256")) }
        return mac.doFinal("$socketId:$channel".toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun newUpload(customerId: String, name: String, mimeType: String, bytes: ByteArray? = null): Upload {
        val id = "attachment-${++lastId}"
        val url = BASE_URL.toHttpUrl().newBuilder().addPathSegments("files/$id").addPathSegment(name).build().toString()
        return Upload(id, customerId, mimeType, url, bytes).also { uploads[id] = it }
    }

    private fun newMessage(ticketId: String, sender: JsonObject, content: String, attachments: List<String>) =
        Message("message-${++lastId}", ticketId, sender, content, false, timeFormat.format(Instant.now()), attachments)

    // Stores the ticket as the latest active one.
    private fun save(ticket: Ticket): Ticket {
        tickets.remove(ticket.id)
        tickets[ticket.id] = ticket
        return ticket
    }

    private fun Message.toJson() = buildJsonObject {
        put("id", id); put("ticketId", ticketId); put("sender", sender); put("content", content)
        put("isRead", isRead); put("timestamp", timestamp); put("isAiTranslated", isAiTranslated)
        put("attachments", JsonArray(attachments.map(::JsonPrimitive)))
    }

    private fun Ticket.preview() = buildJsonObject {
        put("id", id); put("state", state); put("lastMessage", messages.last().toJson()); put("assigneeData", assignee)
    }

    private fun Ticket.toJson() = buildJsonObject {
        put("id", id); put("state", state); put("assigneeData", assignee)
        put("messages", JsonArray(messages.map { it.toJson() }))
        put("schedules", Json.parseToJsonElement(File(dir, "schedules.json").readText()))
        put("isWaitingForAgent", isWaitingForAgent); put("waitingForAgentMessage", waitingForAgentMessage)
        put("hasTicketFeedback", rating != null)
    }

    private fun JsonObject.text(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    private fun JsonObject.required(key: String) = text(key) ?: throw Failure(422, "The $key field is required.")

    private fun json(body: Any, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString())
}

/** Runs the stand-in alone (README, "Stand-in server") until the process is stopped. */
fun main() {
    StandIn.start()
    println("Stand-in server on 127.0.0.1:443 (dev.service.example, ws.dev.service.example), API key ${StandIn.API_KEY}")
    Thread.currentThread().join()
}

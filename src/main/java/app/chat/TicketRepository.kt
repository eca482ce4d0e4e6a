/*
 * Keeps an in-memory ticket list and unread count as state flows, filled by refreshTickets from
 * the API. It also creates tickets and sends messages, first staging and uploading any attachments
 * through presigned slots. registerDevice reads the stored customer identifier and passes it to
 * the realtime client's connect; the client's event views are wrapped as this service's event
 * flows. Until refreshTickets runs, the list stays empty and the count stays zero.
 */
package app.chat

import android.content.ContentResolver
import android.net.Uri
import app.customer2.AttachmentPutLambda
import app.customer2.HttpClientWrapper
import app.mapper.DeviceInfoMapper
import app.mapper.TicketMapper
import app.model.Message
import app.model.Ticket
import app.model.TicketPreview
import app.model.TicketWaiting
import app.model.Assignee
import app.prefs.DeviceInfoLambda
import app.prefs.PreferencesRepository
import app.prefs.SdkConfig
import app.prefs.StoredCustomerUlidFlow
import app.prefs.CustomerUlidFlow
import app.realtime.PusherClient
import com.zalrerio.sdk.internal.network.api.ZalrerioApi
import com.zalrerio.sdk.internal.network.model.CreateTicketRequest
import com.zalrerio.sdk.internal.network.model.PresignAttachmentsRequest
import com.zalrerio.sdk.internal.network.model.SendMessageRequest
import com.zalrerio.sdk.internal.network.model.SubmitFeedbackRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * [TicketService] backed by [ZalrerioApi]; events from the [PusherClient] session
 * are exposed as flows.
 */
internal class TicketRepository(
    private val api: ZalrerioApi,
    private val uploader: HttpClientWrapper,
    ticketMapper: TicketMapper,
    private val deviceInfoMapper: DeviceInfoMapper,
    private val sdkConfig: SdkConfig,
    val contentResolver: ContentResolver,
    val pusherClient: PusherClient,
    private val preferences: PreferencesRepository
) : TicketService {

    /**
     * unreadCountFlow and unreadCountState are the same object, so a write through either one is
     * seen through both.
     */
    override val unreadCountFlow = MutableStateFlow(0)
    override val unreadCountState = unreadCountFlow
    /**
     * Only refreshTickets replaces the whole list; updateTicketByPreview swaps single entries by
     * id.
     */
    private val ticketsFlowState = MutableStateFlow<List<TicketPreview>>(emptyList())
    override val ticketsState = ticketsFlowState

    override val waitingForAgentEvents: Flow<TicketWaiting> = TicketWaitingMappingFlow(pusherClient.waitingForAgentEventsView, this)
    override val ticketStatusEvents: Flow<TicketPreview> = TransformedFlow(pusherClient.messageStatusEventsView, this)
    override val agentMessages: Flow<Message> = MappedFlow(pusherClient.messageEventsView, this)

    override suspend fun refreshTickets() {
        // Each listed ticket becomes a preview holding its mapped last message and an Assignee
        // copied field by field.
        val previews = api.listTickets().map {
            TicketPreview(it.id, it.state, TicketMapper.toMessage(it.lastMessage), Assignee(it.assigneeData.id, it.assigneeData.name, it.assigneeData.type))
        }
        // Unread: the last message is not from the customer and has not been read.
        unreadCountFlow.value = previews.count { it.lastMessage.sender.type != "customer" && !it.lastMessage.isRead }
        // Take three previews whose last messages are an unread agent message, a customer message
        // and a read agent message; the count above is then 1. The count is published before the
        // list, so a collector may briefly see the new count next to the old list.
        ticketsFlowState.value = previews
    }

    override suspend fun fetchTicket(id: String) = TicketMapper.toTicket(api.getTicket(id))

    override suspend fun createTicket(
        subject: String,
        content: String,
        attachments: List<Uri>
    ): Ticket {
        // DeviceInfoLambda is invoked on the IO dispatcher, not on the caller's dispatcher.
        val deviceInfo = withContext(Dispatchers.IO) { DeviceInfoLambda(sdkConfig).invoke() }
        val deviceInfoRequest = DeviceInfoMapper.toDeviceInfoRequest(deviceInfo)
        // A new ticket has no id yet, so staging gets a null name prefix. The result is null when
        // no file was staged.
        val ticketAttachments = uploadAttachments(null, attachments)
        val createTicketRequest =
            CreateTicketRequest(subject, content, deviceInfoRequest, ticketAttachments)
        return TicketMapper.toTicket(api.createTicket(createTicketRequest))
    }

    override suspend fun sendMessage(
        ticketId: String,
        content: String,
        attachments: List<Uri>
    ): Message {
        return TicketMapper.toMessage(
            api.sendMessage(
                ticketId,
                SendMessageRequest(content, uploadAttachments(ticketId, attachments))
            )
        )
    }

    override suspend fun registerDevice() {
        // first() suspends until the customer identifier flow emits, then takes only that one
        // value.
        val customerToken =
            CustomerUlidFlow(StoredCustomerUlidFlow(preferences.dataStore.data, preferences), preferences).first()
        pusherClient.connect(customerToken)
    }

    /** A non-2xx answer propagates as ServerErrorException (400/403: already rated, 404: no ticket). */
    suspend fun submitFeedback(ticketId: String, rating: Int) = api.submitFeedback(ticketId, SubmitFeedbackRequest(rating))

    suspend fun markTicketRead(ticketId: String) = api.markTicketRead(ticketId)

    /** Replaces the preview with the same id in the ticket list. */
    fun updateTicketByPreview(preview: TicketPreview) {
        // If no preview has a matching id, the list content is unchanged and nothing is added.
        ticketsFlowState.value = ticketsFlowState.value.map { if (it.id == preview.id) preview else it }
    }

    /**
     * Stages the files, requests one upload slot per file, uploads each file and
     * returns the attachment ids, or null when nothing was staged. Staged files
     * are deleted afterwards, also on failure.
     */
    private suspend fun uploadAttachments(namePrefix: String?, uris: List<Uri>): List<String>? {
        // Staging runs on the IO dispatcher. The prefix is the ticket id, or null for a new
        // ticket.
        val staged = withContext(Dispatchers.IO) { AttachmentCollector(uris, this@TicketRepository, namePrefix).collect() }
        // With no staged files, presign is never called and null, not an empty list, is returned.
        if (staged.isEmpty()) return null
        try {
            val presign = api.presignAttachments(
                PresignAttachmentsRequest(
                    staged.map { a ->
                        PresignAttachmentsRequest.Item(
                            originalName = a.name,
                            mimeType = a.mimeType,
                            size = a.file.length(),
                        )
                    },
                ),
            )
            // Files are matched to slots by position, so a count mismatch would misalign them.
            // Throwing here still runs the finally block.
            if (presign.attachments.size != staged.size) {
                throw IllegalStateException(
                    "Presign returned ${presign.attachments.size} slots for ${staged.size} attachments",
                )
            }

            // zip pairs the i-th staged file with the i-th slot. Uploads run one after another, so
            // the first failure stops the rest and propagates.
            staged.zip(presign.attachments).forEach { (file, target) ->
                val body = file.file.asRequestBody()
                withContext(Dispatchers.IO) { AttachmentPutLambda(target, body, uploader).invoke() }
            }

            // Ids come back in slot order, which is the staged-file order.
            return presign.attachments.map { it.id }
        } finally {
            // Runs after success and after any exception. The result of delete is ignored.
            staged.forEach { it.file.delete() }
        }
    }
}

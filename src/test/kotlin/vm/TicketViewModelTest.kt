package vm

import android.content.Context
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.support.SelectedAttachment
import app.support.TicketPreviewViewModel
import app.support.TicketViewModel
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The ticket chat as TicketDetailScreen drives it: open, live updates, new conversation, attachments. */
@RunWith(RobolectricTestRunner::class)
class TicketViewModelTest {
    private val store = ViewModelStore()

    @Before
    fun setUp() {
        StandIn.start()
        initSdk()
    }

    /**
     * A null id opens a new conversation, which has no ticket until the first send.
     */
    private fun ticketViewModel(ticketId: String?) =
        store.build<TicketViewModel>(TicketViewModel.FACTORY).apply { loadTicket(ticketId) }

    private fun TicketViewModel.send(text: String) {
        val before = state.value.ticket?.messages?.size ?: 0
        viewModelScope.launch { sendMessage(text) }
        // Waits for the count to grow and for the upload flag to clear; a null ticket counts as
        // zero messages.
        waitUntil { (state.value.ticket?.messages?.size ?: 0) > before && !state.value.isMessageUploadRunning }
    }

    @Test
    fun ticketLoadsMarksReadAndFollowsLiveEvents() {
        val ticket = runBlocking {
            ZalrerioSdk.initializedSdk.component.services.ticketRepository.createTicket("Hello", "android", emptyList())
        }
        StandIn.replyToTicket(ticket.ticketId, "Earlier reply")
        // The home view model, alive under every ticket, connects the socket in the foreground.
        store.build<TicketPreviewViewModel>(TicketPreviewViewModel.factory)
        startProcess()
        val vm = ticketViewModel(ticket.ticketId)
        waitUntil { vm.state.value.ticket?.messages?.map { it.content } == listOf("Hello", "Earlier reply") }
        // Live events reach the view model only after this subscription, since push sends to
        // subscribed sockets alone.
        assertEquals(true, StandIn.awaitSubscribed(StandIn.ticket(ticket.ticketId)!!.customerId))

        StandIn.replyToTicket(ticket.ticketId, "Live reply")
        waitUntil { vm.state.value.ticket?.messages?.lastOrNull()?.content == "Live reply" }
        // Only POST ticket/{id}/read marks agent messages read, so this waits for the view model
        // to send it after the live reply.
        waitUntil { StandIn.ticket(ticket.ticketId)!!.messages.filterNot { it.fromCustomer }.all { it.isRead } }

        StandIn.markWaitingForAgent(ticket.ticketId, "An agent is on the way.")
        waitUntil { vm.state.value.ticket?.waitingForAgentMessage == "An agent is on the way." }
        assertEquals(true, vm.state.value.ticket?.isWaitingForAgent)

        StandIn.closeTicket(ticket.ticketId)
        waitUntil { vm.state.value.ticket?.state == "closed" }
    }

    @Test
    fun newConversationCreatesTicketOnFirstSend() {
        val vm = ticketViewModel(null)
        waitUntil { !vm.state.value.isLoading }
        vm.send("First")
        val ticketId = vm.pendingTicketId!!
        vm.send("Second")
        // The second send reuses the pending ticket instead of creating another, which the single
        // stored ticket confirms.
        assertEquals(ticketId, vm.pendingTicketId)
        assertEquals(listOf(ticketId), StandIn.tickets(StandIn.ticket(ticketId)!!.customerId).map { it.id })
        assertEquals(listOf("First", "Second"), StandIn.ticket(ticketId)!!.messages.map { it.content })
        assertEquals(listOf("First", "Second"), vm.state.value.ticket!!.messages.map { it.content })
    }

    @Test
    fun attachmentsArePickedDedupedAndUploaded() {
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        val png = core.pickedFile("photo.png")
        val pdf = core.pickedFile("terms.pdf")
        val vm = ticketViewModel(null)
        // Two rounds, png, pdf, png and then pdf again, must leave each file once in first-pick
        // order, so duplicates within and across rounds are dropped.
        for (picked in listOf(listOf(png, pdf, png), listOf(pdf))) {
            val job = vm.viewModelScope.launch { vm.selectImages(resolver, picked) }
            waitUntil { job.isCompleted }
        }
        assertEquals(listOf(SelectedAttachment(png, null), SelectedAttachment(pdf, "terms.pdf")), vm.state.value.selectedImages)

        vm.send("See files")
        assertEquals(emptyList<SelectedAttachment>(), vm.state.value.selectedImages)
        val sent = StandIn.ticket(vm.pendingTicketId!!)!!.messages.single()
        // addCustomerMessage accepts only attachment ids whose bytes were uploaded. Each URL's
        // bytes, read as text, must equal the file names in pick order.
        assertEquals(listOf("photo.png", "terms.pdf"), sent.attachments.map { String(StandIn.upload(it)!!) })
    }
}

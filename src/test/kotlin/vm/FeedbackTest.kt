/*
 * Submits rating 5 through TicketViewModel against four server answers (no server, success,
 * already rated and unknown ticket) and checks the alert each one emits and whether
 * feedbackSubmitted is set. Events are collected on an unconfined coroutine started before any
 * submission, so none is missed.
 */
package vm

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import app.support.FeedbackEvent
import app.support.ShowFeedback
import app.support.TicketViewModel
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import ticketdetail.components.AlertKind

/** Each outcome of a rating ends in the state and alert SubmitFeedbackLambda gives it. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackEndsAsTheStatusCodeSays() {
        // The stand-in is not started yet, so the first submission fails without a status code.
        initSdk()
        val vm = ViewModelStore().build<TicketViewModel>(TicketViewModel.FACTORY)
        val events = mutableListOf<FeedbackEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { vm.events.collect { events += it } }
        // Counts events before launching, waits for the job, then returns the kind of the one new
        // ShowFeedback. Zero or several new events give null, and any other event type fails the
        // cast.
        fun submit(ticketId: String): AlertKind? {
            val before = events.size
            val job = vm.viewModelScope.launch { vm.submitFeedback(ticketId, 5) }
            waitUntil { job.isCompleted }
            assertFalse(vm.state.value.isSubmittingFeedback)
            return (events.drop(before).singleOrNull() as ShowFeedback?)?.feedbackType
        }
        assertEquals(AlertKind.GENERIC_ERROR, submit("ticket-1"))
        assertFalse(vm.state.value.feedbackSubmitted)

        StandIn.start()
        val ticket = runBlocking {
            ZalrerioSdk.initializedSdk.component.services.ticketRepository.createTicket("Thanks", "android", emptyList())
        }
        assertEquals(AlertKind.SUCCESS, submit(ticket.ticketId))
        assertEquals(5, StandIn.ticket(ticket.ticketId)!!.rating)
        assertTrue(vm.state.value.feedbackSubmitted)

        // Already rated (400): submitted, no alert.
        vm.resetState()
        assertEquals(null, submit(ticket.ticketId))
        assertTrue(vm.state.value.feedbackSubmitted)

        assertEquals(AlertKind.TICKET_NOT_FOUND, submit("ticket-unknown"))
        assertFalse(vm.state.value.feedbackSubmitted)
    }
}

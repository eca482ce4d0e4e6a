package vm

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import app.prefs.LicenseEditor
import app.support.TicketPreviewViewModel
import app.support.refreshTicketPreview
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The home list loads, refreshes on pull, follows status events and shows the blocked and licence flags. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    @Test
    fun homeListLoadsRefreshesAndFollowsEvents() {
        StandIn.start()
        initSdk()
        val services = ZalrerioSdk.initializedSdk.component.services
        val first = runBlocking { services.ticketRepository.createTicket("First", "android", emptyList()) }
        val vm = ViewModelStore().build<TicketPreviewViewModel>(TicketPreviewViewModel.factory)
        val licence = mutableListOf<Boolean>()
        CoroutineScope(Dispatchers.Unconfined).launch { vm.state.collect { licence += it.hasPaidLicense } }
        startProcess()
        waitUntil { vm.state.value.previews.map { it.id } == listOf(first.ticketId) && !vm.state.value.isLoading }

        // Pull to refresh, as ZalrerioHomeScreen does.
        val second = runBlocking { services.ticketRepository.createTicket("Second", "android", emptyList()) }
        vm.viewModelScope.launch { vm.refreshTicketPreview() }
        waitUntil { vm.state.value.previews.size == 2 && !vm.state.value.isRefreshing }
        assertEquals(listOf(second.ticketId, first.ticketId), vm.state.value.previews.map { it.id })

        // Status event over the socket.
        val customerId = StandIn.ticket(first.ticketId)!!.customerId
        // push sends only to sockets already subscribed to the customer's channel, so the close
        // must wait for the subscription or its event is lost.
        assertTrue(StandIn.awaitSubscribed(customerId))
        StandIn.closeTicket(first.ticketId)
        waitUntil { vm.state.value.previews.single { it.id == first.ticketId }.state == "closed" }

        // A licence stored in preferences reaches the state.
        val prefs = services.configRepository.dataStore
        runBlocking { prefs.dataStore.edit(LicenseEditor(prefs, true)) }
        waitUntil { true in licence }

        StandIn.blockCustomer(customerId)
        // blockCustomer has also closed the first ticket, and GET customer now answers isBlocked
        // true.
        vm.viewModelScope.launch { vm.refreshTicketPreview() }
        waitUntil { vm.state.value.isUserBlocked }
    }
}

/*
 * Holds the ticket preview screen state, which the UI reads through state while mutableState is
 * written by code in the module. On creation it adds a ForegroundObserver to the process lifecycle
 * and launches seven coroutines in viewModelScope: six run helper action classes that are handed
 * this model, and one refreshes customer info. onCleared removes the observer and waits for
 * disconnectSocket on the IO dispatcher. Instances come from the companion factory.
 */
package app.support

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.AnalyticsTracker
import app.chat.ChatRepository
import app.chat.LicenseChecker
import app.chat.TicketRepository
import app.chat.TicketService
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class TicketPreviewViewModel(
    ticketRepository: TicketRepository,
    internal val configStore: LicenseChecker,
    private val customerService: ChatRepository,
    internal val analytics: AnalyticsTracker,
) : ViewModel() {

    val ticketService: TicketService = ticketRepository

    /**
     * Starts with an empty list and five false flags; it is internal so that helpers given this
     * model can write it.
     */
    internal val mutableState = MutableStateFlow(
        TicketPreviewState(emptyList(), false, false, false, false, false)
    )
    val state: StateFlow<TicketPreviewState> = mutableState.asStateFlow()

    // Observer registered on the process lifecycle
    private val lifecycleObserver = ForegroundObserver(this)

    /**
     * Property initializers above have already run, so mutableState and lifecycleObserver exist
     * before any launched action uses them; each launch returns without waiting, so these jobs
     * overlap.
     */
    init {
        // Register lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        observePreviews()
        refreshTicketsLicenseBasedDate()
        initPreview()
        watchAgentMessagesForPreviewRefresh()

        watchTicketStatusEvents()

        watchTicketLicenseBasedDateChanges()

        // Refresh customer info and update the blocked status
        viewModelScope.launch { refreshCustomerInfo() }
    }

    /**
     * Suspends so a caller can await it; update retries the copy if another writer changed the
     * state meanwhile, so concurrent writes are not lost.
     */
    suspend fun refreshCustomerInfo() {
        try {
            analytics.track("refreshCustomerInfo", emptyMap())
            val response = customerService.fetchCustomer()

            // Update only the blocked status, preserving other fields
            mutableState.update { current ->
                current.copy(
                    isUserBlocked = response.isBlocked
                )
            }
        } catch (e: Exception) {
            // Report the error and keep the current state
            analytics.track(
                "customerInfoRefreshError", mapOf(
                    "error" to e.message
                )
            )
        }
    }

    /**
     * Passing these objects as block means their classes are suspend CoroutineScope functions;
     * each launcher returns the Job of its coroutine.
     */
    private fun observePreviews() = viewModelScope.launch(block = ObservePreviewsLambda(this))

    private fun refreshTicketsLicenseBasedDate() = viewModelScope.launch { LicenseRefreshAction(this@TicketPreviewViewModel)() }

    private fun initPreview() = viewModelScope.launch(block = InitPreviewLambda(this))

    private fun watchAgentMessagesForPreviewRefresh() = viewModelScope.launch { ChangeObserverAction(this@TicketPreviewViewModel)() }

    private fun watchTicketStatusEvents() = viewModelScope.launch { StatusWatcher(this@TicketPreviewViewModel)() }

    /**
     * This helper is driven through its collect method, so the coroutine lasts as long as that
     * call.
     */
    private fun watchTicketLicenseBasedDateChanges() = viewModelScope.launch { DataSyncCollector(this@TicketPreviewViewModel).collect() }

    override fun onCleared() {
        // Remove lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)

        // runBlocking holds the thread calling onCleared until disconnectSocket has returned.
        runBlocking(Dispatchers.IO) {
            disconnectSocket()
        }
    }


    companion object {
        /**
         * initializedSdk is read each time the initializer creates a model, not when the factory
         * is built.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Dependencies from the initialized SDK
                TicketPreviewViewModel(
                    ticketRepository = ZalrerioSdk.initializedSdk.component.services.ticketRepository,
                    configStore = ZalrerioSdk.initializedSdk.component.services.configRepository,
                    customerService = ZalrerioSdk.initializedSdk.component.services.chatRepository,
                    analytics = ZalrerioSdk.initializedSdk.component.analytics.tracker
                )
            }
        }
    }
}

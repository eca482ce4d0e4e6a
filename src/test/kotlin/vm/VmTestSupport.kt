package vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.zalrerio.sdk.api.ZalrerioSdk
import com.zalrerio.sdk.api.model.Environment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import standin.StandIn

/** Inits the SDK against the stand-in (which the caller starts, or not, to be offline). */
internal fun initSdk() {
    ZalrerioSdk.init(
        context = ApplicationProvider.getApplicationContext(),
        environment = Environment.Development,
        enableLogging = false,
        apiKey = StandIn.API_KEY,
        appVersion = "1.0",
        appVersionCode = 1,
        analyticsEventProvider = null,
    )
    // AnalyticsTracker's init stores the first customer id; a request racing it would store another.
    val prefs = ZalrerioSdk.initializedSdk.component.services.configRepository.dataStore
    waitUntil { runBlocking { prefs.dataStore.data.first()[prefs.customerUlidKey] } != null }
}

/** Builds a view model the way the UI does: its factory, on a store the caller may clear. */
internal inline fun <reified T : ViewModel> ViewModelStore.build(factory: ViewModelProvider.Factory): T =
    ViewModelProvider(this, factory)[T::class.java]

/** The app comes to the foreground (ForegroundObserver connects the socket, AppStartObserver refreshes). */
internal fun startProcess() {
    (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
}

/** Runs the main looper (viewModelScope) until [condition] holds, waiting longer than core's default. */
internal fun waitUntil(condition: () -> Boolean) = core.waitUntil(30_000, condition)

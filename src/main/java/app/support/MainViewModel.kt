/*
 * Holds the current branding as a state flow that starts null and is filled by loadData. Creating
 * an instance starts one branding refresh. A failed refresh is only tracked in analytics. The
 * factory builds instances from the initialized SDK's component.
 */
package app.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.initializer
import app.analytics.AnalyticsTracker
import app.chat.BrandingUpdater
import app.model.Branding
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel(
    val dataSource: BrandingUpdater,
    val analytics: AnalyticsTracker,
) : ViewModel() {
    var refreshJob: Job? = null

    /**
     * Stays null until loadData collects the first branding value.
     */
    val mutableState = MutableStateFlow<Branding?>(null)

    val state: StateFlow<Branding?> = mutableState.asStateFlow()

    /**
     * The refresh runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            try {
                dataSource.updateBranding()
            } catch (e: Exception) {
                analytics.track("brandingRefreshError", mapOf("error" to e.message))
            }
        }
    }

    companion object {
        /**
         * Hand this to ViewModelProvider so instances are built with the SDK's branding updater
         * and analytics tracker.
         */
        val factory: ViewModelProvider.Factory =
            InitializerViewModelFactoryBuilder().apply {
                initializer { createFromExtras(extras = this) }
            }.build()

        /**
         * Extras are not read; both dependencies come from the ZalrerioSdk instance.
         */
        private fun createFromExtras(extras: CreationExtras): MainViewModel {
            val component = ZalrerioSdk.initializedSdk.component
            return MainViewModel(component.services.brandingUpdater, component.analytics.tracker)
        }
    }
}

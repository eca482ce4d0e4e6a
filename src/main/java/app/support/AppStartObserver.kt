/*
 * Because the refresh runs in the view model's viewModelScope, it is cancelled when the model is
 * cleared, not when this owner stops.
 */
package app.support

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class AppStartObserver(private val viewModel: TicketViewModel) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        // Refresh when the observed owner starts
        viewModel.viewModelScope.launch {
            viewModel.performRefresh()
        }
    }
}

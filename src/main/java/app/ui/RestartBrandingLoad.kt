/*
 * Restarts loading of the main view model's data and keeps the new job in the view model.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import app.support.MainViewModel
import app.support.loadData
import kotlinx.coroutines.launch

class RestartBrandingLoad(private val viewModel: MainViewModel) {
    operator fun invoke() {
        // Cancels any earlier load first, so repeated calls replace the running load instead of
        // adding another.
        viewModel.refreshJob?.cancel()
        viewModel.refreshJob = viewModel.viewModelScope.launch { viewModel.loadData() }
    }
}

/*
 * Restarts the view model's data load as a fresh job in the view model's own scope, not the
 * invoking scope.
 */
package app.async

import androidx.lifecycle.viewModelScope
import app.support.MainViewModel
import app.support.loadData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RelaunchJob(
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling first means repeated calls leave at most one load started here running.
        viewModel.refreshJob?.cancel()
        viewModel.refreshJob = viewModel.viewModelScope.launch { viewModel.loadData() }
    }
}

package app.flow

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.support.FaqViewModel

// Refreshes the view model, then collects its events until cancelled; the events flow never completes.
internal suspend fun SnackbarEventEffect(
    viewModel: FaqViewModel,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    // refresh() returns before collection begins, because both run in sequence in this coroutine.
    viewModel.refresh()
    viewModel.events.collect(StubFlowCollector(snackbarHostState, context))
}

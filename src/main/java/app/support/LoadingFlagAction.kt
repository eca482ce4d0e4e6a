/*
 * Writes the given flag into the state's hasPaidLicense field.
 */
package app.support

import kotlinx.coroutines.flow.update

internal class LoadingFlagAction(val loading: Boolean, val viewModel: TicketPreviewViewModel) {
    operator fun invoke() {
        viewModel.mutableState.update { it.copy(hasPaidLicense = loading) }
    }
}

/*
 * Writes each received preview list into the view model's state, replacing earlier previews and
 * keeping other fields.
 */
package app.support

import app.model.TicketPreview
import kotlinx.coroutines.flow.update

internal class PreviewListCollector(
	private val viewModel: TicketPreviewViewModel
) : suspend (List<TicketPreview>) -> Unit {
	override suspend fun invoke(value: List<TicketPreview>) {
		viewModel.mutableState.update { it.copy(previews = value) }
	}
}

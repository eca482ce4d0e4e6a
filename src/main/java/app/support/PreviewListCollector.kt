package app.support

import kotlinx.coroutines.flow.update

internal class PreviewListCollector(
	private val viewModel: SupportViewModel
) : suspend (List<UniversalTicketPreview>) -> Unit {
	override suspend fun invoke(value: List<UniversalTicketPreview>) {
		// Replaces the whole list; the other state fields are kept.
		viewModel._previewState.update { it.copy(previews = value) }
	}
}

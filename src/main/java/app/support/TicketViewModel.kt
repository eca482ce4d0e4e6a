package app.support

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.AnalyticsTracker
import app.chat.TicketRepository
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class TicketViewModel(
	private val ticketRepository: TicketRepository,
	private val analytics: AnalyticsTracker
) : ViewModel() {
	companion object {
		val FACTORY = viewModelFactory {
			initializer {
				// Dependencies are read from the SDK component each time the factory builds a view
				// model.
				TicketViewModel(
					ticketRepository = ZalrerioSdk.initializedSdk.component.dataModule.ticketRepository,
					analytics = ZalrerioSdk.initializedSdk.component.coreModule.analytics
				)
			}
		}
	}

	/**
	 * One buffered slot lets an emit return while a collector is busy; with no collector and no
	 * replay, events are dropped.
	 */
	private val _events = MutableSharedFlow<FeedbackEvent>(extraBufferCapacity = 1)
	val events: SharedFlow<FeedbackEvent> = _events.asSharedFlow()

	private val _ticketState = MutableStateFlow(
		TicketDetailState(
			ticket = null,
			isLoading = false,
			hasError = false,
			isMessageUploadRunning = false,
			selectedImages = emptyList(),
			selectedRating = null,
			isSubmittingFeedback = false,
			feedbackSubmitted = false
		)
	)
	val state: StateFlow<TicketDetailState> = _ticketState.asStateFlow()
	/**
	 * Null means no ticket is open, so loadTicket does nothing.
	 */
	private var pendingTicketId: String? = null

	private val lifecycleObserver = AppStartObserver(this)

	init {
		// The process lifecycle outlives this view model, so onCleared must remove the observer.
		ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
	}

	// Refreshes the current ticket; failures are only reported to analytics.
	internal suspend fun loadTicket() {
		// Nothing to refresh when no id is pending, such as after resetState.
		val ticketId = pendingTicketId ?: return
		try {
			val ticket = ticketRepository.fetchTicket(ticketId)
			_ticketState.update { it.copy(ticket = ticket) }
		} catch (exception: Exception) {
			analytics.track("ticketForegroundSyncError", mapOf("ticketId" to ticketId, "error" to exception.message))
		}
	}

	/**
	 * Clears the open ticket and the user's selections; loading, error, refresh and upload flags
	 * keep their values.
	 */
	fun resetState() {
		pendingTicketId = null
		_ticketState.update {
			it.copy(
				ticket = null,
				selectedImages = emptyList(),
				selectedRating = null,
				isSubmittingFeedback = false,
				feedbackSubmitted = false
			)
		}
	}

	override fun onCleared() {
		ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
		super.onCleared()
	}
}

/*
 * Holds the ticket detail state and one-shot feedback events, exposing read-only flows while the
 * internal mutable flows and repository stay open to helper action classes. Loading, image
 * selection, sending and feedback each build a separate action object with this view model and run
 * it. A process lifecycle observer is added on creation and removed in onCleared, and
 * performRefresh reloads the ticket named by pendingTicketId into state.
 */
package app.support

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.AnalyticsTracker
import app.chat.TicketRepository
import app.ticket.LoadTicketDetail
import com.zalrerio.sdk.api.ZalrerioSdk
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class TicketViewModel(
	internal val ticketRepository: TicketRepository,
	internal val analytics: AnalyticsTracker
) : ViewModel() {
	companion object {
		/**
		 * The initializer reads the repository and tracker from the initialized SDK when it runs,
		 * so the SDK must be initialized before this view model is created.
		 */
		val FACTORY = viewModelFactory {
			initializer {
				TicketViewModel(
					ticketRepository = ZalrerioSdk.initializedSdk.component.services.ticketRepository,
					analytics = ZalrerioSdk.initializedSdk.component.analytics.tracker
				)
			}
		}
	}

	/**
	 * With no replay, events reach only active collectors; the one-slot buffer lets an emit
	 * proceed without suspending while a collector is still busy with the previous event.
	 */
	internal val eventFlow = MutableSharedFlow<FeedbackEvent>(extraBufferCapacity = 1)
	val events: SharedFlow<FeedbackEvent> = eventFlow.asSharedFlow()

	internal val mutableState = MutableStateFlow(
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
	val state: StateFlow<TicketDetailState> = mutableState.asStateFlow()
	/**
	 * Null means no ticket is open, so performRefresh does nothing.
	 */
	internal var pendingTicketId: String? = null

	private val lifecycleObserver = AppStartObserver(this)

	init {
		ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
	}

	// Refreshes the current ticket; failures are only reported to analytics.
	internal suspend fun performRefresh() {
		// Captures the id before fetching, so the request uses the id current at call time.
		val ticketId = pendingTicketId ?: return
		try {
			val ticket = ticketRepository.fetchTicket(ticketId)
			mutableState.update { it.copy(ticket = ticket) }
		} catch (exception: Exception) {
			analytics.track("ticketForegroundSyncError", mapOf("ticketId" to ticketId, "error" to exception.message))
		}
	}

	/**
	 * Opens ticketId, or a new conversation when it is null; see LoadTicketDetail.
	 */
	fun loadTicket(ticketId: String?) {
		viewModelScope.launch(block = LoadTicketDetail(this, ticketId))
	}

	suspend fun selectImages(resolver: ContentResolver, uris: List<Uri>) = SelectImagesAction(this, resolver, uris)()

	suspend fun sendMessage(text: String) = SendTicketLambda(this, text).invoke()

	suspend fun submitFeedback(ticketId: String, rating: Int) = SubmitFeedbackLambda(this, ticketId, rating).invoke()

	fun resetState() {
		// Clearing the id first makes later performRefresh calls return early; loading, error and
		// upload flags keep their values.
		pendingTicketId = null
		mutableState.update {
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

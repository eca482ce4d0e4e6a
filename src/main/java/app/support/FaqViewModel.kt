package app.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zalrerio.sdk.api.ZalrerioSdk
import app.chat.KnowledgeBaseRepository
import app.chat.LicenseChecker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class FaqViewModel(
        val apiService: KnowledgeBaseRepository,
        val analytics: LicenseChecker
) : ViewModel() {

    val events: SharedFlow<FeedbackEvent> = MutableSharedFlow<FeedbackEvent>(extraBufferCapacity = 1).asSharedFlow()

    val uiState = MutableStateFlow(FaqState())
    val state: StateFlow<FaqState> = uiState.asStateFlow()

    var selectedFaqId = ""

    /**
     * The paid-license flag is read on every call. The early return below skips only the
     * knowledge base reload.
     */
    fun refresh() {
        viewModelScope.launch {
            // This is launched before the check so that the early return can never skip the
            // paid-license flag read.
            CollectDataLambda(this@FaqViewModel).invoke()
        }
        // The knowledge base is only reloaded after an error or while it is still empty.
        if (!uiState.value.hasError && uiState.value.knowledgeBaseItems.isNotEmpty()) {
            return
        }
        viewModelScope.launch {
            LoadKnowledgeBaseLambda(this@FaqViewModel).invoke()
        }
    }

    companion object {
        /**
         * Both dependencies come from ZalrerioSdk.initializedSdk, so the SDK must be initialized
         * before this factory creates the model.
         */
        val FACTORY = viewModelFactory {
            initializer {
                FaqViewModel(
                        ZalrerioSdk.initializedSdk.component.services.knowledgeBaseRepository,
                        ZalrerioSdk.initializedSdk.component.services.configRepository)
            }
        }
    }
}

/*
 * Shows one support ticket's conversation and reply area in Compose, driven by a view model's
 * state flow. TicketDetailScreen loads the ticket when the id changes, starts event collection and
 * works out whether the bottom area shows a feedback form. It hands the state holder and these
 * flags to ScreenContent, which picks the loading, empty, message list or error view from flags in
 * the state. Attachment removal and rating selection update the view model's mutable state
 * directly, while image selection, sending and feedback submission run as coroutines in the view
 * model's scope. The feedback alert state is shared between the event collector and the dialog at
 * the end of the content.
 */
package app.ticket

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import ticketdetail.components.TicketEmptyLayout as EmptyTicketView
import ticketdetail.components.AlertKind
import ticketdetail.components.TicketErrorLayout as ErrorView
import ticketdetail.components.TicketFeedbackContainer as FeedbackForm
import ticketdetail.components.AlertDialogComponent.AlertDialog
import ticketdetail.components.TicketLoadingLayout as LoadingView
import ticketdetail.components.TicketSendMessageContainer as MessageInput
import ticketdetail.components.TicketChatLayout as MessageList
import ticketdetail.components.TicketSelectedImagesContainer as SelectedImagesRow
import ticketdetail.components.TicketToolbarTitle as TicketTitle
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.ZalrerioThemeModel as ThemeColors
import app.support.TicketDetailState as TicketDetailUiState
import app.support.TicketViewModel as TicketDetailViewModel

/**
 * Ticket detail screen: top bar, message list, attachments, message input and feedback form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TicketDetailScreen(
    modifier: Modifier,
    viewModel: TicketDetailViewModel,
    theme: ThemeColors,
    isUserBlocked: Boolean,
    ticketId: String?,
    onBack: () -> Unit,
    onAttachmentClick: (attachmentUrl: String, ticketId: String) -> Unit,
) {
    // Reload whenever the requested ticket changes
    LaunchedEffect(ticketId) {
        // The effect restarts only when ticketId changes, not on each recomposition, so each id is
        // requested once while the screen stays composed; a null id is passed on unchanged.
        viewModel.loadTicket(ticketId)
    }
    
    val context = LocalContext.current
    // The launcher is registered during composition so later clicks can call launch. Its callback
    // is where picked URIs reach the view model, and it uses the context captured here for the
    // content resolver.
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments(),
        onResult = { uris -> addImages(viewModel, context, uris) }
    )
    
    // The list state is created at this level so the auto-scroll effect below and the message list
    // share one scroll position.
    val localListState = rememberLazyListState() 
    
    // Both holders are remembered so they survive recomposition. The event collector receives
    // feedbackAlert, and the dialog's dismiss callback clears it.
    val snackBarHostState = remember { SnackbarHostState() }
    val feedbackAlert = remember { mutableStateOf<AlertKind?>(null) }
    LaunchedEffect(key1 = Unit) { 
        // Keyed on Unit, so collection starts once when the screen enters composition and is
        // cancelled when it leaves; invoke receives the effect's coroutine scope.
        CollectEvents(viewModel, snackBarHostState, context, feedbackAlert).invoke(this)
    }
    
    // Collection pauses while the lifecycle is below STARTED. The State object itself is passed to
    // children, so each one reads the current value when it recomposes.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val viewModelState by uiState

    // Only the exact string "closed" counts as closed; any other value, or a missing ticket, is
    // treated as open.
    val isTicketClosed = viewModelState.ticket?.state == "closed"
    val hasUserFeedback = viewModelState.feedbackSubmitted
    // A closed ticket without feedback shows the feedback form, which needs more room at the bottom
    val shouldApplyLargeBottomPadding = isTicketClosed && !isUserBlocked && !hasUserFeedback && 
                                        viewModelState.ticket?.hasTicketFeedback != true

    // Example: the ticket is closed, the user is not blocked, no feedback has been submitted and
    // hasTicketFeedback is null or false, so the padding is 150.dp and the feedback form is shown.
    // If any of these conditions is false, the padding is 92.dp.
    val chatBottomPadding = if (shouldApplyLargeBottomPadding) 150.dp else 92.dp

    // Scroll to the last message whenever the messages change
    LaunchedEffect(viewModelState.ticket?.messages) {
        // The effect is keyed on the messages list and reruns when it changes. totalItemsCount
        // comes from the last measured layout: with 5 items it scrolls to index 4, and with none
        // the index is -1 and nothing happens.
        val lastIdx = localListState.layoutInfo.totalItemsCount - 1
        if (lastIdx >= 0) localListState.scrollToItem(lastIdx)
    }
    
    // Only status bar insets are applied here; the keyboard is handled by imePadding on the list
    // and the snackbar.
    Scaffold(
        modifier = modifier,
        topBar = { topBar(theme, uiState, onBack) },
        snackbarHost = { snackbarSection(snackBarHostState) },
        contentWindowInsets = WindowInsets.statusBars
    ) { paddingVals ->

        ScreenContent(
            theme = theme, state = uiState, listState = localListState,
            chatBottomPadding = chatBottomPadding, onAttachmentClick = onAttachmentClick,
            viewModel = viewModel, isUserBlocked = isUserBlocked,
            isTicketClosed = isTicketClosed, shouldApplyLargeBottomPadding = shouldApplyLargeBottomPadding,
            filePickerLauncher = filePickerLauncher, feedbackAlert = feedbackAlert,
            paddingVals = paddingVals
        )
    }
}

/**
 * The picker's result arrives here with the chosen URIs.
 */
private fun addImages(viewModel: TicketDetailViewModel, context: Context, uris: List<Uri>) {
    val resolver = context.contentResolver
    // A cancelled picker delivers an empty list. The event is still tracked, and selectImages
    // receives the empty list.
    viewModel.analytics.track("addImage", mapOf("ticketId" to viewModel.pendingTicketId))
    // Runs in the view model's scope, so the selection is not tied to this composition.
    viewModel.viewModelScope.launch {
        viewModel.selectImages(resolver, uris)
    }
}

@Composable
private fun topBarNavigation(theme: ThemeColors, onBack: () -> Unit) {
    // The back arrow only calls onBack; navigation itself is left to the caller.
    IconButton(onClick = onBack) { backNavigationIcon(theme) }
}

@Composable
private fun backNavigationIcon(theme: ThemeColors) {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "", tint = theme.accent)
}


@Composable
private fun topBarTitle(theme: ThemeColors, state: State<TicketDetailUiState>) {
    // The title is the ticket's id, or null while no ticket is loaded.
    TicketTitle(
        ticket = state.value.ticket,
        title = state.value.ticket?.ticketId,
        theme = theme
    )
}

@Composable
private fun messageListSection(state: State<TicketDetailUiState>, listState: LazyListState, theme: ThemeColors, chatBottomPadding: Dp, onAttachmentClick: (String, String) -> Unit) {
    // Nothing is drawn until a ticket exists. Each attachment click is passed on together with
    // this ticket's id.
    state.value.ticket?.let { ticket ->
        MessageList(
            modifier = Modifier
                .imePadding(),
            state = listState,
            theme = theme,
            hasSelectedImages = state.value.selectedImages.isNotEmpty(),
            bottomPadding = chatBottomPadding,
            ticket = ticket
        ) { t -> onAttachmentClick(t, ticket.ticketId) }
    }
}

@Composable
private fun emptySection(theme: ThemeColors) {
    EmptyTicketView(
        modifier = Modifier
            .fillMaxWidth(),
        theme = theme
    ) 
}

@Composable
private fun loadingSection(theme: ThemeColors) {
    LoadingView(
        theme = theme
    )
}

@Composable
private fun errorSection(theme: ThemeColors) {
    ErrorView(
        theme = theme
    )  
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun topBar(theme: ThemeColors, state: State<TicketDetailUiState>, onBack: () -> Unit) {
    TopAppBar(
        title = { topBarTitle(theme, state) },
        navigationIcon = { topBarNavigation(theme, onBack) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = theme.primary,
            navigationIconContentColor = theme.basicFont,
            titleContentColor = theme.basicFont,
            actionIconContentColor = theme.basicFont
        )
    )
}

@Composable
private fun snackbarSection(hostState: SnackbarHostState) {
    // The host is lifted by the keyboard height plus 64.dp, so messages appear above the bottom
    // input area.
    SnackbarHost(
        hostState = hostState,
        modifier = Modifier
            .imePadding()
            .padding(bottom = 64.dp)
    )
}

@Composable
private fun ScreenContent(
    theme: ThemeColors, state: State<TicketDetailUiState>,
    listState: LazyListState, chatBottomPadding: Dp,
    onAttachmentClick: (String, String) -> Unit, viewModel: TicketDetailViewModel,
    isUserBlocked: Boolean, isTicketClosed: Boolean, shouldApplyLargeBottomPadding: Boolean,
    filePickerLauncher: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    feedbackAlert: MutableState<AlertKind?>, paddingVals: PaddingValues
) {
    // The Box stacks the four state views in the centre and anchors the bottom column over them.
    Box(
        modifier = Modifier
            .padding(paddingVals)
            .background(theme.chatBackground)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        // The loading view depends only on isLoading, so it takes precedence over every other
        // view.
        AnimatedVisibility(visible = state.value.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) { loadingSection(theme = theme) }

        // Together with the next two conditions, exactly one of the empty, list and error views is
        // targeted while not loading, although fades can overlap briefly.
        AnimatedVisibility(visible = state.value.ticket == null && !state.value.isLoading && !state.value.hasError,
            enter = fadeIn(),
            exit = fadeOut()
        ) { emptySection(theme = theme) }

        AnimatedVisibility(
            visible = (state.value.ticket != null) && !state.value.isLoading && !state.value.hasError,
            enter = fadeIn(),
            exit = fadeOut()
        ) { messageListSection(state = state, listState = listState, theme, chatBottomPadding, onAttachmentClick) }

        // An error is shown only once loading has finished, even if hasError is already set.
        AnimatedVisibility(
            visible = state.value.hasError && !state.value.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            errorSection(theme = theme)
        }

        // Bottom area: selected attachments followed by the feedback form or the message input
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top
        ) {
            // Removing an attachment drops every selected entry with that uri, and the tap is
            // tracked first.
            SelectedImagesRow(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 4.dp),
                attachments = state.value.selectedImages,
                onRemoveClick = { uri ->
                    viewModel.analytics.track("removeImage", mapOf("ticketId" to viewModel.pendingTicketId))
                    viewModel.mutableState.update { it.copy(selectedImages = it.selectedImages.filter { x -> x.uri != uri }) }
                }
            )

            // A closed ticket that already has feedback, or a blocked user on an open ticket, gets
            // neither the form nor the input.
            if (shouldApplyLargeBottomPadding) {
                 // Rating taps are tracked and then stored in state. Submit reads the id and
                 // rating from the view model at tap time, not from this composition's snapshot,
                 // and does nothing if either is null.
                 FeedbackForm(
                    theme = theme,
                    selectedRating = state.value.selectedRating,
                    isSubmitting = state.value.isSubmittingFeedback,
                    onRatingSelected = { r -> viewModel.analytics.track("selectFeedbackRating", mapOf("ticketId" to viewModel.pendingTicketId, "rating" to r)); viewModel.mutableState.update { it.copy(selectedRating = r) } },
                    onSubmit = {
                        val tid = viewModel.pendingTicketId
                        val ratingValue = viewModel.state.value.selectedRating
                        if (tid != null && ratingValue != null) {
                            // The launch is tied to the view model, so leaving the screen does not
                            // cancel a submission in progress.
                            viewModel.viewModelScope.launch { viewModel.submitFeedback(tid, ratingValue) }
                        }
                    }
                )
            } else if (!isUserBlocked && !isTicketClosed) {
                // The picker accepts images and PDFs. Send starts only when the text is non-empty
                // or images are selected; the text is not trimmed, so whitespace alone still
                // sends.
                MessageInput(
                    theme = theme,
                    isLoading = state.value.isMessageUploadRunning,
                    onAttachClick = {
                            filePickerLauncher.launch(arrayOf("image/*", "application/pdf"))
                  },
                    onSend = { t -> if (t.isNotEmpty() || viewModel.state.value.selectedImages.isNotEmpty()) viewModel.viewModelScope.launch { viewModel.sendMessage(t) } }
                )
            }
        }

        // Dismissing the alert clears it, which hides the dialog.
        AlertDialog(theme, feedbackAlert.value) { feedbackAlert.value = null }
    }
}

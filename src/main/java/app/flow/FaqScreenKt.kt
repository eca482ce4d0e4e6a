/*
 * Compose UI for the FAQ screen. FaqScreen collects the view model's state, starts a one-time
 * effect for snackbar events, and passes the state plus plain callbacks to FaqScreenRoot.
 * FaqScreenRoot shows one of four bodies inside FaqScaffold: loading, error, empty or the question
 * list. FaqScreenRoot and every composable below it take only state, theme and lambdas and never
 * touch the view model. A retry calls refresh on the view model, and an item tap stores its id
 * before onItemOpened is called.
 */
package app.flow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.support.FaqState
import app.support.FaqViewModel
import app.model.ZalrerioThemeModel as ThemeModel
import app.ui.components.BottomFadeOverlay
import app.ticket.preview.SendMessageLayout
import app.ticket.preview.TicketPreviewEmptyLayout
import app.ticket.preview.TicketPreviewLoadingLayout
import faq.components.FaqItemRow
import faq.components.FaqScaffold
import ticketdetail.components.TicketErrorLayout
import com.zalrerio.sdk.R

/**
 * FAQ screen bound to the view model's state.
 */
@Composable
internal fun FaqScreen(
    modifier: Modifier,
    viewModel: FaqViewModel,
    theme: ThemeModel,
    isUserBlocked: Boolean,
    onBack: () -> Unit,
    onAskClick: () -> Unit,
    onItemOpened: () -> Unit
) {
    // State is collected only while the lifecycle is at least STARTED, and each new FaqState
    // emitted causes a recomposition with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host survives recompositions; creating it inline would give a fresh
    // host on every recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // Shows the view model's events as snackbars.
    LaunchedEffect(Unit) {
        // The Unit key starts this coroutine once when FaqScreen enters composition and cancels it
        // when it leaves; a different viewModel passed later does not restart it.
        SnackbarEventEffect(viewModel, snackbarHostState, context)
    }

    // The retry and selection lambdas wrap the private helpers at the bottom, which keeps the view
    // model out of FaqScreenRoot.
    FaqScreenRoot(
        modifier       = modifier,
        state          = state,
        theme          = theme,
        onAskClick     = onAskClick,
        isUserBlocked  = isUserBlocked,
        onItemOpened   = onItemOpened,
        onBack         = onBack,
        onRetry        = { reloadFaq(viewModel) },
        onItemSelected = { faqId -> selectFaqItem(viewModel, faqId) }
    )
}

/**
 * Presents the FAQ scaffold and routes between loading, error, empty and list content.
 */
@Composable
internal fun FaqScreenRoot(
    modifier: Modifier,
    state: FaqState,
    theme: ThemeModel,
    onAskClick: () -> Unit,
    isUserBlocked: Boolean,
    onItemOpened: () -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onItemSelected: (String) -> Unit
) {
    FaqScaffold(
        modifier = modifier,
        theme = theme,
        titleText = stringResource(R.string.zalrerio_faq_title),
        onBack = onBack
    ) { contentModifier ->
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Branch order sets priority: a state with both isLoading and hasError true shows the
            // loader, and the empty message appears only when neither flag is set and
            // knowledgeBaseItems has no entries.
            when {
                state.isLoading -> LoadingScreen(theme)
                state.hasError -> ErrorScreen(onRetry = { onRetry() }, theme)
                state.knowledgeBaseItems.isEmpty() -> EmptyScreen(theme)
                else -> FaqScreenQuestionList(state, theme, isUserBlocked, onAskClick) { faqId ->
                    onItemSelected(faqId)
                    // onItemOpened runs only after onItemSelected, so the id is already stored when
                    // the caller reacts.
                    onItemOpened()
                }
            }
        }
    }
}

/**
 * List of FAQ articles with the ask button at the bottom.
 */
@Composable
internal fun FaqScreenQuestionList(
    state: FaqState,
    theme: ThemeModel,
    isUserBlocked: Boolean,
    onAskClick: () -> Unit,
    onItemClick: (String) -> Unit

) {
    // Because visible is always true, only the fade-in plays, on first composition; fadeOut is
    // never triggered from here, so the list vanishes without a fade when the when branch changes.
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The 150.dp bottom content padding lets the last rows scroll clear of the fade
            // overlay and the ask layout, which are drawn over the bottom of the list in the same
            // Box.
            LazyColumn(
                modifier = Modifier
                    .background(theme.chatBackground)
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(bottom = 150.dp)
            ) {
                // Header showing the intro title and description.
                item {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.zalrerio_faq_title),
                        modifier = Modifier.padding(top = 16.dp),
                        color = theme.basicFont,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.zalrerio_faq_description),
                        color = theme.basicFont,
                        fontSize = 14.sp
                    )
                }
                // Keys come from item.id, so rows keep their identity and scroll position when the
                // list changes; LazyColumn requires keys to be unique, so two items with the same
                // id would fail at runtime.
                items(
                    items = state.knowledgeBaseItems,
                    key = { item -> item.id }
                ) { item ->
                    FaqItemRow(
                        modifier = Modifier.fillMaxWidth(),
                        text = item.question,
                        theme = theme,
                        onClick = onItemClick,
                        faqId = item.id
                    )
                }
            }
            // Children of a Box are drawn in order, so this overlay sits above the list and
            // SendMessageLayout sits above the overlay.
            BottomFadeOverlay(modifier = Modifier.align(Alignment.BottomCenter), color = theme.chatBackground)

            // The footer is hidden when hasPaidLicense is true, the loading and highlight flags
            // are fixed to false, and the button runs onAskClick.
            SendMessageLayout(
                modifier = Modifier.align(Alignment.BottomCenter),
                theme = theme,
                isUserBlocked = isUserBlocked,
                hideLicenseFooter = state.hasPaidLicense,
                isLoading = false,
                onSendClick = onAskClick,
                highlighted = false,
                placeholder = stringResource(R.string.zalrerio_faq_no_answer),
                label = stringResource(R.string.zalrerio_faq_ask)
            )
        }
    }
}

/**
 * Loading state placeholder for FAQ.
 */
@Composable
fun LoadingScreen(theme: ThemeModel) {
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Background and 16.dp padding are applied here so the loader fills the area beneath the
        // scaffold's title bar in the theme's chat colour.
        TicketPreviewLoadingLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(theme.chatBackground)
                .padding(16.dp)
            , theme = theme
        )
    }
}

/**
 * Empty-state view, shown only when loading has finished without an error and knowledgeBaseItems
 * is empty.
 */
@Composable
fun EmptyScreen(theme: ThemeModel) {
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        TicketPreviewEmptyLayout(
            theme = theme,
            text = stringResource(R.string.zalrerio_faq_empty)
        )
    }
}

/**
 * Error view with retry for FAQ load failures.
 */
@Composable
fun ErrorScreen(onRetry: () -> Unit, theme: ThemeModel) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The error layout's onBack slot receives the retry callback, so its action reloads
            // the FAQ instead of leaving the screen.
            TicketErrorLayout(
                theme = theme,
                onBack = onRetry
            )
        }
    }
}

/**
 * Delegates to refresh with no other work; the new loading, error or list state reaches the UI
 * through the collected state flow.
 */
private fun reloadFaq(viewModel: FaqViewModel) {
    viewModel.refresh()
}

private fun selectFaqItem(viewModel: FaqViewModel, faqId: String) {
    // The chosen item's id is written to selectedFaqId. This callback changes nothing else in the
    // view model and starts no load itself.
    viewModel.selectedFaqId = faqId
}

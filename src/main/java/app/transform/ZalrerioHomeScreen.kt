/*
 * Builds the home screen that lists ticket previews, with pull-to-refresh, a loading skeleton,
 * error and empty states, and a message bar pinned to the bottom. The public entry point collects
 * state from the view model and passes it down to a stateless root, which wraps a pull-to-refresh
 * container around the content. Refresh requests go back to the view model as coroutines, and the
 * view model's `isRefreshing` flag drives the spinner. The content box picks exactly one of four
 * panels from `isLoading`, `hasError` and whether `previews` is empty, and draws the bottom
 * overlay and message bar on top.
 */
package app.transform

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.model.ZalrerioThemeModel
import app.model.TicketPreview
import app.support.refreshTicketPreview
import app.support.TicketPreviewViewModel
import app.support.TicketPreviewState
import app.ticket.preview.TicketPreviewErrorLayout
import app.ticket.preview.TicketPreviewLoadingLayout
import app.ticket.preview.SendMessageLayout
import app.ticket.preview.TicketPreviewEmptyLayout
import app.ticket.preview.TicketPreviewItem
import app.ui.components.BottomFadeOverlay
import com.zalrerio.sdk.R
import faq.components.FaqScaffold
import kotlinx.coroutines.launch

/**
 * Fully opaque ARGB red (alpha byte FF), declared at top level without a visibility modifier, so
 * it is public.
 */
val accentRedColor = Color(0xFFFF3944)

@Composable
internal fun ZalrerioHomeScreen(
    viewModel: TicketPreviewViewModel,
    theme: ZalrerioThemeModel,
    title: String,
    subtitle: String,
    isFaqEnabled: Boolean,
    onBackClick: () -> Unit,
    onFaqClick: () -> Unit,
    onNewTicketClick: () -> Unit,
    onItemClick: (TicketPreview) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // everything below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // When `isFaqEnabled` is false, `onFaqClick` becomes null and is passed on to the message bar
    // as its action handler.
    ZalrerioHomeScreenRoot(
        state = state,
        theme = theme,
        title = title,
        subtitle = subtitle,
        onBackClick = onBackClick,
        onRefresh = { viewModel.viewModelScope.launch { viewModel.refreshTicketPreview() } },
        onFaqClick = if (isFaqEnabled) onFaqClick else null,
        onNewTicketClick = onNewTicketClick,
        onItemClick = onItemClick
    )
}

/**
 * Stateless version of the screen that takes a plain state snapshot, so it can be driven without a
 * view model; the scaffold content lambda ignores its parameter.
 */
@Composable
internal fun ZalrerioHomeScreenRoot(
    state: TicketPreviewState,
    theme: ZalrerioThemeModel,
    title: String,
    subtitle: String,
    onBackClick: () -> Unit,
    onRefresh: () -> Unit,
    onFaqClick: (() -> Unit)?,
    onNewTicketClick: () -> Unit,
    onItemClick: (TicketPreview) -> Unit
) {
    FaqScaffold(
        modifier = Modifier,
        style = theme,
        title = title,
        subtitle = subtitle,
        onNavigate = onBackClick
    ) { _ ->
        PullToRefreshContainer(
            state = state,
            theme = theme,
            onRefresh = onRefresh,
            onFaqClick = onFaqClick,
            onNewTicketClick = onNewTicketClick,
            onItemClick = onItemClick
        )
    }
}

/**
 * The pull-to-refresh state is shared by the box and its indicator, so the indicator follows the
 * drag distance. The spinner keeps showing until the view model sets `isRefreshing` back to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PullToRefreshContainer(
    state: TicketPreviewState,
    theme: ZalrerioThemeModel,
    onRefresh: () -> Unit,
    onFaqClick: (() -> Unit)?,
    onNewTicketClick: () -> Unit,
    onItemClick: (TicketPreview) -> Unit
) {
    Box(modifier = Modifier) {
        // Remembered inside the Box, so the drag state survives recomposition.
        val pullToRefreshState = rememberPullToRefreshState()

        PullToRefreshBox(
            isRefreshing = state.isRefreshing,
            onRefresh = onRefresh,
            state = pullToRefreshState,
            indicator = {
                RefreshIndicator(
                    state = state,
                    theme = theme,
                    pullToRefreshState = pullToRefreshState
                )
            },
            content = {
                HomeContent(
                    theme = theme,
                    state = state,
                    onFaqClick = onFaqClick,
                    onNewTicketClick = onNewTicketClick,
                    onItemClick = onItemClick
                )
            }
        )
    }
}

/**
 * Receiver is the pull-to-refresh box's scope, which lets the indicator align to the top center
 * over the content; both of its colors come from the theme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BoxScope.RefreshIndicator(
    state: TicketPreviewState,
    theme: ZalrerioThemeModel,
    pullToRefreshState: PullToRefreshState
) {
    PullToRefreshDefaults.Indicator(
        modifier = Modifier.align(Alignment.TopCenter),
        isRefreshing = state.isRefreshing,
        state = pullToRefreshState,
        containerColor = theme.chatBackground,
        color = theme.accent
    )
}

/**
 * Exactly one of the four panels is visible at a time. Empty and loading shows the skeleton;
 * empty, not loading and with an error shows the error; empty with neither flag shows the empty
 * layout; any previews show the list. So a refresh over 3 loaded previews keeps the list rather
 * than switching to the skeleton.
 */
@Composable
private fun BoxScope.HomeContent(
    theme: ZalrerioThemeModel,
    state: TicketPreviewState,
    onFaqClick: (() -> Unit)?,
    onNewTicketClick: () -> Unit,
    onItemClick: (TicketPreview) -> Unit
) {
    // The shadow clips to a shape rounded only at the top, and the background comes after it in
    // the chain, so the fill is clipped to those corners.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                ), clip = true
            )
            .background(theme.chatBackground)
    ) {
        AnimatedVisibility(
            visible = state.isLoading && state.previews.isEmpty(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            SkeletonContent(theme)
        }

        // Error state (no tickets loaded)
        AnimatedVisibility(
            visible = state.hasError &&
                    !state.isLoading &&
                    state.previews.isEmpty(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ErrorContent(theme)
        }

        // Show this only when ticket list is empty
        AnimatedVisibility(
            visible = !state.isLoading &&
                    state.previews.isEmpty() &&
                    !state.hasError,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            EmptyContent(theme = theme)
        }

        // Tickets list
        AnimatedVisibility(
            visible = state.previews.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            MessageListContent(
                theme = theme,
                state = state,
                onItemClick = onItemClick
            )
        }

        // Declared after the panels, so the overlay and the message bar draw on top of the list;
        // both are pinned to the bottom center.
        BottomFadeOverlay(
            color = theme.chatBackground,
            modifier = Modifier.align(Alignment.BottomCenter)
        )

        // `onActionClick` is null when FAQ is disabled, and the license footer is hidden when
        // `hasPaidLicense` is true.
        SendMessageLayout(
            modifier = Modifier.align(Alignment.BottomCenter),
            theme = theme,
            isLoading = state.isLoading,
            isUserBlocked = state.isUserBlocked,
            hideLicenseFooter = state.hasPaidLicense,
            highlighted = true,
            onSendClick = onNewTicketClick,
            onActionClick = onFaqClick,
            placeholder = stringResource(id = R.string.zalrerio_send_us_a_message),
            label = stringResource(id = R.string.zalrerio_send_us_description)
        )
    }
}

@Composable
private fun AnimatedVisibilityScope.MessageListContent(
    theme: ZalrerioThemeModel,
    state: TicketPreviewState,
    onItemClick: (TicketPreview) -> Unit
) {
    // The 12dp spacing applies between every pair of items, including between the header and the
    // first preview.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        populateMessageList(
            theme = theme,
            state = state,
            onItemClick = onItemClick
        )
    }
}

/**
 * The header uses the fixed key "header", and previews are keyed by `id`. A duplicate id, or an id
 * equal to "header", would give two items the same key, which LazyColumn rejects.
 */
private fun LazyListScope.populateMessageList(
    theme: ZalrerioThemeModel,
    state: TicketPreviewState,
    onItemClick: (TicketPreview) -> Unit
) {
    item(key = "header", contentType = "header") {
        ZalrerioHomeHeader(theme)
    }

    items(
        state.previews,
        key = { it.id },
        contentType = { "TicketPreview" }
    ) { preview ->
        TicketPreviewItem(Modifier.fillMaxWidth().padding(horizontal = 16.dp), theme, preview) { onItemClick(preview) }
    }
}

@Composable
private fun LazyItemScope.ZalrerioHomeHeader(theme: ZalrerioThemeModel) {
    // Small bold caption in the theme's basic font color, inset 16dp from the start and top.
    Text(
        text = stringResource(R.string.zalrerio_your_messages),
        modifier = Modifier.padding(start = 16.dp, top = 16.dp),
        color = theme.basicFont,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun AnimatedVisibilityScope.EmptyContent(theme: ZalrerioThemeModel) {
    TicketPreviewEmptyLayout(theme = theme)
}

@Composable
private fun AnimatedVisibilityScope.ErrorContent(theme: ZalrerioThemeModel) {
    TicketPreviewErrorLayout(theme = theme)
}

/**
 * Fills the panel with 16dp padding on every side, unlike the list rows, which are padded only
 * horizontally.
 */
@Composable
private fun AnimatedVisibilityScope.SkeletonContent(theme: ZalrerioThemeModel) {
    TicketPreviewLoadingLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        theme = theme
    )
}

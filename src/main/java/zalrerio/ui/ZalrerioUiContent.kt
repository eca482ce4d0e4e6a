/*
 * Renders the support UI as a saveable stack of Destination entries, drawn bottom to top and
 * animated as a whole. MainViewModel supplies the theme and header data, and nothing is drawn
 * until that model exists. Screen callbacks push entries through the small add helpers, and back
 * actions pop the last entry. The ticket preview and FAQ view models are shared by all entries,
 * while each ticket page gets its own ViewModelStore. Detail pages follow predictive back gestures
 * by shifting and shrinking until the gesture completes and pops them.
 */
package zalrerio.ui

import androidx.activity.BackEventCompat
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.flow.FaqScreen
import app.imageviewer.ZoomableImageScreen
import app.support.MainViewModel
import app.support.FaqViewModel
import app.support.TicketPreviewViewModel
import app.support.TicketViewModel
import app.ticket.TicketDetailScreen
import app.transform.ZalrerioHomeScreen
import app.ui.DetailStateWatcher
import app.ui.Destination
import app.ui.FaqDetails
import app.ui.FaqList
import app.ui.FlowCollectWithCleanup
import app.ui.ImageViewer
import app.ui.MainScreen
import app.ui.OpenDetailIntentHandler
import app.ui.RestartBrandingLoad
import app.ui.TicketDetail
import app.ui.ViewModelStoreHolder
import faqdetail.FaqDetailScreen
import com.zalrerio.sdk.api.model.ZalrerioIntentAction

/**
 * Entry point of the UI: action can open a detail page on top of the root, and onBack is handed
 * only to the root screen's back click.
 */
@Composable
public fun ZalrerioUiContent(
    modifier: Modifier = Modifier,
    action: ZalrerioIntentAction,
    onBack: () -> Unit,
) {
    // Scoped to the nearest ViewModelStoreOwner, so it outlives recompositions and configuration
    // changes of this composable.
    val viewModel: MainViewModel = viewModel(factory = MainViewModel.factory)
    val isSystemDarkTheme = isSystemInDarkTheme()

    val uiModelState by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so the branding load runs once each time this composable enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        RestartBrandingLoad(viewModel)()
    }

    // While the state is null the whole tree, stack included, stays uncomposed, so the effects
    // inside do not run yet.
    uiModelState?.let { uiModel ->
        val themeColors = if (isSystemDarkTheme) uiModel.darkTheme else uiModel.lightTheme
        // The stack always starts with the navigation root and survives recreation through
        // rememberSaveable, so every Destination pushed onto it must be storable in saved state.
        val detailStack = rememberMutableStateListOf<Destination>(MainScreen.INSTANCE)

        BoxWithConstraints(
            modifier = modifier.background(themeColors.chatBackground),
        ) {
            // Captured once here so every detail page can slide by the full container width during
            // a back gesture.
            val detailWidth = maxWidth
            val ticketPreviewViewModel: TicketPreviewViewModel = viewModel(factory = TicketPreviewViewModel.factory)
            val uiState by ticketPreviewViewModel.state.collectAsStateWithLifecycle()
            val faqViewModel: FaqViewModel = viewModel(factory = FaqViewModel.FACTORY)

            // Passed to the watcher as a MutableState so it can write the flag; reading value on
            // the next line subscribes this scope, and a change relaunches the effect below.
            val isDetailVisible = remember { mutableStateOf(false) }
            val isVisible = isDetailVisible.value

            // Restarts on every push or pop, since both change the size, and when the flag flips;
            // replacing an entry without changing the size does not restart it.
            LaunchedEffect(detailStack.size, isVisible) {
                DetailStateWatcher(
                    stack = detailStack,
                    viewModel = ticketPreviewViewModel,
                    shouldRefreshPreviews = isDetailVisible,
                )()
            }
            // Relaunched only when a different action arrives, so a recomposition with the same
            // action does not push its page a second time.
            LaunchedEffect(action) {
                OpenDetailIntentHandler(
                    action = action,
                    detailList = detailStack,
                )()
            }
            // Every entry is composed in order inside the content, so lower pages stay composed
            // beneath the top page and keep their state.
            AnimatedContent(
                targetState = detailStack,
                transitionSpec = {
                    detailTransition(detailStack = detailStack)
                },
                label = "ListDetailAnimation",
            ) { currentStack ->
                for (item in currentStack) {
                    // Each entry gets its own box anchored top-start, so later entries are drawn
                    // over earlier ones.
                    Box(contentAlignment = Alignment.TopStart) {
                        when (item) {
                            // The root entry; its callbacks only push, while leaving the root goes
                            // through the outer onBack.
                            MainScreen.INSTANCE -> ZalrerioHomeScreen(
                                viewModel = ticketPreviewViewModel,
                                theme = themeColors,
                                title = uiModel.title,
                                subtitle = uiModel.subTitle,
                                isFaqEnabled = uiModel.isFaqEnabled,
                                onBackClick = onBack,
                                onFaqClick = { detailStack.addFaqList() },
                                onNewTicketClick = { detailStack.addNewTicketDetail() },
                                onItemClick = { ticketPreview -> detailStack.addTicketDetail(ticketPreview.id) },
                            )

                            is TicketDetail -> {
                                // Each ticket entry gets its own ViewModelStore, recreated when its
                                // ticket id changes, so entries never share a TicketViewModel,
                                // even two blank ones.
                                val owner = remember(item.ticketId) { ViewModelStoreHolder() }
                                // Keyed on the owner, so a new ticket id disposes the old store
                                // before the new one is used.
                                DisposableEffect(owner) {
                                    // Clearing the store on dispose clears its ViewModels once the
                                    // entry leaves composition or its ticket id changes.
                                    onDispose { owner.viewModelStore.clear() }
                                }
                                // The ticket id is also the key, so the store holds one
                                // TicketViewModel per id; a null id uses the default key.
                                val ticketViewModel: TicketViewModel = viewModel(
                                    viewModelStoreOwner = owner,
                                    key = item.ticketId,
                                    factory = TicketViewModel.FACTORY,
                                )
                                // A blank ticket page, with null id, resets its view model before
                                // the pop; the same rule holds for the screen's own back button
                                // below.
                                NavigationDetailItem(
                                    onBack = {
                                        if (item.ticketId == null) {
                                            ticketViewModel.resetState()
                                        }
                                        detailStack.removeLastOrNull()
                                    },
                                    maxWidth = detailWidth,
                                ) { modifier ->
                                    TicketDetailScreen(
                                        viewModel = ticketViewModel,
                                        theme = themeColors,
                                        isUserBlocked = uiState.isUserBlocked,
                                        ticketId = item.ticketId,
                                        onBack = {
                                            if (item.ticketId == null) {
                                                ticketViewModel.resetState()
                                            }
                                            detailStack.removeLastOrNull()
                                        },
                                        onAttachmentClick = { imageUrl, ticketId ->
                                            detailStack.addImageViewer(imageUrl, ticketId)
                                        },
                                        modifier = modifier,
                                    )
                                }
                            }

                            is ImageViewer -> NavigationDetailItem(
                                onBack = { detailStack.removeLastOrNull() },
                                maxWidth = detailWidth,
                            ) { modifier ->
                                ZoomableImageScreen(
                                    imageUrl = item.url,
                                    onBackClick = { detailStack.removeLastOrNull() },
                                    modifier = modifier,
                                )
                            }

                            is FaqList -> NavigationDetailItem(
                                onBack = { detailStack.removeLastOrNull() },
                                maxWidth = detailWidth,
                            ) { modifier ->
                                FaqScreen(
                                    viewModel = faqViewModel,
                                    theme = themeColors,
                                    isUserBlocked = uiState.isUserBlocked,
                                    onBack = { detailStack.removeLastOrNull() },
                                    onAskClick = { detailStack.addBlankTicketDetail() },
                                    onItemOpened = { detailStack.addFaqDetails() },
                                    modifier = modifier,
                                )
                            }

                            is FaqDetails -> NavigationDetailItem(
                                onBack = { detailStack.removeLastOrNull() },
                                maxWidth = detailWidth,
                            ) { modifier ->
                                FaqDetailScreen(
                                    viewModel = faqViewModel,
                                    theme = themeColors,
                                    onBack = { detailStack.removeLastOrNull() },
                                    modifier = modifier,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps a detail page so it follows a predictive back gesture: progress events go into
 * backProgress, and onBack runs when the gesture completes.
 */
@Composable
private fun NavigationDetailItem(
    onBack: () -> Unit,
    maxWidth: Dp,
    content: @Composable (Modifier) -> Unit,
) {
    // Null means no gesture is in progress, and the page is then drawn without any shift or scale.
    val backProgress = remember { mutableStateOf<BackEventCompat?>(null) }

    // Always enabled, so every detail page in the stack registers a handler while it is composed.
    PredictiveBackHandler(enabled = true) { progress ->
        FlowCollectWithCleanup(flow = progress, onComplete = onBack, backEventState = backProgress)()
    }

    content(
        Modifier.graphicsLayer {
            // The state is read inside the layer block, so each progress event only updates the
            // layer and does not recompose the page content.
            applyBackProgress(maxWidth, backProgress, this)
        },
    )
}

private fun AnimatedContentTransitionScope<SnapshotStateList<Destination>>.detailTransition(
    detailStack: SnapshotStateList<Destination>,
): ContentTransform {
    // The direction follows the top entry after the change: ticket and FAQ detail pages slide in
    // from the right, while any other top entry, such as after a pop, slides in from the left.
    val spec = when (detailStack.lastOrNull()) {
        is TicketDetail, is FaqDetails -> {
            // Offsets get the full content width: with a width of 400, the new page enters from
            // 400 to 0 while the old one leaves toward -400.
            slideInHorizontally { positiveOffsetOf(it) } + fadeIn() togetherWith
                    slideOutHorizontally { negativeOffsetOf(it) } + fadeOut()
        }

        else -> {
            slideInHorizontally { negativeOffsetOf(it) } + fadeIn() togetherWith
                    slideOutHorizontally { positiveOffsetOf(it) } + fadeOut()
        }
    }
    // Unclipped, so pages moving in and out stay visible outside the bounds while the size
    // changes.
    return spec using SizeTransform(clip = false)
}

// Shifts and shrinks the page while a predictive back gesture is in progress.
private fun applyBackProgress(
    maxWidth: Dp,
    backProgress: MutableState<BackEventCompat?>,
    scope: GraphicsLayerScope,
) {
    // Only a live gesture changes the layer; otherwise no property is set here.
    val progressEvent = backProgress.value
    if (progressEvent != null) {
        val progress = progressEvent.progress
        // With progress 0.5 and a maxWidth of 360, translationX becomes 180 and both scales 0.95.
        scope.translationX = progress * maxWidth.value
        // The shrink is at most 10 percent: at full progress 1 the page is drawn at 0.9 of its
        // size.
        scope.scaleX = 1f - (progress * 0.1f)
        scope.scaleY = 1f - (progress * 0.1f)
    }
}

/**
 * The initial elements are used only when there is no saved state; after recreation the restored
 * list replaces them.
 */
@Composable
private fun <T> rememberMutableStateListOf(vararg elements: T): SnapshotStateList<T> =
    rememberSaveable(saver = snapshotStateListSaver<T>()) {
        // Copied into a new snapshot list, so changes to it are observed by readers such as
        // AnimatedContent and the effect keys.
        elements.toList().toMutableStateList()
    }

/**
 * Saves the entries as a plain List and rebuilds a snapshot list on restore, so each element must
 * be storable by the saved-state registry.
 */
private fun <T> snapshotStateListSaver(): Saver<SnapshotStateList<T>, Any> = listSaver(
    save = { stateList -> stateList.toList() },
    restore = { it.toMutableStateList() },
)

/**
 * Pushes the FAQ list on top of the current entries.
 */
private fun SnapshotStateList<Destination>.addFaqList() {
    add(FaqList)
}

private fun SnapshotStateList<Destination>.addBlankTicketDetail() {
    // Pushes the same blank ticket page as addNewTicketDetail.
    add(TicketDetail(null))
}

/**
 * The entry carries no item: the FAQ detail page reads the opened item from the shared
 * faqViewModel.
 */
private fun SnapshotStateList<Destination>.addFaqDetails() {
    add(FaqDetails.INSTANCE)
}

/**
 * A null id marks a new, blank ticket; its page resets the view model when it is closed.
 */
private fun SnapshotStateList<Destination>.addNewTicketDetail() {
    add(TicketDetail(null))
}

/**
 * The id comes from the tapped preview and also becomes the key of that page's view model store.
 */
private fun SnapshotStateList<Destination>.addTicketDetail(ticketId: String) {
    add(TicketDetail(ticketId))
}

/**
 * The image entry keeps the ticket id next to the URL, although the viewer shown here uses only
 * the URL.
 */
private fun SnapshotStateList<Destination>.addImageViewer(url: String, ticketId: String) {
    add(ImageViewer(url, ticketId))
}

/**
 * Returns the full width unchanged, which places the page one width to the right.
 */
private fun positiveOffsetOf(value: Int): Int = value

/**
 * Negates the width, which places the page one width to the left.
 */
private fun negativeOffsetOf(value: Int): Int = -value

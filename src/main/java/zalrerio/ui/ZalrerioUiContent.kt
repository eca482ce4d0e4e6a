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
import app.flow.FaqScreen as ZalrerioPageItem
import app.imageviewer.ZoomableImageScreen as ZalrerioActionItem
import app.support.MainViewModel as ZalrerioUiViewModel
import app.support.SupportViewModel2 as ZalrerioNavViewModel
import app.support.TicketPreviewViewModel as ZalrerioLayoutViewModel
import app.support.TicketViewModel as ZalrerioItemViewModel
import app.ticket.TicketDetailScreen as ZalrerioTextFieldItem
import app.transform.ZalrerioHomeScreen as ZalrerioPageDetailItem
import app.ui.DetailStateWatcher as ZalrerioListSyncEffect
import app.ui.Destination as ZalrerioItem
import app.ui.FaqDetails as ZalrerioSpacerItem
import app.ui.FaqList as ZalrerioHomeItem
import app.ui.FlowCollectWithCleanup as zalrerioBackEffect
import app.ui.ImageViewer as ZalrerioTitledItem
import app.ui.MainScreen as ZalrerioNavigationItem
import app.ui.OpenDetailIntentHandler as ZalrerioActionEffect
import app.ui.RestartTicketLoad as ZalrerioSyncEffect
import app.ui.TicketDetail as ZalrerioTextItem
import app.ui.ViewModelStoreHolder as ZalrerioDisposableObserver
import faqdetail.FaqDetailScreen as ZalrerioSimpleItem
import com.zalrerio.sdk.api.model.ZalrerioIntentAction

@Composable
public fun ZalrerioUiContent(
    modifier: Modifier = Modifier,
    action: ZalrerioIntentAction,
    onBack: () -> Unit,
) {
    val viewModel: ZalrerioUiViewModel = viewModel(factory = ZalrerioUiViewModel.factory)
    val isSystemDarkTheme = isSystemInDarkTheme()

    val uiModelState by viewModel.state.collectAsStateWithLifecycle()

    // Starts once when this composable enters composition and is cancelled when it leaves.
    LaunchedEffect(Unit) {
        ZalrerioSyncEffect(viewModel)()
    }

    // Nothing is drawn until the ViewModel emits its first model.
    uiModelState?.let { uiModel ->
        val themeColors = if (isSystemDarkTheme) uiModel.darkTheme else uiModel.lightTheme
        // The stack always starts with the navigation root and survives recreation through
        // rememberSaveable, so every ZalrerioItem pushed onto it must be storable in saved state.
        val detailStack = rememberMutableStateListOf<ZalrerioItem>(ZalrerioNavigationItem.INSTANCE)

        BoxWithConstraints(
            modifier = modifier.background(themeColors.chatBackground),
        ) {
            val detailWidth = maxWidth
            val layoutViewModel: ZalrerioLayoutViewModel = viewModel(factory = ZalrerioLayoutViewModel.factory)
            val uiState by layoutViewModel.state.collectAsStateWithLifecycle()
            val navViewModel: ZalrerioNavViewModel = viewModel(factory = ZalrerioNavViewModel.FACTORY)

            // Unlike the stack, this flag is not saved and resets to false after recreation.
            val isDetailVisible = remember { mutableStateOf(false) }
            val isVisible = isDetailVisible.value

            // Restarts whenever the stack grows or shrinks or the visibility flag flips,
            // cancelling the previous run.
            LaunchedEffect(detailStack.size, isVisible) {
                ZalrerioListSyncEffect(
                    messages = detailStack,
                    viewModel = layoutViewModel,
                    loadingFlag = isDetailVisible,
                )()
            }
            // Re-runs for each new action, which may push entries onto the stack.
            LaunchedEffect(action) {
                ZalrerioActionEffect(
                    action = action,
                    detailList = detailStack,
                )()
            }
            AnimatedContent(
                targetState = detailStack,
                transitionSpec = {
                    detailTransition(detailStack = detailStack)
                },
                label = "ListDetailAnimation",
            ) { currentStack ->
                for (item in currentStack) {
                    Box(contentAlignment = Alignment.TopStart) {
                        when (item) {
                            ZalrerioNavigationItem.INSTANCE -> ZalrerioPageDetailItem(
                                viewModel = layoutViewModel,
                                theme = themeColors,
                                title = uiModel.title,
                                subtitle = uiModel.subTitle,
                                isRefreshEnabled = uiModel.isFaqEnabled,
                                onBackClick = onBack,
                                onRefreshClick = { detailStack.addHomeItem() },
                                onHelpClick = { detailStack.addRootItem() },
                                onItemClick = { destination -> detailStack.addTextItem(destination.id) },
                            )

                            is ZalrerioTextItem -> {
                                // Each text entry gets its own ViewModelStore, recreated when its
                                // text changes, so entries never share a ZalrerioItemViewModel,
                                // even two blank ones.
                                val owner = remember(item.ticketId) { ZalrerioDisposableObserver() }
                                DisposableEffect(owner) {
                                    // Clearing the store on dispose clears its ViewModels once the
                                    // entry leaves composition or its text changes.
                                    onDispose { owner.viewModelStore.clear() }
                                }
                                val textViewModel: ZalrerioItemViewModel = viewModel(
                                    viewModelStoreOwner = owner,
                                    key = item.ticketId,
                                    factory = ZalrerioItemViewModel.FACTORY,
                                )
                                NavigationDetailItem(
                                    onBack = {
                                        if (item.ticketId == null) {
                                            textViewModel.resetState()
                                        }
                                        detailStack.removeLastOrNull()
                                    },
                                    maxWidth = detailWidth,
                                ) { modifier ->
                                    ZalrerioTextFieldItem(
                                        viewModel = textViewModel,
                                        theme = themeColors,
                                        isCompact = uiState.isUserBlocked,
                                        ticketId = item.ticketId,
                                        onBack = {
                                            if (item.ticketId == null) {
                                                textViewModel.resetState()
                                            }
                                            detailStack.removeLastOrNull()
                                        },
                                        onInvokeWithTitle = { title, destination ->
                                            detailStack.addTitledItem(title, destination)
                                        },
                                        modifier = modifier,
                                    )
                                }
                            }

                            is ZalrerioTitledItem -> NavigationDetailItem(
                                onBack = { detailStack.removeLastOrNull() },
                                maxWidth = detailWidth,
                            ) { modifier ->
                                ZalrerioActionItem(
                                    imageUrl = item.url,
                                    onBackClick = { detailStack.removeLastOrNull() },
                                    modifier = modifier,
                                )
                            }

                            is ZalrerioHomeItem -> NavigationDetailItem(
                                onBack = { detailStack.removeLastOrNull() },
                                maxWidth = detailWidth,
                            ) { modifier ->
                                ZalrerioPageItem(
                                    viewModel = navViewModel,
                                    theme = themeColors,
                                    showInput = uiState.isUserBlocked,
                                    onBack = { detailStack.removeLastOrNull() },
                                    onAskClick = { detailStack.addBlankItem() },
                                    onSearchDone = { detailStack.addSpacerItem() },
                                    modifier = modifier,
                                )
                            }

                            is ZalrerioSpacerItem -> NavigationDetailItem(
                                onBack = { detailStack.removeLastOrNull() },
                                maxWidth = detailWidth,
                            ) { modifier ->
                                ZalrerioSimpleItem(
                                    viewModel = navViewModel,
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

@Composable
private fun NavigationDetailItem(
    onBack: () -> Unit,
    maxWidth: Dp,
    content: @Composable (Modifier) -> Unit,
) {
    val backProgress = remember { mutableStateOf<BackEventCompat?>(null) }

    // Every entry above the root registers an always-enabled handler; the dispatcher gives back
    // events to the newest one, so the top entry handles the gesture. With only the root left,
    // back falls through to other callbacks.
    PredictiveBackHandler(enabled = true) { progress ->
        zalrerioBackEffect(flow = progress, onComplete = onBack, loadingState = backProgress)()
    }

    content(
        Modifier.graphicsLayer {
            applyBackProgress(maxWidth, backProgress, this)
        },
    )
}

private fun AnimatedContentTransitionScope<SnapshotStateList<ZalrerioItem>>.detailTransition(
    detailStack: SnapshotStateList<ZalrerioItem>,
): ContentTransform {
    // The direction follows the top entry after the change: text and spacer pages slide in from
    // the right, while any other top entry, such as after a pop, slides in from the left.
    val spec = when (detailStack.lastOrNull()) {
        is ZalrerioTextItem, is ZalrerioSpacerItem -> {
            slideInHorizontally { positiveOffsetOf(it) } + fadeIn() togetherWith
                    slideOutHorizontally { negativeOffsetOf(it) } + fadeOut()
        }

        else -> {
            slideInHorizontally { negativeOffsetOf(it) } + fadeIn() togetherWith
                    slideOutHorizontally { positiveOffsetOf(it) } + fadeOut()
        }
    }
    // clip = false keeps the sliding pages from being cut off at the container bounds while the
    // size animates.
    return spec using SizeTransform(clip = false)
}

// Shifts and shrinks the page while a predictive back gesture is in progress.
private fun applyBackProgress(
    maxWidth: Dp,
    backProgress: MutableState<BackEventCompat?>,
    scope: GraphicsLayerScope,
) {
    val progressEvent = backProgress.value
    // With no gesture in progress the layer values are left at their defaults.
    if (progressEvent != null) {
        val progress = progressEvent.progress
        // For example, progress 0.5 with maxWidth 400 gives translationX 200 and scaleX and scaleY
        // 0.95; at full progress the scale reaches 0.9.
        scope.translationX = progress * maxWidth.value
        scope.scaleX = 1f - (progress * 0.1f)
        scope.scaleY = 1f - (progress * 0.1f)
    }
}

/**
 * The initial elements are used only on first composition; after that the saved list is restored.
 */
@Composable
private fun <T> rememberMutableStateListOf(vararg elements: T): SnapshotStateList<T> =
    rememberSaveable(saver = snapshotStateListSaver<T>()) {
        elements.toList().toMutableStateList()
    }

private fun <T> snapshotStateListSaver(): Saver<SnapshotStateList<T>, Any> = listSaver(
    save = { stateList -> stateList.toList() },
    restore = { it.toMutableStateList() },
)

private fun SnapshotStateList<ZalrerioItem>.addHomeItem() {
    add(ZalrerioHomeItem)
}

private fun SnapshotStateList<ZalrerioItem>.addBlankItem() {
    // Pushes the same blank text page as addRootItem.
    add(ZalrerioTextItem(null))
}

private fun SnapshotStateList<ZalrerioItem>.addSpacerItem() {
    add(ZalrerioSpacerItem.INSTANCE)
}

private fun SnapshotStateList<ZalrerioItem>.addRootItem() {
    add(ZalrerioTextItem(null))
}

private fun SnapshotStateList<ZalrerioItem>.addTextItem(value: String) {
    add(ZalrerioTextItem(value))
}

private fun SnapshotStateList<ZalrerioItem>.addTitledItem(title: String, value: String) {
    add(ZalrerioTitledItem(title, value))
}

/**
 * slideInHorizontally passes the full width, so this offset starts the page one full width to the
 * right.
 */
private fun positiveOffsetOf(value: Int): Int = value

/**
 * A full width to the left, used for the opposite direction.
 */
private fun negativeOffsetOf(value: Int): Int = -value

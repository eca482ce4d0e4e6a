/*
 * Hosts a support UI whose screens are kept as a saved back stack of destination items. The root
 * composable waits for a theme from MainViewModel, picks the dark or light palette, and then
 * renders every stacked item, each drawn over the one before it, inside an AnimatedContent whose
 * slide direction depends on the top item. Screens push items through their callbacks and pop them
 * on back. Every item except the root is wrapped in ListDetailItem, which turns a predictive back
 * swipe into a slide and shrink of that screen and pops it when the gesture completes. The stack
 * is saved and restored with a list saver.
 */
package app.ui

import androidx.activity.BackEventCompat
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.AnimatedContent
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalrerio.sdk.api.model.ZalrerioIntentAction
import app.support.MainViewModel
import app.support.TicketPreviewViewModel as SupportViewModel
import app.support.FaqViewModel
import app.support.TicketViewModel
import app.flow.FaqScreen
import app.imageviewer.ZoomableImageScreen
import app.ticket.TicketDetailScreen
import app.transform.ZalrerioHomeScreen
import app.ui.Destination as ContentItem
import app.ui.ImageViewer as ZoomableImageItem
import faqdetail.FaqDetailScreen

/**
 * Renders nothing until the theme state is non-null. onClose is given only to the home screen's
 * back button. Back from any other screen pops the stack instead.
 */
@Composable
internal fun ZalrerioUiContent(
    modifier: Modifier = Modifier,
    zalrerioIntentAction:  ZalrerioIntentAction?,
    onClose: () -> Unit
) {
    // viewModel() scopes this instance to the current ViewModelStoreOwner, so recompositions get
    // the same MainViewModel rather than a new one.
    val viewModel   = viewModel<MainViewModel>(factory = MainViewModel.factory)
    // This is read during composition, so a change to the system theme recomposes this code and
    // switches between the theme's darkTheme and lightTheme palettes below.
    val isDarkTheme = isSystemInDarkTheme()


    // Starts the branding load once per entry into composition; state stays null until it emits.
    LaunchedEffect(Unit) {
        RestartBrandingLoad(viewModel)()
    }

// Collect persistent state
    val zalrerioTheme by viewModel.state.collectAsStateWithLifecycle()

    // Wait until data is available
    zalrerioTheme?.let { theme ->
        val finalTheme =
            if (isDarkTheme) theme.darkTheme else theme.lightTheme

        // Created the first time the theme is available. On that first run it holds only the root
        // item. After recreation, the saved list replaces it.
        val stack =
            rememberMutableStateListOf(MainScreen.INSTANCE)

        // BoxWithConstraints is used for its maxWidth, which sets how far a back swipe moves a
        // screen.
        BoxWithConstraints(
            modifier = modifier.background(
                finalTheme.chatBackground
            )
        ) {
            // At a swipe progress of 1, a screen is moved by this whole width.
            val screenWidth = maxWidth
            val supportViewModel = viewModel<SupportViewModel>(factory = SupportViewModel.factory)
            // Only isUserBlocked is read from this state, and it is passed to both the ticket
            // detail screen and the FAQ list screen.
            val ticketPreviewState by supportViewModel.state.collectAsStateWithLifecycle()
            // One instance is shared by the FAQ list and FAQ detail screens.
            val faqViewModel =  viewModel<FaqViewModel>(factory = FaqViewModel.FACTORY)

            // Uses plain remember, so unlike the stack this flag is not saved and starts false
            // again after recreation.
            val shouldRefreshPreviews = remember { mutableStateOf(false) }


            // Fires only when the flag is set and no ticket item is left, then clears the flag
            // so the refresh is reported once per request. It is keyed on both values, so popping
            // back to the root after the flag was set also triggers it.
            LaunchedEffect(stack.size , shouldRefreshPreviews.value) {
                DetailStateWatcher(stack, supportViewModel, shouldRefreshPreviews)()
            }


            // Keyed on the action, so the same action does not push again on recomposition. A new
            // action does. An OpenTicket action opens that ticket on top of whatever is already
            // stacked. The handled flag is saved with the stack, so a restored stack does not take
            // the same action twice.
            val actionHandled = rememberSaveable(zalrerioIntentAction) { mutableStateOf(false) }
            LaunchedEffect(zalrerioIntentAction) {
                if (!actionHandled.value) zalrerioIntentAction?.let { OpenDetailIntentHandler(it, stack)() }
                // Set even when the action is null, so the flag is true after the first run for
                // each action.
                actionHandled.value = true
            }

            // targetState is the stack list itself, and the transition reads the top item when it
            // runs. If the top is a TicketDetail or FaqDetails, the new content slides in from the
            // right and the old content leaves to the left. For any other top item, including the
            // root after a pop, a FaqList or an image, both directions are mirrored. For example,
            // popping from a ticket back to the root leaves the root on top, so content enters
            // from the left.
            AnimatedContent(
                targetState = stack,
                transitionSpec = {
                    val lastItem =  stack.lastOrNull()
                    val enter = if (lastItem is TicketDetail || lastItem is FaqDetails) {
                        // The lambda receives the full width, so the content starts one whole
                        // width to the right.
                        slideInHorizontally { it } + fadeIn() // Enter: Slide from right
                    } else {
                        slideInHorizontally { -it } + fadeIn() // Enter: Slide from left
                    }

                    val exit = if (lastItem is TicketDetail || lastItem is FaqDetails) {
                        // A negative full-width offset moves the old content completely off to the
                        // left.
                        slideOutHorizontally { -it } + fadeOut() // Exit: Slide out to left
                    } else {
                        slideOutHorizontally { it } + fadeOut() // Exit: Slide out to right
                    }

                    (enter togetherWith exit).using(
                        SizeTransform(clip = false)
                    )},
                label = "ListDetailAnimation"
            ) { activeStack ->
                activeStack.forEach { item ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // Every item in the stack is composed, not only the top one. Each sits in
                        // its own Box, so later items draw over earlier ones, and covered screens
                        // keep their remembered state.
                        when (item) {

                            // MENU ITEM
                            MainScreen.INSTANCE -> {
                                // Title, subtitle and the FAQ switch come from the theme object
                                // itself, so they are the same in dark and light mode.
                                val title  = theme.title
                                val subtitle =  theme.subTitle
                                val isFaqEnabled  = theme.isFaqEnabled
                                // Tapping a ticket pushes TicketDetail with that item's id, and a
                                // new ticket pushes TicketDetail(null). The root is not wrapped in
                                // ListDetailItem, so it registers no back handler here.
                                ZalrerioHomeScreen(
                                    viewModel = supportViewModel,
                                    theme = finalTheme,
                                    isFaqEnabled =isFaqEnabled,
                                    title =title,
                                    subtitle=subtitle,
                                    onBackClick = onClose,
                                    onFaqClick = {
                                        stack.add(FaqList)},
                                    onNewTicketClick = {
                                        stack.add(TicketDetail(null))
                                    },
                                    onItemClick = {
                                        stack.add(TicketDetail(it.id))
                                    }
                                )
                            }

                            // TICKET DETAIL
                            is TicketDetail -> {
                                // Create a ViewModelStoreOwner tied to this item

                                val holder = remember(item.ticketId) { ViewModelStoreHolder() }


                                // StoreDisposer(holder) is returned as the dispose result. It
                                // therefore runs when this item leaves composition or when a new
                                // ticketId builds a new holder.
                                DisposableEffect(holder) {
                                    StoreDisposer(holder)
                                }

                                // Create TicketViewModel with the specific ticketId
                                val ticketViewModel: TicketViewModel = viewModel(
                                    factory = TicketViewModel.Companion.FACTORY,
                                    key = item.ticketId, // Use ticketId as the key
                                    viewModelStoreOwner = holder
                                )
                                // A null ticketId is a new conversation, so its state is reset on
                                // back before popping. A later new conversation then starts empty.
                                ListDetailItem(
                                    onBackClick = {
                                        if(item.ticketId == null) {
                                            // Does the same as the screen's own onBack below, so a
                                            // back swipe and the in-screen back both reset and pop
                                            // in the same way.
                                            ticketViewModel.resetState()
                                        }
                                        stack.removeLastOrNull()
                                    },
                                    screenWidth = screenWidth
                                ) { itemModifier ->
                                    TicketDetailScreen(
                                        modifier =  itemModifier,
                                        theme =  finalTheme,
                                        viewModel = ticketViewModel,
                                        ticketId =  item.ticketId,
                                        isUserBlocked =  ticketPreviewState.isUserBlocked,
                                        onAttachmentClick = {
                                            imageUrl,
                                            ticketId -> stack.add(ZoomableImageItem(imageUrl, ticketId)
                                        )

                                        },
                                        onBack = {
                                        if(item.ticketId == null) {
                                            ticketViewModel.resetState()
                                        }
                                        stack.removeLastOrNull()
                                    })
                                }
                            }


                            // IMAGE DETAIL
                            is ZoomableImageItem -> {
                                // Both the swipe and the viewer's own back just pop the image. The
                                // ticket below stayed composed and shows again.
                                ListDetailItem(
                                    onBackClick = {
                                        stack.removeLastOrNull()
                                    },
                                    screenWidth = screenWidth
                                ) { itemModifier ->
                                    ZoomableImageScreen(
                                        modifier = itemModifier,
                                        imageUrl =  item.url,
                                        onBackClick =  {
                                            stack.removeLastOrNull()
                                        }
                                    )
                                }
                            }

                            is FaqList -> {
                                // Starting a question from the FAQ list pushes a new-ticket item
                                // on top of the list, so back from that ticket returns to the
                                // list.
                                ListDetailItem(
                                    onBackClick = {
                                        stack.removeLastOrNull()
                                    },
                                    screenWidth = screenWidth
                                ) { itemModifier ->
                                    FaqScreen(
                                        modifier =  itemModifier,
                                        viewModel =  faqViewModel,
                                        theme =  finalTheme,
                                        isUserBlocked =  ticketPreviewState.isUserBlocked,
                                        onBack = {
                                            stack.removeLastOrNull()
                                        },
                                        onAskClick = {
                                            stack.add(TicketDetail(null))
                                        },
                                        onItemOpened = {
                                            stack.add(FaqDetails.INSTANCE)
                                        },
                                    )
                                }
                            }

                            is FaqDetails -> {
                                // FaqDetails carries no data. This screen gets only the same
                                // faqViewModel instance the list used, so what it shows comes from
                                // that shared instance.
                                ListDetailItem(
                                    onBackClick = {
                                        stack.removeLastOrNull()
                                    },
                                    screenWidth = screenWidth
                                ) { itemModifier ->
                                    FaqDetailScreen(
                                        modifier =  itemModifier,
                                        viewModel =  faqViewModel,
                                        theme =  finalTheme,
                                        onBack = {
                                            stack.removeLastOrNull()
                                        }

                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
    }

}


/**
 * Wraps one stacked screen. A predictive back handler stores the swipe progress in local state,
 * and the modifier passed to content turns that progress into a slide to the right plus a shrink.
 */
@Composable
private fun ListDetailItem(
    onBackClick: () -> Unit,
    screenWidth: Dp,
    content: @Composable (Modifier) -> Unit
) {
    // Track swipe progress for the *entire stack* when the top item is swiping
    val swipeProgressState = remember { mutableStateOf<BackEventCompat?>(null) }
    // Read only inside the graphicsLayer block below, so swipe updates redraw the layer instead of
    // recomposing the screen.
    val swipeProgress by swipeProgressState

    // Every stacked item registers an enabled handler. The back dispatcher gives the gesture to
    // the most recently added one.
    PredictiveBackHandler(enabled = true) { progressFlow ->
        // Completion pops through onBackClick; either way the transform is cleared afterwards.
        FlowCollectWithCleanup(progressFlow, onBackClick, swipeProgressState)()
    }

// Apply visual transform to the *entire scrollable list*
    // so real content moves/scales during swipe!
    content(
        Modifier
            .graphicsLayer {
                // Null when no swipe is in progress, which leaves the layer at its defaults.
                swipeProgress?.let {
                    // Progress runs from 0 to 1. At 0.5 on a screen 400dp wide, the content moves
                    // 200dp, converted to pixels here.
                    translationX = it.progress * screenWidth.toPx() // Slide list right
                    // Shrinks the content by up to 10 percent: the scale is 0.95 at progress 0.5
                    // and 0.9 at progress 1.
                    scaleX = 1f - (it.progress * 0.1f) // Shrink list
                    scaleY = 1f - (it.progress * 0.1f) // Optional vertical scale
                }
            }
    )
}


/**
 * The items must be of a type the saved-state mechanism can store, because the whole list is
 * saved.
 */
@Composable
private fun rememberMutableStateListOf(
    vararg content: ContentItem
): SnapshotStateList<ContentItem> {
    // Save and restore the state across screen rotations
    return rememberSaveable(
        saver = listStateSaver()) {
        // Runs only when nothing was restored, so the given items seed a new list.
        content.toList().toMutableStateList()
    }
}

// A Saver for Snapshot StateList
private fun listStateSaver(): Saver<SnapshotStateList<ContentItem>, Any> {
    // Saves a plain List copy and rebuilds a SnapshotStateList on restore, so what is stored is an
    // ordinary list.
    return listSaver(
        save = { it.toList() },
        restore = { it.toMutableStateList() }
    )
}

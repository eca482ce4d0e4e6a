/*
 * Renders a support ticket's conversation as a scrolling chat list in Jetpack Compose.
 * TicketChatLayout turns the ticket into ChatItem entries, its messages in order followed by at
 * most one status indicator. It passes them to addChatItems, which keys and types each entry
 * through itemKey and itemContentType and picks a layout by sender type. Agent and user bubbles
 * draw their attachments first through AgentAttachments or UserAttachments. Those open PDFs
 * through the URI handler and show other URLs as cropped image tiles with loading and error
 * overlays. The caller owns the scroll state and passes it in.
 */
package ticketdetail.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel
import app.model.Message
import app.model.Ticket
import app.text.linkify.LinkifyText
import app.text.linkify.TimeAgo.formatTimeAgo
import coil.compose.AsyncImage
import com.zalrerio.sdk.R

@Composable
fun TicketChatLayout(
    modifier: Modifier = Modifier,
    state: LazyListState,
    theme: ZalrerioThemeModel,
    hasSelectedImages: Boolean,
    bottomPadding: Dp = 92.dp,
    ticket: Ticket,
    onAttachmentClick: (String) -> Unit
) {
    // The list is rebuilt only when ticket stops being equal to the previous one, since it is the
    // sole remember key; changes to other parameters reuse the cached list.
    val chatItems: List<ChatItem> = remember(ticket) {
            mutableListOf<ChatItem>().apply {
                addAll(ticket.messages.map { ZalrerioMessage(it) })
                // The waiting indicator takes priority over the AI typing indicator, and a closed
                // ticket gets neither; e.g. isWaitingForAgent true with state "open" appends one
                // WaitingForAgentItem carrying the ticket's waiting text.
                if (ticket.isWaitingForAgent && ticket.state != "closed") {
                    add(WaitingForAgentItem(ticket.waitingForAgentMessage))
                } else {
                    // An AI assignee is expected to answer the customer's last message
                    if (ticket.assignee.type == "ai" && ticket.messages.lastOrNull()?.sender?.type == "customer" && ticket.state != "closed") {
                        add(AiTypingItem)
                        removeAll { it is WaitingForAgentItem }
                    } else {
                        removeAll { it is WaitingForAgentItem }
                    }
                }
            }
        }

    // With the default bottomPadding, the list ends 92.dp above its bottom edge, or 92.dp plus
    // thumbnailSize while hasSelectedImages is true.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        state = state,
        contentPadding = PaddingValues(
            start = 8.dp,
            top = 16.dp,
            end = 8.dp,
            bottom = if (hasSelectedImages) bottomPadding + thumbnailSize
            else bottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Items are emitted in chatItems order, so any indicator renders below the newest message.
        addChatItems(chatItems, theme, onAttachmentClick)
    }
}

/**
 * Emits one lazy item per chat entry. The key lets Compose keep each item's state and animate
 * moves when the list is rebuilt. The content type limits composition reuse to items that share a
 * layout.
 */
fun LazyListScope.addChatItems(chatItems: List<ChatItem>, theme: ZalrerioThemeModel, onAttachmentClick: (String) -> Unit) {
    items(chatItems.size, key = { chatItems.itemKey(it) }, contentType = { chatItems.itemContentType(it) }) { index ->
        when (val item = chatItems[index]) {
            AiTypingItem -> TicketAiThinkingIndicator(theme = theme)
            is WaitingForAgentItem -> WaitingForAgentIndicator(text = item.message, theme = theme)
            is ZalrerioMessage -> {
                val message = item.message
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .animateItem(), contentAlignment = Alignment.TopStart) {
                    // Sender type picks the layout: "system" spans the full width, "ai agent" and
                    // "human agent" sit at the start, and every other type, unknown ones included,
                    // is drawn as a user message at the end.
                    when (message.sender.type) {
                        "system" -> MessageSystem(
                            modifier = Modifier.fillMaxWidth(),
                            message,
                            theme
                        )
                        "ai agent", "human agent" -> MessageAgent(
                            modifier = Modifier.align(Alignment.TopStart),
                            message,
                            theme,
                            onAttachmentClick
                        )
                        else -> MessageUser(
                            modifier = Modifier.align(Alignment.TopEnd),
                            message,
                            theme,
                            onAttachmentClick
                        )
                    }
                }
            }
        }

    }
}

/**
 * LazyColumn rejects duplicate keys. The two indicator keys are fixed strings, which works because
 * TicketChatLayout adds at most one indicator. Uniqueness therefore rests on messageId values
 * differing from each other and from these two strings.
 */
fun List<ChatItem>.itemKey(index: Int): Any {
    return when (val it = this[index]) {
        AiTypingItem -> "ai type indicator"
        is WaitingForAgentItem -> "waiting for response indicator"
        is ZalrerioMessage -> it.message.messageId
    }
}

/**
 * Messages are typed by sender type, so a "system" row is only reused for another "system" row,
 * never for an agent bubble.
 */
fun List<ChatItem>.itemContentType(index: Int): Any {
    return when (val it = this[index]) {
        AiTypingItem -> "ai type indicator"
        is WaitingForAgentItem -> "waiting for response indicator"
        is ZalrerioMessage -> it.message.sender.type
    }
}

/**
 * Lays out an agent message from top to bottom: attachment tiles, then the avatar beside the text
 * bubble, then a one-line caption.
 */
@Composable
fun MessageAgent(
    modifier: Modifier = Modifier,
    message: Message,
    theme: ZalrerioThemeModel,
    onAttachmentClick: (String) -> Unit
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 8.dp / 2 gives 4.dp gaps between tiles and between wrapped rows.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp / 2),
            verticalArrangement = Arrangement.spacedBy(8.dp / 2),
        ) { AgentAttachments(message, theme, uriHandler, onAttachmentClick) }
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The avatar badge is a circle in the agent bubble color with 6.dp padding;
            // Alignment.Bottom on the row keeps it level with the bubble's bottom edge.
            Box(
                modifier = Modifier
                    .background(
                        theme.agentBubble,
                        CircleShape
                    )
                    .padding(6.dp), contentAlignment = Alignment.TopStart
            ) {
                // AI agents get a fixed 18.sp text glyph instead of a picture. Human agents with a
                // non-blank picture URL get that picture, with the empty-profile drawable as
                // placeholder. Otherwise they get the same drawable as a 28.dp icon tinted with
                // the chat background color.
                if (message.sender.type == "ai agent") Text(
                    text = "\uD83E\uDD16",
                    fontSize = 18.sp
                )
                else {
                    if (!message.sender.profilePictureUrl.isNullOrBlank()) {
                        val painter = painterResource(R.drawable.ic_profile_empty)
                        AsyncImage(
                            model = message.sender.profilePictureUrl,
                            contentDescription = "",
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape),
                            placeholder = painter,
                        )
                    } else {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_profile_empty),
                            contentDescription = "",
                            modifier = Modifier.size(28.dp),
                            tint = theme.chatBackground
                        )
                    }
                }
            }
            // The 0.dp bottomStart corner squares off the corner next to the avatar; the other
            // three stay rounded at 12.dp.
            Box(
                modifier = Modifier
                    .background(
                        theme.agentBubble,
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomEnd = 12.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .padding(12.dp), contentAlignment = Alignment.TopStart
            ) {
                LinkifyText(
                    text = message.content,
                    uriHandler = uriHandler,
                    linkColor = theme.agentBubbleFontColor,
                    textStyle = TextStyle.Default.copy(
                        color = theme.agentBubbleFontColor,
                        fontSize = 14.sp,
                        lineHeight = 16.sp
                    )
                )
            }
        }
        // The caption joins its parts with " - ". A translated message reads: translated label,
        // relative time, sender name. Any other message reads: relative time, sender name. It
        // stays on one line, is ellipsized when too long and is indented 36.dp from the start.
        Text(
            text = "${if (message.isAiTranslated) stringResource(R.string.zalrerio_tranlsated_by_ai) + " - " else ""}${
                formatTimeAgo(
                    message.timestamp,
                    context
                )
            } - ${message.sender.name}",
            modifier = Modifier.padding(start = 36.dp),
            color = theme.basicFont.copy(alpha = 0.6f),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Lays out a customer message: attachments above an end-aligned bubble and a time caption, with no
 * avatar and no sender name.
 */
@Composable
fun MessageUser(
    modifier: Modifier = Modifier,
    message: Message,
    theme: ZalrerioThemeModel,
    onAttachmentClick: (String) -> Unit
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.End,
    ) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp / 2),
            verticalArrangement = Arrangement.spacedBy(8.dp / 2),
        ) { UserAttachments(message, theme, uriHandler, onAttachmentClick) }
        Column(
            modifier = Modifier.align(Alignment.End),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.End
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // The squared bottomEnd corner faces the right edge, and topEnd is rounded at
                // 21.dp while the other corners use 12.dp.
                Box(
                    modifier = Modifier
                        .background(
                            theme.userBubble,
                            shape = RoundedCornerShape(
                                topStart = 12.dp,
                                topEnd = 21.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 12.dp
                            )
                        )
                        .padding(12.dp), contentAlignment = Alignment.TopStart
                ) {
                    LinkifyText(
                        text = message.content,
                        uriHandler = LocalUriHandler.current,
                        linkColor = theme.userBubbleFontColor,
                        textStyle = TextStyle.Default.copy(
                            color = theme.userBubbleFontColor,
                            fontSize = 14.sp,
                            lineHeight = 16.sp
                        ),
                    )
                }
            }
            // Only the relative time is shown, formatted from message.timestamp with the current
            // context.
            Text(
                text = "${formatTimeAgo(message.timestamp, context)}",
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 4.dp),
                color = theme.basicFont.copy(alpha = 0.6f),
                fontSize = 12.sp, lineHeight = 16.sp
            )
        }
    }
}

/**
 * System notices have no bubble: the text is centered in a full-width box, with text and links in
 * the accent color at weight 400.
 */
@Composable
fun MessageSystem(
    modifier: Modifier = Modifier,
    message: Message,
    theme: ZalrerioThemeModel
) {
    val uriHandler = LocalUriHandler.current
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        LinkifyText(
            modifier = Modifier.align(Alignment.Center),
            text = message.content,
            uriHandler = uriHandler,
            linkColor = theme.accent,
            textStyle = TextStyle.Default.copy(
                color = theme.accent,
                fontSize = 14.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight(400)
            )
        )
    }
}

/**
 * Declared on AnimatedVisibilityScope, so it can only be called inside an AnimatedVisibility
 * content block; the agent and user versions draw the same 32.dp spinner in the primary color.
 */
@Composable fun AnimatedVisibilityScope.AgentLoadingIndicator(theme: ZalrerioThemeModel) =
    CircularProgressIndicator(modifier = Modifier.size(32.dp), color = theme.primary)

@Composable fun AnimatedVisibilityScope.UserLoadingIndicator(theme: ZalrerioThemeModel) =
    CircularProgressIndicator(modifier = Modifier.size(32.dp), color = theme.primary)

/**
 * Draws one element per attachment URL, in list order, into the caller's FlowRow.
 */
@Composable
fun FlowRowScope.AgentAttachments(
    message: Message,
    theme: ZalrerioThemeModel,
    uriHandler: UriHandler,
    onAttachmentClick: (String) -> Unit
) {
    // The PDF check ignores any query, fragment and letter case; e.g. "files/report.PDF?v=2#p3"
    // trims to "files/report.PDF" and counts as a PDF.
    message.attachmentUrls.forEach { url ->
        val isPdf = url
            .substringBefore('?')
            .substringBefore('#')
            .endsWith(".pdf", ignoreCase = true)
        if (isPdf) {
            // PDFs open through the URI handler rather than onAttachmentClick, which only image
            // tiles call.
            PdfAttachment(url, theme.primary) { uriHandler.openUri(url) }
        } else {
            // These flags are remembered per loop iteration by call order, so they follow an
            // attachment's position in the list. Both start false, so nothing overlays the tile
            // until loading begins.
            var isLoading by remember { mutableStateOf(false) }
            var isError by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color.Black.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                    .clickable { onAttachmentClick(url) },
                contentAlignment = Alignment.Center,
            ) {
                // onLoading shows the spinner, onSuccess clears both flags, and onError swaps the
                // spinner for a red close icon. The image is cropped to fill the 120.dp rounded
                // tile.
                AsyncImage(
                    model = url,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    onLoading = { isLoading = true },
                    onSuccess = {
                        isLoading = false
                        isError = false
                    },
                    onError = {
                        isLoading = false
                        isError = true
                    },
                    contentScale = ContentScale.Crop,
                )
                androidx.compose.animation.AnimatedVisibility(
                    visible = isLoading,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { AgentLoadingIndicator(theme) }
                // Success clears isError, so the close icon fades out when a later load succeeds.
                androidx.compose.animation.AnimatedVisibility(
                    visible = isError,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Icon(Icons.Default.Close, "", Modifier.size(32.dp), tint = Color.Red)
                }
            }
        }
    }
}

/**
 * Uses the same tiles and PDF handling as AgentAttachments; the only difference is that the
 * spinner comes from UserLoadingIndicator.
 */
@Composable
fun FlowRowScope.UserAttachments(
    message: Message,
    theme: ZalrerioThemeModel,
    uriHandler: UriHandler,
    onAttachmentClick: (String) -> Unit
) {
    message.attachmentUrls.forEach { url ->
        val isPdf = url
            .substringBefore('?')
            .substringBefore('#')
            .endsWith(".pdf", ignoreCase = true)
        if (isPdf) {
            PdfAttachment(url, theme.primary) { uriHandler.openUri(url) }
        } else {
            var isLoading by remember { mutableStateOf(false) }
            var isError by remember { mutableStateOf(false) }
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color.Black.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                    .clickable { onAttachmentClick(url) },
                contentAlignment = Alignment.Center,
            ) {
                AsyncImage(
                    model = url,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    onLoading = { isLoading = true },
                    onSuccess = {
                        isLoading = false
                        isError = false
                    },
                    onError = {
                        isLoading = false
                        isError = true
                    },
                    contentScale = ContentScale.Crop,
                )
                androidx.compose.animation.AnimatedVisibility(
                    visible = isLoading,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) { UserLoadingIndicator(theme) }
                androidx.compose.animation.AnimatedVisibility(
                    visible = isError,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Icon(Icons.Default.Close, "", Modifier.size(32.dp), tint = Color.Red)
                }
            }
        }
    }
}

package app.ticket.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import app.model.ZalrerioThemeModel
import app.model.TicketPreview
import app.text.linkify.TimeAgo
import app.transform.accentRedColor
import com.zalrerio.sdk.R

@Composable
internal fun TicketPreviewItem(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    ticket: TicketPreview,
    onClick: (ticketId: String) -> Unit,
) {
    // Modifier order matters: clipping shadow first keeps the background and ripple inside the
    // rounded shape, and clickable before padding makes the padded area tappable too.
    Row(
        modifier = modifier
            .shadow(1.dp, shape = RoundedCornerShape(8.dp),clip = true)
            .background(theme.ticketBackground)
            .clickable {
                onClick(ticket.id)
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Leading visual precedence: a closed ticket always shows the check, whoever sent the last
        // message. Otherwise an "ai agent" sender gets the glyph, and anyone else gets an avatar.
        // Roles are matched as exact strings.
        if (ticket.state == "closed") {
            Icon(
                imageVector = Icons.Default.Done,
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .background(theme.agentBubbleFontColor.copy(alpha = 0.5f), CircleShape)
                    .padding(4.dp),
                tint = theme.accent
            )
        } else if (ticket.lastMessage.sender.type == "ai agent") {
            Text(
                text = "\uD83E\uDD16",
                fontSize = 20.sp
            )
        } else {
            val avatarUrl = ticket.lastMessage.sender.profilePictureUrl
            // A null or blank URL falls back to the static profile icon. Otherwise the placeholder
            // shows while the image loads.
            if (!avatarUrl.isNullOrBlank()) {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.ic_profile_empty),
                )
            } else {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_profile_empty),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .background(theme.agentBubbleFontColor.copy(alpha = 0.5f), CircleShape),
                    tint = theme.ticketText
                )
            }
        }
        // The Context is read here for TimeAgo, which formats the timestamp against it.
        val context = LocalContext.current
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val attachmentCount = ticket.lastMessage.attachmentUrls.size
            // The summary is used only for attachment-only messages. Content that is empty with no
            // attachments renders as empty text.
            val ticketContent =
                if (ticket.lastMessage.content.isEmpty() && ticket.lastMessage.attachmentUrls.isNotEmpty()) {
                    val senderName = if (ticket.lastMessage.sender.type == "customer") {
                        stringResource(R.string.zalrerio_you)
                    } else ticket.lastMessage.sender.name ?: ""

                    // The count selects the plural form and is also passed as a format argument.
                    // For example, a customer sending 2 files gives the "you" string and "2".
                    val attachmentText = pluralStringResource(
                        R.plurals.zalrerio_message_attachments,
                        attachmentCount,
                        senderName,
                        attachmentCount.toString()
                    )
                    attachmentText
                } else {
                    ticket.lastMessage.content
                }

            Text(
                text = ticketContent,
                color = theme.ticketText,
                fontSize = 14.sp,
                fontWeight = if (ticket.lastMessage.sender.type == "customer" || ticket.lastMessage.isRead) {
                    FontWeight.Normal
                } else {
                    FontWeight.SemiBold
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // A null sender name still keeps the " - " separator before the relative time.
            Text(
                text = (ticket.lastMessage.sender.name ?: "") + " - " + TimeAgo.formatTimeAgo(
                    ticket.lastMessage.timestamp,
                    context
                ),
                color = theme.ticketText.copy(alpha = 0.4f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Unread dot for messages not sent by the customer
        if (ticket.lastMessage.sender.type != "customer" && !ticket.lastMessage.isRead) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(accentRedColor, CircleShape)
            )
        }
    }
}

/*
 * Shows an in-app message as a rounded card with the sender's avatar, a one-line title and a
 * one-line preview, plus a close button. The card appears only once branding from MainViewModel
 * has arrived, and its colours come from the dark or light theme that matches the system setting.
 * A local visible flag drives the fade. Effects keyed on that flag hand the dismissal back to the
 * caller through onDismiss. NotificationAvatar draws the avatar, falling back to a tinted
 * placeholder icon when there is no URL.
 */
package app.async

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zalrerio.sdk.R
import com.zalrerio.sdk.api.notification.model.InAppMessageData
import app.model.Branding
import app.model.ZalrerioThemeModel as ThemeModel
import app.support.MainViewModel

@Composable
internal fun InAppNotificationContent(
    modifier: Modifier,
    data: InAppMessageData,
    onDismiss: () -> Unit
) {
    // The factory builds the view model the first time it is requested. Later compositions under
    // the same ViewModelStoreOwner get the same instance, so its branding state outlives
    // recomposition.
    val mainViewModel: MainViewModel = viewModel(factory = MainViewModel.factory)
    // remember keeps the flag across recompositions. It starts true, and the close button below
    // sets it to false.
    val visible: MutableState<Boolean> = remember { mutableStateOf(true) }
    val isDark: Boolean = isSystemInDarkTheme()
    // Stays null until branding is available. Collection pauses while the lifecycle is below
    // STARTED.
    val state: State<Branding?> = mainViewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so the effect starts once when the composable enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit, block = ResetAfterDelay(visible))
    // Notifies the caller once the notification has been hidden
    // and its fade-out has had 500 ms.
    // The key stays false once set, so a second hide from the timer or the button does not
    // call onDismiss again.
    LaunchedEffect(visible.value, block = InvokeAfterDelay(onDismiss, visible))
    // Also keyed on Unit, so it is launched once per entry into composition, like the effect
    // above.
    LaunchedEffect(Unit, block = RelaunchJob(mainViewModel))
    // Both conditions must hold. With branding loaded and visible true the card fades in. When
    // either condition turns false it fades out.
    AnimatedVisibility(
        visible = state.value != null && visible.value,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The null check is needed because state.value is nullable. If branding is null here the
        // card draws nothing.
        state.value?.let { branding ->
            val theme: ThemeModel = when (isDark) {
                true -> branding.darkTheme
                false -> branding.lightTheme
            }
            // The shadow, background and border all use the same 16 dp shape so their edges line
            // up. The 8 dp padding sits inside the border.
            Box(
                modifier = modifier
                    .shadow(4.dp, RoundedCornerShape(16.dp), clip = true)
                    .background(theme.chatBackground, RoundedCornerShape(16.dp))
                    .border(1.dp, Color(0xFF1B1B1B).copy(alpha = 0.8f), RoundedCornerShape(16.dp))
                    .padding(8.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    NotificationAvatar(
                        theme = theme,
                        avatarUrl = data.senderAvatarUrl,
                        modifier = Modifier.size(40.dp)
                    )
                    // weight(1f) gives the text column all width left after the 40 dp avatar and
                    // the button. Long titles therefore ellipsize instead of pushing the close
                    // button off the card.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.zalrerio_notification_title, data.senderName),
                            modifier = Modifier.fillMaxWidth(),
                            color = theme.basicFont,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // Messages without text are described by their attachments
                        val message = data.message.ifEmpty {
                            // attachmentCount picks the plural form and is also passed as a format
                            // argument after senderName. For example, 3 attachments selects the
                            // "other" form in English. A count of 0 still goes through the plural
                            // lookup.
                            pluralStringResource(
                                R.plurals.zalrerio_message_attachments,
                                data.attachmentCount,
                                data.senderName,
                                data.attachmentCount
                            )
                        }
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth(),
                            color = theme.basicFont.copy(alpha = 0.8f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // Only hides the card. The fade-out then runs, and the keyed effect above
                    // reports the dismissal, so onDismiss is not called directly here.
                    IconButton(onClick = { visible.value = false }) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "",
                            tint = theme.basicFont
                        )
                    }
                }
            }
        }
    }
}

/**
 * Clips the content to BubbleShape and draws an accent border in the same shape. The caller's
 * modifier sets the size.
 */
@Composable
internal fun NotificationAvatar(
    theme: ThemeModel,
    avatarUrl: String?,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .clip(BubbleShape())
            .border(1.5.dp, theme.accent, BubbleShape())
    ) {
        // Only null takes the placeholder branch. An empty string is still handed to AsyncImage.
        if (avatarUrl != null) {
            AsyncImage(
                model = avatarUrl,
                contentDescription = "Sender avatar",
                contentScale = ContentScale.Crop
            )
        } else {
            // Fills the clipped box so the placeholder icon is centred within the caller's size.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_profile_empty),
                    contentDescription = "Default avatar",
                    tint = theme.accent
                )
            }
        }
    }
}

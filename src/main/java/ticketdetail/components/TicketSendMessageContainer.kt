/*
 * Renders a ticket's message composer: a rounded, shadowed card holding a text field, an
 * attachment icon and a send control. The typed text lives only in local state; the caller gets it
 * through onSend and decides when loading starts and stops. While isLoading is true, a spinner
 * takes the send icon's place, so the send action is hidden until loading ends.
 */
package ticketdetail.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.model.ZalrerioThemeModel

import com.zalrerio.sdk.R

/**
 * Stateless toward the caller apart from the text draft; theme supplies every color used, and the
 * two callbacks are the only outputs.
 */
@Composable
fun TicketSendMessageContainer(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel,
    isLoading: Boolean,
    onAttachClick: () -> Unit,
    onSend: (text: String) -> Unit
) {
    // Order matters: system-bar and keyboard insets come first so the card floats above both, then
    // outer margins, then the shadow with clip, so the later background is cut to the 16dp rounded
    // corners.
    Box(
        modifier = modifier
            .navigationBarsPadding()
            .imePadding()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(16.dp),
                clip = true
            )
            .background(
                color = theme.inputBackground
            )
    ) {
        // The three children sit 12dp apart; the small start inset leaves the text field's own
        // inner padding to set the left gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 4.dp, bottom = 4.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Held with remember, so the draft survives recomposition but not a configuration
            // change or this composer leaving the composition.
            var inputText by remember { mutableStateOf("") }

            // weight(1f) gives the field all width left after the two 24dp icons and the gaps; all
            // borders are transparent so only the card outline shows.
            OutlinedTextField(
                modifier = Modifier.weight(1f),
                value = inputText,
                onValueChange = { inputText = it },
                placeholder = {
                    Text(text = stringResource(R.string.zalrerio_type_your_message), color = theme.inputText)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = theme.inputText,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    focusedTextColor = theme.inputText,
                    disabledBorderColor = Color.Transparent,
                    errorBorderColor = Color.Transparent,
                    focusedLabelColor = theme.inputText,
                    unfocusedLabelColor = theme.inputText,
                    disabledLabelColor = theme.inputText,
                    errorLabelColor = theme.inputText,
                    focusedPlaceholderColor = theme.inputText,
                    unfocusedPlaceholderColor = theme.inputText
                ),
            )

            // Tapping only forwards to onAttachClick; the draft text is left untouched.
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onAttachClick.invoke() },
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_zalrerio_attachment),
                tint = theme.inputText,
                contentDescription = ""
            )

            // Both children share this box at the same corner, so the spinner occupies exactly the
            // send icon's slot and the row does not shift when they swap.
            Box(contentAlignment = Alignment.TopStart) {
                // Visible only when isLoading is false; the caller must flip isLoading back, or
                // the send action stays hidden.
                androidx.compose.animation.AnimatedVisibility(visible = !isLoading) {
                    Icon(
                        modifier = Modifier
                            .size(24.dp)
                            .clickable {
                                // The text is read and handed over before it is cleared; swapping
                                // these lines would always send an empty string.
                                onSend(inputText)
                                inputText = ""
                            },
                        imageVector = Icons.AutoMirrored.Filled.Send,
                        tint = theme.inputText,
                        contentDescription = ""
                    )
                }

                // Mirror condition of the send icon, so in a settled state exactly one of the two
                // is shown.
                androidx.compose.animation.AnimatedVisibility(visible = isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(24.dp),
                        color = theme.inputText
                    )
                }
            }
        }
    }
}

/*
 * Draws a scrim at the bottom edge. A fixed 120 dp gradient fades from transparent into the given
 * color, and below it a solid strip of that color covers the navigation bar inset.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun BottomFadeOverlay(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // The caller's modifier sizes and places the whole stack, so the fade lines up with the screen
    // bottom only if the caller aligns it there.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fully transparent top lets the content behind show through, blending into the solid
        // color at this box's base.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            color
                        )
                    )
                ),
        )
        // This box has no content, so its height equals the navigation bar padding alone, and it
        // collapses to zero where there is no such inset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = color)
                .navigationBarsPadding()
        )
    }
}

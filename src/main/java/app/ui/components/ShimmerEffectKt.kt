/*
 * Draws an animated loading placeholder. A five-stop gradient of the given color, transparent at
 * both ends and most opaque in the middle, sweeps diagonally across the box. An infinite
 * transition moves a float from 0 to width + durationMillis and back. Each frame the gradient runs
 * from that value minus width to that value, so the band crosses and returns.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun ShimmerEffect(
    modifier: Modifier,
    color: Color,
    width: Int = 500,
    height: Float = 270f,
    durationMillis: Int = 1000
) {
    val colors = listOf(
        color.copy(alpha = 0.0f),
        color.copy(alpha = 0.5f),
        color.copy(alpha = 0.8f),
        color.copy(alpha = 0.5f),
        color.copy(alpha = 0.0f),
    )
    val transition = rememberInfiniteTransition("")
    // With the defaults the target is 500 + 1000 = 1500, reached linearly in 1000 ms, and then
    // RepeatMode.Reverse runs it back to 0.
    val floatState = transition.animateFloat(
        initialValue = 0f,
        targetValue = (width + durationMillis).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                delayMillis = 0,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "Shimmer loading animation",
    )
    // Reading floatState.value here recomposes this function on every frame. At value 500 the
    // gradient runs from (0,0) to (500,270).
    val brush = Brush.linearGradient(
        colors = colors,
        start = Offset(floatState.value - width, 0f),
        end = Offset(floatState.value, height),
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Spacer(modifier = Modifier.matchParentSize().background(brush = brush))
    }
}

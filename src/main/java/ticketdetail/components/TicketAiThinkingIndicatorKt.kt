/*
 * Draws an AI "thinking" indicator: an emoji in a circle, a speech bubble holding three animated
 * dots, and a faded caption beneath. TicketAiThinkingIndicator lays these out and passes the
 * theme's font colour to TicketAiThinkingDotAnimation. That composable drives every dot from one
 * shared infinite transition. Each dot gets two looping floats, vertical offset and alpha, shaped
 * by the keyframe helpers and staggered by a start offset. The floats are read during composition
 * and applied in each dot's graphics layer through applyDotGraphics.
 */
package ticketdetail.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.model.ZalrerioThemeModel

import com.zalrerio.sdk.R

@Composable
internal fun TicketAiThinkingIndicator(modifier: Modifier = Modifier, theme: ZalrerioThemeModel) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Bot icon
            Box(
                modifier = Modifier.background(theme.agentBubble, CircleShape).padding(5.dp + 1.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = "\uD83E\uDD16", fontSize = 18.sp)
            }

            // Message Bubble
            Box(
                modifier = Modifier
                    .background(theme.agentBubble, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 0.dp))
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                TicketAiThinkingDotAnimation(color = theme.basicFont)
            }
        }

        Text(
            text = stringResource(R.string.zalrerio_ai_is_thinking),
            modifier = Modifier.padding(start = 36.dp),
            color = theme.basicFont.copy(alpha = 0.6f),
            fontSize = 12.sp
        )
    }
}

@Composable
internal fun TicketAiThinkingDotAnimation(
    modifier: Modifier = Modifier, dotSize: Dp = 4.dp, color: Color,
    spacing: Dp = 4.dp, amplitude: Float = 12.dp.value
) {
    val infiniteTransition = rememberInfiniteTransition(label = "dotTransition")
    // Three dots; delay gives start offsets of 0, 200 and 400 ms, so each dot trails the previous
    // one by a sixth of the 1200 ms cycle.
    val animatedDataList = List(3) { index ->
        val delay = index * 200
        // The keyframes set every value, so initialValue and targetValue only have to match the 0f
        // the spec starts and ends on.
        val yOffset = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    // The keyframe delay stays 0 because the stagger comes from StartOffset. A
                    // shifted keyframe would run past 1000 ms, and one at 1400 ms would fall
                    // outside the 1200 ms cycle.
                    dotBounceKeyframes(1200, amplitude, 0, this)
                },
                repeatMode = RepeatMode.Restart,
                initialStartOffset = StartOffset(delay)
            ),
            label = "yOffset$index"
        )
        val alpha = infiniteTransition.animateFloat(
            initialValue = 0.6f,
            targetValue = 0.6f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    dotPulseKeyframes(1200, 0, this)
                },
                repeatMode = RepeatMode.Restart,
                initialStartOffset = StartOffset(delay)
            ),
            label = "alpha$index"
        )
        // Reading .value here subscribes this composable to both animations, so the Row recomposes
        // on every animation frame.
        yOffset.value to alpha.value
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing)
    ) {
        for ((yOffset, alpha) in animatedDataList) {
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .graphicsLayer {
                        applyDotGraphics(yOffset, alpha, this)
                    }
                    .background(color.copy(alpha = alpha), CircleShape)
            )
        }
    }
}

private fun applyDotGraphics(
    translationY: Float, alpha: Float, scope: GraphicsLayerScope
) {
    scope.translationY = translationY
    scope.alpha = alpha
}

private fun dotBounceKeyframes(
    duration: Int,
    amplitude: Float,
    delay: Int,
    config: KeyframesSpec.KeyframesSpecConfig<Float>
) {
    config.apply {
        durationMillis = duration
        // Negative translationY moves a dot up. With amplitude 12: 0 at 0 ms, -12 at 200, held
        // until 400, +12 at 600, held until 800, 0 at 1000, then still until 1200.
        0f at 0 using LinearOutSlowInEasing
        -amplitude at delay + 200 using FastOutSlowInEasing
        -amplitude at delay + 400
        amplitude at delay + 600 using FastOutSlowInEasing
        amplitude at delay + 800
        0f at delay + 1000 using FastOutSlowInEasing
        // This final keyframe makes the value rest at 0 from 1000 ms to the end.
        // RepeatMode.Restart then jumps back to 0 ms without a visible step.
        0f at duration
    }
}

private fun dotPulseKeyframes(
    duration: Int,
    delay: Int,
    config: KeyframesSpec.KeyframesSpecConfig<Float>
) {
    config.apply {
        durationMillis = duration
        0.6f at 0
        // Alpha runs 0.6 → 1 at 300 ms → 0.4 at 600 → 0.6 at 900 and holds there to 1200. So the
        // dot brightens, dims below its resting level, and settles once per cycle.
        1f at delay + 300 using LinearOutSlowInEasing
        0.4f at delay + 600 using LinearOutSlowInEasing
        0.6f at delay + 900 using LinearOutSlowInEasing
        // Each easing shapes the segment that starts at its own keyframe. The hold from 900 ms to
        // 1200 ms has no easing and stays flat at 0.6.
        0.6f at duration
    }
}

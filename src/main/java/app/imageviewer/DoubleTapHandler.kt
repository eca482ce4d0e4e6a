/*
 * Toggles zoom on a double tap by writing caller-owned scale and offset states; detectTapGestures
 * suspends inside the pointer-input scope passed to invoke.
 */
package app.imageviewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class DoubleTapHandler(
    private val minScale: Float,
    private val maxScale: Float,
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onDoubleTap = { onDoubleTap(tapPosition = it) }
        )
    }

    // Zoomed in: reset to the minimum scale; otherwise zoom to half of the maximum.
    private fun onDoubleTap(tapPosition: Offset) {
        // With bounds 1 and 4, a tap at scale 1 jumps to 2, and a tap at 1.5 or 2 returns to 1.
        val target = if (scale.floatValue > minScale) minScale else maxScale / 2
        scale.floatValue = target
        offset.value = Offset.Zero
    }
}

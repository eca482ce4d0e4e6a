/*
 * Applies pinch zoom and drag pan from detectTransformGestures to caller-owned scale and offset
 * states. The scale is clamped to the given bounds, and the offset is clamped to how far the
 * scaled content overflows the gesture area.
 */
package app.imageviewer

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class TransformGestureHandler(
    private val minScale: Float,
    private val maxScale: Float,
    private val scale: MutableFloatState,
    private val offset: MutableState<Offset>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTransformGestures(panZoomLock = false) { centroid, pan, zoom, _ ->
            onTransform(centroid, pan, zoom, scope)
        }
    }

    private fun onTransform(centroid: Offset, pan: Offset, zoom: Float, scope: PointerInputScope) {
        val newScale = (scale.floatValue * zoom).coerceIn(minScale, maxScale)
        scale.floatValue = newScale

        // Keep the scaled image from being panned past its edges.
        val newOffset = offset.value + pan
        // graphicsLayer scales about the centre, so the overflow splits evenly per side. A width
        // of 1000 at scale 2 allows x in -500..500, and at scale 1 the range is 0.
        val maxOffsetX = (scope.size.width.toFloat() * (newScale - 1)) / 2
        val maxOffsetY = (scope.size.height.toFloat() * (newScale - 1)) / 2

        offset.value = Offset(
            x = newOffset.x.coerceIn(-maxOffsetX, maxOffsetX),
            y = newOffset.y.coerceIn(-maxOffsetY, maxOffsetY)
        )

        if (newScale == 1f) {
            offset.value = Offset.Zero
        }
    }
}

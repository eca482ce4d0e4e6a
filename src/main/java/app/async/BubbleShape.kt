package app.async

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Speech-bubble avatar clip drawn on a 39x39 grid and scaled to the size.
 */
class BubbleShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // layoutDirection is ignored, so the tail
        // is not mirrored for right-to-left layouts.
        val path = Path()
        // Speech bubble drawn on a 39x39 grid; size packs the width in the high 32 bits and the height in the low.
        val scaleX = size.width / 39.0f
        val scaleY = size.height / 39.0f
        // For example, a 78x78 size gives a scale of 2, so the path starts at (55.688, 70.834).
        val startX = 27.844f * scaleX
        val startY = 35.417f * scaleY
        path.moveTo(startX, startY)
        // The curves run from the lower tail base through the left, top and right sides. They end
        // at (35.417, 27.843) on the grid.
        path.cubicTo(24.035f * scaleX, 37.416f * scaleY, 19.636f * scaleX, 37.982f * scaleY, 15.444f * scaleX, 37.016f * scaleY)
        path.cubicTo(11.253f * scaleX, 36.048f * scaleY, 7.548f * scaleX, 33.611f * scaleY, 4.998f * scaleX, 30.147f * scaleY)
        path.cubicTo(2.45f * scaleX, 26.682f * scaleY, 1.227f * scaleX, 22.419f * scaleY, 1.551f * scaleX, 18.13f * scaleY)
        path.cubicTo(1.877f * scaleX, 13.841f * scaleY, 3.727f * scaleX, 9.81f * scaleY, 6.769f * scaleX, 6.769f * scaleY)
        path.cubicTo(9.81f * scaleX, 3.727f * scaleY, 13.841f * scaleX, 1.876f * scaleY, 18.13f * scaleX, 1.551f * scaleY)
        path.cubicTo(22.419f * scaleX, 1.227f * scaleY, 26.682f * scaleX, 2.449f * scaleY, 30.147f * scaleX, 4.998f * scaleY)
        path.cubicTo(33.611f * scaleX, 7.547f * scaleY, 36.048f * scaleX, 11.253f * scaleY, 37.015f * scaleX, 15.444f * scaleY)
        path.cubicTo(37.982f * scaleX, 19.635f * scaleY, 37.415f * scaleX, 24.034f * scaleY, 35.417f * scaleX, 27.843f * scaleY)
        // The tail tip sits at the grid's bottom-right corner; the path then returns to the start
        // point to close the tail.
        path.lineTo(37.5f * scaleX, 37.5f * scaleY)
        path.lineTo(startX, startY)
        path.close()
        return Outline.Generic(path)
    }
}

/*
 * Two fixed colors, surfaceColor given as a packed ARGB long.
 */
package app.theme

import androidx.compose.ui.graphics.Color

object ColorConstants {
    val surfaceColor = Color(4292423717L)
    val whiteColor = Color.White
}

package app.theme

import androidx.compose.ui.graphics.Color
import app.model.ZalrerioThemeModel

object AppColorScheme {
    /**
     * The arguments are positional, so reordering ZalrerioThemeModel parameters silently moves colors
     * between roles. The thirteenth argument is passed null, unlike every other slot. The dialog
     * preview uses this scheme, so changes show there.
     */
    val colors = ZalrerioThemeModel(Color.Yellow, Color.Blue, Color.White, Color.Black, Color.Black, Color.Black, Color.Green, Color.Cyan, Color.Cyan, Color.Black, Color.Yellow, Color.Black, null, Color.Green, Color.Red, Color.Magenta, Color.Cyan, Color.Black, Color.LightGray, Color.Blue, Color.Gray, Color.White, Color.Black, Color.Green, Color.Black, Color.Green, Color.Black, Color.White, Color.Black, Color.White, Color.White, Color.White, Color.Red, Color.Cyan, Color.Black, Color.Red, Color.Red)
}

/*
 * Chooses a Material 3 color scheme and wraps content in MaterialTheme with the app typography.
 */
package app.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Default schemes are built once and shared by every composition.
 */
private val darkScheme = darkColorScheme()
private val lightScheme = lightColorScheme()

@Composable
fun ZalrerioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Dynamic colors need Android 12 (API level S); otherwise darkTheme picks a static scheme. For
    // example, dynamicColor true on API 30 with darkTheme true gives darkScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> darkScheme
        else -> lightScheme
    }
    MaterialTheme(colorScheme = colorScheme, typography = AppTypography.typography, content = content)
}

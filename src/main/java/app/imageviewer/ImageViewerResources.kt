package app.imageviewer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Top bar slots of the image viewer: no title, and a white back arrow that shows on the black
 * screen behind the transparent bar.
 */
internal object ImageViewerResources {
    fun getTitle(): @Composable () -> Unit = {}

    fun getBackIcon(): @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "", tint = Color.White)
    }
}

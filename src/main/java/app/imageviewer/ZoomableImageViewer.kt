/*
 * Shows one image loaded from a URL on a black background, under a transparent top bar with a back
 * button, and lets the user zoom and pan it. ZoomableImageScreen remembers the scale and offset
 * states and passes them down. Two pointer-input handlers write those states and the image reads
 * them into its graphics layer, so gestures and rendering meet only through these two states.
 */
package app.imageviewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun ZoomableImageScreen(
    modifier: Modifier = Modifier,
    imageUrl: String,
    onBackClick: () -> Unit
) {
    // Remembered without keys, so zoom and pan survive recomposition; starting at scale 1 with
    // zero offset shows the whole fitted image.
    val scale = remember { mutableFloatStateOf(1.0f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    val minScale = 1f
    val maxScale = 4f

    Scaffold(
        modifier = modifier,
        topBar = { TopAppBarContent(onBackClick) },
        containerColor = Color.Black,
    ) { values ->
        ImageContent(
            minScale = minScale,
            maxScale = maxScale,
            scale = scale,
            offset = offset,
            imageUrl = imageUrl,
            values = values
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopAppBarContent(onBackClick: () -> Unit) {
    // The transparent container lets the Scaffold's black background show behind the bar.
    TopAppBar(
        title = ImageViewerResources.getTitle(),
        navigationIcon = { NavigationButton(onBackClick) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}

@Composable
private fun NavigationButton(onBackClick: () -> Unit) {
    IconButton(onClick = onBackClick, content = ImageViewerResources.getBackIcon())
}

@Composable
private fun ImageContent(
    minScale: Float,
    maxScale: Float,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    imageUrl: String,
    values: PaddingValues
) {
    // Padding from the Scaffold keeps the gesture area and the image below the top bar, and the
    // transform bounds use this padded size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .pointerInput(Unit) {
                // Keyed on Unit, so each handler is built once and its block is not restarted on
                // recomposition. This works because the state objects it captures are remembered
                // and never replaced.
                DoubleTapHandler(minScale, maxScale, scale, offset).invoke(this)
            }
            .pointerInput(Unit) {
                TransformGestureHandler(minScale, maxScale, scale, offset).invoke(this)
            },
        contentAlignment = Alignment.TopStart
    ) {
        val painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build()
        )

        // Reading the states while composing means each handler write recomposes this image with
        // new layer values; ContentScale.Fit sets the unzoomed size that the scale multiplies.
        Image(
            painter = painter,
            contentDescription = "Full screen image",
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale.floatValue,
                    scaleY = scale.floatValue,
                    translationX = offset.value.x,
                    translationY = offset.value.y
                )
                .align(Alignment.Center),
            contentScale = ContentScale.Fit
        )
    }
}

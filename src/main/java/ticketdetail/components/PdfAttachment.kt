/*
 * Draws a 120dp square, clickable tile for a PDF attachment that tries to load a preview image
 * from the url through Coil and picks an overlay based on how that load is going. The AsyncImage
 * callbacks write Loading, Success or Error into a remembered imageState, and each recomposition
 * reads it. On Success the preview stays visible with only a small corner badge. In any other
 * state a full-size placeholder with a "PDF" label and a download caption covers the image. The
 * placeholder and the badge share the same surface-colored rounded label style at two sizes, and a
 * click anywhere on the tile calls onClick.
 */
package ticketdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zalrerio.sdk.R
import app.image.ImageLoaders
import app.theme.ColorConstants

@Composable
internal fun PdfAttachment(
    url: String,
    color: Color,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The state is keyed on url, so a new url starts again at Loading instead of keeping an
    // earlier Success; until the first callback fires, the placeholder is shown.
    var imageState by remember(url) { mutableStateOf(ImageState.Loading) }

    // clip comes before background and content, so the grey fill and the cropped preview are both
    // cut to the 8dp corners; clickable applies to the whole square, including the overlays.
    Box(
        modifier = Modifier
            .size(120.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, Color.Black.copy(alpha = .1f), RoundedCornerShape(8.dp))
            .background(Color(0xFFF1F1F4))
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first in the Box, so the badge or placeholder that follows stacks on top of it.
        // Crop fills the square and trims overflow: a portrait page preview is scaled to the tile
        // width, and its top and bottom are cut off.
        AsyncImage(
            model = url,
            contentDescription = "",
            imageLoader = ImageLoaders.instance.getOrCreateImageLoader(context),
            modifier = Modifier.fillMaxSize(),
            onLoading = {
                imageState = ImageState.Loading
            },
            onSuccess = {
                imageState = ImageState.Success
            },
            onError = {
                imageState = ImageState.Error
            },
            contentScale = ContentScale.Crop
        )

        // Once the preview has loaded only a small badge is shown; otherwise a static placeholder covers the tile
        if (imageState == ImageState.Success) {
            // TopStart plus 6dp padding keeps the badge inside the rounded corner without covering
            // much of the preview.
            PdfCornerBadge(modifier = Modifier.align(Alignment.TopStart).padding(6.dp))
        } else {
            PdfStaticPlaceholder(color, Modifier.fillMaxSize())
        }
    }
}

@Composable
internal fun PdfStaticPlaceholder(color: Color, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 8.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted inner column takes all the height the caption does not use, so the label is
        // centered in that space and the caption sits at the bottom.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .background(
                        color = ColorConstants.surfaceColor,
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "PDF",
                    style = TextStyle(
                        color = ColorConstants.whiteColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
        // maxLines = 1 keeps a long localized caption from growing the fixed 120dp tile; it uses
        // the caller's color and is underlined.
        Text(
            text = stringResource(R.string.zalrerio_pdf_download),
            maxLines = 1,
            style = TextStyle(
                color = color,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * A smaller version of the placeholder label, with 10sp text and tighter padding, shown only over
 * a loaded preview.
 */
@Composable
internal fun PdfCornerBadge(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(
                color = ColorConstants.surfaceColor,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "PDF",
            style = TextStyle(
                color = ColorConstants.whiteColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

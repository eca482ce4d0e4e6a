/*
 * Shows a horizontally scrolling strip of thumbnails for the chosen attachments. The strip fades
 * and expands in when the list becomes non-empty, and collapses when it empties. Each item asks
 * the content resolver for its MIME type. PDFs go to PdfPreview, which renders through a loader
 * from ImageLoaders, tracks the load in an ImageState, and shows a static PDF label card until a
 * render succeeds; every other item becomes a cropped AsyncImage. Each tile carries a clear icon
 * that reports its Uri to the caller, which owns the list and must drop the entry itself.
 */
package ticketdetail.components

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.image.ImageLoaders
import app.support.SelectedAttachment
import app.theme.ColorConstants
import coil.compose.AsyncImage

/**
 * Shared by image thumbnails and PDF previews, so every tile in the row is the same 140 dp square.
 */
internal val thumbnailSize = 140.dp

/**
 * Holds no list state of its own: a tile disappears only when the caller passes a new list without
 * that attachment after onRemoveClick fires.
 */
@Composable
fun TicketSelectedImagesContainer(
    modifier: Modifier = Modifier,
    attachments: List<SelectedAttachment>,
    onRemoveClick: (Uri) -> Unit
) {
    // Read once here so that each item's content resolver lookup uses the composition's context.
    val context = LocalContext.current

    // An empty list hides the whole row rather than leaving an empty strip, so no blank gap
    // remains.
    AnimatedVisibility(
        visible = attachments.isNotEmpty(),
        modifier = modifier,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Tiles are keyed by the Uri's encoded path so that animateItem can follow a tile when
            // earlier ones are removed. A null path falls back to one fixed key.
            items(
                count = attachments.size,
                key = { attachments[it].uri.encodedPath ?: "" }
            ) { index ->
                val attachment = attachments[index]
                val uri = attachment.uri
                // The MIME type lookup is cached per URI
                val isPdf = remember(uri) { context.contentResolver.getType(uri) == "application/pdf" }

                // animateItem animates position changes. For example, when the first of three
                // tiles is removed, the other two slide left into place.
                Box(
                    modifier = Modifier.animateItem()
                ) {
                    if (isPdf) {
                        // PDF tiles take a separate path that uses a loader from ImageLoaders,
                        // while the image branch below uses AsyncImage's default loader.
                        PdfPreview(
                            uri = uri,
                            displayName = attachment.displayName
                        )
                    } else {
                        AsyncImage(
                            model = uri,
                            contentDescription = "",
                            modifier = Modifier
                                .size(thumbnailSize)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // The icon is declared after the thumbnail in the Box, so it draws on top at
                    // the top-end corner. The padding before background insets the circle 8 dp
                    // from the tile edge. The padding after clickable shrinks the glyph to 16 dp
                    // inside the 24 dp circle, while the whole circle stays tappable.
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "",
                        modifier = Modifier
                            .padding(8.dp)
                            .size(24.dp)
                            .background(Color.White.copy(alpha = 0.5f), CircleShape)
                            .clickable { onRemoveClick(uri) }
                            .padding(4.dp)
                            .align(Alignment.TopEnd),
                        tint = Color.Black.copy(alpha = 0.6f)
                    )
                }
            }
        }
    }
}

@Composable
private fun PdfPreview(
    uri: Uri,
    displayName: String?,
) {
    val context = LocalContext.current
    // Keyed on uri, so a different attachment shown in this slot restarts at Loading instead of
    // keeping the previous result.
    val state = remember(uri) { mutableStateOf(ImageState.Loading) }

    Box(
        modifier = Modifier
            .size(thumbnailSize)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant),
    ) {
        // Passed explicitly to the AsyncImage below, so the PDF is decoded with this loader rather
        // than the default one.
        val imageLoader = ImageLoaders.instance.getOrCreateImageLoader(context)
        // Always composed, even while the fallback is drawn over it, because its callbacks are the
        // only thing that moves state out of Loading.
        AsyncImage(
            model = uri,
            contentDescription = "",
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(),
            onLoading = { state.value = ImageState.Loading },
            onSuccess = { state.value = ImageState.Success },
            onError = { state.value = ImageState.Error },
            contentScale = ContentScale.Crop
        )

        // Loading and Error both take the else branch. The label card therefore shows both before
        // a render arrives and after a render fails.
        if (state.value == ImageState.Success) {
            PdfCornerBadge(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp),
            )
            // The name strip overlays the bottom of the rendered page on a translucent band and is
            // cut to one line. A long file name ends in an ellipsis.
            if (!displayName.isNullOrBlank()) {
                Text(
                    text = displayName,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.45f))
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        } else {
            PdfStaticPreviewFallback(
                displayName = displayName,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Draws a "PDF" chip with the name beneath it, centred in the tile, whenever no rendered page is
 * available.
 */
@Composable
private fun PdfStaticPreviewFallback(
    displayName: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .background(ColorConstants.surfaceColor, RoundedCornerShape(4.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            Text(
                text = "PDF",
                style = TextStyle(
                    color = ColorConstants.whiteColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
            )
        }

        // The name may use two lines here, compared with one in the overlay strip over a rendered
        // page.
        if (!displayName.isNullOrBlank()) {
            Text(
                text = displayName,
                modifier = Modifier.padding(top = 8.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * PdfPreview only compares the state against Success. Error is recorded by onError but renders the
 * same as Loading.
 */
internal enum class ImageState {
    Loading,
    Success,
    Error
}

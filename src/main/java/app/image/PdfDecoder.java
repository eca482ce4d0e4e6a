/*
 * Coil decoder that turns a PDF source into a drawable of its first page. decode opens the source
 * file read-only and wraps it in a PdfRenderer. It then renders page 0 into a white ARGB_8888
 * bitmap sized by computeTargetSize from the request options, and returns the bitmap as a
 * BitmapDrawable. I/O failures, including those raised for protected or page-less documents, leave
 * unchecked through rethrow.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import coil.decode.DecodeResult;
import coil.decode.Decoder;
import coil.decode.ImageSource;
import coil.request.Options;
import coil.size.Dimension;
import coil.size.Size;

import java.io.File;
import java.io.IOException;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public final class PdfDecoder implements Decoder {

    public final ImageSource source;

    public final Options options;

    public PdfDecoder(ImageSource source, Options options) {
        this.source = source;
        this.options = options;
    }

    /**
     * UTF-8 bytes of the "%PDF-" marker that PDF files start with.
     */
    public static final ByteString PDF_HEADER = ByteString.Companion.encodeUtf8("%PDF-");

    // Renders the first page of the PDF onto a white bitmap.
    @Override
    public Object decode(Continuation<? super DecodeResult> continuation) {
        try {
            // PdfRenderer needs a seekable file descriptor, so the source is opened through its
            // file path rather than read as a stream.
            final File file = source.file().toFile();
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

            PdfRenderer renderer;
            try {
                // Once constructed, the renderer owns the descriptor and closes it when the
                // renderer itself closes, so the descriptor is closed by hand only when
                // construction fails.
                renderer = new PdfRenderer(pfd);
            } catch (SecurityException e) {
                pfd.close();
                throw new IOException("Encrypted or protected PDF", e);
            } catch (IOException e) {
                pfd.close();
                throw e;
            }

            try (renderer) {
                // Checked first because openPage(0) cannot succeed on a document with no pages.
                if (renderer.getPageCount() == 0) throw new IOException("PDF has no pages");
                try (PdfRenderer.Page page = renderer.openPage(0)) {

                    var outSize = computeTargetSize(page.getWidth(), page.getHeight());
                    Bitmap bitmap = Bitmap.createBitmap(
                            outSize.getFirst(),
                            outSize.getSecond(),
                            Bitmap.Config.ARGB_8888
                    );
                    // A new bitmap is transparent and render draws only page content, so filling
                    // it white first gives the page an opaque background.
                    bitmap.eraseColor(Color.WHITE);

                    // With a null clip and a null transform, the whole page is scaled to fill the
                    // bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                    BitmapDrawable drawable = new BitmapDrawable(options.getContext().getResources(), bitmap);
                    return new DecodeResult(drawable, /* isSampled = */ true);
                }
            }
        } catch (IOException e) {
            // Written as "throw rethrow(e)" so the compiler sees the branch end, while the
            // original IOException object is what actually propagates.
            throw rethrow(e);
        }
    }

    // Scales the page so it covers the requested size (512 px per undefined side), at most 4x and at least 1 px.
    public Pair<Integer, Integer> computeTargetSize(int pdfWidth, int pdfHeight) {

        Size size = options.getSize();
        int targetW;
        if (size.getWidth() instanceof Dimension.Pixels px) {
            targetW = px.px;
        } else {
            targetW = 512;
        }

        int targetH;
        if (size.getHeight() instanceof Dimension.Pixels px) {
            targetH = px.px;
        } else {
            targetH = 512;
        }

        // For a 300x300 target and a 600x400 page, the scales are 0.5 and 0.75, and the larger one
        // gives 450x300. For an undefined size and a 200x100 page, the scales are 2.56 and 5.12,
        // capped at 4, giving 800x400.
        float scaleW = (float) targetW / pdfWidth;
        float scaleH = (float) targetH / pdfHeight;
        float scale = Math.min(Math.max(scaleW, scaleH), 4f);

        // The int casts truncate, and max with 1 stops a tiny result from becoming a zero-size
        // bitmap, which createBitmap rejects.
        return new Pair<>(Math.max((int) (pdfWidth * scale), 1), Math.max((int) (pdfHeight * scale), 1));
    }

    public static PdfDecoderCompanion getCompanion() {
        return Companion;
    }

    @NotNull
    private final static PdfDecoderCompanion Companion = new PdfDecoderCompanion();

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Routes PDF sources to PdfDecoder, accepting a source when its MIME type says PDF or its leading
 * bytes match PdfDecoder.PDF_HEADER.
 */
package app.image

import coil.ImageLoader
import coil.decode.Decoder
import coil.fetch.SourceResult
import coil.request.Options

class PdfDecoderFactory : Decoder.Factory {
    override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
        // Peek at the leading bytes without consuming the source.
        val isPdf = result.mimeType == "application/pdf" ||
            result.source.source().peek().use { stream ->
                stream.request(PdfDecoder.PDF_HEADER.size.toLong()) &&
                    stream.rangeEquals(0L, PdfDecoder.PDF_HEADER)
            }
        // Returning null lets the loader try other decoder factories. A source shorter than the
        // header fails the request check.
        if (!isPdf) return null
        return PdfDecoder(result.source, options)
    }

}

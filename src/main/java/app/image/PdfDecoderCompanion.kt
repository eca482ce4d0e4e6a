package app.image

/**
 * Companion of PdfDecoder, returned by PdfDecoder.getCompanion(); it has no members.
 */
class PdfDecoderCompanion

package app.customer2

import com.zalrerio.sdk.internal.network.model.PresignedAttachmentResponse
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Uploads one staged file to its presigned slot through the plain client. A non-2xx answer throws
 * ServerErrorException, so the first failed upload stops the rest.
 */
internal class AttachmentPutLambda(
    private val target: PresignedAttachmentResponse,
    private val body: RequestBody,
    private val uploader: HttpClientWrapper,
) {
    fun invoke() {
        val request = Request.Builder()
            .url(target.uploadUrl)
            .headers(target.uploadHeaders.toHeaders())
            .method(target.uploadMethod, body)
            .build()
        uploader.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw ServerErrorException(response.body?.string() ?: "", response.code)
        }
    }
}

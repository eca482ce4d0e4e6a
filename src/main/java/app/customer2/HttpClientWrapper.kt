package app.customer2

import okhttp3.OkHttpClient

/**
 * The plain HTTP client, without the SDK interceptors, used for presigned uploads.
 */
class HttpClientWrapper(val client: OkHttpClient)

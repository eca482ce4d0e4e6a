package app.customer2

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds `Authorization: Bearer <sdkKey>` to every SDK request, the same header PusherClient sends
 * to broadcasting/auth.
 */
class AuthInterceptor(private val sdkKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $sdkKey").build())
}

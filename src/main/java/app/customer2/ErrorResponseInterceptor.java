/*
 * Passes each request on, then checks the response status. A successful response is returned after
 * its body is fully buffered. Any other status has its body text sent to analytics as serverError
 * and is turned into a ServerErrorException.
 */
package app.customer2;

import app.analytics.AnalyticsTracker;

import java.io.IOException;

import kotlin.collections.MapsKt;

import okhttp3.Interceptor;
import okhttp3.Response;

import okio.BufferedSource;

public final class ErrorResponseInterceptor implements Interceptor {

    public final AnalyticsTracker analytics;

    public ErrorResponseInterceptor(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful()) {
            // buffer the entire response body
            response.body().source().request(Long.MAX_VALUE);
            return response;
        }

        String errorMsg;
        int statusCode;
        // server error: read the body without consuming it, report and throw
        BufferedSource source = response.body().source();
        source.request(Long.MAX_VALUE);
        errorMsg = source.getBuffer().clone().readUtf8();
        statusCode = response.code();
        // The raw body text and the numeric status code are both reported before the exception is
        // thrown, so the failure is tracked even if the caller catches it.
        analytics.track("serverError",
                MapsKt.mapOf(kotlin.TuplesKt.to("error", errorMsg), kotlin.TuplesKt.to("statusCode", response.code())));
        throw new ServerErrorException(errorMsg, statusCode);
    }
}

/*
 * Adds an X-Platform header set to Android on every outgoing request; header() replaces any value
 * already present rather than adding a second one.
 */
package app.customer2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PlatformHeaderInterceptor implements Interceptor {

    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request =
                chain.request()
                        .newBuilder()
                        .header("X-Platform", "Android")
                        .build();
        return chain.proceed(request);
    }
}

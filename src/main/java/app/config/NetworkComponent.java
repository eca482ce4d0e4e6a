/*
 * Builds the HTTP layer for one environment. It creates a Retrofit API backed by an OkHttp client
 * with header, auth, error and optional body-logging interceptors. It also creates a realtime
 * PusherClient and a second plain client with optional header logging. The environment selects
 * both the REST base URL and the websocket host through EnvironmentOrdinals.SWITCH_MAP, and an
 * environment the map never set throws.
 */
package app.config;

import com.zalrerio.sdk.api.model.Environment;
import com.zalrerio.sdk.internal.network.api.ZalrerioApi;

import app.analytics.AnalyticsTracker;
import app.customer2.AuthInterceptor;
import app.customer2.CustomerHeaderInterceptor;
import app.customer2.ErrorResponseInterceptor;
import app.customer2.PlatformHeaderInterceptor;
import app.customer2.HttpClientWrapper;
import app.realtime.PusherClient;

import kotlin.NoWhenBranchMatchedException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

public final class NetworkComponent {

    @NotNull
    public final ZalrerioApi api;

    @NotNull
    public final HttpClientWrapper loggingClient;

    @NotNull
    public final PusherClient pusherClient;

    public NetworkComponent(boolean loggingEnabled, @NotNull Environment environment, @NotNull String sdkKey, @NotNull JsonConfig jsonConfig, @NotNull ConfigProvider configProvider, @NotNull AnalyticsTracker analyticsTracker) {
        environment.getClass(); // Throws NullPointerException on null
        sdkKey.getClass(); // Throws NullPointerException on null
        analyticsTracker.getClass(); // Throws NullPointerException on null

        // These four interceptors go only into the API client; the loggingClient built below gets
        // none of them.
        PlatformHeaderInterceptor headerInterceptor = new PlatformHeaderInterceptor();
        CustomerHeaderInterceptor customerHeaderInterceptor = new CustomerHeaderInterceptor(configProvider.repository);
        AuthInterceptor authInterceptor = new AuthInterceptor(sdkKey);
        ErrorResponseInterceptor errorInterceptor = new ErrorResponseInterceptor(analyticsTracker);

        // Base API URL and websocket host for the selected environment.
        int[] switchMap = EnvironmentOrdinals.SWITCH_MAP;
        String baseHost;
        // SWITCH_MAP turns the ordinal into a branch index. For example, Production maps to 2 and
        // picks the production REST host, while any constant the map never set stays 0 and falls
        // to the default branch.
        switch (switchMap[environment.ordinal()]) {
            case 1:
                baseHost = "https://dev.service.example/api/v2/";
                break;
            case 2:
                baseHost = "https://app.service.example/api/v2/";
                break;
            case 3:
                baseHost = "https://alpha.service.example/api/v2/";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String wsHost;
        // This is the same lookup as above, so each environment gets a websocket host of the same
        // tier as its REST host.
        switch (switchMap[environment.ordinal()]) {
            case 1:
                wsHost = "ws.dev.service.example";
                break;
            case 2:
                wsHost = "ws.service.example";
                break;
            case 3:
                wsHost = "ws.alpha.service.example";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // OkHttp runs application interceptors in the order added, so the body logger attached
        // last sees the request after the header and auth interceptors have changed it.
        OkHttpClient.Builder sdkClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(customerHeaderInterceptor)
                .addInterceptor(authInterceptor)
                .addInterceptor(errorInterceptor);
        HttpLoggingInterceptor bodyLogging = new HttpLoggingInterceptor();
        // With logging disabled, the interceptor stays in the chain at level NONE and logs
        // nothing.
        bodyLogging.level(loggingEnabled ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient sdkClient = sdkClientBuilder.addInterceptor(bodyLogging).build();

        // Retrofit requires a base URL ending in a slash, which each host string above keeps.
        // Responses are decoded with the shared Json instance as application/json.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(KotlinSerializationConverterFactory.create(jsonConfig.json, MediaType.Companion.get("application/json")))
                .baseUrl(baseHost)
                .client(sdkClient)
                .build();

        this.pusherClient = new PusherClient(baseHost, wsHost, sdkKey, analyticsTracker, jsonConfig.json);
        this.api = retrofit.create(ZalrerioApi.class);
        // A separate client with only header logging, exposed wrapped as loggingClient.
        OkHttpClient.Builder loggingClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor headerLogging = new HttpLoggingInterceptor();
        headerLogging.level(loggingEnabled ? HttpLoggingInterceptor.Level.HEADERS : HttpLoggingInterceptor.Level.NONE);
        this.loggingClient = new HttpClientWrapper(loggingClientBuilder.addInterceptor(headerLogging).build());
    }
}

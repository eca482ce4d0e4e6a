/*
 * Wires the SDK's components in dependency order: a JsonConfig and a ConfigProvider first, then
 * analytics, network, stores, services and finally data. The same tracker, JsonConfig and
 * ConfigProvider instances are passed to each component built here that takes them.
 */
package app.config;

import android.content.Context;

import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider;
import com.zalrerio.sdk.api.model.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppComponent {

    @NotNull
    public final AnalyticsComponent analytics;

    @NotNull
    public final DataComponent data;

    @NotNull
    public final ServicesComponent services;

    /**
     * Argument order differs from SdkInstance: appVersion comes before sdkKey here, so swapping
     * them compiles but mixes up the keys.
     */
    public AppComponent(@NotNull Context context, @NotNull Environment environment, boolean loggingEnabled, @NotNull String appVersion, @NotNull String sdkKey, int version, @Nullable AnalyticsEventProvider analyticsEventProvider) {
        context.getClass(); // Throws NullPointerException on null
        appVersion.getClass(); // Throws NullPointerException on null
        sdkKey.getClass(); // Throws NullPointerException on null
        environment.getClass(); // Throws NullPointerException on null
        JsonConfig jsonConfig = new JsonConfig();
        ConfigProvider configProvider = new ConfigProvider(context, appVersion, version, jsonConfig);
        // Analytics is built before network and services because both take its tracker as a
        // constructor argument.
        AnalyticsComponent analyticsComponent = new AnalyticsComponent(loggingEnabled, analyticsEventProvider, environment, configProvider.repository);
        this.analytics = analyticsComponent;
        NetworkComponent networkComponent = new NetworkComponent(loggingEnabled, environment, sdkKey, jsonConfig, configProvider, analyticsComponent.tracker);
        StoreComponent storeComponent = new StoreComponent();
        // Services needs the network component's API and clients and the store component, so those
        // two must exist first.
        this.services = new ServicesComponent(context, storeComponent, networkComponent, configProvider, analyticsComponent.tracker);
        ServicesComponent servicesComponent = this.services;
        // Data reads its repositories out of services, so it has to be constructed last.
        DataComponent dataComponent = new DataComponent(servicesComponent.chatRepository, servicesComponent.ticketRepository, analyticsComponent.tracker, jsonConfig.json);
        this.data = dataComponent;
    }
}

/*
 * Entry object that builds the whole component graph through a single AppComponent and then
 * exposes its notification and customer managers as fields taken from the graph's DataComponent.
 * Once the graph is wired, it records an "sdk_initialized" analytics event with no properties.
 */
package app.bootstrap;

import android.content.Context;

import app.config.AppComponent;
import app.config.DataComponent;
import app.customer.CustomerManagerImpl;
import app.customer.NotificationManagerImpl;

import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider;
import com.zalrerio.sdk.api.model.Environment;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SdkInstance {
    public final AppComponent component;
    public final NotificationManagerImpl notificationManager;

    public final CustomerManagerImpl customerManager;

    public SdkInstance(@NotNull Context context, @NotNull Environment environment, boolean loggingEnabled, @NotNull String sdkKey, @NotNull String appVersion, int version, @Nullable AnalyticsEventProvider analyticsEventProvider) {
        context.getClass(); // Throws NullPointerException on null
        environment.getClass(); // Throws NullPointerException on null
        sdkKey.getClass(); // Throws NullPointerException on null
        appVersion.getClass(); // Throws NullPointerException on null
        // Passes appVersion before sdkKey, which matches AppComponent's parameter order rather
        // than this constructor's.
        AppComponent appComponent = new AppComponent(context, environment, loggingEnabled, appVersion, sdkKey, version, analyticsEventProvider);
        this.component = appComponent;
        DataComponent dataComponent = appComponent.data;
        this.notificationManager = dataComponent.notificationManager;
        this.customerManager = dataComponent.customerManager;
        // This is tracked last, after both managers are assigned, because the tracker is only
        // reachable once AppComponent's constructor has returned.
        appComponent.analytics.tracker.track("sdk_initialized", MapsKt.emptyMap());
    }

}

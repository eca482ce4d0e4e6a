package app.prefs;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the version, SDK key and application context, each set once in the constructor.
 */
public final class SdkConfig {
    public final int version;

    @NotNull
    public final Context appContext;

    @NotNull
    public final String sdkKey;

    public SdkConfig(int version, @NotNull String sdkKey, @NotNull Context appContext) {
        this.version = version;
        this.sdkKey = sdkKey;
        this.appContext = appContext;
    }
}

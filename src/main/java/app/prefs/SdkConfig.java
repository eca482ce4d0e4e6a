package app.prefs;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the version code, app version name and application context, each set once in the constructor.
 */
public final class SdkConfig {
    public final int version;

    @NotNull
    public final Context appContext;

    @NotNull
    public final String appVersion;

    public SdkConfig(int version, @NotNull String appVersion, @NotNull Context appContext) {
        this.version = version;
        this.appVersion = appVersion;
        this.appContext = appContext;
    }
}

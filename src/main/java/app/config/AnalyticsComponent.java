/*
 * Builds the single AnalyticsTracker for the graph. It uses up to two event providers: the
 * caller's optional one, and a LogcatLogger that is added only when logging is enabled. The
 * tracker also receives the preferences repository and the environment.
 */
package app.config;

import com.zalrerio.sdk.api.analytics.AnalyticsEventProvider;
import com.zalrerio.sdk.api.analytics.LogcatLogger;
import com.zalrerio.sdk.api.model.Environment;

import app.analytics.AnalyticsTracker;
import app.prefs.PreferencesRepository;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnalyticsComponent {

    @NotNull
    public final AnalyticsTracker tracker;

    public AnalyticsComponent(boolean loggingEnabled, @Nullable AnalyticsEventProvider analyticsEventProvider, @NotNull Environment environment, @NotNull PreferencesRepository preferencesRepository) {
        AnalyticsEventProvider[] analyticsEventProviderArr;
        environment.getClass(); // Throws NullPointerException on null
        preferencesRepository.getClass(); // Throws NullPointerException on null
        if (loggingEnabled) {
            analyticsEventProviderArr = new AnalyticsEventProvider[]{analyticsEventProvider, new LogcatLogger()};
        } else {
            analyticsEventProviderArr = new AnalyticsEventProvider[]{analyticsEventProvider, null};
        }
        // listOfNotNull drops null slots. With logging off and no provider, the tracker gets an
        // empty list; with logging on and no provider, it gets only the LogcatLogger.
        this.tracker = new AnalyticsTracker(CollectionsKt.listOfNotNull(analyticsEventProviderArr), preferencesRepository, environment);
    }
}

package app.config;

import com.zalrerio.sdk.api.model.Environment;

/** Maps each Environment ordinal to the branch index used when picking hosts. */
public abstract class EnvironmentOrdinals {
    public static final int[] SWITCH_MAP;

    static {
        // Entries left at 0 mark unmapped constants, which NetworkComponent's switches reject by
        // throwing. Each try tolerates a constant missing at runtime.
        int[] map = new int[Environment.values().length];
        try {
            map[Environment.Development.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Environment.Production.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Environment.Alpha.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        SWITCH_MAP = map;
    }
}

package app.model;

import androidx.compose.ui.graphics.Color;

public abstract class ColorHashing {

    /**
     * Example: hash 7, seed 3 and factor 31 give 310. Overflow wraps silently.
     */
    public static int combineColorHash(long color, int seed, int factor) {
        return (Color.hashCode_impl(color) + seed) * factor;
    }

}

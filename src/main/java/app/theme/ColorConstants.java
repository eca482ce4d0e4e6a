package app.theme;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorConstants {
    /**
     * Both fields hold packed Compose color values, not plain ARGB ints.
     */
    public static final long surfaceColor = ColorKt.Color(4292423717L);
    public static final long whiteColor = Color.Companion.getWhite_0d7_KjU();
}

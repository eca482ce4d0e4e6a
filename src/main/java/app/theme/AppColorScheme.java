package app.theme;

import androidx.compose.ui.graphics.Color;

import app.model.ThemeColors;

public abstract class AppColorScheme {
    /**
     * The arguments are positional, so reordering ThemeColors parameters silently moves colors
     * between roles. The thirteenth argument is passed null, unlike every other slot. The dialog
     * preview uses this scheme, so changes show there.
     */
    public static final ThemeColors colors = new ThemeColors(Color.Companion.getYellow_0d7_KjU(), Color.Companion.getBlue_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getGreen_0d7_KjU(), Color.Companion.getCyan_0d7_KjU(), Color.Companion.getCyan_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getYellow_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), null, Color.Companion.getGreen_0d7_KjU(), Color.Companion.getRed_0d7_KjU(), Color.Companion.getMagenta_0d7_KjU(), Color.Companion.getCyan_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getLightGray_0d7_KjU(), Color.Companion.getBlue_0d7_KjU(), Color.Companion.getGray_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getGreen_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getGreen_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), Color.Companion.getWhite_0d7_KjU(), Color.Companion.getRed_0d7_KjU(), Color.Companion.getCyan_0d7_KjU(), Color.Companion.getBlack_0d7_KjU(), Color.Companion.getRed_0d7_KjU(), Color.Companion.getRed_0d7_KjU());
}

package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    /**
     * Two slots get custom styles, both 16 sp, normal weight and the default family. They differ
     * only in letter spacing (0 vs 0.5 sp) and line height (20 vs 24 sp).
     */
    public static final Typography typography = new Typography(null, null, null, null, null, null,
            new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null,
                    FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null,
                    null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null),
            null, null,
            new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null,
                    FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.5), null, null, null, 0L, null, null,
                    null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null),
            null, null, null, null, null, 32191, null);
}

package ticketdetail.components;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.model.ThemeColors;
import app.theme.AppColorScheme;

import com.zalrerio.sdk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds composable lambdas that are created once, so every dialog passes the same OK button
 * content instance.
 */
public abstract class AlertDialogSingletons {
    /**
     * Key -198614329 must match the trace key in OkButtonContent.
     */
    public static final ComposableLambda okButtonLambda = ComposableLambdaKt.composableLambdaInstance(-198614329, false,
            (Function3) (scope, innerComposer, innerChanged) -> OkButtonContent((RowScope) scope, (Composer) innerComposer,
            ((Integer) innerChanged).intValue()));

    static {
        // Preview lambda; the created instance is not kept.
        ComposableLambdaKt.composableLambdaInstance(-2010622881, false,
                (Function2) (innerComposer, innerChanged) -> previewStyleEmpty((Composer) innerComposer, ((Integer) innerChanged).intValue()));
    }

    public static final Unit OkButtonContent(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        boolean shouldRun;
        // 0x11 ignores the scope slot in bits 1-3. The body is skipped only when bit 4 is set and
        // bit 0 is clear.
        if ((changed & 0x11) != 16) {
            shouldRun = true;
        } else {
            shouldRun = false;
        }
        if (composer.shouldExecute(shouldRun, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-198614329, changed, -1,
                        "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$ZalrerioAlertDialogKt.lambda$-198614329.<anonymous> (ZalrerioAlertDialog.kt:29)");
            }
            // The button label comes from the OK string resource.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.zalrerio_ok, composer, 0), null, 0L,
                    null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit noopStyleEmpty() {
        return Unit.INSTANCE;
    }

    /**
     * Preview content: renders the dialog with the default color scheme and GENERIC_ERROR, with a
     * dismiss that does nothing.
     */
    public static final Unit previewStyleEmpty(Composer composer, int changed) {
        boolean shouldRun;
        if ((changed & 3) != 2) {
            shouldRun = true;
        } else {
            shouldRun = false;
        }
        if (composer.shouldExecute(shouldRun, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2010622881, changed, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$ZalrerioAlertDialogKt.lambda$-2010622881.<anonymous> (ZalrerioAlertDialog.kt:57)");
            }
            ThemeColors colors = AppColorScheme.colors;
            AlertKind alertKind = AlertKind.GENERIC_ERROR;
            // The no-op is stored once, so the dismiss argument keeps its identity and
            // changedInstance does not report it changed on every recomposition.
            Object remembered = composer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0) AlertDialogSingletons::noopStyleEmpty;
                composer.updateRememberedValue(remembered);
            }
            AlertDialogComponent.AlertDialog(colors, alertKind, (Function0) remembered, composer, 438);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

package ticketdetail.components;

import androidx.compose.material3.AndroidAlertDialog_androidKt;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.model.ThemeColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class AlertDialogComponent {
    /**
     * Restart entry for updateScope. Setting bit 0 forces the rerun to compose instead of
     * skipping.
     */
    public static final Unit AlertDialogRecompose(ThemeColors colors, AlertKind alertKind, Function0 onDismiss, int i, Composer composer, int i2) {
        AlertDialog(colors, alertKind, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Lets the remembered click handler call the same callback that the dialog uses for dismissal.
     */
    public static final Unit invokeCallback(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit AlertDialogConfirmButton(Function0 onDismiss, ThemeColors colors, Composer composer, int changed) {
        boolean shouldRun;
        // Skips only when the low two bits are exactly 2, meaning no force bit and nothing
        // reported as changed.
        if ((changed & 3) != 2) {
            shouldRun = true;
        } else {
            shouldRun = false;
        }
        if (composer.shouldExecute(shouldRun, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // This trace key must stay equal to the key passed to rememberComposableLambda for
                // the confirm button in AlertDialog.
                ComposerKt.traceEventStart(1777287626, changed, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ZalrerioAlertDialog.<anonymous>.<anonymous> (ZalrerioAlertDialog.kt:22)");
            }
            // The click lambda is rebuilt only when onDismiss changes or nothing is stored yet, so
            // TextButton gets the same instance across recompositions.
            boolean invalid = composer.changed(onDismiss);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                composer.updateRememberedValue(remembered = (Function0) () -> invokeCallback(onDismiss));
            }
            Function0 onClick = (Function0) remembered;
            ButtonDefaults defaults = ButtonDefaults.INSTANCE;
            long contentColor = colors.dialogPrimaryButtonContentColor;
            // The button takes the theme's primary-button background and content colors. The label
            // is the shared OK lambda, created once for all dialogs.
            ButtonKt.TextButton(onClick, null, false, null,
                    defaults.buttonColors_ro_MJ88(colors.dialogPrimaryButtonBackgroundColor, contentColor, 0L, 0L, composer, ButtonDefaults.$stable << 12, 12),
                    null, null, null, null, AlertDialogSingletons.okButtonLambda, composer, 805306368, 494);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit AlertDialogTitleText(AlertKind alert, Composer composer, int changed) {
        boolean shouldRun;
        if ((changed & 3) != 2) {
            shouldRun = true;
        } else {
            shouldRun = false;
        }
        if (composer.shouldExecute(shouldRun, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-600297522, changed, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ZalrerioAlertDialog.<anonymous>.<anonymous> (ZalrerioAlertDialog.kt:32)");
            }
            // The title comes from the alert's titleResId, so every AlertKind needs a valid string
            // resource.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(alert.titleResId, composer, 0), null, 0L, null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit AlertDialogMessageText(AlertKind alert, Composer composer, int changed) {
        boolean shouldRun;
        if ((changed & 3) != 2) {
            shouldRun = true;
        } else {
            shouldRun = false;
        }
        if (composer.shouldExecute(shouldRun, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(952789839, changed, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ZalrerioAlertDialog.<anonymous>.<anonymous> (ZalrerioAlertDialog.kt:33)");
            }
            // The message comes from the alert's messageResId and has the same resource
            // requirement as the title.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(alert.messageResId, composer, 0), null, 0L, null, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows an alert dialog for the given alert kind, or nothing when alert is null. colors and
     * onDismiss must be non-null, because getClass throws on null.
     */
    public static final void AlertDialog(ThemeColors colors, AlertKind alert, Function0 onDismiss, Composer composer, int changed) {
        colors.getClass();
        onDismiss.getClass();
        Composer restartComposer = composer.startRestartGroup(1514826354);
        // Collect which arguments changed since the last composition.
        int dirty;
        // Each argument has a three-bit slot: colors uses bits 1-3, alert bits 4-6 and onDismiss
        // bits 7-9. A slot is computed only when the caller left it zero.
        if ((changed & 6) == 0) {
            int colorsChanged;
            if (restartComposer.changed(colors)) {
                colorsChanged = 4;
            } else {
                colorsChanged = 2;
            }
            dirty = changed | colorsChanged;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            int ordinal;
            // Null maps to -1 so the int comparison still tells "no alert" apart from every
            // ordinal.
            if (alert == null) {
                ordinal = -1;
            } else {
                ordinal = alert.ordinal();
            }
            int alertChanged;
            if (restartComposer.changed(ordinal)) {
                alertChanged = 32;
            } else {
                alertChanged = 16;
            }
            dirty |= alertChanged;
        }
        if ((changed & 0x180) == 0) {
            int dismissChanged;
            // The lambda is compared by identity, so passing a fresh lambda on each call marks it
            // changed.
            if (restartComposer.changedInstance(onDismiss)) {
                dismissChanged = 256;
            } else {
                dismissChanged = 128;
            }
            dirty |= dismissChanged;
        }
        boolean shouldRun;
        // 0x93 keeps bit 0 and the low bit of each slot. The body is skipped only when all three
        // slots read "same" (2 | 16 | 128 = 146) and there is no force bit.
        if ((dirty & 0x93) != 146) {
            shouldRun = true;
        } else {
            shouldRun = false;
        }
        if (restartComposer.shouldExecute(shouldRun, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1514826354, dirty, -1,
                        "com.zalrerio.sdk.internal.ui.ticketdetail.components.ZalrerioAlertDialog (ZalrerioAlertDialog.kt:15)");
            }
            if (alert == null) {
                // Nothing is shown without an alert.
                restartComposer.startReplaceGroup(970674024);
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(970674025);
                long containerColor = colors.dialogContainerColor;
                long contentColor = colors.dialogContentColor;
                // Each lambda key must match the trace key in its content function. dirty >> 6 &
                // 0xe moves onDismiss's slot into bits 1-3, the first parameter's slot. For
                // example, 256 >> 6 = 4.
                AndroidAlertDialog_androidKt.AlertDialog_Oix01E0(onDismiss,
                        ComposableLambdaKt.rememberComposableLambda(1777287626, true,
                        (Function2) (innerComposer, innerChanged) -> AlertDialogConfirmButton(onDismiss, colors, (Composer) innerComposer,
                        ((Integer) innerChanged).intValue()), restartComposer, 54), null, null, null,
                        ComposableLambdaKt.rememberComposableLambda(-600297522, true,
                        (Function2) (innerComposer, innerChanged) -> AlertDialogTitleText(alert, (Composer) innerComposer, ((Integer) innerChanged).intValue()),
                        restartComposer, 54),
                        ComposableLambdaKt.rememberComposableLambda(952789839, true,
                        (Function2) (innerComposer, innerChanged) -> AlertDialogMessageText(alert, (Composer) innerComposer, (Integer) innerChanged), restartComposer, 54),
                        null, containerColor, 0L, 0L, contentColor, 0.0F, null, restartComposer, dirty >> 6 & 0xe | 0x1b0030, 0, 13980);
                restartComposer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // When a scope is returned, recomposition reruns AlertDialogRecompose with the original
        // changed flags.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((recomposer, flags) -> AlertDialogRecompose(colors, alert, onDismiss, changed, (Composer) recomposer,
                    ((Integer) flags).intValue()));
            return;
        }
    }
}

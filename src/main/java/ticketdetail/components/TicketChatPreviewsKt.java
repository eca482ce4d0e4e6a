/*
 * Supplies Jetpack Compose preview content for the ticket chat UI, plus two composable lambdas
 * that draw a red 32 dp close icon. The previews cover the full TicketChatLayout with three sample
 * messages and single agent, user and system message bubbles. Each preview builds sample Ticket or
 * Message data stamped with the current date and takes colors from AppColorScheme.colors. Where
 * the callee needs one, each preview also passes a remembered String callback that does nothing.
 * The integer key given to composableLambdaInstance for each method matches the key that method
 * passes to traceEventStart.
 */
package ticketdetail.components;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import java.util.Date;

import app.model.Assignee;
import app.model.ZalrerioThemeModel;
import app.model.Message;
import app.model.Sender;
import app.model.Ticket;
import app.theme.AppColorScheme;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class TicketChatPreviewsKt {

    /**
     * Holds animatedCloseIcon as a reusable composable lambda under key 2146880220, the same key
     * its trace event uses.
     */
    public static final ComposableLambda animatedCloseIconLambda = ComposableLambdaKt.composableLambdaInstance(2146880220, false, (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) TicketChatPreviewsKt::animatedCloseIcon);

    /**
     * Holds closeIcon under key 649560032, matching the key in its own trace event.
     */
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(649560032, false, (Function3<AnimatedVisibilityScope, Composer, Integer, Unit>) TicketChatPreviewsKt::closeIcon);

    // The preview lambdas are created but not kept
    static {
        ComposableLambdaKt.composableLambdaInstance(1365098803, false, (Function2<Composer, Integer, Unit>) TicketChatPreviewsKt::ticketChatLayoutPreview);
        ComposableLambdaKt.composableLambdaInstance(-1901001521, false, (Function2<Composer, Integer, Unit>) TicketChatPreviewsKt::agentMessagePreview);
        ComposableLambdaKt.composableLambdaInstance(-480223053, false, (Function2<Composer, Integer, Unit>) TicketChatPreviewsKt::userMessagePreview);
        ComposableLambdaKt.composableLambdaInstance(1889029207, false, (Function2<Composer, Integer, Unit>) TicketChatPreviewsKt::systemMessagePreview);
    }

    /**
     * Renders TicketChatLayout with a sample ticket whose three messages differ in sender role and
     * text, so each bubble style appears once.
     */
    public static final Unit ticketChatLayoutPreview(Composer composer, int i) {
        // When the low two bits of i equal 2, the inputs are flagged as unchanged and
        // shouldExecute may return false. In that case the else branch skips the whole group
        // instead of rebuilding the preview.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            // Tracing runs only while a trace is active; the start here and the end below are
            // guarded by the same check so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1365098803, i, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$TicketChatLayoutKt.lambda$1365098803.<anonymous> (TicketChatLayout.kt:429)");
            }
            // The list state is remembered across recompositions and starts at item 0 with scroll
            // offset 0.
            LazyListState lazyListStateRememberLazyListState = LazyListStateKt.rememberLazyListState(0, 0, composer, 0, 3);
            ZalrerioThemeModel colors = AppColorScheme.colors;
            // The ticket is not remembered, so every recomposition builds a fresh one, and each
            // new Date() takes the time of that pass.
            Ticket ticket = new Ticket("id", "openeed", new Assignee("uid", "Chat user", "ai agent"), CollectionsKt.listOf((Object[]) new Message[]{new Message("mesId", "tId", new Sender("uid", "Chat user", null, "ai agent"), "Ai agent message", true, new Date(), true, CollectionsKt.emptyList()), new Message("mesId2", "tId", new Sender("uid", "Chat user", null, "user"), "User message", true, new Date(), false, CollectionsKt.emptyList()), new Message("mesId3", "tId", new Sender("uid", "Chat user", null, "system"), "System message", true, new Date(), true, CollectionsKt.emptyList())}), CollectionsKt.emptyList(), true, "A specialist will join this chat shortly!", false);
            // On the first composition the slot holds the Empty sentinel, so the callback is
            // created once and stored. Later passes reuse that same instance instead of allocating
            // a new lambda.
            Object objRememberedValue = composer.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new Function1() {
                    public final Object invoke(Object obj) {
                        return ticketPreviewNoOp((String) obj);
                    }
                };
                composer.updateRememberedValue(objRememberedValue);
            }
            // The trailing 17 is a bit mask, 0b10001, whose set bits 0 and 4 line up with the null
            // first argument and the 0.0f fifth argument. This leaves those two arguments to the
            // callee's defaults.
            TicketChatLayout.TicketChatLayout(null, lazyListStateRememberLazyListState, colors, false, 0.0f, ticket, (Function1) objRememberedValue, composer, 1576320, 17);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing is drawn anew here; the composer keeps what the group emitted last time.
            composer.skipToGroupEnd();
        }
        // Returning Unit lets the method serve as the Function2 referenced in the static block.
        return Unit.INSTANCE;
    }

    /**
     * Ignores the string, so any interaction in the full-layout preview has no effect.
     */
    public static final Unit ticketPreviewNoOp(String it) {
        return Unit.INSTANCE;
    }

    /**
     * Previews one bubble from MessageAgent using a sender whose last argument is "ai agent".
     */
    public static final Unit agentMessagePreview(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1901001521, i, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$TicketChatLayoutKt.lambda$-1901001521.<anonymous> (TicketChatLayout.kt:483)");
            }
            // Fields match the first sample message of the full-layout preview except for the
            // text.
            Message message = new Message("mesId", "tId", new Sender("uid", "Chat user", null, "ai agent"), "This is a chat message", true, new Date(), true, CollectionsKt.emptyList());
            ZalrerioThemeModel colors = AppColorScheme.colors;
            Object objRememberedValue = composer.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new Function1() {
                    public final Object invoke(Object obj) {
                        return agentMessagePreviewNoOp((String) obj);
                    }
                };
                composer.updateRememberedValue(objRememberedValue);
            }
            // Default mask 1 sets only bit 0, so the null first argument is left to the callee's
            // default.
            TicketChatLayout.MessageAgent(null, message, colors, (Function1) objRememberedValue, composer, 3456, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Ignores the string so the agent bubble preview reacts to nothing.
     */
    public static final Unit agentMessagePreviewNoOp(String it) {
        return Unit.INSTANCE;
    }

    /**
     * Same structure as agentMessagePreview, but routes through MessageUser with a sender whose
     * last argument is "user".
     */
    public static final Unit userMessagePreview(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-480223053, i, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$TicketChatLayoutKt.lambda$-480223053.<anonymous> (TicketChatLayout.kt:504)");
            }
            Message message = new Message("mesId", "tId", new Sender("uid", "Chat user", null, "user"), "This is a chat message", true, new Date(), true, CollectionsKt.emptyList());
            ZalrerioThemeModel colors = AppColorScheme.colors;
            Object objRememberedValue = composer.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new Function1() {
                    public final Object invoke(Object obj) {
                        return userMessagePreviewNoOp((String) obj);
                    }
                };
                composer.updateRememberedValue(objRememberedValue);
            }
            // As in the agent preview, mask 1 leaves only the null first argument to its default.
            TicketChatLayout.MessageUser(null, message, colors, (Function1) objRememberedValue, composer, 3456, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Ignores the string so the user bubble preview reacts to nothing.
     */
    public static final Unit userMessagePreviewNoOp(String it) {
        return Unit.INSTANCE;
    }

    /**
     * Previews MessageSystem with a sender whose last argument is "system".
     */
    public static final Unit systemMessagePreview(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1889029207, i, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$TicketChatLayoutKt.lambda$1889029207.<anonymous> (TicketChatLayout.kt:525)");
            }
            Message message = new Message("mesId", "tId", new Sender("uid", "Chat user", null, "system"), "This is a chat message", true, new Date(), true, CollectionsKt.emptyList());
            // MessageSystem takes no callback, so no value is remembered here, and mask 1 again
            // defaults only the first argument.
            TicketChatLayout.MessageSystem(null, message, AppColorScheme.colors, composer, 384, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Unlike the previews, this body has no shouldExecute check, so every invocation emits the
     * icon. The scope parameter named Icon is not read.
     */
    public static final Unit animatedCloseIcon(AnimatedVisibilityScope Icon, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2146880220, i, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$TicketChatLayoutKt.lambda$2146880220.<anonymous> (TicketChatLayout.kt:221)");
        }
        // Draws the default Close vector with an empty content description, a 32 dp square size
        // and a red tint.
        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(32.0F)), Color.Companion.getRed_0d7_KjU(), composer, 3504, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * The body repeats animatedCloseIcon with a different key, so editing one icon leaves the
     * other unchanged.
     */
    public static final Unit closeIcon(AnimatedVisibilityScope IconButton, Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(649560032, i, -1, "com.zalrerio.sdk.internal.ui.ticketdetail.components.ComposableSingletons$TicketChatLayoutKt.lambda$649560032.<anonymous> (TicketChatLayout.kt:348)");
        }
        // Same red 32 dp Close icon as in animatedCloseIcon; the scope parameter named IconButton
        // is not read.
        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(32.0F)), Color.Companion.getRed_0d7_KjU(), composer, 3504, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}

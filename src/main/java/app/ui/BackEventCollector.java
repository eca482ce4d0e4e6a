/*
 * Feeds each back event from a flow into a Compose state, so readers of that state see the latest
 * event.
 */
package app.ui;

import androidx.activity.BackEventCompat;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class BackEventCollector implements FlowCollector<BackEventCompat> {
    public final MutableState state;

    public BackEventCollector(MutableState state) {
        this.state = state;
    }

    @Override
    public Object emit(BackEventCompat backEventCompat, Continuation continuation) {
        // Replaces the state value with each event, and returns Unit immediately without
        // suspending.
        state.setValue(backEventCompat);

        return Unit.INSTANCE;
    }

}

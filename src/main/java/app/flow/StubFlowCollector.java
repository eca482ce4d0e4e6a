/*
 * Flow collector whose emit throws on every value, so collection ends at the first emission.
 */
package app.flow;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StubFlowCollector implements FlowCollector {
    /**
     * Both arguments are ignored and no state is kept.
     */
    public StubFlowCollector(SnackbarHostState snackbarHostState, Context context) {
    }

    // Every emitted value is rejected.
    @Override
    public final Object emit(Object value, Continuation $completion) {
        // Non-null values raise ClassCastException, and null raises NoWhenBranchMatchedException.
        if (value != null) {
            throw new ClassCastException();
        }
        throw new NoWhenBranchMatchedException();
    }
}

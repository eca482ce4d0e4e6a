package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;

/**
 * Cold flow: every collect runs the upstream once and routes each value through a LoggedInCollector
 * that holds the preferences repository.
 */
public final class LoggedInFlow implements Flow<Boolean> {
    public final Flow upstream;
    public final PreferencesRepository repository;

    public LoggedInFlow(Flow upstream, PreferencesRepository repository) {
        this.upstream = upstream;
        this.repository = repository;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(@NotNull FlowCollector flowCollector, @NotNull Continuation continuation) {
        Object result = this.upstream.collect(new LoggedInCollector(flowCollector, this.repository), continuation);
        // A suspension marker must pass back unchanged so the caller can resume; any other result
        // means collection finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

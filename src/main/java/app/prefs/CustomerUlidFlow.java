/*
 * Flow of customer ULID strings layered on StoredCustomerUlidFlow. Collecting it collects that
 * flow with a CustomerUlidCollector, which wraps the caller's collector and the preferences
 * repository. The upstream field's declared type, not a runtime check, enforces the required
 * layering.
 */
package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;

/**
 * Upstream must be a StoredCustomerUlidFlow, so values reach the CustomerUlidCollector only after
 * passing through StoredCustomerUlidCollector first.
 */
public final class CustomerUlidFlow implements Flow<String> {
    public final StoredCustomerUlidFlow upstream;
    public final PreferencesRepository repository;

    public CustomerUlidFlow(StoredCustomerUlidFlow upstream, PreferencesRepository repository) {
        this.upstream = upstream;
        this.repository = repository;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(@NotNull FlowCollector flowCollector, @NotNull Continuation continuation) {
        Object result = this.upstream.collect(new CustomerUlidCollector(flowCollector, this.repository), continuation);
        // Returning the suspension marker as-is lets the coroutine resume later; a completed
        // upstream yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

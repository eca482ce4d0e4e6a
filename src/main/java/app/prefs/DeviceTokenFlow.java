/*
 * Flow of device-token strings. Each collect runs the upstream through a DeviceTokenCollector
 * built from the caller's collector and the preferences repository.
 */
package app.prefs;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceTokenFlow implements Flow<String> {
    public final Flow upstream;
    public final PreferencesRepository repository;

    public DeviceTokenFlow(Flow upstream, PreferencesRepository repository) {
        this.upstream = upstream;
        this.repository = repository;
    }

    @Override // kotlinx.coroutines.flow.Flow
    @Nullable
    public final Object collect(@NotNull FlowCollector flowCollector, @NotNull Continuation continuation) {
        Object result = this.upstream.collect(new DeviceTokenCollector(flowCollector, this.repository), continuation);
        // The suspension marker is passed on unchanged so the calling coroutine suspends along
        // with the upstream; otherwise collection has completed and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

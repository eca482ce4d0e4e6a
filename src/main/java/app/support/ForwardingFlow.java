package app.support;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;

/**
 * Cold flow: every collect runs the upstream once and routes each value through a
 * TicketWaitingFilter that holds the view model.
 */
public final class ForwardingFlow implements Flow {
    public final Flow upstream;
    public final TicketViewModel viewModel;

    public ForwardingFlow(Flow upstream, TicketViewModel viewModel) {
        this.upstream = upstream;
        this.viewModel = viewModel;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(@NotNull FlowCollector flowCollector, @NotNull Continuation continuation) {
        Object result = this.upstream.collect(new TicketWaitingFilter(flowCollector, this.viewModel), continuation);
        // A suspension marker must pass back unchanged so the caller can resume later; any other
        // result means collection finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}

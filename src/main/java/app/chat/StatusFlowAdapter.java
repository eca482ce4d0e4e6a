/*
 * Adapts the logged-in source into a Flow of Boolean by collecting it through a
 * FlowCollectorWrapper around the caller's collector, created anew on each collect call.
 */
package app.chat;

import app.prefs.LoggedInFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class StatusFlowAdapter implements Flow<Boolean> {
   public final LoggedInFlow source;

   public StatusFlowAdapter(LoggedInFlow source) {
      this.source = source;
   }

   // collects the source flow through a FlowCollectorWrapper wrapping the given collector
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result;
      // Returning the suspension marker unchanged lets the caller suspend; otherwise collection
      // has finished and Unit is returned.
      if ((result = this.source.collect(new FlowCollectorWrapper(collector), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}

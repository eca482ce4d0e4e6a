/*
 * Builds a flow over an upstream source whose values pass through a MessageJsonCollector holding
 * the PusherClient. No work happens until collect is called, and each call gets its own collector.
 */
package app.realtime;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MessageFlowFilter implements Flow {
   public final PusherClient socket;
   public final Flow upstream;

   public MessageFlowFilter(Flow upstream, PusherClient socket) {
      this.upstream = upstream;
      this.socket = socket;
   }

   // collects the upstream flow through a MessageJsonCollector wrapping the given collector
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result;
      // Passing the suspension marker back lets the caller suspend; otherwise Unit is returned.
      if ((result = this.upstream.collect(new MessageJsonCollector(collector, this.socket), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}

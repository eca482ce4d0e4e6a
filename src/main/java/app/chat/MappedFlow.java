/*
 * Exposes a Flow of Message that relays an upstream flow. Each collect call routes the upstream
 * values through a new MessageMappingCollector, which holds the repository and wraps the caller's
 * collector.
 */
package app.chat;

import app.model.Message;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow<Message> {
   public final TicketRepository repository;
   public final Flow upstream;

   public MappedFlow(Flow upstream, TicketRepository repository) {
      this.upstream = upstream;
      this.repository = repository;
   }

   // collects the upstream flow through a MessageMappingCollector wrapping the given collector
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result;
      // If the upstream reports suspension, that marker is returned so the caller suspends; any
      // other result completes with Unit.
      if ((result = this.upstream.collect(new MessageMappingCollector(collector, this.repository), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}

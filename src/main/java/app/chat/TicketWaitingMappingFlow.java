/*
 * Turns an upstream flow into a Flow of TicketWaiting. Each collect call wraps the caller's
 * collector in a new TicketWaitingMappingCollector that holds the repository, and upstream values
 * pass through it.
 */
package app.chat;

import app.model.TicketWaiting;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TicketWaitingMappingFlow implements Flow<TicketWaiting> {
   public final TicketRepository repository;
   public final Flow upstream;

   public TicketWaitingMappingFlow(Flow upstream, TicketRepository repository) {
      this.upstream = upstream;
      this.repository = repository;
   }

   // collects the upstream flow through a TicketWaitingMappingCollector wrapping the given collector
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result;
      // If the upstream reports suspension, that marker is returned so the coroutine can resume
      // later; a direct finish yields Unit.
      if ((result = this.upstream.collect(new TicketWaitingMappingCollector(collector, this.repository), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}

/*
 * Forwards each PusherTicketWaitingForAgentResponse it receives into the client's
 * waitingForAgentEvents through tryEmit, which takes no continuation.
 */
package app.realtime;

import com.zalrerio.sdk.internal.network.model.PusherTicketWaitingForAgentResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TicketEmitter implements FlowCollector {
   public final PusherClient socket;

   public TicketEmitter(PusherClient socket) {
      this.socket = socket;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // A value of any other type fails this cast; the tryEmit result is dropped and Unit is
      // returned.
      PusherTicketWaitingForAgentResponse response = (PusherTicketWaitingForAgentResponse) value;
      this.socket.waitingForAgentEvents.tryEmit(response);
      return Unit.INSTANCE;
   }
}

/*
 * Forwards each PusherMessageStatusResponse it receives into the client's messageStatusEvents
 * through tryEmit.
 */
package app.realtime;

import com.zalrerio.sdk.internal.network.model.PusherMessageStatusResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StatusEmitter implements FlowCollector {
   public final PusherClient socket;

   public StatusEmitter(PusherClient socket) {
      this.socket = socket;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      // The cast throws ClassCastException if a value of another type is emitted; the tryEmit
      // result is not checked and Unit is returned.
      PusherMessageStatusResponse response = (PusherMessageStatusResponse) value;
      this.socket.messageStatusEvents.tryEmit(response);
      return Unit.INSTANCE;
   }
}

/*
 * Collector that forwards each PusherMessageResponse to the client's messageEvents using tryEmit,
 * a call that takes no continuation.
 */
package app.realtime;

import com.zalrerio.sdk.internal.network.model.PusherMessageResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class MessageEmitter implements FlowCollector {
   public final PusherClient socket;

   public MessageEmitter(PusherClient socket) {
      this.socket = socket;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      PusherMessageResponse response = (PusherMessageResponse) value;
      // The tryEmit result is ignored, so emit returns Unit without suspending.
      this.socket.messageEvents.tryEmit(response);
      return Unit.INSTANCE;
   }
}

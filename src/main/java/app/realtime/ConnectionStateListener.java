/*
 * Reports each connection state change of the PusherClient to analytics as websocket connection
 * state, with the current state, the previous state and the client's wsHost. Errors are handed to
 * the client's logAuthFailure.
 */
package app.realtime;

import app.analytics.AnalyticsTracker;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConnectionStateListener implements ConnectionEventListener {
   public final PusherClient socket;

   public ConnectionStateListener(PusherClient socket) {
      this.socket = socket;
   }

   public final void onConnectionStateChange(ConnectionStateChange change) {
      AnalyticsTracker analytics = this.socket.analytics;
      ConnectionState currentState;
      String state;
      // A null change or a missing state yields a null map value instead of an exception; state
      // values are the enum constant names from ConnectionState.
      if (change != null && (currentState = change.getCurrentState()) != null) {
         state = currentState.name();
      } else {
         state = null;
      }
      Pair statePair = TuplesKt.to("state", state);
      ConnectionState previousState;
      String previousStateName;
      if (change != null && (previousState = change.getPreviousState()) != null) {
         previousStateName = previousState.name();
      } else {
         previousStateName = null;
      }
      Pair previousStatePair = TuplesKt.to("previousState", previousStateName);
      Pair hostPair = TuplesKt.to("wsHost", this.socket.wsHost);
      analytics.track("websocket connection state", MapsKt.mapOf(new Pair[]{statePair, previousStatePair, hostPair}));
   }

   public final void onError(String message, String code, Exception e) {
      // The error code is not passed on; only the message and the exception reach logAuthFailure.
      this.socket.logAuthFailure(message, e);
   }
}

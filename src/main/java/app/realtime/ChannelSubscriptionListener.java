/*
 * Handles private-channel callbacks for the PusherClient. A successful subscription is tracked in
 * analytics with no properties, and an authentication failure goes to the client's logAuthFailure
 * with its message and exception.
 */
package app.realtime;

import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;

import kotlin.collections.MapsKt;

public final class ChannelSubscriptionListener implements PrivateChannelEventListener {
   public final PusherClient socket;

   public ChannelSubscriptionListener(PusherClient socket) {
      this.socket = socket;
   }

   public final void onSubscriptionSucceeded(String channelName) {
      this.socket.analytics.track("websocket subscription succeeded", MapsKt.emptyMap());
   }

   public final void onEvent(PusherEvent event) {
   }

   public final void onAuthenticationFailure(String message, Exception e) {
      this.socket.logAuthFailure(message, e);
   }
}

package app.realtime;

import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.PusherEvent;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * Pushes the data of each incoming event into the producer scope's channel.
 */
public final class ChannelEventForwarder implements PrivateChannelEventListener {
   public final ProducerScope scope;
   public final PusherClient socket;

   public ChannelEventForwarder(ProducerScope scope, PusherClient socket) {
      this.scope = scope;
      this.socket = socket;
   }

   public final void onSubscriptionSucceeded(String channelName) {
      this.socket.analytics.track("websocket new message bind succeeded", MapsKt.emptyMap());
   }

   // forwards the event payload into the producer channel
   public final void onEvent(PusherEvent event) {
      String data;
      // Events that are null or have no data are dropped without a report.
      if (event != null && (data = event.getData()) != null) {
         // trySend never suspends. Its result is discarded, so an event refused by a full or
         // closed channel is lost.
         ChannelResult.box_impl(this.scope.trySend_JP2dKIU(data));
      }
   }

   public final void onAuthenticationFailure(String message, Exception e) {
      PusherClient.logError(this.socket, message, e);
   }
}

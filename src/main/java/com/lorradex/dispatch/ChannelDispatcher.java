/*
 * Keeps subscriptions by string key and routes ChannelPayload values to them. subscribe builds a
 * ChannelSubscription, attaches the shared listener and registers it under the key. publish looks
 * the key up and delivers only to a ChannelSubscription. The listener's disposal callback takes
 * the entry out again and detaches itself, so subscribe and disposal bracket each entry's life.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.ChannelSubscription;
import com.lorradex.listener.ChannelListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.ChannelEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.ChannelPayload;

@Metadata(
   version = {0, 1, 747, 54}
)
public class ChannelDispatcher extends Channel<ChannelPayload, ChannelEvent> {
   // One listener is shared by every subscription made here. The created, updated and deleted
   // callbacks are empty, so only disposal changes the dispatcher.
   public final ChannelListener listener = new ChannelListener() {
      @Override
      public void onCreated(ChannelEvent event, Result result) {
      }

      @Override
      public void onUpdated(ChannelEvent event, Result result) {
      }

      @Override
      public void onDisposed(ChannelEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            Consumer consumer = (Consumer)ChannelDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(ChannelDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(ChannelEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // A null key returns before any subscription exists; the value is passed on unchecked.
      if (key == null) {
         return;
      }

      ChannelSubscription subscription = new ChannelSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, ChannelPayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // A missing or differently typed consumer fails instanceof, so the payload is dropped with
      // no error.
      if (consumer instanceof ChannelSubscription) {
         ((ChannelSubscription)consumer).deliver(payload, result);
      }

   }

   // Same as publish with a null Result.
   public void publishDefault(String key, ChannelPayload payload) {
      this.publish(key, payload, null);
   }
}

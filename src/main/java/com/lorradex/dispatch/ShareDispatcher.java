/*
 * Keeps subscriptions by string key and routes SharePayload values to them. subscribe creates a
 * ShareSubscription, attaches the shared listener and registers it under the key. publish hands
 * the payload to the consumer under the key only if it is a ShareSubscription. Disposal events
 * come back through the listener, which removes the keyed entry and detaches itself from it.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.ShareSubscription;
import com.lorradex.listener.ShareListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.ShareEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.SharePayload;

@Metadata(
   version = {0, 1, 747, 30}
)
public class ShareDispatcher extends Channel<SharePayload, ShareEvent> {
   // One instance for every subscription created here. The created, updated, deleted, synced,
   // started and stopped callbacks are empty, so only disposal changes the dispatcher.
   public final ShareListener listener = new ShareListener() {
      @Override
      public void onCreated(ShareEvent event, Result result) {
      }

      @Override
      public void onUpdated(ShareEvent event, Result result) {
      }

      @Override
      public void onDisposed(ShareEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            // A null event or key skips this; an unknown key yields null and nothing is detached.
            Consumer consumer = (Consumer)ShareDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(ShareDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(ShareEvent event, Result result) {
      }

      @Override
      public void onSynced(ShareEvent event, Result result) {
      }

      @Override
      public void onStarted(ShareEvent event, Result result) {
      }

      @Override
      public void onStopped(ShareEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // Without a key nothing is created, attached or registered.
      if (key == null) {
         return;
      }

      ShareSubscription subscription = new ShareSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, SharePayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // A missing or differently typed consumer is skipped without an error.
      if (consumer instanceof ShareSubscription) {
         ((ShareSubscription)consumer).deliver(payload, result);
      }

   }

   // Delivers with a null Result.
   public void publishDefault(String key, SharePayload payload) {
      this.publish(key, payload, null);
   }
}

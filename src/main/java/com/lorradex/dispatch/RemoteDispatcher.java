/*
 * Keeps subscriptions by string key and routes RemotePayload values to them. subscribe creates a
 * RemoteSubscription, attaches the dispatcher's single listener and registers it. publish delivers
 * a payload only when the consumer under the key is a RemoteSubscription. The listener handles
 * disposal by removing the keyed entry and detaching itself, which is how a subscription leaves
 * the dispatcher after subscribe put it there.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.RemoteSubscription;
import com.lorradex.listener.RemoteListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.RemoteEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.RemotePayload;

@Metadata(
   version = {0, 1, 747, 38}
)
public class RemoteDispatcher extends Channel<RemotePayload, RemoteEvent> {
   // Attached to every subscription made here; detaching this same instance in onDisposed undoes
   // that attachment.
   public final RemoteListener listener = new RemoteListener() {
      @Override
      public void onCreated(RemoteEvent event, Result result) {
      }

      @Override
      public void onUpdated(RemoteEvent event, Result result) {
      }

      @Override
      public void onDisposed(RemoteEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            // Does nothing for a null event or key; a key without an entry returns null, so no
            // detach call is made.
            Consumer consumer = (Consumer)RemoteDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(RemoteDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(RemoteEvent event, Result result) {
      }

      // Sync, failure, start, pause, resume and stop are empty callbacks, as are created, updated
      // and deleted; only disposal edits the entries.
      @Override
      public void onSynced(RemoteEvent event, Result result) {
      }

      @Override
      public void onFailed(RemoteEvent event, Result result) {
      }

      @Override
      public void onStarted(RemoteEvent event, Result result) {
      }

      @Override
      public void onPaused(RemoteEvent event, Result result) {
      }

      @Override
      public void onResumed(RemoteEvent event, Result result) {
      }

      @Override
      public void onStopped(RemoteEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // A null key returns early, creating and registering nothing.
      if (key == null) {
         return;
      }

      RemoteSubscription subscription = new RemoteSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, RemotePayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // Consumers of any other type, or none, fail instanceof and the payload is dropped silently.
      if (consumer instanceof RemoteSubscription) {
         ((RemoteSubscription)consumer).deliver(payload, result);
      }

   }

   // Delivers with a null Result.
   public void publishDefault(String key, RemotePayload payload) {
      this.publish(key, payload, null);
   }
}

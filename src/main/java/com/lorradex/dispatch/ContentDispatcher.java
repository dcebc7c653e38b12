/*
 * Keeps subscriptions by string key and routes ContentPayload values to them. subscribe builds a
 * ContentSubscription, wires it to the shared listener and registers it. publish delivers only
 * when the consumer found under the key is a ContentSubscription. Disposal events flow back
 * through the listener, which removes the keyed entry and detaches itself, ending that
 * subscription's place in the dispatcher.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.ContentSubscription;
import com.lorradex.listener.ContentListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.ContentEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.ContentPayload;

@Metadata(
   version = {0, 1, 747, 94}
)
public class ContentDispatcher extends Channel<ContentPayload, ContentEvent> {
   // Shared by all subscriptions this dispatcher creates, so detaching in onDisposed refers to
   // this same instance.
   public final ContentListener listener = new ContentListener() {
      @Override
      public void onCreated(ContentEvent event, Result result) {
      }

      @Override
      public void onUpdated(ContentEvent event, Result result) {
      }

      @Override
      public void onDisposed(ContentEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            // A null event or null key skips removal entirely; a key with no entry yields null and
            // nothing is detached.
            Consumer consumer = (Consumer)ContentDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(ContentDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(ContentEvent event, Result result) {
      }

      // Sync, failure, start and stop callbacks, like created, updated and deleted, have empty
      // bodies and leave the entries untouched.
      @Override
      public void onSynced(ContentEvent event, Result result) {
      }

      @Override
      public void onFailed(ContentEvent event, Result result) {
      }

      @Override
      public void onStarted(ContentEvent event, Result result) {
      }

      @Override
      public void onStopped(ContentEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // Without a key nothing is created or registered.
      if (key == null) {
         return;
      }

      ContentSubscription subscription = new ContentSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, ContentPayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // Anything other than a ContentSubscription under the key, including nothing at all, is
      // silently skipped.
      if (consumer instanceof ContentSubscription) {
         ((ContentSubscription)consumer).deliver(payload, result);
      }

   }

   // Delivers with a null Result.
   public void publishDefault(String key, ContentPayload payload) {
      this.publish(key, payload, null);
   }
}

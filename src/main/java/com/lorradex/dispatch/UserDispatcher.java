/*
 * Keeps subscriptions by string key and routes UserPayload values to them. subscribe creates a
 * UserSubscription, attaches the shared listener and registers it under the key. publish delivers
 * only when the consumer under the key is a UserSubscription. A disposal event reaching the
 * listener removes the keyed entry and detaches the listener, so the dispatcher stops tracking
 * that subscription.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.UserSubscription;
import com.lorradex.listener.UserListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.UserEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.UserPayload;

@Metadata(
   version = {0, 1, 747, 135}
)
public class UserDispatcher extends Channel<UserPayload, UserEvent> {
   // One instance for every subscription created here. The created, updated, deleted, synced,
   // started and stopped callbacks are empty, so only disposal has an effect.
   public final UserListener listener = new UserListener() {
      @Override
      public void onCreated(UserEvent event, Result result) {
      }

      @Override
      public void onUpdated(UserEvent event, Result result) {
      }

      @Override
      public void onDisposed(UserEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            // A null event or key does nothing; a key without an entry returns null and no detach
            // follows.
            Consumer consumer = (Consumer)UserDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(UserDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(UserEvent event, Result result) {
      }

      @Override
      public void onSynced(UserEvent event, Result result) {
      }

      @Override
      public void onStarted(UserEvent event, Result result) {
      }

      @Override
      public void onStopped(UserEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // A null key stops here with nothing registered.
      if (key == null) {
         return;
      }

      UserSubscription subscription = new UserSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, UserPayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // A null or differently typed consumer fails instanceof, so nothing is delivered.
      if (consumer instanceof UserSubscription) {
         ((UserSubscription)consumer).deliver(payload, result);
      }

   }

   // Delivers with a null Result.
   public void publishDefault(String key, UserPayload payload) {
      this.publish(key, payload, null);
   }
}

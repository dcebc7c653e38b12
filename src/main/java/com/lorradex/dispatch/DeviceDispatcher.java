/*
 * Keeps subscriptions by string key and routes DevicePayload values to them. subscribe creates a
 * DeviceSubscription, attaches the shared listener, then registers it under the key. publish finds
 * the consumer for a key and delivers only to a DeviceSubscription. When a disposal event arrives
 * through the listener, the entry for its key is removed and the listener detached, so the
 * dispatcher forgets that subscription.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.DeviceSubscription;
import com.lorradex.listener.DeviceListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.DeviceEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.DevicePayload;

@Metadata(
   version = {0, 1, 747, 28}
)
public class DeviceDispatcher extends Channel<DevicePayload, DeviceEvent> {
   // One instance serves every subscription made by subscribe; detaching it in onDisposed removes
   // exactly what subscribe attached.
   public final DeviceListener listener = new DeviceListener() {
      @Override
      public void onCreated(DeviceEvent event, Result result) {
      }

      @Override
      public void onUpdated(DeviceEvent event, Result result) {
      }

      @Override
      public void onDisposed(DeviceEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            // Skipped when the event or its key is null; a key with no entry gives null and
            // nothing is detached.
            Consumer consumer = (Consumer)DeviceDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(DeviceDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(DeviceEvent event, Result result) {
      }

      // Sync, failure, start, pause, resume and stop callbacks are empty, as are created, updated
      // and deleted, so none of them change the entries.
      @Override
      public void onSynced(DeviceEvent event, Result result) {
      }

      @Override
      public void onFailed(DeviceEvent event, Result result) {
      }

      @Override
      public void onStarted(DeviceEvent event, Result result) {
      }

      @Override
      public void onPaused(DeviceEvent event, Result result) {
      }

      @Override
      public void onResumed(DeviceEvent event, Result result) {
      }

      @Override
      public void onStopped(DeviceEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // A null key stops here, so no subscription or listener attachment happens.
      if (key == null) {
         return;
      }

      DeviceSubscription subscription = new DeviceSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, DevicePayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // A null, absent or differently typed consumer fails instanceof and the payload is not
      // delivered.
      if (consumer instanceof DeviceSubscription) {
         ((DeviceSubscription)consumer).deliver(payload, result);
      }

   }

   // Delivers with a null Result.
   public void publishDefault(String key, DevicePayload payload) {
      this.publish(key, payload, null);
   }
}

/*
 * Keeps subscriptions by string key and routes TaskPayload values to them. subscribe creates a
 * TaskSubscription, attaches the shared listener and registers it. publish delivers only when the
 * consumer under the key is a TaskSubscription. The listener's disposal callback removes the keyed
 * entry and detaches itself, ending that subscription's registration.
 */
package com.lorradex.dispatch;

import com.lorradex.subscription.TaskSubscription;
import com.lorradex.listener.TaskListener;
import com.lorradex.channel.Channel;
import com.lorradex.channel.Consumer;
import com.lorradex.channel.Result;
import com.lorradex.event.TaskEvent;
import com.lorradex.meta.Metadata;
import com.lorradex.payload.TaskPayload;

@Metadata(
   version = {0, 1, 747, 34}
)
public class TaskDispatcher extends Channel<TaskPayload, TaskEvent> {
   // Shared by every subscription made here; the created, updated and deleted callbacks are empty,
   // so only disposal changes the entries.
   public final TaskListener listener = new TaskListener() {
      @Override
      public void onCreated(TaskEvent event, Result result) {
      }

      @Override
      public void onUpdated(TaskEvent event, Result result) {
      }

      @Override
      public void onDisposed(TaskEvent event, Result result) {
         // Removes the consumer registered under the event's key and detaches this listener from it
         if (event != null && event.getKey() != null) {
            // Skipped for a null event or key; an unknown key gives null and nothing is detached.
            Consumer consumer = (Consumer)TaskDispatcher.this.entries.remove(event.getKey());
            if (consumer != null) {
               consumer.detach(TaskDispatcher.this.listener);
            }

         }
      }

      @Override
      public void onDeleted(TaskEvent event, Result result) {
      }
   };

   public void subscribe(String key, String value) {
      // A null key returns before anything is created.
      if (key == null) {
         return;
      }

      TaskSubscription subscription = new TaskSubscription(key, value);
      subscription.attach(this.listener);
      this.register(key, subscription);
   }

   public void publish(String key, TaskPayload payload, Result result) {
      Consumer consumer = this.getConsumer(key);
      // Consumers of another type, or none, fail instanceof and the payload is dropped.
      if (consumer instanceof TaskSubscription) {
         ((TaskSubscription)consumer).deliver(payload, result);
      }

   }

   // Delivers with a null Result.
   public void publishDefault(String key, TaskPayload payload) {
      this.publish(key, payload, null);
   }
}

/*
 * Turns each method call into a SparseArray message for one handler function, with arguments from
 * key 0, a call id and Void.class as return type; the handler's return value is ignored.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.model.Label;
import com.lorradex.meta.Metadata;

import java.util.List;
import java.util.function.Function;

@Metadata(
   version = {0, 1, 1188, 30}
)
public class TagSender {
   // Receives the arguments at keys 0..n, the call id at -99999987 and the return type at -99999985
   public final Function<SparseArray<Object>, Object> handler;

   // Passing null selects Defaults.defaultHandler.
   public TagSender(Function<SparseArray<Object>, Object> handler) {
      this.handler = handler != null ? handler : com.lorradex.common.Defaults.defaultHandler;
   }

   public void sendEvent(int code, String message) {
      // Capacity 4 holds code, message and the two reserved keys.
      SparseArray<Object> array = new SparseArray<>(4);
      array.put(0, code);
      array.put(1, message);
      array.put(-99999987, 164101);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendTags(List<Label> labels) {
      SparseArray<Object> array = new SparseArray<>(3);
      // All labels travel as a single list object at key 0.
      array.put(0, labels);
      array.put(-99999987, 164102);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }
}

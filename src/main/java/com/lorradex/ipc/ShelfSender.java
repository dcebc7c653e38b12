/*
 * Turns each method call into a SparseArray message for one handler function, with arguments from
 * key 0, a call id and Void.class as return type; the handler's return value is ignored.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.model.Shelf;
import com.lorradex.meta.Metadata;

import java.util.List;
import java.util.function.Function;

@Metadata(
   version = {0, 1, 1188, 34}
)
public class ShelfSender {
   // Receives the arguments at keys 0..n, the call id at -99999987 and the return type at -99999985
   public final Function<SparseArray<Object>, Object> handler;

   // A null handler is replaced by Defaults.defaultHandler.
   public ShelfSender(Function<SparseArray<Object>, Object> handler) {
      this.handler = handler != null ? handler : com.lorradex.common.Defaults.defaultHandler;
   }

   public void sendEvent(int code, String message) {
      // Capacity 4 covers code, message and the two reserved keys.
      SparseArray<Object> array = new SparseArray<>(4);
      array.put(0, code);
      array.put(1, message);
      array.put(-99999987, 172101);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendShelf(List<Shelf> shelves) {
      SparseArray<Object> array = new SparseArray<>(3);
      // The whole list is one object at key 0.
      array.put(0, shelves);
      array.put(-99999987, 172102);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }
}

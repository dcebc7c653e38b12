/*
 * Turns each method call into a SparseArray message and hands it to one handler function.
 * Arguments sit at keys counting from 0, next to the call id and Void.class as return type. The
 * handler's return value is ignored.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.model.Bookmark;
import com.lorradex.meta.Metadata;
import com.lorradex.common.Defaults;

import java.util.List;
import java.util.function.Function;

@Metadata(
   version = {0, 1, 1188, 54}
)
public class EventSender {
   // Receives the arguments at keys 0..n, the call id at -99999987 and the return type at -99999985
   public final Function<SparseArray<Object>, Object> handler;

   // A null handler is replaced by Defaults.defaultHandler, so callers may pass null.
   public EventSender(Function<SparseArray<Object>, Object> handler) {
      this.handler = handler != null ? handler : Defaults.defaultHandler;
   }

   public void sendEvent(int code, String message) {
      // Capacity 4 fits the two arguments plus the two reserved keys.
      SparseArray<Object> array = new SparseArray<>(4);
      array.put(0, code);
      array.put(1, message);
      array.put(-99999987, 153101);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendBatch(List<Bookmark> bookmarks) {
      SparseArray<Object> array = new SparseArray<>(3);
      // The whole list is stored as one object at key 0.
      array.put(0, bookmarks);
      array.put(-99999987, 153102);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }
}

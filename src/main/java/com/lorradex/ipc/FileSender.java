/*
 * Turns each method call into a SparseArray message for one handler function, with arguments at
 * keys from 0 plus a call id and Void.class as return type. Every method discards what the handler
 * returns.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.model.Document;
import com.lorradex.meta.Metadata;

import java.util.function.Function;

@Metadata(
   version = {0, 1, 1188, 38}
)
public class FileSender {
   // Receives the arguments at keys 0..n, the call id at -99999987 and the return type at -99999985
   public final Function<SparseArray<Object>, Object> handler;

   // Passing null selects Defaults.defaultHandler instead.
   public FileSender(Function<SparseArray<Object>, Object> handler) {
      this.handler = handler != null ? handler : com.lorradex.common.Defaults.defaultHandler;
   }

   public void sendEvent(int code, String message) {
      SparseArray<Object> array = new SparseArray<>(4);
      array.put(0, code);
      array.put(1, message);
      array.put(-99999987, 132101);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   // sendDocument and updateDocument build the same shape, a document at key 0, so only the call
   // id tells them apart.
   public void sendDocument(Document document) {
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, document);
      array.put(-99999987, 132102);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendFlush() {
      // No arguments: the message holds just the call id and return type, matching the capacity of
      // 2.
      SparseArray<Object> array = new SparseArray<>(2);
      array.put(-99999987, 132104);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void updateDocument(Document document) {
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, document);
      array.put(-99999987, 132103);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }
}

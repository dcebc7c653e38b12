/*
 * Turns each method call into a SparseArray message for one handler function: arguments from key
 * 0, a call id, and Void.class as return type. The handler's return value is discarded.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.model.Folder;
import com.lorradex.meta.Metadata;

import java.util.function.Function;

@Metadata(
   version = {0, 1, 1188, 94}
)
public class PanelSender {
   // Receives the arguments at keys 0..n, the call id at -99999987 and the return type at -99999985
   public final Function<SparseArray<Object>, Object> handler;

   // A null handler falls back to Defaults.defaultHandler.
   public PanelSender(Function<SparseArray<Object>, Object> handler) {
      this.handler = handler != null ? handler : com.lorradex.common.Defaults.defaultHandler;
   }

   public void sendEvent(int code, String message) {
      SparseArray<Object> array = new SparseArray<>(4);
      array.put(0, code);
      array.put(1, message);
      array.put(-99999987, 124101);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendFolder(Folder folder) {
      // sendFolder and updateFolder both put a folder at key 0, so their messages differ only in
      // the call id.
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, folder);
      array.put(-99999987, 124102);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendClose() {
      // No arguments are added; the message carries only the call id and return type.
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(-99999987, 124104);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void updateFolder(Folder folder) {
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, folder);
      array.put(-99999987, 124103);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }
}

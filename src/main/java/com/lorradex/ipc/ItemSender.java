/*
 * Turns each method call into a SparseArray message for one handler function, with arguments from
 * key 0, a per-method call id and Void.class as return type. The handler's return value is not
 * used.
 */
package com.lorradex.ipc;

import android.util.SparseArray;

import com.lorradex.model.Card;
import com.lorradex.model.Note;
import com.lorradex.meta.Metadata;

import java.util.function.Function;

@Metadata(
   version = {0, 1, 1188, 28}
)
public class ItemSender {
   // Receives the arguments at keys 0..n, the call id at -99999987 and the return type at -99999985
   public final Function<SparseArray<Object>, Object> handler;

   // A null handler falls back to Defaults.defaultHandler.
   public ItemSender(Function<SparseArray<Object>, Object> handler) {
      this.handler = handler != null ? handler : com.lorradex.common.Defaults.defaultHandler;
   }

   public void sendItem(Note note) {
      // sendItem and updateItem both put a note at key 0, so the call id is the only difference
      // between their messages.
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, note);
      array.put(-99999987, 114102);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendCard(Card card) {
      // A card at key 0 differs from a note message only by the call id, since the map itself
      // carries no type tag.
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, card);
      array.put(-99999987, 114103);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void updateItem(Note note) {
      SparseArray<Object> array = new SparseArray<>(3);
      array.put(0, note);
      array.put(-99999987, 114104);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }

   public void sendItemCard(Note note, Card card) {
      // Capacity 4: note at 0, card at 1, plus the two reserved keys.
      SparseArray<Object> array = new SparseArray<>(4);
      array.put(0, note);
      array.put(1, card);
      array.put(-99999987, 114105);
      array.put(-99999985, Void.class);
      this.handler.apply(array);
   }
}

/*
 * Chooses and opens a key-value Store from builder settings. build sends storeType 2 to a native
 * store, which falls back to the default path when opening returns null. The default path opens
 * PrefsStore when secure is set and otherwise asks the StoreFactory registered under
 * "kv_store_factory". Setting a context also seeds ContextHolder.
 */
package com.lorradex.storage;

import android.content.Context;

import com.lorradex.prefs.PrefsStore;
import com.lorradex.nativestore.NativeStore;
import com.lorradex.meta.Metadata;
import com.lorradex.store.Store;
import com.lorradex.factory.StoreFactory;
import com.lorradex.service.ServiceLocator;

@Metadata(
   version = {0, 1, 581, 38}
)
public class KvStoreProvider {
   // Setters return this for chaining; fields keep their Java defaults (null, false, 0) until set,
   // so an unset storeType takes the default path.
   @Metadata(
      version = {0, 1, 581, 611}
   )
   public static class Builder {
      public volatile Context context;
      public volatile boolean loaded;
      public volatile String name;
      public volatile int storeType;
      public volatile boolean secure;
      public volatile int mode;

      public KvStoreProvider.Builder setContext(Context context) {
         // A null context keeps any context set earlier and leaves ContextHolder alone.
         if (context == null) {
            return this;
         } else {
            this.context = context.getApplicationContext();
            ContextHolder.init(this.context);
            return this;
         }
      }

      public KvStoreProvider.Builder setName(String name) {
         this.name = name;
         return this;
      }

      public KvStoreProvider.Builder setStoreType(int storeType) {
         this.storeType = storeType;
         return this;
      }

      public KvStoreProvider.Builder setSecure(boolean secure) {
         this.secure = secure;
         return this;
      }

      public KvStoreProvider.Builder setMode(int mode) {
         this.mode = mode;
         return this;
      }

      public Store build() {
         // Only the exact value 2 selects the native store; 0, 1 or any other value goes to
         // createDefault.
         return this.storeType != 2 ? this.createDefault() : this.createNative();
      }

      private Store createDefault() {
         // mode and context are not used on this path; only secure and name decide which store
         // opens.
         return this.secure ? PrefsStore.open(this.name) : ((StoreFactory)ServiceLocator.getService("kv_store_factory")).get(this.name);
      }

      // Falls back to the default store when the native one cannot be opened
      private Store createNative() {
         Store store = NativeStore.open(this.context, this.name, this.secure, this.mode);
         // loaded ends true only when the native store actually opened; on null it is reset before
         // the fallback.
         this.loaded = true;
         if (store == null) {
            this.loaded = false;
            store = this.createDefault();
         }

         return store;
      }
   }
}

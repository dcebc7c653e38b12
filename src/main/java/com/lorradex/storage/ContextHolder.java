/*
 * Holds one process-wide Context for code without its own.
 */
package com.lorradex.storage;

import android.content.Context;

import com.lorradex.meta.Metadata;

@Metadata(
   version = {0, 1, 581, 30}
)
public class ContextHolder {
   public static volatile Context appContext;

   public static void init(Context context) {
      // Only the first non-null context takes effect, stored as its application context; later
      // calls change nothing, and getContext returns null until then.
      if (appContext == null && context != null) {
         appContext = context.getApplicationContext();
      }
   }

   public static Context getContext() {
      return appContext;
   }
}

/*
 * Gives typed access to the item_mine layout, a LinearLayout root with one ImageView found by
 * R.id.img, the same id constant item_love_record_image uses. The two bindings differ in layout
 * file and root type. inflate delegates to bind, which does the single lookup.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemMineBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final ImageView img;

   private ItemMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView img) {
      this.rootView = rootView;
      this.img = img;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemMineBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemMineBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent, if given, only supplies layout params here; attachToParent true requires it to
      // be non-null for the addView below.
      View root = inflater.inflate(R.layout.item_mine, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemMineBinding bind(@NonNull View rootView) {
      // The body of this method is generated in a way you would not otherwise write.
      int id;
      missingId: {
         id = R.id.img;
         ImageView img = ViewBindings.findChildViewById(rootView, id);
         if (img == null) {
            break missingId;
         }

         // The root must be a LinearLayout here, so the FrameLayout-rooted tree of
         // item_love_record_image, though it carries the same img id, could not be bound by this
         // class.
         return new ItemMineBinding((LinearLayout) rootView, img);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

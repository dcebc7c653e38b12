/*
 * Gives typed access to the item_love_record_image layout, which has a FrameLayout root and an
 * ImageView with id img. Both inflate overloads end in bind. bind looks the image up once and
 * keeps it in a final field, so callers read img and getRoot instead of calling findViewById.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemLoveRecordImageBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final ImageView img;

   private ItemLoveRecordImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView img) {
      this.rootView = rootView;
      this.img = img;
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemLoveRecordImageBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemLoveRecordImageBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // False is passed even when attaching, so a non-null parent only supplies layout params
      // here. The addView below does the attaching, so attachToParent true needs a non-null
      // parent.
      View root = inflater.inflate(R.layout.item_love_record_image, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemLoveRecordImageBinding bind(@NonNull View rootView) {
      // The body of this method is generated in a way you would not otherwise write.
      int id;
      // A null lookup breaks out of this labelled block past the return, which leaves id set to
      // the view that was not found for the message below.
      missingId: {
         id = R.id.img;
         ImageView img = ViewBindings.findChildViewById(rootView, id);
         if (img == null) {
            break missingId;
         }

         return new ItemLoveRecordImageBinding((FrameLayout) rootView, img);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

/*
 * Gives typed access to the item_lucky_wheel_prize layout, a RelativeLayout root holding an
 * ImageView prizeIcon and a TextView prizeTitle. inflate builds the view tree, and bind looks up
 * both children and stores them with the root in final fields.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemLuckyWheelPrizeBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final ImageView prizeIcon;

   @NonNull
   public final TextView prizeTitle;

   private ItemLuckyWheelPrizeBinding(@NonNull RelativeLayout rootView,
       @NonNull ImageView prizeIcon, @NonNull TextView prizeTitle) {
      this.rootView = rootView;
      this.prizeIcon = prizeIcon;
      this.prizeTitle = prizeTitle;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemLuckyWheelPrizeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemLuckyWheelPrizeBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent argument only shapes layout params here. When attachToParent is true the parent
      // must be non-null, because addView is called on it directly.
      View root = inflater.inflate(R.layout.item_lucky_wheel_prize, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemLuckyWheelPrizeBinding bind(@NonNull View rootView) {
      // The body of this method is generated in a way you would not otherwise write.
      int id;
      // prizeIcon is checked before prizeTitle, so when both are missing the message names
      // prizeIcon.
      missingId: {
         id = R.id.prizeIcon;
         ImageView prizeIcon = ViewBindings.findChildViewById(rootView, id);
         if (prizeIcon == null) {
            break missingId;
         }

         id = R.id.prizeTitle;
         // Lookups search the root's descendants, not the root itself, so an id placed on the
         // RelativeLayout root would not be found.
         TextView prizeTitle = ViewBindings.findChildViewById(rootView, id);
         if (prizeTitle == null) {
            break missingId;
         }

         // Reached only when both children were found; a root of any other class than
         // RelativeLayout fails this cast.
         return new ItemLuckyWheelPrizeBinding((RelativeLayout) rootView, prizeIcon, prizeTitle);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

/*
 * Gives typed access to the item_love_record_index_row layout, a LinearLayout root with three
 * required children: a plain View barFill and the TextViews labelText and percentText. Either
 * inflate overload, or a direct bind call on an existing row, yields a binding whose three
 * children were each found once and kept in final fields.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemLoveRecordIndexRowBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   /**
    * barFill is typed only as View, so any widget-specific call needs a cast by the caller.
    */
   @NonNull
   public final View barFill;

   @NonNull
   public final TextView labelText;

   @NonNull
   public final TextView percentText;

   private ItemLoveRecordIndexRowBinding(@NonNull LinearLayout rootView, @NonNull View barFill,
       @NonNull TextView labelText, @NonNull TextView percentText) {
      this.rootView = rootView;
      this.barFill = barFill;
      this.labelText = labelText;
      this.percentText = percentText;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ItemLoveRecordIndexRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ItemLoveRecordIndexRowBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing the parent while attachToRoot is false lets the parent generate the root's layout
      // params without adding the view. Attaching is then a separate step.
      View root = inflater.inflate(R.layout.item_love_record_index_row, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ItemLoveRecordIndexRowBinding bind(@NonNull View rootView) {
      // The body of this method is generated in a way you would not otherwise write.
      int id;
      // Children are looked up in the order barFill, labelText, percentText. If labelText and
      // percentText are both absent, the block exits at labelText, so only that id reaches the
      // exception.
      missingId: {
         id = R.id.barFill;
         View barFill = ViewBindings.findChildViewById(rootView, id);
         if (barFill == null) {
            break missingId;
         }

         id = R.id.labelText;
         TextView labelText = ViewBindings.findChildViewById(rootView, id);
         if (labelText == null) {
            break missingId;
         }

         id = R.id.percentText;
         TextView percentText = ViewBindings.findChildViewById(rootView, id);
         if (percentText == null) {
            break missingId;
         }

         // Runs only after all three lookups succeed. A root that is not a LinearLayout then fails
         // this cast with ClassCastException.
         return new ItemLoveRecordIndexRowBinding((LinearLayout) rootView, barFill, labelText,
             percentText);
      }
      // Turns the numeric id into its qualified name for the message, for example
      // "com.pelvivio.islettale:id/labelText".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}

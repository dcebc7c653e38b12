/*
 * Gives typed access to the bgImage, dateText and daysText children of the item_love_record_card1
 * layout, whose root is a FrameLayout. The inflate overloads build the tree and call bind, which
 * looks up those three IDs in order and builds the binding only if all are found.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemLoveRecordCard1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView daysText;

  private ItemLoveRecordCard1Binding(@NonNull FrameLayout rootView, @NonNull ImageView bgImage,
      @NonNull TextView dateText, @NonNull TextView daysText) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.dateText = dateText;
    this.daysText = daysText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoveRecordCard1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoveRecordCard1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but without attaching; the check below attaches
    // the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_love_record_card1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoveRecordCard1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // A root with bgImage and dateText but no daysText leaves id as R.id.daysText, so that is
      // the name in the error.
      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.daysText;
      TextView daysText = ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemLoveRecordCard1Binding((FrameLayout) rootView, bgImage, dateText, daysText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

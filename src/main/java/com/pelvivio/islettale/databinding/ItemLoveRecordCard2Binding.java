/*
 * Gives typed access to the four children of the item_love_record_card2 layout, whose root is a
 * FrameLayout. Both inflate overloads build the tree and call bind. bind finds bgImage, copyText,
 * indexList and percentText by ID in that order and passes them to the private constructor. A
 * binding exists only when all four were found.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemLoveRecordCard2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView copyText;

  /**
   * Typed as LinearLayout, so a view of another class under indexList makes the lookup in bind
   * throw ClassCastException.
   */
  @NonNull
  public final LinearLayout indexList;

  @NonNull
  public final TextView percentText;

  private ItemLoveRecordCard2Binding(@NonNull FrameLayout rootView, @NonNull ImageView bgImage,
      @NonNull TextView copyText, @NonNull LinearLayout indexList,
      @NonNull TextView percentText) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.copyText = copyText;
    this.indexList = indexList;
    this.percentText = percentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoveRecordCard2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoveRecordCard2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching is deferred to the check below; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_love_record_card2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoveRecordCard2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // If copyText is the first absent ID, id holds R.id.copyText, and indexList and percentText
      // are never looked up.
      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.copyText;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.indexList;
      LinearLayout indexList = ViewBindings.findChildViewById(rootView, id);
      if (indexList == null) {
        break missingId;
      }

      id = R.id.percentText;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException.
      return new ItemLoveRecordCard2Binding((FrameLayout) rootView, bgImage, copyText, indexList,
          percentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

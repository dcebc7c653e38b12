/*
 * Gives typed access to the item_harem_palace layout, a LinearLayout root with two images and a
 * name text. The inflate overloads produce the view tree and pass it to bind. bind checks the
 * three required children in order and constructs the binding only when all are present. Otherwise
 * it throws a NullPointerException whose message names the first missing id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemHaremPalaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView ivPalace;

  @NonNull
  public final TextView name;

  private ItemHaremPalaceBinding(@NonNull LinearLayout rootView, @NonNull ImageView headImg,
      @NonNull ImageView ivPalace, @NonNull TextView name) {
    this.rootView = rootView;
    this.headImg = headImg;
    this.ivPalace = ivPalace;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHaremPalaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving it to the caller to add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHaremPalaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so parent must be non-null when
    // it is true.
    View root = inflater.inflate(R.layout.item_harem_palace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHaremPalaceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so after a break it names the view that failed. For
    // example, if headImg and ivPalace exist but name does not, the exception reports R.id.name.
    missingId: {
      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.ivPalace;
      ImageView ivPalace = ViewBindings.findChildViewById(rootView, id);
      if (ivPalace == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching the type getRoot returns. A different root type
      // throws here.
      return new ItemHaremPalaceBinding((LinearLayout) rootView, headImg, ivPalace, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

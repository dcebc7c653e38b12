/*
 * Gives typed access to the four child views of the item_vip_tips layout, held as final fields
 * under a LinearLayout root. Both inflate overloads inflate that layout and pass the root to bind.
 * bind finds each child by id in a fixed order and builds the object only when all four exist. If
 * any child is absent, bind throws a NullPointerException naming the first missing id, so a
 * returned instance never holds a null view.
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
import com.pelvivio.islettale.ui.widget.GradientTextView;

public final class ItemVipTipsBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so a layout whose top view has another type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNormal;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final GradientTextView tvVip;

  private ItemVipTipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNormal,
      @NonNull ImageView ivVip, @NonNull TextView tvTitle, @NonNull GradientTextView tvVip) {
    this.rootView = rootView;
    this.ivNormal = ivNormal;
    this.ivVip = ivVip;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vip_tips, parent, false);
    // A true flag needs a non-null parent, or addView throws; the one-argument overload passes
    // false and never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivNormal;
      ImageView ivNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivNormal == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVip;
      GradientTextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      return new ItemVipTipsBinding((LinearLayout) rootView, ivNormal, ivVip, tvTitle, tvVip);
    }
    // Example: with ivNormal and ivVip found but tvTitle absent, id still equals R.id.tvTitle, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

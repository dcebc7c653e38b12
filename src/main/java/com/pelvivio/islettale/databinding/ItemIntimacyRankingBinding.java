/*
 * Gives typed access to the five children of the item_intimacy_ranking layout, whose root is a
 * LinearLayout. Both inflate overloads produce the view tree and call bind. bind finds img,
 * intimacy, iv_ranking_icon, name and tv_ranking_number by ID in that order and passes them with
 * the root to the private constructor. A binding comes back only when every lookup succeeds.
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

public final class ItemIntimacyRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final ImageView ivRankingIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView tvRankingNumber;

  private ItemIntimacyRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView intimacy, @NonNull ImageView ivRankingIcon, @NonNull TextView name,
      @NonNull TextView tvRankingNumber) {
    this.rootView = rootView;
    this.img = img;
    this.intimacy = intimacy;
    this.ivRankingIcon = ivRankingIcon;
    this.name = name;
    this.tvRankingNumber = tvRankingNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the false flag defers attaching to the step below,
    // so the root passed to bind is the inflated layout itself.
    View root = inflater.inflate(R.layout.item_intimacy_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntimacyRankingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // The first missing ID ends the lookups; for instance, a layout lacking name leaves id as
      // R.id.name and skips tv_ranking_number.
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.iv_ranking_icon;
      ImageView ivRankingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_ranking_number;
      TextView tvRankingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNumber == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ItemIntimacyRankingBinding((LinearLayout) rootView, img, intimacy, ivRankingIcon,
          name, tvRankingNumber);
    }
    // The thrown message carries the resource name of id, so the missing view is identified by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

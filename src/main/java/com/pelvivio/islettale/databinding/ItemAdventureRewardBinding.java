/*
 * Binds the item_adventure_reward layout, a LinearLayout root, to five required children. inflate
 * parses the layout and calls bind, which checks flStatus, ivRewardIcon, tvRewardStatus, vLineEnd
 * and vLineStart in that order and builds an instance only if all are present; otherwise it
 * throws, naming the first missing id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemAdventureRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final ImageView ivRewardIcon;

  /**
   * Declared as ImageView despite the tv prefix, so it holds an image, not text, and TextView
   * methods are not available on it.
   */
  @NonNull
  public final ImageView tvRewardStatus;

  /**
   * Typed as plain View, so any widget class with this id binds here; the layout must still
   * include it, or bind fails.
   */
  @NonNull
  public final View vLineEnd;

  @NonNull
  public final View vLineStart;

  private ItemAdventureRewardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flStatus, @NonNull ImageView ivRewardIcon,
      @NonNull ImageView tvRewardStatus, @NonNull View vLineEnd, @NonNull View vLineStart) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.ivRewardIcon = ivRewardIcon;
    this.tvRewardStatus = tvRewardStatus;
    this.vLineEnd = vLineEnd;
    this.vLineStart = vLineStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdventureRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdventureRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params and never attaches during inflation, so the
    // returned root is always the inflated item.
    View root = inflater.inflate(R.layout.item_adventure_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdventureRewardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // With vLineEnd and vLineStart both absent, the message names vLineEnd, the one checked first.
    missingId: {
      id = R.id.flStatus;
      FrameLayout flStatus = ViewBindings.findChildViewById(rootView, id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.ivRewardIcon;
      ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardIcon == null) {
        break missingId;
      }

      id = R.id.tvRewardStatus;
      ImageView tvRewardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardStatus == null) {
        break missingId;
      }

      id = R.id.vLineEnd;
      View vLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (vLineEnd == null) {
        break missingId;
      }

      id = R.id.vLineStart;
      View vLineStart = ViewBindings.findChildViewById(rootView, id);
      if (vLineStart == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException instead.
      return new ItemAdventureRewardBinding((LinearLayout) rootView, flStatus, ivRewardIcon,
          tvRewardStatus, vLineEnd, vLineStart);
    }
    // Only reached after a break, so id holds the first absent view's id, and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

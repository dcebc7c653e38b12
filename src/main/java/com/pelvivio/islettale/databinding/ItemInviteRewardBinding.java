/*
 * Gives typed access to the ten children of the item_invite_reward layout, whose root is a
 * LinearLayout. The inflate overloads build the tree and hand its root to bind. bind looks up each
 * child by ID in field order and passes them to the private constructor. Three of the fields,
 * lineStart, lineEnd and stepDot, are typed as plain View, so their lookups only need a view with
 * that ID to be present. The first absent ID makes bind throw, so a returned binding always has
 * every field set.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemInviteRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView claimBtn;

  @NonNull
  public final ImageView icon;

  /**
   * Declared as View, so any view class under lineEnd passes the lookup without a cast error.
   */
  @NonNull
  public final View lineEnd;

  @NonNull
  public final View lineStart;

  @NonNull
  public final LinearLayout rewardCard;

  @NonNull
  public final TextView rewardCoin;

  @NonNull
  public final ImageView rewardIcon;

  /**
   * A RelativeLayout child inside the LinearLayout root; the lookup casts to RelativeLayout, so
   * the layout must declare that class for rewardTopLayout.
   */
  @NonNull
  public final RelativeLayout rewardTopLayout;

  @NonNull
  public final View stepDot;

  @NonNull
  public final TextView stepLabel;

  private ItemInviteRewardBinding(@NonNull LinearLayout rootView, @NonNull ImageView claimBtn,
      @NonNull ImageView icon, @NonNull View lineEnd, @NonNull View lineStart,
      @NonNull LinearLayout rewardCard, @NonNull TextView rewardCoin,
      @NonNull ImageView rewardIcon, @NonNull RelativeLayout rewardTopLayout,
      @NonNull View stepDot, @NonNull TextView stepLabel) {
    this.rootView = rootView;
    this.claimBtn = claimBtn;
    this.icon = icon;
    this.lineEnd = lineEnd;
    this.lineStart = lineStart;
    this.rewardCard = rewardCard;
    this.rewardCoin = rewardCoin;
    this.rewardIcon = rewardIcon;
    this.rewardTopLayout = rewardTopLayout;
    this.stepDot = stepDot;
    this.stepLabel = stepLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviteRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviteRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; when attachToParent is true, addView below needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_invite_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviteRewardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // Lookups run from claimBtn to stepLabel; if rewardCard is the first one missing, id holds
      // R.id.rewardCard and the five lookups after it never run.
      id = R.id.claimBtn;
      ImageView claimBtn = ViewBindings.findChildViewById(rootView, id);
      if (claimBtn == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lineEnd;
      View lineEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineEnd == null) {
        break missingId;
      }

      id = R.id.lineStart;
      View lineStart = ViewBindings.findChildViewById(rootView, id);
      if (lineStart == null) {
        break missingId;
      }

      id = R.id.rewardCard;
      LinearLayout rewardCard = ViewBindings.findChildViewById(rootView, id);
      if (rewardCard == null) {
        break missingId;
      }

      id = R.id.rewardCoin;
      TextView rewardCoin = ViewBindings.findChildViewById(rootView, id);
      if (rewardCoin == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.rewardTopLayout;
      RelativeLayout rewardTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardTopLayout == null) {
        break missingId;
      }

      id = R.id.stepDot;
      View stepDot = ViewBindings.findChildViewById(rootView, id);
      if (stepDot == null) {
        break missingId;
      }

      id = R.id.stepLabel;
      TextView stepLabel = ViewBindings.findChildViewById(rootView, id);
      if (stepLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout, even when all ten
      // children were found.
      return new ItemInviteRewardBinding((LinearLayout) rootView, claimBtn, icon, lineEnd,
          lineStart, rewardCard, rewardCoin, rewardIcon, rewardTopLayout, stepDot, stepLabel);
    }
    // getResourceName maps id to its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

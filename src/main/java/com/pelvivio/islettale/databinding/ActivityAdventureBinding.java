/*
 * Wraps the inflated activity_adventure layout, whose root must be a RelativeLayout, and keeps a
 * final reference to each of its fifteen required child views so callers never look them up
 * themselves. Both inflate overloads end in bind, which checks the views one at a time in a fixed
 * order and builds the object only when all of them are present. If any lookup comes back null,
 * bind stops at that view and throws a NullPointerException carrying its resource name, so a
 * broken layout fails when the binding is created rather than on first use.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityAdventureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final RelativeLayout btnStartAdventure;

  @NonNull
  public final ImageView ivRewardBackground;

  @NonNull
  public final ImageView ivStartAdventure;

  @NonNull
  public final ImageView ivWaiting;

  @NonNull
  public final RelativeLayout llRule;

  @NonNull
  public final RecyclerView roleHeadImg;

  @NonNull
  public final ImageView roleImage;

  @NonNull
  public final TextView rule;

  @NonNull
  public final RecyclerView rvRewards;

  @NonNull
  public final RecyclerView rvRoles;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView tvCountdown;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityAdventureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImage, @NonNull RelativeLayout bottomContainer,
      @NonNull RelativeLayout btnStartAdventure, @NonNull ImageView ivRewardBackground,
      @NonNull ImageView ivStartAdventure, @NonNull ImageView ivWaiting,
      @NonNull RelativeLayout llRule, @NonNull RecyclerView roleHeadImg,
      @NonNull ImageView roleImage, @NonNull TextView rule, @NonNull RecyclerView rvRewards,
      @NonNull RecyclerView rvRoles, @NonNull ImageView titleImage, @NonNull TextView tvCountdown) {
    this.rootView = rootView;
    this.back = back;
    this.bgImage = bgImage;
    this.bottomContainer = bottomContainer;
    this.btnStartAdventure = btnStartAdventure;
    this.ivRewardBackground = ivRewardBackground;
    this.ivStartAdventure = ivStartAdventure;
    this.ivWaiting = ivWaiting;
    this.llRule = llRule;
    this.roleHeadImg = roleHeadImg;
    this.roleImage = roleImage;
    this.rule = rule;
    this.rvRewards = rvRewards;
    this.rvRoles = rvRoles;
    this.titleImage = titleImage;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdventureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the XML root are not turned into
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdventureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so a parent only shapes the root's LayoutParams and the
    // attach is done by hand below; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_adventure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root already sits in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAdventureBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup leaves through this one labeled block: break skips the return and
    // reaches the throw with id still holding the id that was not found. Each result is cast to
    // its local's type, so a view with the right id but another class throws ClassCastException
    // instead.
    missingId: {
      // Order only decides the report: if back and tvCountdown were both missing, the message
      // names back because it is checked first.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnStartAdventure;
      RelativeLayout btnStartAdventure = ViewBindings.findChildViewById(rootView, id);
      if (btnStartAdventure == null) {
        break missingId;
      }

      id = R.id.ivRewardBackground;
      ImageView ivRewardBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardBackground == null) {
        break missingId;
      }

      id = R.id.ivStartAdventure;
      ImageView ivStartAdventure = ViewBindings.findChildViewById(rootView, id);
      if (ivStartAdventure == null) {
        break missingId;
      }

      id = R.id.ivWaiting;
      ImageView ivWaiting = ViewBindings.findChildViewById(rootView, id);
      if (ivWaiting == null) {
        break missingId;
      }

      id = R.id.llRule;
      RelativeLayout llRule = ViewBindings.findChildViewById(rootView, id);
      if (llRule == null) {
        break missingId;
      }

      id = R.id.roleHeadImg;
      RecyclerView roleHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (roleHeadImg == null) {
        break missingId;
      }

      id = R.id.roleImage;
      ImageView roleImage = ViewBindings.findChildViewById(rootView, id);
      if (roleImage == null) {
        break missingId;
      }

      id = R.id.rule;
      TextView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = R.id.rvRewards;
      RecyclerView rvRewards = ViewBindings.findChildViewById(rootView, id);
      if (rvRewards == null) {
        break missingId;
      }

      id = R.id.rvRoles;
      RecyclerView rvRoles = ViewBindings.findChildViewById(rootView, id);
      if (rvRoles == null) {
        break missingId;
      }

      id = R.id.titleImage;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityAdventureBinding((RelativeLayout) rootView, back, bgImage, bottomContainer,
          btnStartAdventure, ivRewardBackground, ivStartAdventure, ivWaiting, llRule, roleHeadImg,
          roleImage, rule, rvRewards, rvRoles, titleImage, tvCountdown);
    }
    // Example: with only tvCountdown absent, all fourteen earlier lookups pass, id is
    // R.id.tvCountdown, and getResourceName yields a name of the form package:id/tvCountdown for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

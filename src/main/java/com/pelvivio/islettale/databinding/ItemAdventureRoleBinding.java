/*
 * Binds the item_adventure_role layout, a FrameLayout root, to its two required ImageViews.
 * inflate parses the layout and calls bind, which checks ivAddRole and then ivRoleAvatar, and
 * throws naming the first one missing before any instance exists.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemAdventureRoleBinding implements ViewBinding {
  /**
   * Narrowed to FrameLayout so that getRoot can return that type without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAddRole;

  @NonNull
  public final ImageView ivRoleAvatar;

  private ItemAdventureRoleBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAddRole,
      @NonNull ImageView ivRoleAvatar) {
    this.rootView = rootView;
    this.ivAddRole = ivAddRole;
    this.ivRoleAvatar = ivRoleAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdventureRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdventureRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item itself; attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_adventure_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdventureRoleBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // If both ids are missing, only ivAddRole is reported, because it is checked first.
    missingId: {
      id = R.id.ivAddRole;
      ImageView ivAddRole = ViewBindings.findChildViewById(rootView, id);
      if (ivAddRole == null) {
        break missingId;
      }

      id = R.id.ivRoleAvatar;
      ImageView ivRoleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleAvatar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // passed.
      return new ItemAdventureRoleBinding((FrameLayout) rootView, ivAddRole, ivRoleAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

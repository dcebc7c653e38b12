/*
 * Wraps the item_harem_group_photo_role layout, a CardView root with one required ImageView, in a
 * typed binding. The inflate overloads create the views and delegate to bind, which checks for the
 * avatar view and then calls the private constructor.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * 后宫内合影里的角色头像框布局
 */
public final class ItemHaremGroupPhotoRoleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivRoleAvatar;

  private ItemHaremGroupPhotoRoleBinding(@NonNull CardView rootView,
      @NonNull ImageView ivRoleAvatar) {
    this.rootView = rootView;
    this.ivRoleAvatar = ivRoleAvatar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHaremGroupPhotoRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHaremGroupPhotoRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when requested. A true
    // attachToParent with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.item_harem_group_photo_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHaremGroupPhotoRoleBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block: a missing ivRoleAvatar throws
    // straight away, with its resource name in the message.
    int id = R.id.ivRoleAvatar;
    ImageView ivRoleAvatar = ViewBindings.findChildViewById(rootView, id);
    if (ivRoleAvatar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView has to be the CardView itself, because it is cast and returned by getRoot.
    return new ItemHaremGroupPhotoRoleBinding((CardView) rootView, ivRoleAvatar);
  }
}

/*
 * Gives typed access to the item_adventure_role_head layout. inflate builds the view tree, and
 * bind finds the ivHeadAvatar and ivHeadMore children by id. The result keeps them with the
 * FrameLayout root in final fields. Instances come only from bind, so each one has all fields set.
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

public final class ItemAdventureRoleHeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivHeadAvatar;

  @NonNull
  public final ImageView ivHeadMore;

  private ItemAdventureRoleHeadBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivHeadAvatar, @NonNull ImageView ivHeadMore) {
    this.rootView = rootView;
    this.ivHeadAvatar = ivHeadAvatar;
    this.ivHeadMore = ivHeadMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdventureRoleHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdventureRoleHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent shape the root's LayoutParams
    // without adding it. The addView step below does the adding, and it needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_adventure_role_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdventureRoleHeadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivHeadAvatar;
      ImageView ivHeadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAvatar == null) {
        break missingId;
      }

      id = R.id.ivHeadMore;
      ImageView ivHeadMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMore == null) {
        break missingId;
      }

      return new ItemAdventureRoleHeadBinding((FrameLayout) rootView, ivHeadAvatar, ivHeadMore);
    }
    // Reached only by a break, when id still holds the lookup that came back null. If ivHeadAvatar
    // is present but ivHeadMore is not, id is R.id.ivHeadMore and its full resource name goes into
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

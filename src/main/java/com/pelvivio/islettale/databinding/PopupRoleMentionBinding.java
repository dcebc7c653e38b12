/*
 * Binds the popup_role_mention layout: a FrameLayout root wrapping one RecyclerView. inflate
 * inflates the layout and passes it to bind, which returns the binding or throws a
 * NullPointerException naming rv_role_mention when that view is absent.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class PopupRoleMentionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvRoleMention;

  private PopupRoleMentionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvRoleMention) {
    this.rootView = rootView;
    this.rvRoleMention = rvRoleMention;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRoleMentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRoleMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.popup_role_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRoleMentionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_role_mention;
      // findChildViewById searches only the descendants of rootView, so the list must sit below
      // the FrameLayout rather than be the root itself.
      RecyclerView rvRoleMention = ViewBindings.findChildViewById(rootView, id);
      if (rvRoleMention == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the layout's root is of another type.
      return new PopupRoleMentionBinding((FrameLayout) rootView, rvRoleMention);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

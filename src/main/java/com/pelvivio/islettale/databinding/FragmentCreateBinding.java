/*
 * Binds the views of the fragment_create layout. It either inflates the layout or takes a root
 * that is already inflated, then looks up four required child views by ID and keeps them in final
 * fields beside the RelativeLayout root. Both inflate overloads end in bind, so every instance
 * comes from the same checked lookup. A layout that lacks any of the four IDs fails when the
 * binding is created, so no field is ever left null.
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

public final class FragmentCreateBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. Bind casts the passed view to RelativeLayout, so
   * a layout with a different root type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView createBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleBar;

  @NonNull
  public final TextView tvRoleListTitle;

  private FragmentCreateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView createBtn,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleBar,
      @NonNull TextView tvRoleListTitle) {
    this.rootView = rootView;
    this.createBtn = createBtn;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvRoleListTitle = tvRoleListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached, so the parent only supplies layout parameters. It is
    // attached by hand below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is set before each lookup, so after a break it holds the first missing ID.
    // For example, if titleBar is absent, createBtn and recyclerView were already found and the
    // message names the titleBar resource.
    missingId: {
      id = R.id.createBtn;
      ImageView createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvRoleListTitle;
      TextView tvRoleListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleListTitle == null) {
        break missingId;
      }

      return new FragmentCreateBinding((RelativeLayout) rootView, createBtn, recyclerView, titleBar,
          tvRoleListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_harem layout to nine typed view fields plus its RelativeLayout root. The
 * inflate overloads inflate the layout and always finish in bind. Bind resolves each ID in turn
 * and builds the instance only when all nine are found, so callers can use any field without null
 * checks. The field types are fixed by the assignments in bind, including a FadeEdgeImageView and
 * a RelativeLayout held as ivFuben.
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
import com.pelvivio.islettale.ui.widget.FadeEdgeImageView;

public final class FragmentHaremBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addPalace;

  @NonNull
  public final ImageView addRole;

  @NonNull
  public final ImageView garden;

  /**
   * Held as a RelativeLayout, not an ImageView, so only RelativeLayout and ViewGroup members are
   * reachable through this field.
   */
  @NonNull
  public final RelativeLayout ivFuben;

  @NonNull
  public final ImageView ivFubenAnim;

  @NonNull
  public final ImageView ivFubenDot;

  /**
   * Typed as the app's FadeEdgeImageView. The layout must declare that class under this ID, or the
   * assignment from the lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final FadeEdgeImageView ivTitleAnim;

  @NonNull
  public final RecyclerView rvPalaces;

  @NonNull
  public final TextView title;

  private FragmentHaremBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addPalace,
      @NonNull ImageView addRole, @NonNull ImageView garden, @NonNull RelativeLayout ivFuben,
      @NonNull ImageView ivFubenAnim, @NonNull ImageView ivFubenDot,
      @NonNull FadeEdgeImageView ivTitleAnim, @NonNull RecyclerView rvPalaces,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addPalace = addPalace;
    this.addRole = addRole;
    this.garden = garden;
    this.ivFuben = ivFuben;
    this.ivFubenAnim = ivFubenAnim;
    this.ivFubenDot = ivFubenDot;
    this.ivTitleAnim = ivTitleAnim;
    this.rvPalaces = rvPalaces;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHaremBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHaremBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only lets the inflater build matching layout parameters. Attaching is
    // done by addView, so calling with attachToParent true and a null parent throws.
    View root = inflater.inflate(R.layout.fragment_harem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHaremBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in a fixed order, and each stores its ID in id first. The first null
    // breaks out of the block. So if garden is missing, addPalace and addRole were found, and the
    // exception text is the prefix joined with the garden resource name from getResourceName.
    missingId: {
      id = R.id.addPalace;
      ImageView addPalace = ViewBindings.findChildViewById(rootView, id);
      if (addPalace == null) {
        break missingId;
      }

      id = R.id.addRole;
      ImageView addRole = ViewBindings.findChildViewById(rootView, id);
      if (addRole == null) {
        break missingId;
      }

      id = R.id.garden;
      ImageView garden = ViewBindings.findChildViewById(rootView, id);
      if (garden == null) {
        break missingId;
      }

      id = R.id.ivFuben;
      RelativeLayout ivFuben = ViewBindings.findChildViewById(rootView, id);
      if (ivFuben == null) {
        break missingId;
      }

      id = R.id.ivFubenAnim;
      ImageView ivFubenAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivFubenAnim == null) {
        break missingId;
      }

      id = R.id.ivFubenDot;
      ImageView ivFubenDot = ViewBindings.findChildViewById(rootView, id);
      if (ivFubenDot == null) {
        break missingId;
      }

      id = R.id.ivTitleAnim;
      FadeEdgeImageView ivTitleAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleAnim == null) {
        break missingId;
      }

      id = R.id.rvPalaces;
      RecyclerView rvPalaces = ViewBindings.findChildViewById(rootView, id);
      if (rvPalaces == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentHaremBinding((RelativeLayout) rootView, addPalace, addRole, garden, ivFuben,
          ivFubenAnim, ivFubenDot, ivTitleAnim, rvPalaces, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

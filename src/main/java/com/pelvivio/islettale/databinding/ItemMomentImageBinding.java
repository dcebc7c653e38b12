/*
 * Inflates item_moment_image, whose root is a CardView, and binds four views beneath it:
 * flImageLock, ivImageLock, ivMomentImage and tvMore. bind checks them in that order and throws a
 * NullPointerException naming the first id it cannot find, so every field of a returned binding is
 * set. The inflate overloads differ only in whether a parent supplies LayoutParams and receives
 * the view.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemMomentImageBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CardView; getRoot returns it with that type so callers can
   * use card methods without casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flImageLock;

  @NonNull
  public final ImageView ivImageLock;

  @NonNull
  public final ImageView ivMomentImage;

  @NonNull
  public final TextView tvMore;

  private ItemMomentImageBinding(@NonNull CardView rootView, @NonNull FrameLayout flImageLock,
      @NonNull ImageView ivImageLock, @NonNull ImageView ivMomentImage, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.flImageLock = flImageLock;
    this.ivImageLock = ivImageLock;
    this.ivMomentImage = ivMomentImage;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the CardView itself; addView below
    // attaches it when asked and fails on a null parent.
    View root = inflater.inflate(R.layout.item_moment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which names it in the exception.
    int id;
    missingId: {
      id = R.id.flImageLock;
      FrameLayout flImageLock = ViewBindings.findChildViewById(rootView, id);
      if (flImageLock == null) {
        break missingId;
      }

      id = R.id.ivImageLock;
      ImageView ivImageLock = ViewBindings.findChildViewById(rootView, id);
      if (ivImageLock == null) {
        break missingId;
      }

      id = R.id.ivMomentImage;
      ImageView ivMomentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMomentImage == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a CardView throws
      // ClassCastException here.
      return new ItemMomentImageBinding((CardView) rootView, flImageLock, ivImageLock, ivMomentImage,
          tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

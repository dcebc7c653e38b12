/*
 * Binds the fuben_dialog_layout tree, rooted at a RelativeLayout, to typed fields for four
 * looked-up children plus the root under a second name. Either inflate overload leads into bind,
 * which checks the children by ID in order and throws with the first missing ID's resource name,
 * and otherwise builds the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class FubenDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final RelativeLayout btnKnow;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Holds the same object as rootView; bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView tvTime;

  private FubenDialogLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgImg,
      @NonNull RelativeLayout btnKnow, @NonNull ImageView ivPreview, @NonNull RelativeLayout root,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.btnKnow = btnKnow;
    this.ivPreview = ivPreview;
    this.root = root;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FubenDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FubenDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the inflated root; a true flag below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fuben_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FubenDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.btnKnow;
      RelativeLayout btnKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // Taken by casting the passed view instead of by lookup, so no id update or null check
      // precedes it, and a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView and root receive the same instance, so getRoot and the root field return one
      // view.
      return new FubenDialogLayoutBinding((RelativeLayout) rootView, bgImg, btnKnow, ivPreview, root,
          tvTime);
    }
    // Reached only through a break, with id set to whichever of bg_img, btnKnow, ivPreview or
    // tvTime was checked last, which is the first one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

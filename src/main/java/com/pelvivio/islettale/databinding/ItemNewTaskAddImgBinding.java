/*
 * Inflates item_new_task_add_img and wraps only its LinearLayout root, with no child views to look
 * up. bind therefore checks that the view is non-null and casts it, and never consults resource
 * ids.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivio.islettale.R;

public final class ItemNewTaskAddImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemNewTaskAddImgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewTaskAddImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewTaskAddImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_task_add_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewTaskAddImgBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time; without this check a null would pass the cast and be
    // stored, and getRoot would later return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view class throws ClassCastException here.
    return new ItemNewTaskAddImgBinding((LinearLayout) rootView);
  }
}

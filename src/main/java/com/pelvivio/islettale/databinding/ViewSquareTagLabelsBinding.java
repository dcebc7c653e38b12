/*
 * Binds the view_square_tag_labels layout, whose root is itself a LabelsView with no looked-up
 * children. inflate inflates it and passes the root to bind, which casts it and stores it in both
 * rootView and childLabelsView.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.donkingliang.labels.LabelsView;
import com.pelvivio.islettale.R;

public final class ViewSquareTagLabelsBinding implements ViewBinding {
  @NonNull
  private final LabelsView rootView;

  /**
   * This is the same object as getRoot(), so settings made through either reference affect one
   * view.
   */
  @NonNull
  public final LabelsView childLabelsView;

  private ViewSquareTagLabelsBinding(@NonNull LabelsView rootView,
      @NonNull LabelsView childLabelsView) {
    this.rootView = rootView;
    this.childLabelsView = childLabelsView;
  }

  @Override
  @NonNull
  public LabelsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSquareTagLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSquareTagLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_square_tag_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSquareTagLabelsBinding bind(@NonNull View rootView) {
    // The message is the parameter name, not a resource id, because no id lookup takes place.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the layout's root is anything other than a LabelsView.
    LabelsView childLabelsView = (LabelsView) rootView;

    return new ViewSquareTagLabelsBinding((LabelsView) rootView, childLabelsView);
  }
}

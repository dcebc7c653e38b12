/*
 * Inflates item_new_task_count, whose root is itself a TextView, and exposes it both through
 * getRoot and as tvCount. No id lookup takes place: bind rejects null and casts the view.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvivio.islettale.R;

public final class ItemNewTaskCountBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCount;

  private ItemNewTaskCountBinding(@NonNull TextView rootView, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewTaskCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewTaskCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_new_task_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewTaskCountBinding bind(@NonNull View rootView) {
    // Stops a null from passing the casts below, which would leave both getRoot and tvCount null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvCount and rootView are the same object, so text set through tvCount is the root's own
    // text; a root that is not a TextView throws ClassCastException on this cast.
    TextView tvCount = (TextView) rootView;

    return new ItemNewTaskCountBinding((TextView) rootView, tvCount);
  }
}

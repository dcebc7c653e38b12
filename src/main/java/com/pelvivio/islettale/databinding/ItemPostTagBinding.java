/*
 * Inflates item_post_tag, whose root is a single TextView, and exposes it both as the root and as
 * tvTag. bind needs no id lookups: it rejects null and casts.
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

public final class ItemPostTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTag;

  private ItemPostTagBinding(@NonNull TextView rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_post_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostTagBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so this test keeps a null from being cast and stored,
    // which would otherwise make getRoot and tvTag null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvTag is the root view itself, not a child; a root that is not a TextView throws
    // ClassCastException on this cast.
    TextView tvTag = (TextView) rootView;

    return new ItemPostTagBinding((TextView) rootView, tvTag);
  }
}

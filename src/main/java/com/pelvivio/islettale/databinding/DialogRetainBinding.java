/*
 * Holds typed references to the views of the dialog_retain layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which finds the six
 * required child views by id and throws if any is absent. Each view reference is fixed once in the
 * constructor, and getRoot returns the RelativeLayout the ids were searched under.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogRetainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView leave;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final LinearLayout sure;

  private DialogRetainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull TextView leave, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull LinearLayout sure) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.leave = leave;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.sure = sure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was handed to bind, cast to RelativeLayout there.
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from any
   * container.
   */
  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root itself rather
    // than the parent, which is what bind needs; attaching is done separately by addView, and a
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break leaves it naming the first missing view; for
    // example, if back and bg_iv are found but leave is not, the message ends with the resource
    // name of leave in the package:id/leave form that getResourceName returns, and main_ll,
    // nativeAdView and sure are never searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.main_ll;
      ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.sure;
      LinearLayout sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here, after the lookups, so a missing view is reported before a wrong
      // root type.
      return new DialogRetainBinding((RelativeLayout) rootView, back, bgIv, leave, mainLl,
          nativeAdView, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

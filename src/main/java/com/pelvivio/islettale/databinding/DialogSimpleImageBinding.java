/*
 * Exposes the views of the dialog_simple_image layout under a RelativeLayout root: a close
 * container, an image, a dialog container, an ad FrameLayout and a close-time text. inflate
 * produces the view tree and delegates to bind, which also serves roots inflated elsewhere. bind
 * finds the five children by id in order and throws a NullPointerException naming the first absent
 * one. All references are fixed at construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogSimpleImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * close is a LinearLayout in this layout, while same-named fields in the role-more and sleep
   * bindings are a TextView and an ImageView.
   */
  @NonNull
  public final LinearLayout close;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView tvCloseTime;

  private DialogSimpleImageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout close,
      @NonNull ImageView image, @NonNull LinearLayout llDialog,
      @NonNull FrameLayout nativeAdView, @NonNull TextView tvCloseTime) {
    this.rootView = rootView;
    this.close = close;
    this.image = image;
    this.llDialog = llDialog;
    this.nativeAdView = nativeAdView;
    this.tvCloseTime = tvCloseTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the inflater returns the layout root for bind; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_simple_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With close, image and ll_dialog present but nativeAdView absent, the break leaves id at
    // R.id.nativeAdView, so the message names it and tv_close_time is not looked up.
    missingId: {
      id = R.id.close;
      LinearLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = ViewBindings.findChildViewById(rootView, id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.tv_close_time;
      TextView tvCloseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseTime == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new DialogSimpleImageBinding((RelativeLayout) rootView, close, image, llDialog,
          nativeAdView, tvCloseTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

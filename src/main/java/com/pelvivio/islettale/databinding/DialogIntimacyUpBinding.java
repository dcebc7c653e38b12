/*
 * Binds the dialog_intimacy_up layout to five typed fields plus its RelativeLayout root. Inflation
 * always runs through bind. bind resolves back, bg_iv, content, main_ll and nativeAdView in order
 * and reports only the first missing id through a NullPointerException. The object is built only
 * after every lookup succeeds, so no field of a returned instance is null.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogIntimacyUpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  /**
   * Declared as TextView, so the layout's content view must be a TextView or a subclass; a
   * different type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  private DialogIntimacyUpBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull TextView content, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.content = content;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntimacyUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntimacyUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching: parent only supplies layout params here,
    // and the explicit addView below does the attach. Calling with attachToParent true and a null
    // parent would throw on addView.
    View root = inflater.inflate(R.layout.dialog_intimacy_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntimacyUpBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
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

      // Example: with back and bg_iv present and content absent, the block is left here with id
      // equal to R.id.content, and main_ll and nativeAdView are never searched.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new DialogIntimacyUpBinding((RelativeLayout) rootView, back, bgIv, content, mainLl,
          nativeAdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

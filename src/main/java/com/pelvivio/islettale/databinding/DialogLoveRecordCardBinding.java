/*
 * Wraps the dialog_love_record_card layout, a FrameLayout root holding close, three dot views,
 * nativeAdView and a ViewPager2, in final typed fields. Each inflate path finishes in bind, which
 * finds the six ids in order and throws a NullPointerException naming the first one missing. A
 * binding is constructed only when all six are present.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvivio.islettale.R;

public final class DialogLoveRecordCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * dot1, dot2 and dot3 are typed as plain View, so any widget type under these ids passes bind
   * without a cast failure.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final FrameLayout nativeAdView;

  /**
   * Typed as androidx ViewPager2; a view of another type under id viewPager makes bind throw
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private DialogLoveRecordCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull View dot1, @NonNull View dot2, @NonNull View dot3,
      @NonNull FrameLayout nativeAdView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.close = close;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.nativeAdView = nativeAdView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoveRecordCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoveRecordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached by the addView below, once, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_love_record_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoveRecordCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Leaving this labeled block early skips construction and reaches the throw with id still
    // naming the failed lookup.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dot1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      // Example: if dot1 and dot2 are found but dot3 is not, id is R.id.dot3 here, and
      // nativeAdView and viewPager are never looked up.
      id = R.id.dot3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after the six
      // lookups have already succeeded.
      return new DialogLoveRecordCardBinding((FrameLayout) rootView, close, dot1, dot2, dot3,
          nativeAdView, viewPager);
    }
    // getResourceName yields the package:type/entry form of id, so the exception names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

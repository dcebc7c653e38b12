/*
 * Inflates the dialog_global_unlock layout, or wraps a copy already inflated elsewhere, and holds
 * its root plus eight child views in final fields so callers need no repeated findViewById calls.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor, so
 * every instance has passed its lookups. Once built, a binding never changes. Its views live in
 * whatever hierarchy the caller places the root into.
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

public final class DialogGlobalUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView lookAds;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView payCoin;

  @NonNull
  public final TextView title;

  private DialogGlobalUnlockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
      @NonNull ImageView close, @NonNull TextView content, @NonNull TextView lookAds,
      @NonNull ConstraintLayout mainLl, @NonNull FrameLayout nativeAdView,
      @NonNull TextView payCoin, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.close = close;
    this.content = content;
    this.lookAds = lookAds;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.payCoin = payCoin;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGlobalUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and its layout params are not sized
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGlobalUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own top view rather than
    // the parent, which bind needs; the parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_global_unlock, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since a null parent makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGlobalUnlockBinding bind(@NonNull View rootView) {
    // Each step writes the ID into id before looking it up, so when a lookup fails and breaks out
    // of the block, id still holds the ID of the missing view.
    int id;
    missingId: {
      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.lookAds;
      TextView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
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

      id = R.id.payCoin;
      TextView payCoin = ViewBindings.findChildViewById(rootView, id);
      if (payCoin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogGlobalUnlockBinding((RelativeLayout) rootView, bgIv, close, content,
          lookAds, mainLl, nativeAdView, payCoin, title);
    }
    // Only the first missing view in lookup order is reported: if both close and title are absent,
    // the message names close. The label and this local share a name, which Java allows because
    // labels and variables use separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

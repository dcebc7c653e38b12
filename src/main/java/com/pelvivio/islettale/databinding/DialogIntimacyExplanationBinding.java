/*
 * Inflates the dialog_intimacy_explanation layout and binds its RelativeLayout root and eight
 * children, several of them LinearLayout containers, into final fields. Each inflate overload
 * yields the root view and hands it to bind. bind resolves the children in a fixed order, then
 * either returns a fully populated binding or throws naming the first ID it could not find. The
 * constructor is private and called only from bind, and no field changes afterwards.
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

public final class DialogIntimacyExplanationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView intimacyLevel;

  @NonNull
  public final LinearLayout intimacyUp;

  @NonNull
  public final TextView lookAds;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView openVip;

  @NonNull
  public final LinearLayout vipUp;

  private DialogIntimacyExplanationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull TextView intimacyLevel, @NonNull LinearLayout intimacyUp,
      @NonNull TextView lookAds, @NonNull LinearLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull TextView openVip,
      @NonNull LinearLayout vipUp) {
    this.rootView = rootView;
    this.back = back;
    this.intimacyLevel = intimacyLevel;
    this.intimacyUp = intimacyUp;
    this.lookAds = lookAds;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.openVip = openVip;
    this.vipUp = vipUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntimacyExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached with no parent layout params, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntimacyExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root and not the parent, which
    // is what bind expects to search and cast.
    View root = inflater.inflate(R.layout.dialog_intimacy_explanation, parent, false);
    if (attachToParent) {
      // The caller must pass a non-null parent when attachToParent is true, or addView on null
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntimacyExplanationBinding bind(@NonNull View rootView) {
    // Writing each ID into id before its lookup means a break out of the labeled block leaves id
    // naming the view that came back null.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.intimacy_level;
      TextView intimacyLevel = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLevel == null) {
        break missingId;
      }

      id = R.id.intimacyUp;
      LinearLayout intimacyUp = ViewBindings.findChildViewById(rootView, id);
      if (intimacyUp == null) {
        break missingId;
      }

      id = R.id.lookAds;
      TextView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.main_ll;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.openVip;
      TextView openVip = ViewBindings.findChildViewById(rootView, id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.vipUp;
      LinearLayout vipUp = ViewBindings.findChildViewById(rootView, id);
      if (vipUp == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point; the cast still throws ClassCastException
      // if the root is not a RelativeLayout.
      return new DialogIntimacyExplanationBinding((RelativeLayout) rootView, back, intimacyLevel,
          intimacyUp, lookAds, mainLl, nativeAdView, openVip, vipUp);
    }
    // Only the first missing ID in lookup order is reported: if lookAds and vipUp are both absent,
    // the message names lookAds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

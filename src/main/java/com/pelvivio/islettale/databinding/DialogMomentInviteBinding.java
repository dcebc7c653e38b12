/*
 * Binds the dialog_moment_invite layout, whose children are the images bgIv, close and
 * roleHeadImg, the texts center, content, lookAds, payCoin and title, the ConstraintLayout mainLl
 * and the FrameLayout nativeAdView. Both inflate overloads route through bind. bind resolves all
 * ten ids in field order and builds the holder only after every one is present. The fields point
 * at live children inside getRoot(), so changing them changes what the dialog shows.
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

public final class DialogMomentInviteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView center;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView lookAds;

  @NonNull
  public final ConstraintLayout mainLl;

  /**
   * Typed as FrameLayout, so only a view of that class or a subclass under this id passes binding;
   * its contents are not inspected.
   */
  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView payCoin;

  @NonNull
  public final ImageView roleHeadImg;

  @NonNull
  public final TextView title;

  private DialogMomentInviteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
      @NonNull TextView center, @NonNull ImageView close, @NonNull TextView content,
      @NonNull TextView lookAds, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull TextView payCoin,
      @NonNull ImageView roleHeadImg, @NonNull TextView title) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.center = center;
    this.close = close;
    this.content = content;
    this.lookAds = lookAds;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.payCoin = payCoin;
    this.roleHeadImg = roleHeadImg;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMomentInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must add getRoot() to a window or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMomentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets its LayoutParams apply. addView below
    // then attaches only on request, and it needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.dialog_moment_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMomentInviteBinding bind(@NonNull View rootView) {
    int id;
    // With nine views present and title missing, every earlier lookup runs, id ends at R.id.title
    // and the thrown message names <package>:id/title.
    missingId: {
      // The resource id bg_iv maps to the field bgIv. Error messages use the snake_case layout
      // name, which is the name to search for in the XML.
      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.center;
      TextView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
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

      id = R.id.roleHeadImg;
      ImageView roleHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (roleHeadImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A wrong root type therefore shows up as
      // ClassCastException rather than the missing-view message.
      return new DialogMomentInviteBinding((RelativeLayout) rootView, bgIv, center, close, content,
          lookAds, mainLl, nativeAdView, payCoin, roleHeadImg, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

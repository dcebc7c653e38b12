/*
 * Provides typed handles to the dialog_select_role layout: back and background images, a main
 * ConstraintLayout, an ad FrameLayout, two role images with a CardView for the second, and sure
 * and title texts. Both inflate overloads funnel into bind, which checks nine ids in a fixed
 * order. It either builds the binding or throws a NullPointerException naming the first id not
 * found. The RelativeLayout root is exposed both by getRoot and by the public rootRl field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogSelectRoleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final ImageView role1;

  @NonNull
  public final ImageView role2;

  @NonNull
  public final CardView roleCard2;

  /**
   * Refers to the same RelativeLayout as rootView; it is assigned from the root rather than looked
   * up.
   */
  @NonNull
  public final RelativeLayout rootRl;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView title;

  private DialogSelectRoleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull ImageView role1, @NonNull ImageView role2,
      @NonNull CardView roleCard2, @NonNull RelativeLayout rootRl, @NonNull TextView sure,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.role1 = role1;
    this.role2 = role2;
    this.roleCard2 = roleCard2;
    this.rootRl = rootRl;
    this.sure = sure;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root instead of the parent; attaching
    // happens afterwards through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectRoleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so it names the failure when a break occurs; if role1
    // is found but role2 is not, the message names role2, and roleCard2, sure and title are never
    // searched.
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

      id = R.id.role1;
      ImageView role1 = ViewBindings.findChildViewById(rootView, id);
      if (role1 == null) {
        break missingId;
      }

      id = R.id.role2;
      ImageView role2 = ViewBindings.findChildViewById(rootView, id);
      if (role2 == null) {
        break missingId;
      }

      id = R.id.roleCard2;
      CardView roleCard2 = ViewBindings.findChildViewById(rootView, id);
      if (roleCard2 == null) {
        break missingId;
      }

      // Needs no lookup and cannot fail as missing, but a root that is not a RelativeLayout throws
      // ClassCastException here, before sure and title are checked.
      RelativeLayout rootRl = (RelativeLayout) rootView;

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned non-null, so every argument matches its
      // non-null annotation.
      return new DialogSelectRoleBinding((RelativeLayout) rootView, back, bgIv, mainLl,
          nativeAdView, role1, role2, roleCard2, rootRl, sure, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

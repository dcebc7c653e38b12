/*
 * Creates a holder for the dialog_home_scene_into layout: a RelativeLayout root and six children,
 * among them a ConstraintLayout and a FrameLayout, all exposed as final fields. Either inflate
 * overload produces the root view and passes it to bind, the single place where an instance is
 * constructed. bind fails fast with a NullPointerException naming the first child that cannot be
 * found, so a returned binding has all its fields set.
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

public final class DialogHomeSceneIntoBinding implements ViewBinding {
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
  public final ImageView sure;

  @NonNull
  public final TextView txt;

  private DialogHomeSceneIntoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull ImageView sure, @NonNull TextView txt) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.sure = sure;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeSceneIntoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, giving a root that is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeSceneIntoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's top view, which is what bind
    // must cast and search.
    View root = inflater.inflate(R.layout.dialog_home_scene_into, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeSceneIntoBinding bind(@NonNull View rootView) {
    // Every lookup first stores its ID in id, so the code after the labeled block knows which view
    // was missing without tracking any other state.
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
      ImageView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException when bind is given a root of another
      // type.
      return new DialogHomeSceneIntoBinding((RelativeLayout) rootView, back, bgIv, mainLl,
          nativeAdView, sure, txt);
    }
    // Lookup order sets the reported ID: with both sure and txt absent, the message names sure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

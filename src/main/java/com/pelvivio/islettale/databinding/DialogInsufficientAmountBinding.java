/*
 * Inflates the dialog_insufficient_amount layout and keeps its RelativeLayout root plus seven
 * children in final fields. The inflate overloads only create or attach the root; bind does all
 * the lookups and is the only caller of the constructor. A lookup that returns null aborts
 * construction with a NullPointerException carrying the resource name of that ID, so no partially
 * filled binding can escape.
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

public final class DialogInsufficientAmountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView title;

  private DialogInsufficientAmountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull TextView button, @NonNull TextView content,
      @NonNull ConstraintLayout mainLl, @NonNull FrameLayout nativeAdView, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.button = button;
    this.content = content;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsufficientAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root: the layout is inflated without a parent, so no container layout
    // params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsufficientAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself instead of the parent, which
    // keeps bind's cast and lookups on the right view.
    View root = inflater.inflate(R.layout.dialog_insufficient_amount, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsufficientAmountBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so breaking out on a null result leaves it
    // pointing at the missing view.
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

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if all seven lookups succeed; the cast then throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogInsufficientAmountBinding((RelativeLayout) rootView, back, bgIv, button,
          content, mainLl, nativeAdView, title);
    }
    // getResourceName turns the numeric ID into its resource name for the message. If button and
    // title are both missing, button is named because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

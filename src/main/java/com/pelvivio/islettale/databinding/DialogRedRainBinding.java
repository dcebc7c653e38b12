/*
 * Binds the dialog_red_rain layout: a RelativeLayout root and nine required children, held as
 * public final fields. One child is a RedRainGameView from the app's widget package. The inflate
 * overloads build the tree and pass it to bind, which looks up each child by id in a fixed order
 * and calls the private constructor only when all nine are present. At the first missing child it
 * throws a NullPointerException carrying that id's resource name, so no half-filled object is
 * returned.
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
import com.pelvivio.islettale.ui.widget.RedRainGameView;

public final class DialogRedRainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRedRainBack;

  @NonNull
  public final ImageView ivRedRainUnlock;

  @NonNull
  public final TextView openRedRian;

  @NonNull
  public final FrameLayout redRainContentLl;

  /**
   * A custom view type; the binding holds the instance found in the layout and calls none of its
   * methods.
   */
  @NonNull
  public final RedRainGameView redRainGameView;

  @NonNull
  public final LinearLayout redRainLl;

  @NonNull
  public final TextView redRainNum;

  @NonNull
  public final TextView redRainTimeNum;

  /**
   * Typed as RelativeLayout; bind casts the view found at unlock_ll to this type.
   */
  @NonNull
  public final RelativeLayout unlockLl;

  private DialogRedRainBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRedRainBack, @NonNull ImageView ivRedRainUnlock,
      @NonNull TextView openRedRian, @NonNull FrameLayout redRainContentLl,
      @NonNull RedRainGameView redRainGameView, @NonNull LinearLayout redRainLl,
      @NonNull TextView redRainNum, @NonNull TextView redRainTimeNum,
      @NonNull RelativeLayout unlockLl) {
    this.rootView = rootView;
    this.ivRedRainBack = ivRedRainBack;
    this.ivRedRainUnlock = ivRedRainUnlock;
    this.openRedRian = openRedRian;
    this.redRainContentLl = redRainContentLl;
    this.redRainGameView = redRainGameView;
    this.redRainLl = redRainLl;
    this.redRainNum = redRainNum;
    this.redRainTimeNum = redRainTimeNum;
    this.unlockLl = unlockLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedRainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedRainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root rather than the parent. addView below does the
    // attaching, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_red_rain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedRainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after any break it names the one that failed.
    // Example: if the first three views are found but red_rain_content_ll is not, the throw
    // reports R.id.red_rain_content_ll and the remaining five checks never run.
    missingId: {
      id = R.id.iv_red_rain_back;
      ImageView ivRedRainBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRedRainBack == null) {
        break missingId;
      }

      id = R.id.iv_red_rain_unlock;
      ImageView ivRedRainUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivRedRainUnlock == null) {
        break missingId;
      }

      id = R.id.openRedRian;
      TextView openRedRian = ViewBindings.findChildViewById(rootView, id);
      if (openRedRian == null) {
        break missingId;
      }

      id = R.id.red_rain_content_ll;
      FrameLayout redRainContentLl = ViewBindings.findChildViewById(rootView, id);
      if (redRainContentLl == null) {
        break missingId;
      }

      id = R.id.redRainGameView;
      // The found view is cast to RedRainGameView on assignment, so a different view type at this
      // id raises ClassCastException rather than the missing-view error.
      RedRainGameView redRainGameView = ViewBindings.findChildViewById(rootView, id);
      if (redRainGameView == null) {
        break missingId;
      }

      id = R.id.red_rain_ll;
      LinearLayout redRainLl = ViewBindings.findChildViewById(rootView, id);
      if (redRainLl == null) {
        break missingId;
      }

      id = R.id.redRainNum;
      TextView redRainNum = ViewBindings.findChildViewById(rootView, id);
      if (redRainNum == null) {
        break missingId;
      }

      id = R.id.redRainTimeNum;
      TextView redRainTimeNum = ViewBindings.findChildViewById(rootView, id);
      if (redRainTimeNum == null) {
        break missingId;
      }

      id = R.id.unlock_ll;
      RelativeLayout unlockLl = ViewBindings.findChildViewById(rootView, id);
      if (unlockLl == null) {
        break missingId;
      }

      return new DialogRedRainBinding((RelativeLayout) rootView, ivRedRainBack, ivRedRainUnlock,
          openRedRian, redRainContentLl, redRainGameView, redRainLl, redRainNum, redRainTimeNum,
          unlockLl);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

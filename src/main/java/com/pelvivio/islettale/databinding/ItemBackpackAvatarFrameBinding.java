/*
 * Wraps the item_backpack_avatar_frame layout, whose root is a FrameLayout, in typed fields for
 * its ten required child views. The inflate overloads inflate the layout, optionally add it to a
 * parent, and pass the root to bind. bind looks up each child by id in a fixed order and throws on
 * the first one missing. Only bind calls the private constructor, so any returned binding has all
 * its fields set.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemBackpackAvatarFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView tvBottomText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag;

  /**
   * vBorder and vMask are typed as plain View, so any view class under those ids passes the
   * assignment in bind.
   */
  @NonNull
  public final View vBorder;

  @NonNull
  public final View vMask;

  /**
   * Argument order must match the call in bind; ivCoin, ivFrame and ivLock share a type, as do the
   * three TextViews, so a swapped pair would still compile.
   */
  private ItemBackpackAvatarFrameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull FrameLayout cardContainer,
      @NonNull ImageView ivCoin, @NonNull ImageView ivFrame, @NonNull ImageView ivLock,
      @NonNull TextView tvBottomText, @NonNull TextView tvName, @NonNull TextView tvTag,
      @NonNull View vBorder, @NonNull View vMask) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.cardContainer = cardContainer;
    this.ivCoin = ivCoin;
    this.ivFrame = ivFrame;
    this.ivLock = ivLock;
    this.tvBottomText = tvBottomText;
    this.tvName = tvName;
    this.tvTag = tvTag;
    this.vBorder = vBorder;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackpackAvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackpackAvatarFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own FrameLayout rather than parent; a
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.item_backpack_avatar_frame, parent, false);
    // When attachToParent is true, parent must be non-null, since it goes straight to addView,
    // which appends root as the last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackpackAvatarFrameBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id set, for the error below.
    int id;
    missingId: {
      // Lookup order decides which id is reported. For example, with ivLock and vMask both absent,
      // the error names ivLock.
      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cardContainer;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.ivCoin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.ivFrame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tvBottomText;
      TextView tvBottomText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.vBorder;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      id = R.id.vMask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a FrameLayout; having every child present is not
      // enough.
      return new ItemBackpackAvatarFrameBinding((FrameLayout) rootView, bottomBar, cardContainer,
          ivCoin, ivFrame, ivLock, tvBottomText, tvName, tvTag, vBorder, vMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName rather than the int id, and
    // NullPointerException is unchecked, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated activity_backpack layout and exposes its ten required child views as final
 * fields: a RecyclerView, a top bar, and a bottom detail bar with name, price, coin and equip
 * views. Both inflate overloads end in bind, which resolves the views in a fixed order and builds
 * the object only after every one is found. The first missing id ends the lookups with a
 * NullPointerException that names it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityBackpackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomDetailBar;

  @NonNull
  public final FrameLayout btnEquip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDetailCoin;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailPrice;

  @NonNull
  public final TextView tvEquip;

  /**
   * Private, with bind as its only caller, so every field is non-null once an instance exists.
   */
  private ActivityBackpackBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomDetailBar, @NonNull FrameLayout btnEquip,
      @NonNull ImageView ivBack, @NonNull ImageView ivDetailCoin,
      @NonNull LinearLayout priceLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout topBar, @NonNull TextView tvDetailName,
      @NonNull TextView tvDetailPrice, @NonNull TextView tvEquip) {
    this.rootView = rootView;
    this.bottomDetailBar = bottomDetailBar;
    this.btnEquip = btnEquip;
    this.ivBack = ivBack;
    this.ivDetailCoin = ivDetailCoin;
    this.priceLayout = priceLayout;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.tvDetailName = tvDetailName;
    this.tvDetailPrice = tvDetailPrice;
    this.tvEquip = tvEquip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackpackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's LayoutParams, because false is always passed here;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_backpack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackpackBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out of this block, skipping the return and leaving id set
    // to the failing view's id for the message after it.
    missingId: {
      id = R.id.bottomDetailBar;
      RelativeLayout bottomDetailBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomDetailBar == null) {
        break missingId;
      }

      id = R.id.btnEquip;
      // btnEquip is fetched as a FrameLayout; if the layout gives that id to another class, the
      // assignment's cast throws ClassCastException instead of the missing-view error.
      FrameLayout btnEquip = ViewBindings.findChildViewById(rootView, id);
      if (btnEquip == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDetailCoin;
      ImageView ivDetailCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailCoin == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvDetailName;
      TextView tvDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tvDetailPrice;
      TextView tvDetailPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPrice == null) {
        break missingId;
      }

      id = R.id.tvEquip;
      TextView tvEquip = ViewBindings.findChildViewById(rootView, id);
      if (tvEquip == null) {
        break missingId;
      }

      // All ten lookups succeeded here; rootView itself must be a RelativeLayout or this cast
      // throws.
      return new ActivityBackpackBinding((RelativeLayout) rootView, bottomDetailBar, btnEquip,
          ivBack, ivDetailCoin, priceLayout, recyclerView, topBar, tvDetailName, tvDetailPrice,
          tvEquip);
    }
    // Example: if only priceLayout is missing, the block breaks after the fifth lookup and the
    // message ends with a name of the form package:id/priceLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

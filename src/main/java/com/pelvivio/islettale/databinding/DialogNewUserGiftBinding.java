/*
 * Gives typed access to the dialog_new_user_gift layout: a ConstraintLayout root with eighteen
 * required children. These are five ImageViews, nine TextViews, a FrameLayout, two LinearLayouts
 * and a nested ConstraintLayout. Construction goes through inflate, which inflates and optionally
 * attaches the tree, or directly through bind. bind looks up every child under the root and throws
 * on the first one absent. Each field is final and set once by the private constructor, so one
 * binding stays tied to one inflated tree.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogNewUserGiftBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot. bind casts the root it is given to
   * ConstraintLayout when building the instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView close;

  /**
   * This container is found by id like any other view. bind checks only the ids listed in it, so
   * children of this layout that have no field here may be absent without error.
   */
  @NonNull
  public final FrameLayout priceLayout;

  @NonNull
  public final LinearLayout rightsColumnLeft;

  @NonNull
  public final LinearLayout rightsColumnRight;

  /**
   * This ConstraintLayout is nested inside the root ConstraintLayout. It is found because each
   * lookup searches whole subtrees below the root, not only direct children.
   */
  @NonNull
  public final ConstraintLayout rightsLayout;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final TextView tvGiftDesc;

  @NonNull
  public final TextView tvGiftTitle;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvPriceSymbol;

  @NonNull
  public final TextView tvRightCoinTitle;

  /**
   * Typed as ImageView, so the view under tv_tag must be an ImageView. Any other type fails with
   * ClassCastException in bind instead of being reported as missing.
   */
  @NonNull
  public final ImageView tvTag;

  @NonNull
  public final ImageView tvTitle;

  @NonNull
  public final ImageView tvTitleHighlight;

  private DialogNewUserGiftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgIv,
      @NonNull TextView button, @NonNull ImageView close, @NonNull FrameLayout priceLayout,
      @NonNull LinearLayout rightsColumnLeft, @NonNull LinearLayout rightsColumnRight,
      @NonNull ConstraintLayout rightsLayout, @NonNull TextView tvFooter,
      @NonNull TextView tvGiftDesc, @NonNull TextView tvGiftTitle,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice, @NonNull TextView tvPriceLabel,
      @NonNull TextView tvPriceSymbol, @NonNull TextView tvRightCoinTitle,
      @NonNull ImageView tvTag, @NonNull ImageView tvTitle, @NonNull ImageView tvTitleHighlight) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.button = button;
    this.close = close;
    this.priceLayout = priceLayout;
    this.rightsColumnLeft = rightsColumnLeft;
    this.rightsColumnRight = rightsColumnRight;
    this.rightsLayout = rightsLayout;
    this.tvFooter = tvFooter;
    this.tvGiftDesc = tvGiftDesc;
    this.tvGiftTitle = tvGiftTitle;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvPriceSymbol = tvPriceSymbol;
    this.tvRightCoinTitle = tvRightCoinTitle;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.tvTitleHighlight = tvTitleHighlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching. The returned root has no parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs.
    // When attaching is requested, addView does it afterwards.
    View root = inflater.inflate(R.layout.dialog_new_user_gift, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserGiftBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Every lookup breaks out of this block on null. The return below runs only when all eighteen
    // views were found, and the code after the block runs only on a miss.
    missingId: {
      id = R.id.bg_iv;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. If rootView is not a ViewGroup it returns null, so bind then reports
      // bg_iv as missing.
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.price_layout;
      // The generic lookup takes its type from this assignment. A price_layout view that is not a
      // FrameLayout therefore throws ClassCastException here.
      FrameLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.rights_column_left;
      LinearLayout rightsColumnLeft = ViewBindings.findChildViewById(rootView, id);
      if (rightsColumnLeft == null) {
        break missingId;
      }

      id = R.id.rights_column_right;
      LinearLayout rightsColumnRight = ViewBindings.findChildViewById(rootView, id);
      if (rightsColumnRight == null) {
        break missingId;
      }

      id = R.id.rights_layout;
      ConstraintLayout rightsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightsLayout == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      id = R.id.tv_gift_desc;
      TextView tvGiftDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftDesc == null) {
        break missingId;
      }

      id = R.id.tv_gift_title;
      TextView tvGiftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftTitle == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_label;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      TextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tv_right_coin_title;
      TextView tvRightCoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCoinTitle == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      ImageView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ImageView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_highlight;
      ImageView tvTitleHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHighlight == null) {
        break missingId;
      }

      // The cast of rootView runs only after every child lookup succeeded. A root that is not a
      // ConstraintLayout, with all children present, fails here with ClassCastException.
      return new DialogNewUserGiftBinding((ConstraintLayout) rootView, bgIv, button, close,
          priceLayout, rightsColumnLeft, rightsColumnRight, rightsLayout, tvFooter, tvGiftDesc,
          tvGiftTitle, tvOriginalPrice, tvPrice, tvPriceLabel, tvPriceSymbol, tvRightCoinTitle,
          tvTag, tvTitle, tvTitleHighlight);
    }
    // Ids are snake_case while fields are camelCase. If only tv_price is absent, id is
    // R.id.tv_price and the message names id/tv_price, not tvPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

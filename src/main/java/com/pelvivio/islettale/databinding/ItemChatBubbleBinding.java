/*
 * Gives typed access to the item_chat_bubble layout. Its LinearLayout root holds a FrameLayout
 * card container, four ImageViews, two TextViews, the price_row LinearLayout and four plain Views.
 * inflate builds the tree, and bind resolves all twelve children by id in a fixed order, throwing
 * for the first one absent. The private constructor only stores the references, so every instance
 * comes from bind with all twelve fields filled.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemChatBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ImageView ivAiBubble;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivUserBubble;

  /**
   * Typed as plain View, so only View methods are available without a cast, and a view of any
   * class with this id passes the lookup.
   */
  @NonNull
  public final View pillDark;

  @NonNull
  public final View pillPurple;

  @NonNull
  public final LinearLayout priceRow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final View vBorder;

  @NonNull
  public final View vMask;

  private ItemChatBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cardContainer, @NonNull ImageView ivAiBubble,
      @NonNull ImageView ivCoin, @NonNull ImageView ivLock, @NonNull ImageView ivUserBubble,
      @NonNull View pillDark, @NonNull View pillPurple, @NonNull LinearLayout priceRow,
      @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull View vBorder,
      @NonNull View vMask) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.ivAiBubble = ivAiBubble;
    this.ivCoin = ivCoin;
    this.ivLock = ivLock;
    this.ivUserBubble = ivUserBubble;
    this.pillDark = pillDark;
    this.pillPurple = pillPurple;
    this.priceRow = priceRow;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.vBorder = vBorder;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes give it no LayoutParams. Pass a parent to
    // the other overload when the root's size matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, inflate would return parent instead of the new root, so attachment
    // is done separately by addView. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBubbleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each of the twelve lookups, so whichever lookup first returns null
    // leaves its id for the error path. With iv_coin and v_mask both missing, iv_coin is reported
    // because it comes earlier.
    missingId: {
      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.iv_ai_bubble;
      ImageView ivAiBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivAiBubble == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_user_bubble;
      ImageView ivUserBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivUserBubble == null) {
        break missingId;
      }

      id = R.id.pill_dark;
      View pillDark = ViewBindings.findChildViewById(rootView, id);
      if (pillDark == null) {
        break missingId;
      }

      id = R.id.pill_purple;
      View pillPurple = ViewBindings.findChildViewById(rootView, id);
      if (pillPurple == null) {
        break missingId;
      }

      id = R.id.price_row;
      LinearLayout priceRow = ViewBindings.findChildViewById(rootView, id);
      if (priceRow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast requires the root passed to bind
      // to be a LinearLayout, else it throws ClassCastException.
      return new ItemChatBubbleBinding((LinearLayout) rootView, cardContainer, ivAiBubble, ivCoin,
          ivLock, ivUserBubble, pillDark, pillPurple, priceRow, tvName, tvPrice, vBorder, vMask);
    }
    // getResourceName gives the package:type/entry form, so the message names the missing id by
    // its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

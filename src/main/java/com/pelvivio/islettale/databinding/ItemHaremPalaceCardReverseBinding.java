/*
 * Binds the item_harem_palace_card_reverse layout to typed fields. It has the same fields, id
 * lookups and CardView root as the palace card binding and differs only in the layout resource it
 * inflates. The reverse layout must therefore keep every one of those ids, with compatible view
 * types, for bind to succeed. Both inflate overloads end in bind, which either builds the binding
 * via the private constructor or throws a NullPointerException naming the first missing id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.FadeEdgeImageView;

public final class ItemHaremPalaceCardReverseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnEnter;

  @NonNull
  public final CardView cardAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivHeadwear;

  @NonNull
  public final FadeEdgeImageView ivPalaceBg;

  /**
   * Populated from the view whose id is R.id.layout; the field name does not follow the id.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvPalaceName;

  @NonNull
  public final TextView tvRoleName;

  /**
   * The layout2 argument is stored in layout_2. bind passes the arguments in this exact order.
   */
  private ItemHaremPalaceCardReverseBinding(@NonNull CardView rootView,
      @NonNull ImageView btnEnter, @NonNull CardView cardAvatar, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivHeadwear, @NonNull FadeEdgeImageView ivPalaceBg,
      @NonNull LinearLayout layout2, @NonNull TextView tvPalaceName,
      @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.cardAvatar = cardAvatar;
    this.ivAvatar = ivAvatar;
    this.ivHeadwear = ivHeadwear;
    this.ivPalaceBg = ivPalaceBg;
    this.layout_2 = layout2;
    this.tvPalaceName = tvPalaceName;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHaremPalaceCardReverseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach. The caller adds getRoot to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHaremPalaceCardReverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This resource differs from the one in the non-reverse binding, while every lookup in bind
    // stays the same.
    View root = inflater.inflate(R.layout.item_harem_palace_card_reverse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHaremPalaceCardReverseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its id, so a break leaves id at the earliest view that was not
    // found. The resource name in the exception therefore names the view to add to the reverse
    // layout.
    missingId: {
      id = R.id.btnEnter;
      ImageView btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.cardAvatar;
      CardView cardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivHeadwear;
      ImageView ivHeadwear = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadwear == null) {
        break missingId;
      }

      id = R.id.ivPalaceBg;
      FadeEdgeImageView ivPalaceBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPalaceBg == null) {
        break missingId;
      }

      id = R.id.layout;
      // R.id.layout is the id searched. The result is typed as LinearLayout and becomes the
      // layout_2 field.
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tvPalaceName;
      TextView tvPalaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvPalaceName == null) {
        break missingId;
      }

      id = R.id.tvRoleName;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. A root that is not a CardView fails at
      // the cast.
      return new ItemHaremPalaceCardReverseBinding((CardView) rootView, btnEnter, cardAvatar,
          ivAvatar, ivHeadwear, ivPalaceBg, layout2, tvPalaceName, tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

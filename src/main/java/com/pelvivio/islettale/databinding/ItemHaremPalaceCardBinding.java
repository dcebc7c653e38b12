/*
 * Holds typed references to the views of the item_harem_palace_card layout. Its CardView root
 * contains a nested CardView for the avatar, a FadeEdgeImageView background from the app's widget
 * package, plain images, two text views and a LinearLayout. The inflate overloads create this tree
 * and delegate to bind. bind resolves each of the eight children in a fixed order and constructs
 * the binding through the private constructor only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent id.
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

public final class ItemHaremPalaceCardBinding implements ViewBinding {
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
   * This field is filled from the view with id R.id.layout, not from an id named after the field.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView tvPalaceName;

  @NonNull
  public final TextView tvRoleName;

  /**
   * The layout2 parameter ends up in the layout_2 field. Keep it in the same position as in the
   * call from bind.
   */
  private ItemHaremPalaceCardBinding(@NonNull CardView rootView, @NonNull ImageView btnEnter,
      @NonNull CardView cardAvatar, @NonNull ImageView ivAvatar, @NonNull ImageView ivHeadwear,
      @NonNull FadeEdgeImageView ivPalaceBg, @NonNull LinearLayout layout2,
      @NonNull TextView tvPalaceName, @NonNull TextView tvRoleName) {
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
  public static ItemHaremPalaceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHaremPalaceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. Attaching is done by addView below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_harem_palace_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHaremPalaceCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups run in sequence, and a break leaves id at the first view that was not found.
    // If ivHeadwear were absent, the message would carry the resource name of R.id.ivHeadwear, and
    // the later views would not be searched.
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
      // The view with this id must be a FadeEdgeImageView, because that is the type the lookup
      // result is held in.
      FadeEdgeImageView ivPalaceBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPalaceBg == null) {
        break missingId;
      }

      id = R.id.layout;
      // Looked up under R.id.layout and stored in layout2, which the constructor assigns to
      // layout_2.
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

      // The argument order must match the constructor's parameter order. rootView must be a
      // CardView, or the cast throws.
      return new ItemHaremPalaceCardBinding((CardView) rootView, btnEnter, cardAvatar, ivAvatar,
          ivHeadwear, ivPalaceBg, layout2, tvPalaceName, tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

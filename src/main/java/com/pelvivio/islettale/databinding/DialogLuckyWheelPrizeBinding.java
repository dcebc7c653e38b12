/*
 * Holds typed references to the views of the dialog_lucky_wheel_prize layout, so callers can reach
 * the card, prize icon, prize name, title and claim text without their own lookups. Both inflate
 * overloads end in bind, which resolves every child id once. It either returns a holder with all
 * final fields set or throws. getRoot hands back the RelativeLayout root, which is the view to
 * show as the dialog content.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogLuckyWheelPrizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView prizeIcon;

  @NonNull
  public final TextView prizeName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvClaim;

  private DialogLuckyWheelPrizeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout card, @NonNull ImageView prizeIcon, @NonNull TextView prizeName,
      @NonNull TextView title, @NonNull TextView tvClaim) {
    this.rootView = rootView;
    this.card = card;
    this.prizeIcon = prizeIcon;
    this.prizeName = prizeName;
    this.title = title;
    this.tvClaim = tvClaim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLuckyWheelPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLuckyWheelPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent's layout params are
    // applied while the view stays detached. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_lucky_wheel_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLuckyWheelPrizeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id on the first missing view in
    // this order. For example, if only tvClaim is absent, the first four lookups pass and the
    // message names <package>:id/tvClaim.
    missingId: {
      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.prizeIcon;
      ImageView prizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (prizeIcon == null) {
        break missingId;
      }

      id = R.id.prizeName;
      TextView prizeName = ViewBindings.findChildViewById(rootView, id);
      if (prizeName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvClaim;
      TextView tvClaim = ViewBindings.findChildViewById(rootView, id);
      if (tvClaim == null) {
        break missingId;
      }

      return new DialogLuckyWheelPrizeBinding((RelativeLayout) rootView, card, prizeIcon, prizeName,
          title, tvClaim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

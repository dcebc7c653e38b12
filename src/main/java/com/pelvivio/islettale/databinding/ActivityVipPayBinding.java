/*
 * Gives typed access to the views of the activity_vip_pay layout, whose root is a
 * ConstraintLayout. inflate creates the tree and hands it to bind. bind finds the five required
 * descendants by id and builds the instance only when all are present; otherwise it throws, naming
 * the first absent id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityVipPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final RecyclerView payListRv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so every instance comes from bind with all five views found. payBtn, priceTv and
   * titleTv share the TextView type, so swapping their arguments in bind would still compile.
   */
  private ActivityVipPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView payBtn, @NonNull RecyclerView payListRv, @NonNull TextView priceTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.back = back;
    this.payBtn = payBtn;
    this.payListRv = payListRv;
    this.priceTv = priceTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root while attach stays false.
    // The root is then added by hand, before bind runs.
    View root = inflater.inflate(R.layout.activity_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPayBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      TextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.pay_list_rv;
      // Assigned as RecyclerView through the generic return of findChildViewById. A view of
      // another class with this id throws ClassCastException here rather than producing null.
      RecyclerView payListRv = ViewBindings.findChildViewById(rootView, id);
      if (payListRv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ActivityVipPayBinding((ConstraintLayout) rootView, back, payBtn, payListRv, priceTv,
          titleTv);
    }
    // getResourceName gives the package:type/entry form, so a missing price_tv yields a message
    // ending in id/price_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the eleven id-bearing views of the activity_currency layout, plus its root, into final
 * fields. Both inflate overloads build the tree and end in bind, which can also be called on a
 * root inflated elsewhere. bind checks the views one by one in field order. It either returns a
 * complete binding or throws, naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Holds the id-bearing views of R.layout.activity_currency. bind finds every one or throws,
 * so no field is ever null.
 */
public final class ActivityCurrencyBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to it, and getRoot hands it back with that
   * narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout buyGiftBanner;

  @NonNull
  public final TextView buyGiftCountdown;

  @NonNull
  public final TextView buyGiftDesc;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final TextView currencyCoin;

  @NonNull
  public final TextView currencyDetails;

  @NonNull
  public final TextView goVip;

  @NonNull
  public final TextView peopleNum;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Arguments are positional and many share the TextView type, so swapping two of them compiles
   * but binds each field to the other's view.
   */
  private ActivityCurrencyBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull RelativeLayout buyGiftBanner, @NonNull TextView buyGiftCountdown, @NonNull TextView buyGiftDesc, @NonNull TextView countdownTime, @NonNull TextView currencyCoin, @NonNull TextView currencyDetails, @NonNull TextView goVip, @NonNull TextView peopleNum, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.buyGiftBanner = buyGiftBanner;
    this.buyGiftCountdown = buyGiftCountdown;
    this.buyGiftDesc = buyGiftDesc;
    this.countdownTime = countdownTime;
    this.currencyCoin = currencyCoin;
    this.currencyDetails = currencyDetails;
    this.goVip = goVip;
    this.peopleNum = peopleNum;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView does the attaching, so the same root is
    // bound whether or not the parent is used. With attachToParent true, parent must not be null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurrencyBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps to the throw after this block, with id left on the failing view. When
    // currencyCoin is missing, the block leaves at the sixth lookup and the five after it are
    // never searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buyGiftBanner;
      // The assignment casts the found view to RelativeLayout, so a view with this id of another
      // type throws ClassCastException rather than being reported as missing.
      RelativeLayout buyGiftBanner = ViewBindings.findChildViewById(rootView, id);
      if (buyGiftBanner == null) {
        break missingId;
      }

      id = R.id.buyGiftCountdown;
      TextView buyGiftCountdown = ViewBindings.findChildViewById(rootView, id);
      if (buyGiftCountdown == null) {
        break missingId;
      }

      id = R.id.buyGiftDesc;
      TextView buyGiftDesc = ViewBindings.findChildViewById(rootView, id);
      if (buyGiftDesc == null) {
        break missingId;
      }

      id = R.id.countdownTime;
      TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
      if (countdownTime == null) {
        break missingId;
      }

      id = R.id.currencyCoin;
      TextView currencyCoin = ViewBindings.findChildViewById(rootView, id);
      if (currencyCoin == null) {
        break missingId;
      }

      id = R.id.currencyDetails;
      TextView currencyDetails = ViewBindings.findChildViewById(rootView, id);
      if (currencyDetails == null) {
        break missingId;
      }

      id = R.id.goVip;
      TextView goVip = ViewBindings.findChildViewById(rootView, id);
      if (goVip == null) {
        break missingId;
      }

      id = R.id.peopleNum;
      TextView peopleNum = ViewBindings.findChildViewById(rootView, id);
      if (peopleNum == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eleven views were found; a root other than LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityCurrencyBinding((LinearLayout) rootView, back, buyGiftBanner, buyGiftCountdown, buyGiftDesc, countdownTime, currencyCoin, currencyDetails, goVip, peopleNum, recyclerView, title);
    }
    // getResourceName turns the failing id into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

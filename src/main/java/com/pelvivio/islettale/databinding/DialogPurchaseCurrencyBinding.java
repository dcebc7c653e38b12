/*
 * Binds the dialog_purchase_currency layout: a RelativeLayout root whose six required children
 * become public final fields. These are two ImageViews, two TextViews, a nested RelativeLayout and
 * a RecyclerView. Both inflate overloads lead into bind, the only caller of the private
 * constructor, so no instance exists with a field left unset. A missing child stops bind with a
 * NullPointerException that names that child's resource id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogPurchaseCurrencyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bannerIv;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView countdownTime;

    /**
     * Only goVip itself is bound here, not any views inside it.
     */
    @NonNull
    public final RelativeLayout goVip;

    @NonNull
    public final TextView peopleNum;

    @NonNull
    public final RecyclerView recyclerView;

    private DialogPurchaseCurrencyBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bannerIv, @NonNull ImageView close, @NonNull TextView countdownTime,
            @NonNull RelativeLayout goVip, @NonNull TextView peopleNum,
            @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.bannerIv = bannerIv;
      this.close = close;
      this.countdownTime = countdownTime;
      this.goVip = goVip;
      this.peopleNum = peopleNum;
      this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static DialogPurchaseCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPurchaseCurrencyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so the returned view is the inflated root; with true, LayoutInflater
      // would return the parent instead.
      View root = inflater.inflate(R.layout.dialog_purchase_currency, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static DialogPurchaseCurrencyBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        // The layout id banner_iv maps to the field bannerIv. The id names used here, not the
        // field names, must match the layout.
        id = R.id.banner_iv;
        ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
        if (bannerIv == null) {
          break missingId;
        }

        // R.id.close and R.id.recyclerView are also looked up by other bindings. Each search
        // covers only rootView's own descendants, so matching ids in other layouts do not collide.
        id = R.id.close;
        ImageView close = ViewBindings.findChildViewById(rootView, id);
        if (close == null) {
          break missingId;
        }

        id = R.id.countdownTime;
        TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
        if (countdownTime == null) {
          break missingId;
        }

        id = R.id.goVip;
        RelativeLayout goVip = ViewBindings.findChildViewById(rootView, id);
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

        return new DialogPurchaseCurrencyBinding((RelativeLayout) rootView, bannerIv, close,
            countdownTime, goVip, peopleNum, recyclerView);
      }
      // Runs only after a break; id then holds the first id, in the order above, that was not
      // found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

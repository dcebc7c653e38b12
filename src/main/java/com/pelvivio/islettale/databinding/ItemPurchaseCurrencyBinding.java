/*
 * Binds the item_purchase_currency layout: a ConstraintLayout root plus one ImageView, one
 * LinearLayout and four TextViews, each found by resource ID. inflate builds the view tree and
 * hands its root to bind. bind looks up the six IDs in order and either returns an instance with
 * every field filled or throws. The fields are public and final, so callers read the views
 * straight from the returned object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/** Binding for item_purchase_currency.xml. */
public final class ItemPurchaseCurrencyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPackage;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final TextView tvCoin;

    @NonNull
    public final TextView tvGift;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvTag;

    private ItemPurchaseCurrencyBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivPackage,
            @NonNull LinearLayout llTop,
            @NonNull TextView tvCoin,
            @NonNull TextView tvGift,
            @NonNull TextView tvPrice,
            @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.ivPackage = ivPackage;
        this.llTop = llTop;
        this.tvCoin = tvCoin;
        this.tvGift = tvGift;
        this.tvPrice = tvPrice;
        this.tvTag = tvTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPurchaseCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPurchaseCurrencyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent,
        // while the call still returns the root; addView then attaches it. parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_purchase_currency, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPurchaseCurrencyBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block se lets any failed lookup jump past the return to the error path, and
        // id keeps the last ID set. For example, with tv_gift absent, iv_package, ll_top and
        // tv_coin are found, the break leaves id at R.id.tv_gift, and the message reports that
        // ID's resource name.
        se:
        {
            id = R.id.iv_package;
            ImageView ivPackage = ViewBindings.findChildViewById(rootView, id);
            if (ivPackage == null) break se;

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) break se;

            id = R.id.tv_coin;
            TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvCoin == null) break se;

            id = R.id.tv_gift;
            TextView tvGift = ViewBindings.findChildViewById(rootView, id);
            if (tvGift == null) break se;

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) break se;

            id = R.id.tv_tag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) break se;

            return new ItemPurchaseCurrencyBinding(
                    (ConstraintLayout) rootView, ivPackage, llTop, tvCoin, tvGift, tvPrice, tvTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

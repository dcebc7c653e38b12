/*
 * Binds an item_vip_first layout, whose root is a ConstraintLayout, to six views beneath it: four
 * TextViews and two GradientTextViews from the app's widget package. inflate inflates the layout,
 * optionally attaches it and calls bind. bind resolves each id beneath the root in order and
 * returns a binding only when all six are found. The fields are final and non-null, so they always
 * refer to views of the tree that was passed to bind. The first id not found stops the lookup and
 * is thrown as a NullPointerException carrying its resource name.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.GradientTextView;

public final class ItemVipFirstBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final TextView oldPrice;

    @androidx.annotation.NonNull
    public final TextView price;

    @androidx.annotation.NonNull
    public final TextView vipDesc;

    @androidx.annotation.NonNull
    public final GradientTextView vipName;

    @androidx.annotation.NonNull
    public final GradientTextView vipPrice;

    @androidx.annotation.NonNull
    public final TextView vipTag;

    private ItemVipFirstBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull TextView oldPrice, @androidx.annotation.NonNull TextView price,
            @androidx.annotation.NonNull TextView vipDesc, @androidx.annotation.NonNull GradientTextView vipName,
            @androidx.annotation.NonNull GradientTextView vipPrice, @androidx.annotation.NonNull TextView vipTag) {
        this.rootView = rootView;
        this.oldPrice = oldPrice;
        this.price = price;
        this.vipDesc = vipDesc;
        this.vipName = vipName;
        this.vipPrice = vipPrice;
        this.vipTag = vipTag;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemVipFirstBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent means no parent LayoutParams are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemVipFirstBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the layout root comes back for bind; any
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.item_vip_first, parent, false);
        // attachToParent set to true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemVipFirstBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in this order, so if old_price and price are both absent, only old_price
            // appears in the exception.
            id = R.id.old_price;
            TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
            if (oldPrice == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.vip_desc;
            TextView vipDesc = ViewBindings.findChildViewById(rootView, id);
            if (vipDesc == null) {
                break missingId;
            }

            id = R.id.vip_name;
            // findChildViewById's generic result is cast to GradientTextView at this assignment,
            // so a plain TextView under vip_name throws ClassCastException instead of returning
            // null.
            GradientTextView vipName = ViewBindings.findChildViewById(rootView, id);
            if (vipName == null) {
                break missingId;
            }

            id = R.id.vip_price;
            GradientTextView vipPrice = ViewBindings.findChildViewById(rootView, id);
            if (vipPrice == null) {
                break missingId;
            }

            id = R.id.vip_tag;
            TextView vipTag = ViewBindings.findChildViewById(rootView, id);
            if (vipTag == null) {
                break missingId;
            }

            // The root cast runs last; a root other than ConstraintLayout fails here only after
            // all six children were found.
            return new ItemVipFirstBinding((ConstraintLayout) rootView, oldPrice, price, vipDesc, vipName, vipPrice,
                    vipTag);
        }
        // id still holds the id whose lookup failed, because each check assigns id before
        // searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

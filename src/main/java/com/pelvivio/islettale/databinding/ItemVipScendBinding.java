/*
 * Binds an item_vip_scend layout, whose root is a ConstraintLayout, to five views: three TextViews
 * and two GradientTextViews. inflate inflates the layout, optionally adds it to the parent and
 * calls bind. bind resolves each id beneath the root in order and constructs the binding only when
 * every one is present, so no field is ever null. The first id that cannot be found is reported by
 * resource name in a NullPointerException.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.GradientTextView;

public final class ItemVipScendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView oldPrice;

    @NonNull
    public final TextView price;

    @NonNull
    public final GradientTextView vipName;

    @NonNull
    public final GradientTextView vipPrice;

    @NonNull
    public final TextView vipTag;

    private ItemVipScendBinding(@NonNull ConstraintLayout rootView, @NonNull TextView oldPrice,
            @NonNull TextView price, @NonNull GradientTextView vipName, @NonNull GradientTextView vipPrice,
            @NonNull TextView vipTag) {
        this.rootView = rootView;
        this.oldPrice = oldPrice;
        this.price = price;
        this.vipName = vipName;
        this.vipPrice = vipPrice;
        this.vipTag = vipTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipScendBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; placement is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipScendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the inflater from attaching, so the layout root itself is what bind
        // receives.
        View root = inflater.inflate(R.layout.item_vip_scend, parent, false);
        // attachToParent set to true with a null parent fails at addView, and an added view stays
        // attached even if bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipScendBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The order here fixes which id is reported: old_price before price, and so on down to
            // vip_tag.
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

            id = R.id.vip_name;
            // The generic lookup result is cast to GradientTextView at this assignment, so any
            // other view class under vip_name throws ClassCastException.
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

            // A root that is not a ConstraintLayout throws ClassCastException here, after all five
            // lookups have succeeded.
            return new ItemVipScendBinding((ConstraintLayout) rootView, oldPrice, price, vipName, vipPrice, vipTag);
        }
        // id holds the id set just before the failing lookup, which getResourceName turns into a
        // readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

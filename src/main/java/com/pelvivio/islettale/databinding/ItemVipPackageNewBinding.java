/*
 * Binds an item_vip_package_new layout, whose root is a ConstraintLayout, to seven views. One of
 * them is the root itself again as itemRoot; the other six are found by id. inflate inflates the
 * layout, optionally adds it to the parent and passes the root to bind. bind casts the root first,
 * then looks up the children in order and builds the binding only when all are present. Every
 * field is therefore non-null, itemRoot is always the same object getRoot returns, and a missing
 * child id ends in a NullPointerException naming that id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.GradientTextView;

public final class ItemVipPackageNewBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Same instance as rootView; it is not looked up by id, so it exists whenever the root is a
     * ConstraintLayout.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout itemRoot;

    @androidx.annotation.NonNull
    public final TextView oldPrice;

    @androidx.annotation.NonNull
    public final TextView price;

    @androidx.annotation.NonNull
    public final LinearLayout priceDailyLayout;

    @androidx.annotation.NonNull
    public final GradientTextView vipName;

    @androidx.annotation.NonNull
    public final GradientTextView vipPrice;

    @androidx.annotation.NonNull
    public final TextView vipTag;

    private ItemVipPackageNewBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ConstraintLayout itemRoot, @androidx.annotation.NonNull TextView oldPrice,
            @androidx.annotation.NonNull TextView price, @androidx.annotation.NonNull LinearLayout priceDailyLayout,
            @androidx.annotation.NonNull GradientTextView vipName, @androidx.annotation.NonNull GradientTextView vipPrice,
            @androidx.annotation.NonNull TextView vipTag) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.oldPrice = oldPrice;
        this.price = price;
        this.priceDailyLayout = priceDailyLayout;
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
    public static ItemVipPackageNewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent means no parent LayoutParams and no attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemVipPackageNewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root, which bind casts to ConstraintLayout,
        // instead of the parent.
        View root = inflater.inflate(R.layout.item_vip_package_new, parent, false);
        // attachToParent set to true with a null parent throws at addView, and a successful add
        // happens before bind can fail.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemVipPackageNewBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException at once, before missing children are checked.
            ConstraintLayout itemRoot = (ConstraintLayout) rootView;

            // old_price is checked first, so it is the id reported whenever it is absent, whatever
            // else is missing.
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

            id = R.id.price_daily_layout;
            LinearLayout priceDailyLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceDailyLayout == null) {
                break missingId;
            }

            id = R.id.vip_name;
            // The generic result is cast to GradientTextView here, so a view of another class
            // under vip_name throws ClassCastException rather than taking the missing-id path.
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

            // The repeated root cast cannot fail at this point, since the same cast already
            // succeeded when itemRoot was assigned.
            return new ItemVipPackageNewBinding((ConstraintLayout) rootView, itemRoot, oldPrice, price,
                    priceDailyLayout, vipName, vipPrice, vipTag);
        }
        // id holds the child id whose lookup returned null, set just before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

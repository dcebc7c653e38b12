/*
 * Binds an item_vip_list layout, whose root is a LinearLayout, to its single TextView, name. bind
 * looks up that one id and either returns the binding or throws a NullPointerException naming the
 * id, so name is never null in a constructed instance.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemVipListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView name;

    private ItemVipListBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull TextView name) {
        this.rootView = rootView;
        this.name = name;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemVipListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemVipListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root itself, which bind needs; the addView below does any
        // attaching.
        View root = inflater.inflate(R.layout.item_vip_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemVipListBinding bind(@androidx.annotation.NonNull View rootView) {
        // With only one view there is nothing to stop early between, so the lookup and its failure
        // branch are written inline rather than in a labelled block.
        int id = R.id.name;
        // The search covers the root's descendants only, so an id set on the root LinearLayout
        // itself would not match.
        TextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // ClassCastException if the inflated root is not a LinearLayout.
        return new ItemVipListBinding((LinearLayout) rootView, name);
    }
}

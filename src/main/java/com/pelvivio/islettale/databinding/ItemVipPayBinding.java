/*
 * Binds an item_vip_pay layout, whose root is a LinearLayout, to two ImageViews and a TextView.
 * inflate inflates the layout without attaching, adds it to the parent when asked and then calls
 * bind. bind looks up icon, img and title in that order beneath the root. A binding is built only
 * when all three exist; otherwise the first one not found is reported by resource name in a
 * NullPointerException.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemVipPayBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView icon;

    @androidx.annotation.NonNull
    public final ImageView img;

    @androidx.annotation.NonNull
    public final TextView title;

    private ItemVipPayBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull ImageView icon, @androidx.annotation.NonNull ImageView img,
            @androidx.annotation.NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.img = img;
        this.title = title;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemVipPayBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // A null parent with no attaching leaves the root without parent LayoutParams until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemVipPayBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root for bind; any attaching is handled by the addView below.
        View root = inflater.inflate(R.layout.item_vip_pay, parent, false);
        // true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemVipPayBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // icon is checked before img and title, so a layout missing all three reports only
            // icon.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // ClassCastException if the root is not a LinearLayout, raised only after all three
            // lookups have passed.
            return new ItemVipPayBinding((LinearLayout) rootView, icon, img, title);
        }
        // id keeps the last id assigned before the break, which is the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

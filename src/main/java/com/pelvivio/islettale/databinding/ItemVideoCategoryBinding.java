/*
 * Binds an item_video_category layout whose whole tree is a single TextView. No lookup by id
 * happens: bind casts the root and uses it both as the root and as tvCategory, so getRoot() and
 * tvCategory are one object.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelvivio.islettale.R;

public final class ItemVideoCategoryBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final TextView rootView;

    /**
     * Same instance as rootView, so setting text through either one changes the same view.
     */
    @androidx.annotation.NonNull
    public final TextView tvCategory;

    private ItemVideoCategoryBinding(@androidx.annotation.NonNull TextView rootView,
            @androidx.annotation.NonNull TextView tvCategory) {
        this.rootView = rootView;
        this.tvCategory = tvCategory;
    }

    @Override
    @androidx.annotation.NonNull
    public TextView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemVideoCategoryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemVideoCategoryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned view is the TextView itself, which bind
        // casts directly.
        View root = inflater.inflate(R.layout.item_video_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemVideoCategoryBinding bind(@androidx.annotation.NonNull View rootView) {
        // Casting null would succeed and produce a binding with null fields, so a null root is
        // rejected here with the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException at this cast.
        TextView tvCategory = (TextView) rootView;

        return new ItemVideoCategoryBinding((TextView) rootView, tvCategory);
    }
}

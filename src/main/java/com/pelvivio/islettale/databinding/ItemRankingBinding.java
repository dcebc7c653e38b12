/*
 * Gives typed access to the three child views of the item_ranking layout under its RelativeLayout
 * root. The inflate overloads create the views and pass the root to bind. bind checks img, label
 * and name in that order and builds the binding only when all three exist. A failed lookup ends in
 * a NullPointerException carrying the missing resource's name, so no binding is returned with a
 * null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/** View binding for item_ranking.xml. */
public final class ItemRankingBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView name;

    private ItemRankingBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView img,
            @NonNull TextView label,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.img = img;
        this.label = label;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRankingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching through addView rather than inflate's own flag keeps the return value the
        // inflated root rather than parent. A null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRankingBinding bind(@NonNull View rootView) {
        int id;
        // Each break jumps to the throw below with id still set to the ID that failed, for example
        // R.id.label when only img was found.
        missingId:
        {
            id = R.id.img;
            ImageView imgView = ViewBindings.findChildViewById(rootView, id);
            if (imgView == null) break missingId;

            id = R.id.label;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView == null) break missingId;

            id = R.id.name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) break missingId;

            // The cast throws ClassCastException unless the view given to bind is a
            // RelativeLayout.
            return new ItemRankingBinding((RelativeLayout) rootView, imgView, labelView, nameView);
        }
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}

/*
 * Holds the LinearLayout root of item_poster and the two child views found in it, an ImageView and
 * a TextView. Both inflate overloads end in bind, which looks up ivPoster and then tvPosterName.
 * If either is absent, bind throws a NullPointerException naming the first missing ID, so a built
 * instance never carries a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/** Binding for item_poster.xml. */
public final class ItemPosterBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView ivPoster;

    @NonNull
    public final android.widget.TextView tvPosterName;

    private ItemPosterBinding(
            @NonNull LinearLayout rootView,
            @NonNull android.widget.ImageView ivPoster,
            @NonNull android.widget.TextView tvPosterName) {
        this.rootView = rootView;
        this.ivPoster = ivPoster;
        this.tvPosterName = tvPosterName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPosterBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only to build the root's layout params. The view is attached
        // afterwards by addView, so the root itself is what reaches bind. A null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.item_poster, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPosterBinding bind(@NonNull View rootView) {
        int id;
        // If tvPosterName is missing, id already holds R.id.tvPosterName when the break runs, so
        // the exception message carries that resource's name.
        missingId:
        {
            id = R.id.ivPoster;
            android.widget.ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
            if (ivPoster == null) break missingId;

            id = R.id.tvPosterName;
            android.widget.TextView tvPosterName = ViewBindings.findChildViewById(rootView, id);
            if (tvPosterName == null) break missingId;

            // The cast requires the passed view to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ItemPosterBinding((LinearLayout) rootView, ivPoster, tvPosterName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

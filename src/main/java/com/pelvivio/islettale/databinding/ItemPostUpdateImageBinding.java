/*
 * Wraps the item_post_update_image layout in one object whose fields point at a FrameLayout root
 * and six child views found by resource ID. Both inflate overloads end in bind, so every instance
 * comes from the same lookup of all six IDs in a fixed order. bind stops at the first ID it cannot
 * find and throws a NullPointerException naming that resource, so a returned binding has no null
 * field. The fields are final and set once in the private constructor, so callers can read the
 * views but cannot replace them.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/** View binding for item_post_update_image.xml. */
public final class ItemPostUpdateImageBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cardImage;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final LinearLayout llAdd;

    @NonNull
    public final LinearLayout llUploading;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so bind is the only place that builds an instance, and it does so only after
     * finding every view.
     */
    private ItemPostUpdateImageBinding(
            @NonNull FrameLayout rootView,
            @NonNull CardView cardImage,
            @NonNull ImageView ivDelete,
            @NonNull ImageView ivImage,
            @NonNull LinearLayout llAdd,
            @NonNull LinearLayout llUploading,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.cardImage = cardImage;
        this.ivDelete = ivDelete;
        this.ivImage = ivImage;
        this.llAdd = llAdd;
        this.llUploading = llUploading;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPostUpdateImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no container to build layout params
        // from, and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPostUpdateImageBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false keeps the
        // return value the root rather than parent; addView then attaches it. A null parent with
        // attachToParent true makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_post_update_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPostUpdateImageBinding bind(@NonNull View rootView) {
        int id;
        // id holds the last ID tried, so after a break it names the missing view: if ivImage is
        // absent, cardImage and ivDelete are found, id is R.id.ivImage, and the message reports
        // that resource's name.
        missingId:
        {
            id = R.id.cardImage;
            CardView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) break missingId;

            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) break missingId;

            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) break missingId;

            id = R.id.llAdd;
            LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
            if (llAdd == null) break missingId;

            id = R.id.llUploading;
            LinearLayout llUploading = ViewBindings.findChildViewById(rootView, id);
            if (llUploading == null) break missingId;

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            // The cast throws ClassCastException if the view given to bind is not a FrameLayout.
            return new ItemPostUpdateImageBinding(
                    (FrameLayout) rootView,
                    cardImage,
                    ivDelete,
                    ivImage,
                    llAdd,
                    llUploading,
                    progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

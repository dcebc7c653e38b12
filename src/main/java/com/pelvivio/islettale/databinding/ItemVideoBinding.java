/*
 * Binds an inflated item_video layout, whose root is a RelativeLayout, to five views beneath it:
 * an ImageView, a CardView and three TextViews. inflate inflates the layout, adds it to the given
 * parent when asked and hands the root to bind. bind looks up each id under the root and returns a
 * binding only when all five exist, so every field is non-null and fixed from then on. The first
 * id not found is reported by resource name in a NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemVideoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final CardView ivThumbnailCard;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvViewCount;

    private ItemVideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivThumbnail,
            @NonNull CardView ivThumbnailCard, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
            @NonNull TextView tvViewCount) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.ivThumbnailCard = ivThumbnailCard;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.tvViewCount = tvViewCount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means the root gets no parent-derived LayoutParams until
        // the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes the inflater return the layout root rather than the parent; attaching is
        // left to the explicit addView below.
        View root = inflater.inflate(R.layout.item_video, parent, false);
        // attachToParent set to true with a null parent fails at addView with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The order of these checks decides which id the exception names when several are
            // absent: ivThumbnail is checked before ivThumbnailCard, so a layout lacking both
            // reports ivThumbnail.
            id = R.id.ivThumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.ivThumbnailCard;
            CardView ivThumbnailCard = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnailCard == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvViewCount;
            TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
            if (tvViewCount == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout, and only after all
            // five lookups have passed.
            return new ItemVideoBinding((RelativeLayout) rootView, ivThumbnail, ivThumbnailCard, tvDesc, tvTitle,
                    tvViewCount);
        }
        // id keeps the last value assigned before the break, which is the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_change_clothes layout: a RelativeLayout root with a back image, a nativeAdView
 * frame, a recyclerView, a title text and the title_layout LinearLayout. inflate builds the tree
 * and passes its root to bind. bind finds the five children in a fixed order and throws on the
 * first one missing; otherwise it returns a binding whose final fields point into that same tree.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogChangeClothesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final FrameLayout nativeAdView;

    /**
     * Only the RecyclerView itself is bound; its adapter and layout manager are left to the
     * caller.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout titleLayout;

    private DialogChangeClothesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull FrameLayout nativeAdView, @NonNull RecyclerView recyclerView,
            @NonNull TextView title, @NonNull LinearLayout titleLayout) {
        this.rootView = rootView;
        this.back = back;
        this.nativeAdView = nativeAdView;
        this.recyclerView = recyclerView;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeClothesBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false); the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeClothesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the addView below is the one place attachment happens.
        // That step needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_change_clothes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run back, nativeAdView, recyclerView, title, then title_layout. With only
     * title_layout missing, all four earlier lookups succeed first and the message names
     * title_layout.
     */
    @NonNull
    public static DialogChangeClothesBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // Reached only after all five lookups found a view; the cast requires the root to be a
            // RelativeLayout.
            return new DialogChangeClothesBinding((RelativeLayout) rootView, back, nativeAdView,
                    recyclerView, title, titleLayout);
        }
        // Reached only by a break, with id set to the missing view's ID. That ID is turned into
        // its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

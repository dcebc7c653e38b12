/*
 * Binds the item_search_history layout, a LinearLayout root holding one ImageView and one
 * TextView. inflate creates the tree and passes its root to bind. bind must find both IDs before
 * the private constructor runs; otherwise it throws a NullPointerException naming the first one
 * missing.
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

/**
 * Binding for item_search_history.xml. Provides {@code ivHistoryDelete} + {@code tvKeyword}.
 */
public final class ItemSearchHistoryBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivHistoryDelete;

    @NonNull
    public final TextView tvKeyword;

    private ItemSearchHistoryBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivHistoryDelete,
            @NonNull TextView tvKeyword) {
        this.rootView = rootView;
        this.ivHistoryDelete = ivHistoryDelete;
        this.tvKeyword = tvKeyword;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchHistoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent gives the root proper layout params without attaching it, so bind
        // receives the root itself. attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_search_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of block de skips the return while id still holds the ID that failed, for
        // example R.id.tvKeyword when only ivHistoryDelete was found.
        de:
        {
            id = R.id.ivHistoryDelete;
            ImageView ivHistoryDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivHistoryDelete == null) break de;

            id = R.id.tvKeyword;
            TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
            if (tvKeyword == null) break de;

            // bind accepts any view, but this cast throws ClassCastException unless it is a
            // LinearLayout.
            return new ItemSearchHistoryBinding((LinearLayout) rootView, ivHistoryDelete, tvKeyword);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

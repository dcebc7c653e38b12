/*
 * Binds the item_role_mention layout, a LinearLayout root with an ImageView and a TextView found
 * as avatar and name. inflate creates the tree and passes the root to bind, which looks up avatar
 * first and name second. The private constructor runs only when both are found; otherwise a
 * NullPointerException reports the first missing resource.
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

/** Binding for item_role_mention.xml. */
public final class ItemRoleMentionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView avatar;

    @NonNull
    public final android.widget.TextView name;

    private ItemRoleMentionBinding(
            @NonNull LinearLayout rootView,
            @NonNull android.widget.ImageView avatar,
            @NonNull android.widget.TextView name) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRoleMentionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRoleMentionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params here. The root is attached separately by
        // addView, so the root, not parent, is what gets bound.
        View root = inflater.inflate(R.layout.item_role_mention, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRoleMentionBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when name is missing it holds R.id.name and the
        // message below names that resource.
        missingId:
        {
            id = R.id.avatar;
            android.widget.ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) break missingId;
            id = R.id.name;
            android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) break missingId;
            // The cast fails with ClassCastException if the view given to bind is not a
            // LinearLayout.
            return new ItemRoleMentionBinding((LinearLayout) rootView, avatar, name);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

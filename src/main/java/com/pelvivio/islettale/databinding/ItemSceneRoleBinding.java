/*
 * Binds the item_scene_role layout, a LinearLayout root with two ImageViews and three TextViews.
 * Both inflate overloads lead into bind, which finds avatar, hot, intimacy, name and select in
 * that order. The private constructor runs only after all five are found, so every public field of
 * a returned instance is non-null. Otherwise bind throws a NullPointerException naming the missing
 * ID.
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

/** Binding for item_scene_role.xml. */
public final class ItemSceneRoleBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView hot;

    @NonNull
    public final TextView intimacy;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView select;

    /**
     * Three TextView parameters sit side by side here, so a swapped argument in bind would still
     * compile and attach views to the wrong fields.
     */
    private ItemSceneRoleBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView avatar,
            @NonNull TextView hot,
            @NonNull TextView intimacy,
            @NonNull TextView name,
            @NonNull ImageView select) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.hot = hot;
        this.intimacy = intimacy;
        this.name = name;
        this.select = select;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneRoleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneRoleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent for layout params but not attached, so the returned
        // view is the root. addView attaches it only when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_scene_role, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneRoleBinding bind(@NonNull View rootView) {
        int id;
        // With intimacy missing, avatar and hot are found, id is R.id.intimacy at the break, and
        // the exception reports that resource name.
        missingId:
        {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) break missingId;

            id = R.id.hot;
            TextView hot = ViewBindings.findChildViewById(rootView, id);
            if (hot == null) break missingId;

            id = R.id.intimacy;
            TextView intimacy = ViewBindings.findChildViewById(rootView, id);
            if (intimacy == null) break missingId;

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) break missingId;

            id = R.id.select;
            ImageView select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) break missingId;

            // The cast throws ClassCastException unless the root given to bind is a LinearLayout.
            return new ItemSceneRoleBinding(
                    (LinearLayout) rootView, avatar, hot, intimacy, name, select);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

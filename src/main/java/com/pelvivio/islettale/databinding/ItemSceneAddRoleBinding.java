/*
 * Holds the views of the item_scene_add_role layout: a LinearLayout root, one ImageView and two
 * TextViews. Every instance goes through bind, whether the caller inflates the layout here or
 * passes a root that is already inflated. bind resolves the IDs add, role_desc and role_name in
 * that order and maps them to the fields add, roleDesc and roleName. If one is missing, bind
 * throws a NullPointerException that names it.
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

/** Binding for item_scene_add_role.xml. */
public final class ItemSceneAddRoleBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView add;

    @NonNull
    public final android.widget.TextView roleDesc;

    @NonNull
    public final android.widget.TextView roleName;

    private ItemSceneAddRoleBinding(
            @NonNull LinearLayout rootView,
            @NonNull android.widget.ImageView add,
            @NonNull android.widget.TextView roleDesc,
            @NonNull android.widget.TextView roleName) {
        this.rootView = rootView;
        this.add = add;
        this.roleDesc = roleDesc;
        this.roleName = roleName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneAddRoleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneAddRoleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent after inflation, so parent must
        // then be non-null. Either way, the inflated root is what goes to bind.
        View root = inflater.inflate(R.layout.item_scene_add_role, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneAddRoleBinding bind(@NonNull View rootView) {
        int id;
        // If role_name is the one missing, add and role_desc were found, id is R.id.role_name at
        // the break, and that is the name reported.
        missingId:
        {
            id = R.id.add;
            android.widget.ImageView add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) break missingId;

            id = R.id.role_desc;
            android.widget.TextView roleDesc = ViewBindings.findChildViewById(rootView, id);
            if (roleDesc == null) break missingId;

            id = R.id.role_name;
            android.widget.TextView roleName = ViewBindings.findChildViewById(rootView, id);
            if (roleName == null) break missingId;

            // The cast throws ClassCastException unless bind was given a LinearLayout.
            return new ItemSceneAddRoleBinding((LinearLayout) rootView, add, roleDesc, roleName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_bubble_scope layout, a LinearLayout root with a tv_confirm text and two sets of
 * views, global and role. Each set holds an option LinearLayout, a check ImageView and a border
 * View. inflate builds the tree and hands the root to bind, which finds all seven children in a
 * fixed order and throws on the first one not found. The binding holds only references to these
 * views and keeps no other state.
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

public final class DialogBubbleScopeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivGlobalCheck;

    @NonNull
    public final ImageView ivRoleCheck;

    @NonNull
    public final LinearLayout optionGlobal;

    @NonNull
    public final LinearLayout optionRole;

    @NonNull
    public final TextView tvConfirm;

    /**
     * Typed as plain View, so a view of any type with this ID satisfies the lookup; only its
     * presence is checked.
     */
    @NonNull
    public final View vGlobalBorder;

    @NonNull
    public final View vRoleBorder;

    /**
     * Receives views already checked by bind. The constructor is private, so instances come only
     * from bind.
     */
    private DialogBubbleScopeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivGlobalCheck, @NonNull ImageView ivRoleCheck,
            @NonNull LinearLayout optionGlobal, @NonNull LinearLayout optionRole,
            @NonNull TextView tvConfirm, @NonNull View vGlobalBorder,
            @NonNull View vRoleBorder) {
        this.rootView = rootView;
        this.ivGlobalCheck = ivGlobalCheck;
        this.ivRoleCheck = ivRoleCheck;
        this.optionGlobal = optionGlobal;
        this.optionRole = optionRole;
        this.tvConfirm = tvConfirm;
        this.vGlobalBorder = vGlobalBorder;
        this.vRoleBorder = vRoleBorder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBubbleScopeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and attaches below if asked. attachToParent true with a null
     * parent fails at addView with a NullPointerException.
     */
    @NonNull
    public static DialogBubbleScopeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bubble_scope, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is global check, role check, global option, role option, confirm, global
     * border, role border. If both borders are missing, the message names v_global_border because
     * it is tried first.
     */
    @NonNull
    public static DialogBubbleScopeBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
        missingId: {
            id = R.id.iv_global_check;
            ImageView ivGlobalCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivGlobalCheck == null) {
                break missingId;
            }

            id = R.id.iv_role_check;
            ImageView ivRoleCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivRoleCheck == null) {
                break missingId;
            }

            id = R.id.option_global;
            LinearLayout optionGlobal = ViewBindings.findChildViewById(rootView, id);
            if (optionGlobal == null) {
                break missingId;
            }

            id = R.id.option_role;
            LinearLayout optionRole = ViewBindings.findChildViewById(rootView, id);
            if (optionRole == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.v_global_border;
            // The assignment to View needs no narrowing cast, so this lookup can fail only by
            // returning null.
            View vGlobalBorder = ViewBindings.findChildViewById(rootView, id);
            if (vGlobalBorder == null) {
                break missingId;
            }

            id = R.id.v_role_border;
            View vRoleBorder = ViewBindings.findChildViewById(rootView, id);
            if (vRoleBorder == null) {
                break missingId;
            }

            // The root cast requires the top view of the tree to be a LinearLayout.
            return new DialogBubbleScopeBinding((LinearLayout) rootView, ivGlobalCheck,
                    ivRoleCheck, optionGlobal, optionRole, tvConfirm, vGlobalBorder, vRoleBorder);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

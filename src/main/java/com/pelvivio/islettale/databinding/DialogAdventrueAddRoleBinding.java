/*
 * Wraps the dialog_adventrue_add_role layout, whose RelativeLayout root holds eleven required
 * children: the btnConfirm text, four ImageViews including close, two tip texts, two
 * LinearLayouts, a ConstraintLayout main_ll and a recyclerView. inflate produces the tree and
 * hands its root to bind. bind resolves the children one by one in a fixed order and either
 * returns a binding holding all of them or throws on the first absent one. The fields are final
 * and public, set once in the private constructor.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogAdventrueAddRoleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final ImageView close;

    @NonNull
    public final LinearLayout emptyLl;

    @NonNull
    public final TextView emptyTip;

    @NonNull
    public final ImageView friendIv;

    @NonNull
    public final LinearLayout infoLl;

    /**
     * Typed ConstraintLayout here, so the view with ID main_ll in this layout must be one, or bind
     * fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout mainLl;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView roleEmptyTip;

    @NonNull
    public final ImageView roleIv;

    /**
     * Takes all eleven views after bind has already found each of them; the constructor performs
     * no checks of its own.
     */
    private DialogAdventrueAddRoleBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bgIv, @NonNull TextView btnConfirm, @NonNull ImageView close,
            @NonNull LinearLayout emptyLl, @NonNull TextView emptyTip,
            @NonNull ImageView friendIv, @NonNull LinearLayout infoLl,
            @NonNull ConstraintLayout mainLl, @NonNull RecyclerView recyclerView,
            @NonNull TextView roleEmptyTip, @NonNull ImageView roleIv) {
        this.rootView = rootView;
        this.bgIv = bgIv;
        this.btnConfirm = btnConfirm;
        this.close = close;
        this.emptyLl = emptyLl;
        this.emptyTip = emptyTip;
        this.friendIv = friendIv;
        this.infoLl = infoLl;
        this.mainLl = mainLl;
        this.recyclerView = recyclerView;
        this.roleEmptyTip = roleEmptyTip;
        this.roleIv = roleIv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdventrueAddRoleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdventrueAddRoleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens through addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_adventrue_add_role, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The eleven lookups run in field order. If, say, close and roleIv are both missing, id holds
     * R.id.close when the break fires, and the message names close.
     */
    @NonNull
    public static DialogAdventrueAddRoleBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
        missingId: {
            id = R.id.bg_iv;
            ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
            if (bgIv == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.empty_ll;
            LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
            if (emptyLl == null) {
                break missingId;
            }

            id = R.id.emptyTip;
            TextView emptyTip = ViewBindings.findChildViewById(rootView, id);
            if (emptyTip == null) {
                break missingId;
            }

            id = R.id.friend_iv;
            ImageView friendIv = ViewBindings.findChildViewById(rootView, id);
            if (friendIv == null) {
                break missingId;
            }

            id = R.id.info_ll;
            LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
            if (infoLl == null) {
                break missingId;
            }

            id = R.id.main_ll;
            // Resolved after info_ll. A main_ll of another view type fails here on the generic
            // cast, before the remaining three lookups run.
            ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.roleEmptyTip;
            TextView roleEmptyTip = ViewBindings.findChildViewById(rootView, id);
            if (roleEmptyTip == null) {
                break missingId;
            }

            id = R.id.role_iv;
            ImageView roleIv = ViewBindings.findChildViewById(rootView, id);
            if (roleIv == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The root cast throws if the layout's
            // top view is not a RelativeLayout.
            return new DialogAdventrueAddRoleBinding((RelativeLayout) rootView, bgIv, btnConfirm,
                    close, emptyLl, emptyTip, friendIv, infoLl, mainLl, recyclerView, roleEmptyTip,
                    roleIv);
        }
        // Reached only by a break. The thrown message carries the full resource name of the first
        // missing view, not its numeric ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Ties the dialog_add_role_to_scene layout to fields for its back image, button text, main_ll
 * container and recyclerView. inflate builds the view tree and feeds the root into bind. bind
 * looks up the four children in a fixed order and throws on the first one absent, naming its
 * resource. Callers reach the ConstraintLayout root only through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogAddRoleToSceneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView button;

    @NonNull
    public final LinearLayout mainLl;

    @NonNull
    public final RecyclerView recyclerView;

    private DialogAddRoleToSceneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull TextView button, @NonNull LinearLayout mainLl,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.back = back;
        this.button = button;
        this.mainLl = mainLl;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddRoleToSceneBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false, so the
        // returned root is not added to any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddRoleToSceneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by the addView below rather than by the inflater. With a null
        // parent it must be false, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_add_role_to_scene, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddRoleToSceneBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.button;
            // findChildViewById returns its type parameter unchecked. If the view with this ID is
            // not a TextView, the assignment throws ClassCastException rather than the
            // missing-view error.
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.main_ll;
            LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new DialogAddRoleToSceneBinding((ConstraintLayout) rootView, back, button, mainLl,
                    recyclerView);
        }
        // Reached only by a break. id then holds the first ID, in lookup order, that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

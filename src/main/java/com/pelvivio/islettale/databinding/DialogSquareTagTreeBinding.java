/*
 * Holds typed, final references to the views of the dialog_square_tag_tree layout, so callers
 * never search the view tree themselves. Both inflate overloads end in bind. bind looks up each
 * required child by ID under the root and hands all of them to the private constructor, so an
 * instance exists only when every view was found. getRoot returns the LinearLayout the layout was
 * inflated into, and llTagTreeRoot points at that same object.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code dialog_square_tag_tree.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogSquareTagTreeBinding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivTagTreeClose;

    @NonNull
    public final LabelsView labelsTagTreeChild;

    @NonNull
    public final LinearLayout llTagTreeParentContainer;

    /**
     * Same object as the root view, not a separate child: bind takes it by casting rootView
     * instead of searching for it.
     */
    @NonNull
    public final LinearLayout llTagTreeRoot;

    @NonNull
    public final ScrollView scrollTagTreeChild;

    @NonNull
    public final ScrollView scrollTagTreeParent;

    @NonNull
    public final TextView tvTagTreeClear;

    @NonNull
    public final TextView tvTagTreeConfirm;

    /**
     * Private, so instances come only from bind, which has already checked every argument except
     * the root for null.
     */
    private DialogSquareTagTreeBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivTagTreeClose, @NonNull LabelsView labelsTagTreeChild,
            @NonNull LinearLayout llTagTreeParentContainer, @NonNull LinearLayout llTagTreeRoot,
            @NonNull ScrollView scrollTagTreeChild, @NonNull ScrollView scrollTagTreeParent,
            @NonNull TextView tvTagTreeClear, @NonNull TextView tvTagTreeConfirm) {
        this.rootView = rootView;
        this.ivTagTreeClose = ivTagTreeClose;
        this.labelsTagTreeChild = labelsTagTreeChild;
        this.llTagTreeParentContainer = llTagTreeParentContainer;
        this.llTagTreeRoot = llTagTreeRoot;
        this.scrollTagTreeChild = scrollTagTreeChild;
        this.scrollTagTreeParent = scrollTagTreeParent;
        this.tvTagTreeClear = tvTagTreeClear;
        this.tvTagTreeConfirm = tvTagTreeConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSquareTagTreeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the XML root's layout parameters are
        // not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSquareTagTreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so the parent only supplies layout parameters and the
        // explicit addView below does the adding. A true attachToParent therefore needs a non-null
        // parent, or addView throws.
        View root = inflater.inflate(R.layout.dialog_square_tag_tree, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSquareTagTreeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step first stores its ID in id. A null result breaks out of this block with id
        // still naming that view, so only the first missing view in this order is reported.
        missingId: {
            id = R.id.iv_tag_tree_close;
            ImageView ivTagTreeClose = ViewBindings.findChildViewById(rootView, id);
            if (ivTagTreeClose == null) {
                break missingId;
            }

            id = R.id.labels_tag_tree_child;
            LabelsView labelsTagTreeChild = ViewBindings.findChildViewById(rootView, id);
            if (labelsTagTreeChild == null) {
                break missingId;
            }

            id = R.id.ll_tag_tree_parent_container;
            LinearLayout llTagTreeParentContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTagTreeParentContainer == null) {
                break missingId;
            }

            // The root itself carries this ID, so it is cast rather than looked up. A root that is
            // not a LinearLayout throws ClassCastException here.
            LinearLayout llTagTreeRoot = (LinearLayout) rootView;

            id = R.id.scroll_tag_tree_child;
            ScrollView scrollTagTreeChild = ViewBindings.findChildViewById(rootView, id);
            if (scrollTagTreeChild == null) {
                break missingId;
            }

            id = R.id.scroll_tag_tree_parent;
            ScrollView scrollTagTreeParent = ViewBindings.findChildViewById(rootView, id);
            if (scrollTagTreeParent == null) {
                break missingId;
            }

            id = R.id.tv_tag_tree_clear;
            TextView tvTagTreeClear = ViewBindings.findChildViewById(rootView, id);
            if (tvTagTreeClear == null) {
                break missingId;
            }

            id = R.id.tv_tag_tree_confirm;
            TextView tvTagTreeConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvTagTreeConfirm == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned views. The root is cast again for the
            // private rootView field.
            return new DialogSquareTagTreeBinding((LinearLayout) rootView, ivTagTreeClose,
                    labelsTagTreeChild, llTagTreeParentContainer, llTagTreeRoot, scrollTagTreeChild,
                    scrollTagTreeParent, tvTagTreeClear, tvTagTreeConfirm);
        }
        // Turns the failing ID into its package-qualified resource name. If tv_tag_tree_confirm
        // were absent, the message would end in id/tv_tag_tree_confirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

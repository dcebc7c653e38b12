/*
 * Binds the dialog_updata layout: a LinearLayout root with cancel and sure TextViews, a content
 * TextView, a ProgressBar and a progressText TextView. Either inflate overload hands the inflated
 * tree to bind. bind resolves all five children and builds the instance only when none is missing.
 * A failed lookup surfaces as a NullPointerException carrying the resource name of the first
 * absent ID.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code dialog_updata.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogUpdataBinding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView content;

    /**
     * Taken from the ID progressBar; callers drive its value, and progressText beside it is a
     * separate view that this class never updates.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView sure;

    /**
     * Private, so each instance comes from bind with all five children non-null.
     */
    private DialogUpdataBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
            @NonNull TextView content, @NonNull ProgressBar progressBar,
            @NonNull TextView progressText, @NonNull TextView sure) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.content = content;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.sure = sure;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdataBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so that the optional addView below alone decides attachment; a true
        // attachToParent with a null parent throws there.
        View root = inflater.inflate(R.layout.dialog_updata, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdataBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Searches cancel, content, progressBar, progressText, sure in turn. The first null leaves
        // its ID in id and jumps to the error.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressText;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; a layout with another root type throws
            // ClassCastException here.
            return new DialogUpdataBinding((LinearLayout) rootView, cancel, content, progressBar,
                    progressText, sure);
        }
        // If progressText were absent, the thrown message would end in id/progressText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

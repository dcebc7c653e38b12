/*
 * Binds the dialog_tip layout: a LinearLayout root with four TextView children. Either inflate
 * overload inflates the layout and passes it to bind. bind resolves the four children in order and
 * either returns a fully populated instance or throws NullPointerException naming the first
 * missing ID.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code dialog_tip.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogTipBinding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound as a TextView here, although other layouts in this package use the close ID for an
     * ImageView.
     */
    @NonNull
    public final TextView close;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView sure;

    @NonNull
    public final TextView title;

    /**
     * Private, so every instance has passed bind's null checks.
     */
    private DialogTipBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
            @NonNull TextView content, @NonNull TextView sure, @NonNull TextView title) {
        this.rootView = rootView;
        this.close = close;
        this.content = content;
        this.sure = sure;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the result is a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. The addView below does the attaching
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTipBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Checks close, content, sure and title in that order; the first null breaks out with its
        // ID in id.
        missingId: {
            id = R.id.close;
            // A view of another type under close in this layout throws ClassCastException at this
            // assignment.
            TextView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
            return new DialogTipBinding((LinearLayout) rootView, close, content, sure, title);
        }
        // For a missing title, the message ends in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

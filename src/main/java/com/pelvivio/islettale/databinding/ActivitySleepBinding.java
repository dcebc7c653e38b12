/*
 * Binds the activity_sleep layout to three typed fields: back, recyclerView and title. inflate
 * inflates the layout and passes its root to bind. bind finds each view by id in that order and
 * either returns the binding or throws, naming the first absent view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code activity_sleep.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class ActivitySleepBinding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    /**
     * bind is the only caller and passes views it has checked.
     */
    private ActivitySleepBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull RecyclerView recyclerView, @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root stored by bind.
        return rootView;
    }

    @NonNull
    public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root rather than parent, which is
        // what bind must search.
        View root = inflater.inflate(R.layout.activity_sleep, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySleepBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id still holding that view's id. If recyclerView
        // alone is missing, back is found first and the message names recyclerView.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All three views were found. The cast assumes the root is a LinearLayout.
            return new ActivitySleepBinding((LinearLayout) rootView, back, recyclerView, title);
        }
        // Maps the missing id to its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

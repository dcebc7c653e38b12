/*
 * Binds the dialog_timer layout. inflate builds the view tree, bind resolves the five required
 * children by ID, and the private constructor stores them together with the RelativeLayout root. A
 * caller either gets an instance whose fields are all non-null or a NullPointerException naming
 * the first ID that could not be found. Code reading these fields therefore needs no null checks.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code dialog_timer.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogTimerBinding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final ConstraintLayout mainLl;

    /**
     * Looked up by the ID nativeAdView, a name other layouts here reuse; each binding resolves it
     * only within its own tree.
     */
    @NonNull
    public final FrameLayout nativeAdView;

    @NonNull
    public final LinearLayout sure;

    /**
     * Only bind calls this, after all five lookups have succeeded.
     */
    private DialogTimerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView bgIv, @NonNull ConstraintLayout mainLl,
            @NonNull FrameLayout nativeAdView, @NonNull LinearLayout sure) {
        this.rootView = rootView;
        this.back = back;
        this.bgIv = bgIv;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
        this.sure = sure;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTimerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters here; adding happens below. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTimerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run in the order back, bg_iv, main_ll, nativeAdView, sure. The first one
        // returning null leaves its ID in id and jumps to the error below.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bg_iv;
            ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
            if (bgIv == null) {
                break missingId;
            }

            id = R.id.main_ll;
            // The result is typed by this assignment, so a view of another type under main_ll
            // throws ClassCastException here.
            ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.sure;
            LinearLayout sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root type throws
            // ClassCastException.
            return new DialogTimerBinding((RelativeLayout) rootView, back, bgIv, mainLl, nativeAdView,
                    sure);
        }
        // If sure were absent, the message would read "Missing required view with ID: " followed
        // by a name ending in id/sure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

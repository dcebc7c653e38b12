/*
 * Binds the dialog_unlock layout: a LinearLayout root holding images, a RelativeLayout, a
 * FrameLayout and two TextViews. Unlike some sibling bindings here, no field aliases the root;
 * every field is a looked-up child. Either inflate overload passes the inflated tree to bind. bind
 * checks the seven IDs in order and either builds the instance or throws for the first one
 * missing.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code dialog_unlock.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogUnlockBinding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bgUnlockDialog;

    @NonNull
    public final ImageView close;

    @NonNull
    public final ImageView look;

    /**
     * Bound from the ID mian_rl exactly as spelled in the layout; renaming either side alone
     * breaks the lookup.
     */
    @NonNull
    public final RelativeLayout mianRl;

    @NonNull
    public final FrameLayout nativeAdView;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView tip2;

    /**
     * Private; bind is the only caller and has already checked each child for null.
     */
    private DialogUnlockBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView bgUnlockDialog, @NonNull ImageView close, @NonNull ImageView look,
            @NonNull RelativeLayout mianRl, @NonNull FrameLayout nativeAdView,
            @NonNull TextView tip, @NonNull TextView tip2) {
        this.rootView = rootView;
        this.bgUnlockDialog = bgUnlockDialog;
        this.close = close;
        this.look = look;
        this.mianRl = mianRl;
        this.nativeAdView = nativeAdView;
        this.tip = tip;
        this.tip2 = tip2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUnlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation. The addView below attaches it when
        // requested, and it throws if parent is null.
        View root = inflater.inflate(R.layout.dialog_unlock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUnlockBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Order is bg_unlock_dialog, close, look, mian_rl, nativeAdView, tip, tip2. Each step
        // records its ID in id before searching, so a break leaves id on the missing view.
        missingId: {
            id = R.id.bg_unlock_dialog;
            ImageView bgUnlockDialog = ViewBindings.findChildViewById(rootView, id);
            if (bgUnlockDialog == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.look;
            ImageView look = ViewBindings.findChildViewById(rootView, id);
            if (look == null) {
                break missingId;
            }

            id = R.id.mian_rl;
            RelativeLayout mianRl = ViewBindings.findChildViewById(rootView, id);
            if (mianRl == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.tip;
            TextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            // tip2 is checked last, so it is reported only when all six earlier views are present.
            id = R.id.tip2;
            TextView tip2 = ViewBindings.findChildViewById(rootView, id);
            if (tip2 == null) {
                break missingId;
            }

            // The cast to LinearLayout assumes the layout's root type; another type throws
            // ClassCastException.
            return new DialogUnlockBinding((LinearLayout) rootView, bgUnlockDialog, close, look,
                    mianRl, nativeAdView, tip, tip2);
        }
        // If look were absent, the message would be "Missing required view with ID: " plus a name
        // ending in id/look.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_agin_unlock layout: a RelativeLayout root with two images, a content text, a
 * ConstraintLayout main_ll, a FrameLayout nativeAdView and a LinearLayout sure. Callers use
 * inflate, which builds the view tree and passes the root to bind, or call bind directly on a tree
 * they inflated themselves. bind checks the six children in a fixed order and throws on the first
 * one absent, so no half-filled binding is ever returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogAginUnlockBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView content;

    @NonNull
    public final ConstraintLayout mainLl;

    @NonNull
    public final FrameLayout nativeAdView;

    /**
     * sure is a LinearLayout, not a TextView, so the layout's view with that ID must be a
     * LinearLayout or bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout sure;

    private DialogAginUnlockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView bgIv, @NonNull TextView content,
            @NonNull ConstraintLayout mainLl, @NonNull FrameLayout nativeAdView,
            @NonNull LinearLayout sure) {
        this.rootView = rootView;
        this.back = back;
        this.bgIv = bgIv;
        this.content = content;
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
    public static DialogAginUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the returned root sits outside any view group until the
        // caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAginUnlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root itself below. Passing true with a
        // null parent ends in a NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_agin_unlock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere, as long as its root is a RelativeLayout and it
     * contains all six IDs.
     */
    @NonNull
    public static DialogAginUnlockBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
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

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.main_ll;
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

            return new DialogAginUnlockBinding((RelativeLayout) rootView, back, bgIv, content,
                    mainLl, nativeAdView, sure);
        }
        // Reached only through a break; id is the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

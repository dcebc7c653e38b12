/*
 * Gives typed access to the dialog_bubble_buy layout, a FrameLayout root holding a nativeAdView
 * frame and three texts: tv_buy_text, tv_cancel and tv_confirm. inflate produces the tree and
 * passes its root to bind, which resolves the four children in that order and returns a binding
 * only when all are present.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogBubbleBuyBinding implements ViewBinding {
    /**
     * The root is private; callers reach it only through getRoot, typed FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout nativeAdView;

    @NonNull
    public final TextView tvBuyText;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    private DialogBubbleBuyBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout nativeAdView, @NonNull TextView tvBuyText,
            @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
        this.rootView = rootView;
        this.nativeAdView = nativeAdView;
        this.tvBuyText = tvBuyText;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root is returned detached.
     */
    @NonNull
    public static DialogBubbleBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBubbleBuyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout params. With attachToParent true it must
        // not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.dialog_bubble_buy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go nativeAdView, tv_buy_text, tv_cancel, then tv_confirm. With only tv_cancel
     * absent, the first two succeed and the message names tv_cancel.
     */
    @NonNull
    public static DialogBubbleBuyBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
        missingId: {
            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.tv_buy_text;
            TextView tvBuyText = ViewBindings.findChildViewById(rootView, id);
            if (tvBuyText == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed in is not a FrameLayout.
            return new DialogBubbleBuyBinding((FrameLayout) rootView, nativeAdView, tvBuyText,
                    tvCancel, tvConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

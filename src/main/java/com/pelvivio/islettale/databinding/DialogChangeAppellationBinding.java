/*
 * Binds the dialog_change_appellation layout: a RelativeLayout root with a back text, main_ll, a
 * nativeAdView frame, a nickname EditText and a sure text. inflate makes the view tree and passes
 * its root to bind. bind collects the five children in a fixed order and either returns a full
 * binding or throws, naming the first absent view.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogChangeAppellationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * back is a TextView here, so a view of another type under this ID would fail the typed lookup
     * in bind.
     */
    @NonNull
    public final TextView back;

    @NonNull
    public final LinearLayout mainLl;

    @NonNull
    public final FrameLayout nativeAdView;

    /**
     * An EditText, so callers can read and set its text through this field.
     */
    @NonNull
    public final EditText nickname;

    @NonNull
    public final TextView sure;

    /**
     * Private, so instances come only from bind after every view has been found.
     */
    private DialogChangeAppellationBinding(@NonNull RelativeLayout rootView, @NonNull TextView back,
            @NonNull LinearLayout mainLl, @NonNull FrameLayout nativeAdView,
            @NonNull EditText nickname, @NonNull TextView sure) {
        this.rootView = rootView;
        this.back = back;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
        this.nickname = nickname;
        this.sure = sure;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChangeAppellationBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach; the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChangeAppellationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done by addView below, which
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_change_appellation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Five lookups run in field order. If nativeAdView and sure are both absent, id still holds
     * R.id.nativeAdView when the break fires.
     */
    @NonNull
    public static DialogChangeAppellationBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with that view's ID left in id.
        int id;
        missingId: {
            id = R.id.back;
            TextView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.main_ll;
            LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            id = R.id.nickname;
            EditText nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if rootView is not a RelativeLayout.
            return new DialogChangeAppellationBinding((RelativeLayout) rootView, back, mainLl,
                    nativeAdView, nickname, sure);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a partly filled binding. The message holds the resource
        // name, such as com.pelvivio.islettale:id/nickname.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

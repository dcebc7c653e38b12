/*
 * Binds the dialog_tip2 layout, whose RelativeLayout root also carries the ID root_rl. bind looks
 * up six children by ID in a fixed order, takes rootRl directly from the root, and passes
 * everything to the private constructor. A failed lookup throws instead of returning, so a
 * returned binding always has every field set. getRoot and rootRl return the same RelativeLayout.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * A view binding for the layout {@code dialog_tip2.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogTip2Binding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView content;

    @NonNull
    public final ConstraintLayout mainLl;

    @NonNull
    public final FrameLayout nativeAdView;

    /**
     * Not a child: it is the root view itself, so it is identical to what getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootRl;

    @NonNull
    public final TextView sure;

    @NonNull
    public final TextView title;

    /**
     * Private, so the non-null guarantee rests on bind having checked each child first.
     */
    private DialogTip2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
            @NonNull TextView content, @NonNull ConstraintLayout mainLl,
            @NonNull FrameLayout nativeAdView, @NonNull RelativeLayout rootRl,
            @NonNull TextView sure, @NonNull TextView title) {
        this.rootView = rootView;
        this.bgIv = bgIv;
        this.content = content;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
        this.rootRl = rootRl;
        this.sure = sure;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTip2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to resolve the root's layout parameters against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTip2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed deliberately: with a parent, the inflater still builds matching layout
        // parameters, and the view is attached by the addView call below only when asked. A true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_tip2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTip2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is reassigned before each lookup so that, after a break, it names the view that was
        // not found.
        missingId: {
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

            // Taken by cast because the root holds this ID. A root of another type throws
            // ClassCastException here.
            RelativeLayout rootRl = (RelativeLayout) rootView;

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

            return new DialogTip2Binding((RelativeLayout) rootView, bgIv, content, mainLl,
                    nativeAdView, rootRl, sure, title);
        }
        // With both content and title absent, content is checked first, so the message ends in
        // id/content and title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

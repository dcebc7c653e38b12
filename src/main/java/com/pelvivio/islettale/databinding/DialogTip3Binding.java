/*
 * Binds the dialog_tip3 layout, whose RelativeLayout root doubles as rootRl. Inflation and binding
 * are separate steps: either inflate overload creates the tree and passes it to bind. bind looks
 * up seven children in a fixed order and builds the instance only when all were found. A tree
 * built elsewhere can be passed straight to bind, as long as it has the same IDs and root type.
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
 * A view binding for the layout {@code dialog_tip3.xml}.
 *
 * <p>Also contains the includes, if any, and access to their binding classes.
 */
public final class DialogTip3Binding implements ViewBinding {
    /** The root view of the binding. */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView close;

    /**
     * Here main_ll is a LinearLayout, while other dialogs in this package bind the same ID as a
     * ConstraintLayout; the type comes from this layout only.
     */
    @NonNull
    public final LinearLayout mainLl;

    @NonNull
    public final FrameLayout nativeAdView;

    /**
     * Refers to the root view itself, the same object getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootRl;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvSure;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only reachable through bind, after every child argument has been checked for null.
     */
    private DialogTip3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
            @NonNull LinearLayout mainLl, @NonNull FrameLayout nativeAdView,
            @NonNull RelativeLayout rootRl, @NonNull TextView tvCancel, @NonNull TextView tvContent,
            @NonNull TextView tvSure, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.close = close;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
        this.rootRl = rootRl;
        this.tvCancel = tvCancel;
        this.tvContent = tvContent;
        this.tvSure = tvSure;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTip3Binding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTip3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. When attachToParent is true, the addView below does it, and a
        // null parent then throws.
        View root = inflater.inflate(R.layout.dialog_tip3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTip3Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Lookups run close, main_ll, nativeAdView, tv_cancel, tv_content, tv_sure, tv_title. The
        // first null breaks out with id still holding that lookup's ID.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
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

            // The root is this view, so no search is made; a non-RelativeLayout root throws
            // ClassCastException.
            RelativeLayout rootRl = (RelativeLayout) rootView;

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups produced views.
            return new DialogTip3Binding((RelativeLayout) rootView, close, mainLl, nativeAdView,
                    rootRl, tvCancel, tvContent, tvSure, tvTitle);
        }
        // If tv_cancel were absent, the exception message would end in id/tv_cancel, its
        // package-qualified resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

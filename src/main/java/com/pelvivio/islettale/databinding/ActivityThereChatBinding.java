/*
 * Gives typed access to the twenty-one required views of the activity_there_chat layout, among
 * them a RecyclerView, an EditText and an ExoPlayer PlayerView. The inflate methods create the
 * layout and pass its root to bind, and bind can also be called on an existing tree. bind finds
 * each view by id in a fixed order and either builds the binding or throws naming the first id it
 * could not find. All references are set once in the private constructor and never change
 * afterwards.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

public final class ActivityThereChatBinding implements ViewBinding {
    /**
     * Returned by getRoot; because bind casts its argument to RelativeLayout, the layout's top
     * view must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    /**
     * Field names are camelCase forms of the layout ids, for example bg_img gives bgImg and
     * prompt_full_tv gives promptFullTv.
     */
    @NonNull
    public final ImageView bgImg;

    @NonNull
    public final LinearLayout bottomInputLayout;

    @NonNull
    public final ImageView btnFeedback;

    @NonNull
    public final LinearLayout endLayout;

    @NonNull
    public final ImageView headImg;

    @NonNull
    public final ImageView headImg1;

    @NonNull
    public final ImageView headImg2;

    @NonNull
    public final ImageView lookAds;

    @NonNull
    public final TextView nameTv1;

    @NonNull
    public final TextView nameTv2;

    @NonNull
    public final TextView progressTv;

    @NonNull
    public final TextView promptFullTv;

    @NonNull
    public final TextView promptTv1;

    @NonNull
    public final TextView promptTv2;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView scene;

    @NonNull
    public final TextView send;

    @NonNull
    public final EditText sendEt;

    @NonNull
    public final LinearLayout topView;

    /**
     * The view under videoView must be an ExoPlayer PlayerView or subclass, since bind's
     * assignment casts to that type.
     */
    @NonNull
    public final PlayerView videoView;

    /**
     * Only bind calls this, after every lookup succeeded, so each stored reference is non-null.
     */
    private ActivityThereChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
            @NonNull ImageView btnFeedback, @NonNull LinearLayout endLayout,
            @NonNull ImageView headImg, @NonNull ImageView headImg1, @NonNull ImageView headImg2,
            @NonNull ImageView lookAds, @NonNull TextView nameTv1, @NonNull TextView nameTv2,
            @NonNull TextView progressTv, @NonNull TextView promptFullTv,
            @NonNull TextView promptTv1, @NonNull TextView promptTv2,
            @NonNull RecyclerView recyclerView, @NonNull TextView scene, @NonNull TextView send,
            @NonNull EditText sendEt, @NonNull LinearLayout topView, @NonNull PlayerView videoView) {
        this.rootView = rootView;
        this.back = back;
        this.bgImg = bgImg;
        this.bottomInputLayout = bottomInputLayout;
        this.btnFeedback = btnFeedback;
        this.endLayout = endLayout;
        this.headImg = headImg;
        this.headImg1 = headImg1;
        this.headImg2 = headImg2;
        this.lookAds = lookAds;
        this.nameTv1 = nameTv1;
        this.nameTv2 = nameTv2;
        this.progressTv = progressTv;
        this.promptFullTv = promptFullTv;
        this.promptTv1 = promptTv1;
        this.promptTv2 = promptTv2;
        this.recyclerView = recyclerView;
        this.scene = scene;
        this.send = send;
        this.sendEt = sendEt;
        this.topView = topView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityThereChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityThereChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only to derive layout params; attaching is done separately below so
        // that root stays the layout's own top view, as bind requires.
        View root = inflater.inflate(R.layout.activity_there_chat, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException; root is attached before bind runs, so it stays in parent even if
        // bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityThereChatBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // Any missing view breaks out of this block past the return, with id still naming that
        // view, and reaches the throw below.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // The lookup uses the snake_case id bg_img while the field is bgImg, so the layout
            // must keep that exact id or bind fails at this step.
            id = R.id.bg_img;
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.bottom_input_layout;
            LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomInputLayout == null) {
                break missingId;
            }

            id = R.id.btn_feedback;
            ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnFeedback == null) {
                break missingId;
            }

            id = R.id.end_layout;
            LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
            if (endLayout == null) {
                break missingId;
            }

            id = R.id.headImg;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.headImg1;
            ImageView headImg1 = ViewBindings.findChildViewById(rootView, id);
            if (headImg1 == null) {
                break missingId;
            }

            id = R.id.headImg2;
            ImageView headImg2 = ViewBindings.findChildViewById(rootView, id);
            if (headImg2 == null) {
                break missingId;
            }

            id = R.id.lookAds;
            ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
            if (lookAds == null) {
                break missingId;
            }

            id = R.id.name_tv1;
            TextView nameTv1 = ViewBindings.findChildViewById(rootView, id);
            if (nameTv1 == null) {
                break missingId;
            }

            id = R.id.name_tv2;
            TextView nameTv2 = ViewBindings.findChildViewById(rootView, id);
            if (nameTv2 == null) {
                break missingId;
            }

            id = R.id.progress_tv;
            TextView progressTv = ViewBindings.findChildViewById(rootView, id);
            if (progressTv == null) {
                break missingId;
            }

            id = R.id.prompt_full_tv;
            TextView promptFullTv = ViewBindings.findChildViewById(rootView, id);
            if (promptFullTv == null) {
                break missingId;
            }

            id = R.id.prompt_tv1;
            TextView promptTv1 = ViewBindings.findChildViewById(rootView, id);
            if (promptTv1 == null) {
                break missingId;
            }

            id = R.id.prompt_tv2;
            TextView promptTv2 = ViewBindings.findChildViewById(rootView, id);
            if (promptTv2 == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.scene;
            TextView scene = ViewBindings.findChildViewById(rootView, id);
            if (scene == null) {
                break missingId;
            }

            id = R.id.send;
            TextView send = ViewBindings.findChildViewById(rootView, id);
            if (send == null) {
                break missingId;
            }

            id = R.id.send_et;
            // Assigned as EditText, so the view under send_et must be an EditText or subclass,
            // else this line throws ClassCastException instead of breaking to the missing-view
            // path.
            EditText sendEt = ViewBindings.findChildViewById(rootView, id);
            if (sendEt == null) {
                break missingId;
            }

            id = R.id.topView;
            LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.videoView;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded, in the order above.
            return new ActivityThereChatBinding((RelativeLayout) rootView, back, bgImg,
                    bottomInputLayout, btnFeedback, endLayout, headImg, headImg1, headImg2, lookAds,
                    nameTv1, nameTv2, progressTv, promptFullTv, promptTv1, promptTv2, recyclerView,
                    scene, send, sendEt, topView, videoView);
        }
        // Example: with end_layout absent and every earlier view present, id holds
        // R.id.end_layout, the message reads the fixed prefix followed by that id's
        // package:type/entry resource name, and the views after it are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of the activity_task layout so callers need no per-view
 * lookups. Callers either use one of the two inflate methods, which create the layout and hand its
 * root to bind, or call bind directly on a view tree they already have. bind looks up each
 * required child by id in a fixed order and stops at the first one it cannot find, throwing with
 * that id's resource name. Only when all thirty-three are found does it build the binding through
 * the private constructor, whose references then never change.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.view.AppLottieView;

public final class ActivityTaskBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot; bind casts the view it is given to
     * RelativeLayout, so the layout root must be one or bind throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field below is non-null once a binding exists, because bind throws before
     * calling the constructor if any of these views is absent, so callers can use them without
     * null checks.
     */
    @NonNull
    public final TextView adRetroactiveSign;

    @NonNull
    public final ImageView adventure;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView avatarFrame;

    @NonNull
    public final LinearLayout avatarLayout;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView bgImg;

    @NonNull
    public final TextView claimBtn;

    @NonNull
    public final TextView coinCount;

    @NonNull
    public final TextView coinRetroactiveSign;

    /**
     * Declared as AppLottieView, so the view under this id must be that class or a subclass,
     * otherwise the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final AppLottieView creditAnim;

    @NonNull
    public final ImageView customerService;

    @NonNull
    public final RecyclerView dailyTaskRv;

    @NonNull
    public final RecyclerView inviteTaskRv;

    @NonNull
    public final ImageView luckyWheel;

    @NonNull
    public final LinearLayout makeupBtnLayout;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final LinearLayout normalSignLayout;

    @NonNull
    public final RecyclerView normalSignRv;

    @NonNull
    public final RecyclerView oldTaskRv;

    @NonNull
    public final TextView openVipBtn;

    @NonNull
    public final ImageView redPacketRain;

    @NonNull
    public final ImageView share;

    @NonNull
    public final LinearLayout signBtnLayout;

    @NonNull
    public final ImageView taskListTitleImg;

    @NonNull
    public final LinearLayout taskTitle;

    @NonNull
    public final TextView uid;

    /**
     * The viewLeft and viewRight fields are typed as plain View, so bind accepts any view class
     * under these four ids.
     */
    @NonNull
    public final View viewLeft1;

    @NonNull
    public final View viewLeft2;

    @NonNull
    public final View viewRight1;

    @NonNull
    public final View viewRight2;

    @NonNull
    public final LinearLayout vipSignLayout;

    @NonNull
    public final RecyclerView vipSignRv;

    /**
     * Private so that bind is the only way to build an instance, which guarantees every argument
     * was found; it only stores references and does no checking of its own.
     */
    private ActivityTaskBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView adRetroactiveSign, @NonNull ImageView adventure,
            @NonNull ImageView avatar, @NonNull ImageView avatarFrame,
            @NonNull LinearLayout avatarLayout, @NonNull ImageView back, @NonNull ImageView bgImg,
            @NonNull TextView claimBtn, @NonNull TextView coinCount,
            @NonNull TextView coinRetroactiveSign, @NonNull AppLottieView creditAnim,
            @NonNull ImageView customerService, @NonNull RecyclerView dailyTaskRv,
            @NonNull RecyclerView inviteTaskRv, @NonNull ImageView luckyWheel,
            @NonNull LinearLayout makeupBtnLayout, @NonNull TextView nickName,
            @NonNull LinearLayout normalSignLayout, @NonNull RecyclerView normalSignRv,
            @NonNull RecyclerView oldTaskRv, @NonNull TextView openVipBtn,
            @NonNull ImageView redPacketRain, @NonNull ImageView share,
            @NonNull LinearLayout signBtnLayout, @NonNull ImageView taskListTitleImg,
            @NonNull LinearLayout taskTitle, @NonNull TextView uid, @NonNull View viewLeft1,
            @NonNull View viewLeft2, @NonNull View viewRight1, @NonNull View viewRight2,
            @NonNull LinearLayout vipSignLayout, @NonNull RecyclerView vipSignRv) {
        this.rootView = rootView;
        this.adRetroactiveSign = adRetroactiveSign;
        this.adventure = adventure;
        this.avatar = avatar;
        this.avatarFrame = avatarFrame;
        this.avatarLayout = avatarLayout;
        this.back = back;
        this.bgImg = bgImg;
        this.claimBtn = claimBtn;
        this.coinCount = coinCount;
        this.coinRetroactiveSign = coinRetroactiveSign;
        this.creditAnim = creditAnim;
        this.customerService = customerService;
        this.dailyTaskRv = dailyTaskRv;
        this.inviteTaskRv = inviteTaskRv;
        this.luckyWheel = luckyWheel;
        this.makeupBtnLayout = makeupBtnLayout;
        this.nickName = nickName;
        this.normalSignLayout = normalSignLayout;
        this.normalSignRv = normalSignRv;
        this.oldTaskRv = oldTaskRv;
        this.openVipBtn = openVipBtn;
        this.redPacketRain = redPacketRain;
        this.share = share;
        this.signBtnLayout = signBtnLayout;
        this.taskListTitleImg = taskListTitleImg;
        this.taskTitle = taskTitle;
        this.uid = uid;
        this.viewLeft1 = viewLeft1;
        this.viewLeft2 = viewLeft2;
        this.viewRight1 = viewRight1;
        this.viewRight2 = viewRight2;
        this.vipSignLayout = vipSignLayout;
        this.vipSignRv = vipSignRv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
        // parent while leaving attachment to the next step; with true it would return parent
        // instead of the layout's own top view, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_task, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException; the Nullable annotation only holds when attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required view is missing, root is already added to
        // parent when bind throws.
        return bind(root);
    }

    /**
     * Looks views up rather than creating them, so calling it twice on the same root yields two
     * bindings that share the same view objects.
     */
    @NonNull
    public static ActivityTaskBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        // The labeled block is a single failure exit: any null lookup breaks out past the return
        // with id still set to the view that failed, and control falls through to the throw after
        // the block.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so if both avatar and
            // share were absent only avatar would be reported.
            id = R.id.adRetroactiveSign;
            // findChildViewById is generic, so its result is cast to TextView at this assignment;
            // a view of another class under this id throws ClassCastException instead of taking
            // the missing-view path.
            TextView adRetroactiveSign = ViewBindings.findChildViewById(rootView, id);
            if (adRetroactiveSign == null) {
                break missingId;
            }

            id = R.id.adventure;
            ImageView adventure = ViewBindings.findChildViewById(rootView, id);
            if (adventure == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatarFrame;
            ImageView avatarFrame = ViewBindings.findChildViewById(rootView, id);
            if (avatarFrame == null) {
                break missingId;
            }

            id = R.id.avatarLayout;
            LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bgImg;
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.claimBtn;
            TextView claimBtn = ViewBindings.findChildViewById(rootView, id);
            if (claimBtn == null) {
                break missingId;
            }

            id = R.id.coinCount;
            TextView coinCount = ViewBindings.findChildViewById(rootView, id);
            if (coinCount == null) {
                break missingId;
            }

            id = R.id.coinRetroactiveSign;
            TextView coinRetroactiveSign = ViewBindings.findChildViewById(rootView, id);
            if (coinRetroactiveSign == null) {
                break missingId;
            }

            id = R.id.creditAnim;
            AppLottieView creditAnim = ViewBindings.findChildViewById(rootView, id);
            if (creditAnim == null) {
                break missingId;
            }

            id = R.id.customerService;
            ImageView customerService = ViewBindings.findChildViewById(rootView, id);
            if (customerService == null) {
                break missingId;
            }

            id = R.id.dailyTaskRv;
            RecyclerView dailyTaskRv = ViewBindings.findChildViewById(rootView, id);
            if (dailyTaskRv == null) {
                break missingId;
            }

            id = R.id.inviteTaskRv;
            RecyclerView inviteTaskRv = ViewBindings.findChildViewById(rootView, id);
            if (inviteTaskRv == null) {
                break missingId;
            }

            id = R.id.luckyWheel;
            ImageView luckyWheel = ViewBindings.findChildViewById(rootView, id);
            if (luckyWheel == null) {
                break missingId;
            }

            id = R.id.makeupBtnLayout;
            LinearLayout makeupBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (makeupBtnLayout == null) {
                break missingId;
            }

            id = R.id.nickName;
            TextView nickName = ViewBindings.findChildViewById(rootView, id);
            if (nickName == null) {
                break missingId;
            }

            id = R.id.normalSignLayout;
            LinearLayout normalSignLayout = ViewBindings.findChildViewById(rootView, id);
            if (normalSignLayout == null) {
                break missingId;
            }

            id = R.id.normalSignRv;
            RecyclerView normalSignRv = ViewBindings.findChildViewById(rootView, id);
            if (normalSignRv == null) {
                break missingId;
            }

            id = R.id.oldTaskRv;
            RecyclerView oldTaskRv = ViewBindings.findChildViewById(rootView, id);
            if (oldTaskRv == null) {
                break missingId;
            }

            id = R.id.openVipBtn;
            TextView openVipBtn = ViewBindings.findChildViewById(rootView, id);
            if (openVipBtn == null) {
                break missingId;
            }

            id = R.id.redPacketRain;
            ImageView redPacketRain = ViewBindings.findChildViewById(rootView, id);
            if (redPacketRain == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.signBtnLayout;
            LinearLayout signBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (signBtnLayout == null) {
                break missingId;
            }

            id = R.id.taskListTitleImg;
            ImageView taskListTitleImg = ViewBindings.findChildViewById(rootView, id);
            if (taskListTitleImg == null) {
                break missingId;
            }

            id = R.id.taskTitle;
            LinearLayout taskTitle = ViewBindings.findChildViewById(rootView, id);
            if (taskTitle == null) {
                break missingId;
            }

            id = R.id.uid;
            TextView uid = ViewBindings.findChildViewById(rootView, id);
            if (uid == null) {
                break missingId;
            }

            id = R.id.viewLeft1;
            View viewLeft1 = ViewBindings.findChildViewById(rootView, id);
            if (viewLeft1 == null) {
                break missingId;
            }

            id = R.id.viewLeft2;
            View viewLeft2 = ViewBindings.findChildViewById(rootView, id);
            if (viewLeft2 == null) {
                break missingId;
            }

            id = R.id.viewRight1;
            View viewRight1 = ViewBindings.findChildViewById(rootView, id);
            if (viewRight1 == null) {
                break missingId;
            }

            id = R.id.viewRight2;
            View viewRight2 = ViewBindings.findChildViewById(rootView, id);
            if (viewRight2 == null) {
                break missingId;
            }

            id = R.id.vipSignLayout;
            LinearLayout vipSignLayout = ViewBindings.findChildViewById(rootView, id);
            if (vipSignLayout == null) {
                break missingId;
            }

            // Last lookup; once it passes, every local handed to the constructor is known to be
            // non-null.
            id = R.id.vipSignRv;
            RecyclerView vipSignRv = ViewBindings.findChildViewById(rootView, id);
            if (vipSignRv == null) {
                break missingId;
            }

            // Reached only when all thirty-three lookups succeeded; the cast still assumes the
            // root itself is a RelativeLayout.
            return new ActivityTaskBinding((RelativeLayout) rootView, adRetroactiveSign, adventure,
                    avatar, avatarFrame, avatarLayout, back, bgImg, claimBtn, coinCount,
                    coinRetroactiveSign, creditAnim, customerService, dailyTaskRv, inviteTaskRv,
                    luckyWheel, makeupBtnLayout, nickName, normalSignLayout, normalSignRv,
                    oldTaskRv, openVipBtn, redPacketRain, share, signBtnLayout, taskListTitleImg,
                    taskTitle, uid, viewLeft1, viewLeft2, viewRight1, viewRight2, vipSignLayout,
                    vipSignRv);
        }
        // Example: if R.id.claimBtn were absent, id still holds R.id.claimBtn here,
        // getResourceName turns it into its readable package:type/entry name, and the exception
        // message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here surfaces a layout mismatch at bind time instead of as a null field
        // dereferenced later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

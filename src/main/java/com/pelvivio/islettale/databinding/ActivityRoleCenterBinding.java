/*
 * Binds the activity_role_center layout to typed fields. inflate builds the layout and hands its
 * root to bind, which looks up 43 child views by id in a fixed order and passes them to a private
 * constructor. If any lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource id, so a binding that is returned has every field set.
 * The root must be a RelativeLayout and each found view must match its field's type, or bind
 * throws ClassCastException instead. An instance holds no other state, and getRoot gives back the
 * same root bind received.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityRoleCenterBinding implements ViewBinding {
    /**
     * The root of the inflated layout, exposed only through getRoot; it is the view bind was
     * given, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is final and assigned once in the constructor, and the constructor is
     * reached only from bind after all 43 lookups succeed, so no field is ever null on a returned
     * binding.
     */
    @NonNull
    public final TextView addHarem;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView bgImg;

    @NonNull
    public final TextView changeName;

    @NonNull
    public final TextView currentIntimacy;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView gender;

    /**
     * The four indicator fields are typed as plain View, so bind accepts any view class under
     * these ids; a caller needs its own cast to use widget-specific methods.
     */
    @NonNull
    public final View indicatorTabAlbum;

    @NonNull
    public final View indicatorTabFriend;

    @NonNull
    public final View indicatorTabInfo;

    @NonNull
    public final View indicatorTabIntimacy;

    @NonNull
    public final RelativeLayout infoLayout;

    @NonNull
    public final ImageView intimacyExplanation;

    @NonNull
    public final ProgressBar intimacyProgressBar;

    /**
     * There are eight intimacyType fields but only seven progress fields, held as separate fields
     * rather than an array, so code that walks them by number must name each one and handle the
     * differing counts.
     */
    @NonNull
    public final TextView intimacyType1;

    @NonNull
    public final TextView intimacyType2;

    @NonNull
    public final TextView intimacyType3;

    @NonNull
    public final TextView intimacyType4;

    @NonNull
    public final TextView intimacyType5;

    @NonNull
    public final TextView intimacyType6;

    @NonNull
    public final TextView intimacyType7;

    @NonNull
    public final TextView intimacyType8;

    @NonNull
    public final ImageView more;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nextIntimacy;

    /**
     * These progress fields are TextViews, not progress widgets; intimacyProgressBar is the only
     * ProgressBar in this binding.
     */
    @NonNull
    public final TextView progress1;

    @NonNull
    public final TextView progress2;

    @NonNull
    public final TextView progress3;

    @NonNull
    public final TextView progress4;

    @NonNull
    public final TextView progress5;

    @NonNull
    public final TextView progress6;

    @NonNull
    public final TextView progress7;

    @NonNull
    public final TextView startChat;

    @NonNull
    public final LinearLayout tabAlbum;

    @NonNull
    public final LinearLayout tabFriend;

    @NonNull
    public final LinearLayout tabInfo;

    @NonNull
    public final LinearLayout tabIntimacy;

    @NonNull
    public final LinearLayout tabLayout;

    @NonNull
    public final TextView tvDaysMet;

    @NonNull
    public final TextView tvTabAlbum;

    @NonNull
    public final TextView tvTabFriend;

    @NonNull
    public final TextView tvTabInfo;

    @NonNull
    public final TextView tvTabIntimacy;

    /**
     * Private, so bind is the only way to build a binding. Its parameter order must match the
     * argument order of the return in bind; since many neighbouring parameters share a type
     * (TextView, ImageView, LinearLayout), swapping two of them in either list still compiles but
     * attaches the wrong view to a field.
     */
    private ActivityRoleCenterBinding(@NonNull RelativeLayout rootView, @NonNull TextView addHarem,
            @NonNull ImageView back, @NonNull ImageView bgImg, @NonNull TextView changeName,
            @NonNull TextView currentIntimacy, @NonNull FrameLayout frame, @NonNull ImageView gender,
            @NonNull View indicatorTabAlbum, @NonNull View indicatorTabFriend, @NonNull View indicatorTabInfo,
            @NonNull View indicatorTabIntimacy, @NonNull RelativeLayout infoLayout,
            @NonNull ImageView intimacyExplanation, @NonNull ProgressBar intimacyProgressBar,
            @NonNull TextView intimacyType1, @NonNull TextView intimacyType2, @NonNull TextView intimacyType3,
            @NonNull TextView intimacyType4, @NonNull TextView intimacyType5, @NonNull TextView intimacyType6,
            @NonNull TextView intimacyType7, @NonNull TextView intimacyType8, @NonNull ImageView more,
            @NonNull TextView name, @NonNull TextView nextIntimacy, @NonNull TextView progress1,
            @NonNull TextView progress2, @NonNull TextView progress3, @NonNull TextView progress4,
            @NonNull TextView progress5, @NonNull TextView progress6, @NonNull TextView progress7,
            @NonNull TextView startChat, @NonNull LinearLayout tabAlbum, @NonNull LinearLayout tabFriend,
            @NonNull LinearLayout tabInfo, @NonNull LinearLayout tabIntimacy, @NonNull LinearLayout tabLayout,
            @NonNull TextView tvDaysMet, @NonNull TextView tvTabAlbum, @NonNull TextView tvTabFriend,
            @NonNull TextView tvTabInfo, @NonNull TextView tvTabIntimacy) {
        // Plain assignments with no checks; the non-null guarantee comes entirely from bind's
        // lookups, not from here.
        this.rootView = rootView;
        this.addHarem = addHarem;
        this.back = back;
        this.bgImg = bgImg;
        this.changeName = changeName;
        this.currentIntimacy = currentIntimacy;
        this.frame = frame;
        this.gender = gender;
        this.indicatorTabAlbum = indicatorTabAlbum;
        this.indicatorTabFriend = indicatorTabFriend;
        this.indicatorTabInfo = indicatorTabInfo;
        this.indicatorTabIntimacy = indicatorTabIntimacy;
        this.infoLayout = infoLayout;
        this.intimacyExplanation = intimacyExplanation;
        this.intimacyProgressBar = intimacyProgressBar;
        this.intimacyType1 = intimacyType1;
        this.intimacyType2 = intimacyType2;
        this.intimacyType3 = intimacyType3;
        this.intimacyType4 = intimacyType4;
        this.intimacyType5 = intimacyType5;
        this.intimacyType6 = intimacyType6;
        this.intimacyType7 = intimacyType7;
        this.intimacyType8 = intimacyType8;
        this.more = more;
        this.name = name;
        this.nextIntimacy = nextIntimacy;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.progress3 = progress3;
        this.progress4 = progress4;
        this.progress5 = progress5;
        this.progress6 = progress6;
        this.progress7 = progress7;
        this.startChat = startChat;
        this.tabAlbum = tabAlbum;
        this.tabFriend = tabFriend;
        this.tabInfo = tabInfo;
        this.tabIntimacy = tabIntimacy;
        this.tabLayout = tabLayout;
        this.tvDaysMet = tvDaysMet;
        this.tvTabAlbum = tvTabAlbum;
        this.tvTabFriend = tvTabFriend;
        this.tvTabInfo = tvTabInfo;
        this.tvTabIntimacy = tvTabIntimacy;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the exact view passed to bind, so the binding and that view hierarchy stay
        // paired for the binding's lifetime.
        return rootView;
    }

    @NonNull
    public static ActivityRoleCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so layout_*
        // attributes on the layout's root element are not applied until the view is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or parent.addView below throws a
     * NullPointerException after the layout has already been inflated.
     */
    @NonNull
    public static ActivityRoleCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here keeps inflate returning the layout's own root; with true,
        // LayoutInflater would return parent instead, and bind would then search and cast the
        // wrong view. The parent is still passed so the root gets layout params suited to it.
        View root = inflater.inflate(R.layout.activity_role_center, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation, so the result matches inflating with
            // attachment while the returned root stays the layout's own view.
            parent.addView(root);
        }
        // Any missing or wrongly typed child makes bind throw here, so inflate either returns a
        // complete binding or fails.
        return bind(root);
    }

    /**
     * Can bind a hierarchy inflated elsewhere, as long as it holds all 43 ids below rootView and
     * rootView itself is a RelativeLayout.
     */
    @NonNull
    public static ActivityRoleCenterBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw after it; the only way the block ends normally is by returning the
        // binding.
        missingId: {
            // Lookups run in this fixed order and stop at the first null. For example, if both
            // back and more are absent, the loop stops at back, so only back's id is reported.
            id = R.id.addHarem;
            // findChildViewById is generic, so the cast to the local's type happens at this
            // assignment; a view under this id that is not a TextView throws ClassCastException
            // here rather than the missing-view exception.
            TextView addHarem = ViewBindings.findChildViewById(rootView, id);
            if (addHarem == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bg_img;
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.changeName;
            TextView changeName = ViewBindings.findChildViewById(rootView, id);
            if (changeName == null) {
                break missingId;
            }

            id = R.id.currentIntimacy;
            TextView currentIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (currentIntimacy == null) {
                break missingId;
            }

            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.gender;
            ImageView gender = ViewBindings.findChildViewById(rootView, id);
            if (gender == null) {
                break missingId;
            }

            // Typed as View, so any widget under this id passes; only absence can fail this
            // lookup.
            id = R.id.indicator_tab_album;
            View indicatorTabAlbum = ViewBindings.findChildViewById(rootView, id);
            if (indicatorTabAlbum == null) {
                break missingId;
            }

            id = R.id.indicator_tab_friend;
            View indicatorTabFriend = ViewBindings.findChildViewById(rootView, id);
            if (indicatorTabFriend == null) {
                break missingId;
            }

            id = R.id.indicator_tab_info;
            View indicatorTabInfo = ViewBindings.findChildViewById(rootView, id);
            if (indicatorTabInfo == null) {
                break missingId;
            }

            id = R.id.indicator_tab_intimacy;
            View indicatorTabIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (indicatorTabIntimacy == null) {
                break missingId;
            }

            id = R.id.info_layout;
            RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.intimacyExplanation;
            ImageView intimacyExplanation = ViewBindings.findChildViewById(rootView, id);
            if (intimacyExplanation == null) {
                break missingId;
            }

            id = R.id.intimacyProgressBar;
            // The same id must resolve to a ProgressBar (or subclass), or the implicit cast at
            // this assignment throws ClassCastException.
            ProgressBar intimacyProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (intimacyProgressBar == null) {
                break missingId;
            }

            id = R.id.intimacyType1;
            TextView intimacyType1 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType1 == null) {
                break missingId;
            }

            id = R.id.intimacyType2;
            TextView intimacyType2 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType2 == null) {
                break missingId;
            }

            id = R.id.intimacyType3;
            TextView intimacyType3 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType3 == null) {
                break missingId;
            }

            id = R.id.intimacyType4;
            TextView intimacyType4 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType4 == null) {
                break missingId;
            }

            id = R.id.intimacyType5;
            TextView intimacyType5 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType5 == null) {
                break missingId;
            }

            id = R.id.intimacyType6;
            TextView intimacyType6 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType6 == null) {
                break missingId;
            }

            id = R.id.intimacyType7;
            TextView intimacyType7 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType7 == null) {
                break missingId;
            }

            id = R.id.intimacyType8;
            TextView intimacyType8 = ViewBindings.findChildViewById(rootView, id);
            if (intimacyType8 == null) {
                break missingId;
            }

            id = R.id.more;
            ImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nextIntimacy;
            TextView nextIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (nextIntimacy == null) {
                break missingId;
            }

            id = R.id.progress1;
            TextView progress1 = ViewBindings.findChildViewById(rootView, id);
            if (progress1 == null) {
                break missingId;
            }

            id = R.id.progress2;
            TextView progress2 = ViewBindings.findChildViewById(rootView, id);
            if (progress2 == null) {
                break missingId;
            }

            id = R.id.progress3;
            TextView progress3 = ViewBindings.findChildViewById(rootView, id);
            if (progress3 == null) {
                break missingId;
            }

            id = R.id.progress4;
            TextView progress4 = ViewBindings.findChildViewById(rootView, id);
            if (progress4 == null) {
                break missingId;
            }

            id = R.id.progress5;
            TextView progress5 = ViewBindings.findChildViewById(rootView, id);
            if (progress5 == null) {
                break missingId;
            }

            id = R.id.progress6;
            TextView progress6 = ViewBindings.findChildViewById(rootView, id);
            if (progress6 == null) {
                break missingId;
            }

            id = R.id.progress7;
            TextView progress7 = ViewBindings.findChildViewById(rootView, id);
            if (progress7 == null) {
                break missingId;
            }

            id = R.id.startChat;
            TextView startChat = ViewBindings.findChildViewById(rootView, id);
            if (startChat == null) {
                break missingId;
            }

            id = R.id.tab_album;
            LinearLayout tabAlbum = ViewBindings.findChildViewById(rootView, id);
            if (tabAlbum == null) {
                break missingId;
            }

            id = R.id.tab_friend;
            LinearLayout tabFriend = ViewBindings.findChildViewById(rootView, id);
            if (tabFriend == null) {
                break missingId;
            }

            id = R.id.tab_info;
            LinearLayout tabInfo = ViewBindings.findChildViewById(rootView, id);
            if (tabInfo == null) {
                break missingId;
            }

            id = R.id.tab_intimacy;
            LinearLayout tabIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (tabIntimacy == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_days_met;
            TextView tvDaysMet = ViewBindings.findChildViewById(rootView, id);
            if (tvDaysMet == null) {
                break missingId;
            }

            id = R.id.tv_tab_album;
            TextView tvTabAlbum = ViewBindings.findChildViewById(rootView, id);
            if (tvTabAlbum == null) {
                break missingId;
            }

            id = R.id.tv_tab_friend;
            TextView tvTabFriend = ViewBindings.findChildViewById(rootView, id);
            if (tvTabFriend == null) {
                break missingId;
            }

            id = R.id.tv_tab_info;
            TextView tvTabInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvTabInfo == null) {
                break missingId;
            }

            id = R.id.tv_tab_intimacy;
            TextView tvTabIntimacy = ViewBindings.findChildViewById(rootView, id);
            if (tvTabIntimacy == null) {
                break missingId;
            }

            // Reached only after all 43 locals are known to be non-null. The cast fails with
            // ClassCastException if the layout's root element is not a RelativeLayout, even when
            // every child was found.
            return new ActivityRoleCenterBinding((RelativeLayout) rootView, addHarem, back, bgImg, changeName,
                    currentIntimacy, frame, gender, indicatorTabAlbum, indicatorTabFriend, indicatorTabInfo,
                    indicatorTabIntimacy, infoLayout, intimacyExplanation, intimacyProgressBar, intimacyType1,
                    intimacyType2, intimacyType3, intimacyType4, intimacyType5, intimacyType6, intimacyType7,
                    intimacyType8, more, name, nextIntimacy, progress1, progress2, progress3, progress4, progress5,
                    progress6, progress7, startChat, tabAlbum, tabFriend, tabInfo, tabIntimacy, tabLayout, tvDaysMet,
                    tvTabAlbum, tvTabFriend, tvTabInfo, tvTabIntimacy);
        }
        // id still holds the value set just before the failed lookup. For example, if every view
        // up to tab_album is found and tab_album is not, id is R.id.tab_album and the message ends
        // with the name in the resources' package:id/tab_album form.
        String missingId = rootView.getResources().getResourceName(id);
        // This unchecked exception propagates out of bind and out of both inflate methods, leaving
        // no partial binding behind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps one inflated item_there_chat layout, whose root must be a LinearLayout, and holds direct
 * references to eleven views found beneath it by id. Callers either give a LayoutInflater to
 * inflate, which inflates the layout and then calls bind, or pass an already inflated view
 * straight to bind. bind resolves every id in a fixed order and builds the instance only when all
 * of them are found. As a result each public field is non-null and keeps pointing at the same view
 * for the binding's lifetime. A missing id ends the lookup with a NullPointerException that names
 * that id's resource.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Implementing ViewBinding lets generic code reach the inflated tree through getRoot without
 * knowing this concrete layout type.
 */
public final class ItemThereChatBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the return type to
     * LinearLayout.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final CardView aiHeadCard;

    @androidx.annotation.NonNull
    public final ImageView aiHeadImg;

    @androidx.annotation.NonNull
    public final ProgressBar loading;

    @androidx.annotation.NonNull
    public final RelativeLayout mainLl;

    @androidx.annotation.NonNull
    public final TextView markdownText;

    @androidx.annotation.NonNull
    public final LinearLayout mine;

    @androidx.annotation.NonNull
    public final CardView mineHeadCard;

    @androidx.annotation.NonNull
    public final ImageView mineHeadImg;

    @androidx.annotation.NonNull
    public final TextView tvContent;

    @androidx.annotation.NonNull
    public final RelativeLayout you;

    @androidx.annotation.NonNull
    public final LinearLayout youLayout;

    /**
     * Private, so an instance can only come from bind, directly or through inflate, and every
     * argument has therefore already been found in the same tree; no checks are repeated here.
     */
    private ItemThereChatBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull CardView aiHeadCard, @androidx.annotation.NonNull ImageView aiHeadImg,
            @androidx.annotation.NonNull ProgressBar loading, @androidx.annotation.NonNull RelativeLayout mainLl,
            @androidx.annotation.NonNull TextView markdownText, @androidx.annotation.NonNull LinearLayout mine,
            @androidx.annotation.NonNull CardView mineHeadCard, @androidx.annotation.NonNull ImageView mineHeadImg,
            @androidx.annotation.NonNull TextView tvContent, @androidx.annotation.NonNull RelativeLayout you,
            @androidx.annotation.NonNull LinearLayout youLayout) {
        this.rootView = rootView;
        this.aiHeadCard = aiHeadCard;
        this.aiHeadImg = aiHeadImg;
        this.loading = loading;
        this.mainLl = mainLl;
        this.markdownText = markdownText;
        this.mine = mine;
        this.mineHeadCard = mineHeadCard;
        this.mineHeadImg = mineHeadImg;
        this.tvContent = tvContent;
        this.you = you;
        this.youLayout = youLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        // Returns the exact object that was passed to bind, not a copy.
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ItemThereChatBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the
        // root's layout attributes are not applied until a caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ItemThereChatBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams; false stops
        // it from attaching, so the returned view is the layout root itself and not the parent,
        // which is what bind needs.
        View root = inflater.inflate(R.layout.item_there_chat, parent, false);
        // When attachToParent is true and parent is null, parent.addView throws a
        // NullPointerException, so the nullable parent may only be null when attachToParent is
        // false.
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws for a missing id, the
            // view is already inside the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ItemThereChatBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Ids are checked in declaration order and the block is left at the first null, so only
        // one id is ever reported: if both markdownText and tv_content are absent, the message
        // names markdownText.
        missingId: {
            id = R.id.aiHeadCard;
            // findChildViewById searches the root's descendants, not the root itself, so an id set
            // only on the root LinearLayout would not match here.
            CardView aiHeadCard = ViewBindings.findChildViewById(rootView, id);
            if (aiHeadCard == null) {
                break missingId;
            }

            id = R.id.aiHeadImg;
            ImageView aiHeadImg = ViewBindings.findChildViewById(rootView, id);
            if (aiHeadImg == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.main_ll;
            RelativeLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.markdownText;
            TextView markdownText = ViewBindings.findChildViewById(rootView, id);
            if (markdownText == null) {
                break missingId;
            }

            id = R.id.mine;
            LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
            if (mine == null) {
                break missingId;
            }

            id = R.id.mineHeadCard;
            CardView mineHeadCard = ViewBindings.findChildViewById(rootView, id);
            if (mineHeadCard == null) {
                break missingId;
            }

            id = R.id.mineHeadImg;
            ImageView mineHeadImg = ViewBindings.findChildViewById(rootView, id);
            if (mineHeadImg == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.you;
            RelativeLayout you = ViewBindings.findChildViewById(rootView, id);
            if (you == null) {
                break missingId;
            }

            id = R.id.you_layout;
            LinearLayout youLayout = ViewBindings.findChildViewById(rootView, id);
            if (youLayout == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a LinearLayout; any other root type throws
            // ClassCastException here, and only after every child lookup has succeeded.
            return new ItemThereChatBinding((LinearLayout) rootView, aiHeadCard, aiHeadImg, loading, mainLl,
                    markdownText, mine, mineHeadCard, mineHeadImg, tvContent, you, youLayout);
        }
        // Only reached through a break, so id still holds the resource id whose lookup returned
        // null; getResourceName turns it into the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

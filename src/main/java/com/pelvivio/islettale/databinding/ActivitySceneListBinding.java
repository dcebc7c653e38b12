/*
 * Binds the activity_scene_list layout to typed fields. inflate builds the layout and passes its
 * root to bind, which looks up 20 child views by id in a fixed order, including a RecyclerView and
 * the SmartRefreshLayout with its classic header and footer, and hands them to a private
 * constructor. If a lookup returns null, bind throws a NullPointerException naming that id, so a
 * returned binding has every field set. A root that is not a RelativeLayout, or a child of the
 * wrong type, makes bind throw ClassCastException.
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySceneListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * All public fields are final and set once, only from bind after every lookup succeeds, so
     * none of them is null on a returned binding.
     */
    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView btnFeedback;

    /**
     * These fields need the SmartRefreshLayout library's own ClassicsFooter and ClassicsHeader
     * classes under these ids; any other header or footer view type fails the cast in bind.
     */
    @NonNull
    public final ClassicsFooter classicsFooter;

    @NonNull
    public final ClassicsHeader classicsHeader;

    /**
     * Typed as ImageView, so the view under name_tv must be an ImageView or subclass; callers
     * cannot use it as a TextView.
     */
    @NonNull
    public final ImageView nameTv;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Four scene groups, ambiguous, heartthrob, intimacy and love, each have a Line TextView, a
     * Tab LinearLayout and a Txt TextView as separate fields; code that handles the groups
     * together must list all twelve.
     */
    @NonNull
    public final TextView sceneAmbiguousLine;

    @NonNull
    public final LinearLayout sceneAmbiguousTab;

    @NonNull
    public final TextView sceneAmbiguousTxt;

    @NonNull
    public final TextView sceneHeartthrobLine;

    @NonNull
    public final LinearLayout sceneHeartthrobTab;

    @NonNull
    public final TextView sceneHeartthrobTxt;

    @NonNull
    public final TextView sceneIntimacyLine;

    @NonNull
    public final LinearLayout sceneIntimacyTab;

    @NonNull
    public final TextView sceneIntimacyTxt;

    @NonNull
    public final TextView sceneLoveLine;

    @NonNull
    public final LinearLayout sceneLoveTab;

    @NonNull
    public final TextView sceneLoveTxt;

    @NonNull
    public final RelativeLayout topView;

    /**
     * Private, so only bind builds instances. Parameter order must match the return in bind
     * exactly; many adjacent parameters share a type, so a swap still compiles but binds the wrong
     * views.
     */
    private ActivitySceneListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView btnFeedback, @NonNull ClassicsFooter classicsFooter,
            @NonNull ClassicsHeader classicsHeader, @NonNull ImageView nameTv,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView sceneAmbiguousLine, @NonNull LinearLayout sceneAmbiguousTab,
            @NonNull TextView sceneAmbiguousTxt, @NonNull TextView sceneHeartthrobLine,
            @NonNull LinearLayout sceneHeartthrobTab, @NonNull TextView sceneHeartthrobTxt,
            @NonNull TextView sceneIntimacyLine, @NonNull LinearLayout sceneIntimacyTab,
            @NonNull TextView sceneIntimacyTxt, @NonNull TextView sceneLoveLine,
            @NonNull LinearLayout sceneLoveTab, @NonNull TextView sceneLoveTxt,
            @NonNull RelativeLayout topView) {
        this.rootView = rootView;
        this.back = back;
        this.btnFeedback = btnFeedback;
        this.classicsFooter = classicsFooter;
        this.classicsHeader = classicsHeader;
        this.nameTv = nameTv;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.sceneAmbiguousLine = sceneAmbiguousLine;
        this.sceneAmbiguousTab = sceneAmbiguousTab;
        this.sceneAmbiguousTxt = sceneAmbiguousTxt;
        this.sceneHeartthrobLine = sceneHeartthrobLine;
        this.sceneHeartthrobTab = sceneHeartthrobTab;
        this.sceneHeartthrobTxt = sceneHeartthrobTxt;
        this.sceneIntimacyLine = sceneIntimacyLine;
        this.sceneIntimacyTab = sceneIntimacyTab;
        this.sceneIntimacyTxt = sceneIntimacyTxt;
        this.sceneLoveLine = sceneLoveLine;
        this.sceneLoveTab = sceneLoveTab;
        this.sceneLoveTxt = sceneLoveTxt;
        this.topView = topView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same view bind received, keeping the binding tied to that hierarchy.
        return rootView;
    }

    @NonNull
    public static ActivitySceneListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout_* attributes on the layout's root element are not applied
        // at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySceneListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout's own root, which bind needs; with true,
        // LayoutInflater would return parent instead.
        View root = inflater.inflate(R.layout.activity_scene_list, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException
        // after inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any hierarchy holding all 20 ids below rootView with a RelativeLayout at the root.
     */
    @NonNull
    public static ActivitySceneListBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the first missing view can be named in the exception.
        int id;
        // A break from this labeled block skips the return and lands on the throw below; only a
        // successful full pass returns.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.btn_feedback;
            ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnFeedback == null) {
                break missingId;
            }

            id = R.id.classicsFooter;
            ClassicsFooter classicsFooter = ViewBindings.findChildViewById(rootView, id);
            if (classicsFooter == null) {
                break missingId;
            }

            id = R.id.classicsHeader;
            ClassicsHeader classicsHeader = ViewBindings.findChildViewById(rootView, id);
            if (classicsHeader == null) {
                break missingId;
            }

            id = R.id.name_tv;
            // The implicit cast happens on this assignment, so a non-ImageView under name_tv
            // throws ClassCastException here instead of the missing-view exception.
            ImageView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            // Found like any other child view; bind does not check how the refresh layout nests
            // the header, footer or RecyclerView.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.scene_ambiguous_line;
            TextView sceneAmbiguousLine = ViewBindings.findChildViewById(rootView, id);
            if (sceneAmbiguousLine == null) {
                break missingId;
            }

            id = R.id.scene_ambiguous_tab;
            LinearLayout sceneAmbiguousTab = ViewBindings.findChildViewById(rootView, id);
            if (sceneAmbiguousTab == null) {
                break missingId;
            }

            id = R.id.scene_ambiguous_txt;
            TextView sceneAmbiguousTxt = ViewBindings.findChildViewById(rootView, id);
            if (sceneAmbiguousTxt == null) {
                break missingId;
            }

            id = R.id.scene_heartthrob_line;
            TextView sceneHeartthrobLine = ViewBindings.findChildViewById(rootView, id);
            if (sceneHeartthrobLine == null) {
                break missingId;
            }

            id = R.id.scene_heartthrob_tab;
            LinearLayout sceneHeartthrobTab = ViewBindings.findChildViewById(rootView, id);
            if (sceneHeartthrobTab == null) {
                break missingId;
            }

            id = R.id.scene_heartthrob_txt;
            TextView sceneHeartthrobTxt = ViewBindings.findChildViewById(rootView, id);
            if (sceneHeartthrobTxt == null) {
                break missingId;
            }

            id = R.id.scene_intimacy_line;
            TextView sceneIntimacyLine = ViewBindings.findChildViewById(rootView, id);
            if (sceneIntimacyLine == null) {
                break missingId;
            }

            id = R.id.scene_intimacy_tab;
            LinearLayout sceneIntimacyTab = ViewBindings.findChildViewById(rootView, id);
            if (sceneIntimacyTab == null) {
                break missingId;
            }

            id = R.id.scene_intimacy_txt;
            TextView sceneIntimacyTxt = ViewBindings.findChildViewById(rootView, id);
            if (sceneIntimacyTxt == null) {
                break missingId;
            }

            id = R.id.scene_love_line;
            TextView sceneLoveLine = ViewBindings.findChildViewById(rootView, id);
            if (sceneLoveLine == null) {
                break missingId;
            }

            id = R.id.scene_love_tab;
            LinearLayout sceneLoveTab = ViewBindings.findChildViewById(rootView, id);
            if (sceneLoveTab == null) {
                break missingId;
            }

            id = R.id.scene_love_txt;
            TextView sceneLoveTxt = ViewBindings.findChildViewById(rootView, id);
            if (sceneLoveTxt == null) {
                break missingId;
            }

            id = R.id.topView;
            RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            // All 20 locals are non-null here; the cast still throws ClassCastException if the
            // root is not a RelativeLayout.
            return new ActivitySceneListBinding((RelativeLayout) rootView, back, btnFeedback,
                    classicsFooter, classicsHeader, nameTv, recyclerView, refreshLayout,
                    sceneAmbiguousLine, sceneAmbiguousTab, sceneAmbiguousTxt, sceneHeartthrobLine,
                    sceneHeartthrobTab, sceneHeartthrobTxt, sceneIntimacyLine, sceneIntimacyTab,
                    sceneIntimacyTxt, sceneLoveLine, sceneLoveTab, sceneLoveTxt, topView);
        }
        // id holds the first id whose lookup failed. For example, if all views before
        // scene_love_tab are found and it is not, the message ends with the resources'
        // package:id/scene_love_tab name; later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so it propagates out of bind and both inflate methods with no partial
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

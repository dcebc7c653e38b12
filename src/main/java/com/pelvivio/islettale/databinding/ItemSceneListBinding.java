/*
 * Binds the item_scene_list layout, whose LinearLayout root holds fourteen views reached through
 * public final fields: six ImageViews, four TextViews, two RelativeLayouts and two CardViews,
 * several of them in numbered pairs. inflate creates the tree and passes its root to bind, which
 * resolves all fourteen IDs in a fixed order before the private constructor runs. Any absent ID
 * stops the lookup at once and raises a NullPointerException with that ID's resource name, so a
 * returned binding never holds a null field. Renaming or removing a view in the layout means
 * changing the matching field, lookup and constructor argument together.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/** View binding for item_scene_list.xml. */
public final class ItemSceneListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView add1;

    @NonNull
    public final ImageView add2;

    @NonNull
    public final RelativeLayout addPeople1;

    @NonNull
    public final RelativeLayout addPeople2;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView hot;

    @NonNull
    public final ImageView img;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView people1;

    @NonNull
    public final ImageView people2;

    @NonNull
    public final CardView peopleCard1;

    @NonNull
    public final CardView peopleCard2;

    @NonNull
    public final TextView peopleNum;

    @NonNull
    public final TextView time;

    /**
     * Private and called only from bind, with parameters in the same order as the lookups there.
     * Six parameters share the ImageView type and four share TextView, so two swapped arguments
     * would still compile but bind the wrong views.
     */
    private ItemSceneListBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView add1,
            @NonNull ImageView add2,
            @NonNull RelativeLayout addPeople1,
            @NonNull RelativeLayout addPeople2,
            @NonNull TextView content,
            @NonNull ImageView hot,
            @NonNull ImageView img,
            @NonNull TextView name,
            @NonNull ImageView people1,
            @NonNull ImageView people2,
            @NonNull CardView peopleCard1,
            @NonNull CardView peopleCard2,
            @NonNull TextView peopleNum,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.add1 = add1;
        this.add2 = add2;
        this.addPeople1 = addPeople1;
        this.addPeople2 = addPeople2;
        this.content = content;
        this.hot = hot;
        this.img = img;
        this.name = name;
        this.people1 = people1;
        this.people2 = people2;
        this.peopleCard1 = peopleCard1;
        this.peopleCard2 = peopleCard2;
        this.peopleNum = peopleNum;
        this.time = time;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. Attaching with addView afterwards means the
        // inflated root, rather than parent, reaches bind. A null parent with attachToParent true
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.item_scene_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneListBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each of the fourteen lookups, so a break leaves it on the first
        // missing view. For example, with peopleCard2 absent, the eleven lookups before it succeed
        // and the break fires with id equal to R.id.peopleCard2. The thrown message names that
        // resource, and the later views peopleNum and time are never searched.
        missingId:
        {
            id = R.id.add1;
            ImageView add1 = ViewBindings.findChildViewById(rootView, id);
            if (add1 == null) break missingId;

            id = R.id.add2;
            ImageView add2 = ViewBindings.findChildViewById(rootView, id);
            if (add2 == null) break missingId;

            id = R.id.addPeople1;
            RelativeLayout addPeople1 = ViewBindings.findChildViewById(rootView, id);
            if (addPeople1 == null) break missingId;

            id = R.id.addPeople2;
            RelativeLayout addPeople2 = ViewBindings.findChildViewById(rootView, id);
            if (addPeople2 == null) break missingId;

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;

            id = R.id.hot;
            ImageView hot = ViewBindings.findChildViewById(rootView, id);
            if (hot == null) break missingId;

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) break missingId;

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) break missingId;

            id = R.id.people1;
            ImageView people1 = ViewBindings.findChildViewById(rootView, id);
            if (people1 == null) break missingId;

            id = R.id.people2;
            ImageView people2 = ViewBindings.findChildViewById(rootView, id);
            if (people2 == null) break missingId;

            id = R.id.peopleCard1;
            CardView peopleCard1 = ViewBindings.findChildViewById(rootView, id);
            if (peopleCard1 == null) break missingId;

            id = R.id.peopleCard2;
            CardView peopleCard2 = ViewBindings.findChildViewById(rootView, id);
            if (peopleCard2 == null) break missingId;

            id = R.id.peopleNum;
            TextView peopleNum = ViewBindings.findChildViewById(rootView, id);
            if (peopleNum == null) break missingId;

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) break missingId;

            // The cast of rootView throws ClassCastException if bind was given a root that is not
            // a LinearLayout.
            return new ItemSceneListBinding(
                    (LinearLayout) rootView,
                    add1,
                    add2,
                    addPeople1,
                    addPeople2,
                    content,
                    hot,
                    img,
                    name,
                    people1,
                    people2,
                    peopleCard1,
                    peopleCard2,
                    peopleNum,
                    time);
        }
        // The message is built from the resource name of id rather than its raw integer, so it
        // shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the popup_search_category layout, a LinearLayout holding three TextViews. The inflate
 * overloads inflate the layout, optionally attach it to a parent, and hand the root to bind. bind
 * finds the three views by id and constructs the binding. A missing view stops the lookup and
 * raises a NullPointerException that names the absent id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class PopupSearchCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView llCategoryPopMultiScene;

  @NonNull
  public final TextView llCategoryPopPlotStory;

  @NonNull
  public final TextView llCategoryPopPopularity;

  private PopupSearchCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView llCategoryPopMultiScene, @NonNull TextView llCategoryPopPlotStory,
      @NonNull TextView llCategoryPopPopularity) {
    this.rootView = rootView;
    this.llCategoryPopMultiScene = llCategoryPopMultiScene;
    this.llCategoryPopPlotStory = llCategoryPopPlotStory;
    this.llCategoryPopPopularity = llCategoryPopPopularity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflating with no parent and no attachment, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_search_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSearchCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order MultiScene, PlotStory, Popularity; when more than one view is
    // missing, the error reports the earliest in that order.
    missingId: {
      id = R.id.llCategoryPopMultiScene;
      TextView llCategoryPopMultiScene = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryPopMultiScene == null) {
        break missingId;
      }

      id = R.id.llCategoryPopPlotStory;
      TextView llCategoryPopPlotStory = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryPopPlotStory == null) {
        break missingId;
      }

      id = R.id.llCategoryPopPopularity;
      TextView llCategoryPopPopularity = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryPopPopularity == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups pass.
      return new PopupSearchCategoryBinding((LinearLayout) rootView, llCategoryPopMultiScene,
          llCategoryPopPlotStory, llCategoryPopPopularity);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

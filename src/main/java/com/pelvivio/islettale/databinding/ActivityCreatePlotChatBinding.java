/*
 * Turns the create-plot-chat layout into typed view references: a top layout with back button and
 * title, an image, plot title and description texts, an into-plot image, and a role RecyclerView.
 * inflate builds the tree and passes the root to bind. bind looks up the eight required children
 * by id in a fixed order, then either constructs the immutable holder or throws, naming the first
 * id not found.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Every field is final and non-null, set only by the private constructor that bind calls after all
 * lookups succeed.
 */
public final class ActivityCreatePlotChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView intoPlot;

  @NonNull
  public final TextView plotDesc;

  @NonNull
  public final TextView plotTitle;

  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Arguments are positional; they must line up with the call at the end of bind, where three
   * ImageViews and three TextViews could be swapped without a compile error.
   */
  private ActivityCreatePlotChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView img, @NonNull ImageView intoPlot, @NonNull TextView plotDesc,
      @NonNull TextView plotTitle, @NonNull RecyclerView roleRecyclerView, @NonNull TextView title,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.back = back;
    this.img = img;
    this.intoPlot = intoPlot;
    this.plotDesc = plotDesc;
    this.plotTitle = plotTitle;
    this.roleRecyclerView = roleRecyclerView;
    this.title = title;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout bind received, which contains all the public views.
    return rootView;
  }

  @NonNull
  public static ActivityCreatePlotChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePlotChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, using parent only for layout
    // params; the add follows explicitly.
    View root = inflater.inflate(R.layout.activity_create_plot_chat, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, and it gains the root before bind
      // checks the children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePlotChatBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // A null lookup breaks out of this block so the constructor is skipped and id identifies the
    // missing view for the throw.
    missingId: {
      // back and title use the same app-wide ids as other layouts. The lookup stays within this
      // root, so the shared names do not interfere.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.into_plot;
      ImageView intoPlot = ViewBindings.findChildViewById(rootView, id);
      if (intoPlot == null) {
        break missingId;
      }

      id = R.id.plot_desc;
      TextView plotDesc = ViewBindings.findChildViewById(rootView, id);
      if (plotDesc == null) {
        break missingId;
      }

      id = R.id.plot_title;
      TextView plotTitle = ViewBindings.findChildViewById(rootView, id);
      if (plotTitle == null) {
        break missingId;
      }

      id = R.id.role_recycler_view;
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout as the top element; any other type throws
      // ClassCastException here.
      return new ActivityCreatePlotChatBinding((RelativeLayout) rootView, back, img, intoPlot,
          plotDesc, plotTitle, roleRecyclerView, title, topLayout);
    }
    // Resolves the id to its full resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

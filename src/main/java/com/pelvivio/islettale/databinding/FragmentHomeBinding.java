/*
 * Binds the fragment_home layout: a FrameLayout root holding a nested FrameLayout, a draggable
 * floating image view from the app's widgets and six ImageViews. Callers either inflate through
 * the overloads or pass an inflated root to bind. Both routes run the same ordered ID lookups, so
 * a returned binding has every field set. A missing ID surfaces as a NullPointerException that
 * names it.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.DraggableFloatingImageView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView allBtn;

  /**
   * A FrameLayout inside the root FrameLayout. getRoot returns the outer one, not this field.
   */
  @NonNull
  public final FrameLayout frame;

  /**
   * Typed as DraggableFloatingImageView. The layout must use that class under giftFloatView, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final DraggableFloatingImageView giftFloatView;

  @NonNull
  public final ImageView ivHomeSearch;

  @NonNull
  public final ImageView ivHomeTask;

  @NonNull
  public final ImageView multiSceneBtn;

  @NonNull
  public final ImageView plotStoryBtn;

  @NonNull
  public final ImageView selectBtn;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView allBtn,
      @NonNull FrameLayout frame, @NonNull DraggableFloatingImageView giftFloatView,
      @NonNull ImageView ivHomeSearch, @NonNull ImageView ivHomeTask,
      @NonNull ImageView multiSceneBtn, @NonNull ImageView plotStoryBtn,
      @NonNull ImageView selectBtn) {
    this.rootView = rootView;
    this.allBtn = allBtn;
    this.frame = frame;
    this.giftFloatView = giftFloatView;
    this.ivHomeSearch = ivHomeSearch;
    this.ivHomeTask = ivHomeTask;
    this.multiSceneBtn = multiSceneBtn;
    this.plotStoryBtn = plotStoryBtn;
    this.selectBtn = selectBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, whatever attachToParent says; parent only shapes the layout
    // parameters. The addView below is the only attach step and requires a non-null parent in that
    // case.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups run in field order. IDs such as all_btn and iv_home_search are snake_case
    // while the fields are camelCase. Because id is set before each call, a missing plot_story_btn
    // means the six earlier views were found, and the thrown message names the plot_story_btn
    // resource.
    missingId: {
      id = R.id.all_btn;
      ImageView allBtn = ViewBindings.findChildViewById(rootView, id);
      if (allBtn == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.giftFloatView;
      DraggableFloatingImageView giftFloatView = ViewBindings.findChildViewById(rootView, id);
      if (giftFloatView == null) {
        break missingId;
      }

      id = R.id.iv_home_search;
      ImageView ivHomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeSearch == null) {
        break missingId;
      }

      id = R.id.iv_home_task;
      ImageView ivHomeTask = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeTask == null) {
        break missingId;
      }

      id = R.id.multi_scene_btn;
      ImageView multiSceneBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiSceneBtn == null) {
        break missingId;
      }

      id = R.id.plot_story_btn;
      ImageView plotStoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (plotStoryBtn == null) {
        break missingId;
      }

      id = R.id.select_btn;
      ImageView selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      return new FragmentHomeBinding((FrameLayout) rootView, allBtn, frame, giftFloatView,
          ivHomeSearch, ivHomeTask, multiSceneBtn, plotStoryBtn, selectBtn);
    }
    // The int ID is turned into its resource name only on this failure path. The success path
    // returns before reaching it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

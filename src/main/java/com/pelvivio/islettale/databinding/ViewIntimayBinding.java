/*
 * Binds the view_intimay layout: a FrameLayout root exposing 23 typed views, among them a progress
 * bar, a RecyclerView inside its own LinearLayout, eight level TextViews, and rank and level rows.
 * inflate inflates the layout, optionally adds it to a parent, and hands the root to bind. bind
 * walks the ids one by one, stopping at the first absent view and throwing a NullPointerException
 * with its resource name. When all are present, bind builds the binding in one constructor call.
 * The intimacyRoot field is the root itself rather than a looked-up child.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ViewIntimayBinding implements ViewBinding {
  /**
   * This is the same object as the public intimacyRoot field; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView exclamation;

  @NonNull
  public final ImageView fold;

  @NonNull
  public final ImageView intimacyIv;

  @NonNull
  public final TextView intimacyNum;

  @NonNull
  public final ProgressBar intimacyProgressBar;

  @NonNull
  public final LinearLayout intimacyRecyclerLl;

  @NonNull
  public final RecyclerView intimacyRecyclerView;

  /**
   * This holds the very FrameLayout passed to bind, not a separate child, so changes through
   * intimacyRoot and getRoot() act on the same view.
   */
  @NonNull
  public final FrameLayout intimacyRoot;

  @NonNull
  public final TextView intimacyTitle;

  @NonNull
  public final TextView intimacyTv;

  /**
   * level0 through level7 are eight separate TextView fields, each found by its own id. There is
   * no array over them, so the constructor and bind list all eight explicitly.
   */
  @NonNull
  public final TextView level0;

  @NonNull
  public final TextView level1;

  @NonNull
  public final TextView level2;

  @NonNull
  public final TextView level3;

  @NonNull
  public final TextView level4;

  @NonNull
  public final TextView level5;

  @NonNull
  public final TextView level6;

  @NonNull
  public final TextView level7;

  @NonNull
  public final LinearLayout levelLl;

  @NonNull
  public final TextView rank;

  @NonNull
  public final LinearLayout rankLl;

  @NonNull
  public final TextView scene;

  /**
   * Parameter order must match the argument order at the return in bind. Several parameters share
   * a type, so a swap would compile and bind the wrong view without any error.
   */
  private ViewIntimayBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull ImageView exclamation, @NonNull ImageView fold, @NonNull ImageView intimacyIv,
      @NonNull TextView intimacyNum, @NonNull ProgressBar intimacyProgressBar,
      @NonNull LinearLayout intimacyRecyclerLl, @NonNull RecyclerView intimacyRecyclerView,
      @NonNull FrameLayout intimacyRoot, @NonNull TextView intimacyTitle,
      @NonNull TextView intimacyTv, @NonNull TextView level0, @NonNull TextView level1,
      @NonNull TextView level2, @NonNull TextView level3, @NonNull TextView level4,
      @NonNull TextView level5, @NonNull TextView level6, @NonNull TextView level7,
      @NonNull LinearLayout levelLl, @NonNull TextView rank, @NonNull LinearLayout rankLl,
      @NonNull TextView scene) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.exclamation = exclamation;
    this.fold = fold;
    this.intimacyIv = intimacyIv;
    this.intimacyNum = intimacyNum;
    this.intimacyProgressBar = intimacyProgressBar;
    this.intimacyRecyclerLl = intimacyRecyclerLl;
    this.intimacyRecyclerView = intimacyRecyclerView;
    this.intimacyRoot = intimacyRoot;
    this.intimacyTitle = intimacyTitle;
    this.intimacyTv = intimacyTv;
    this.level0 = level0;
    this.level1 = level1;
    this.level2 = level2;
    this.level3 = level3;
    this.level4 = level4;
    this.level5 = level5;
    this.level6 = level6;
    this.level7 = level7;
    this.levelLl = levelLl;
    this.rank = rank;
    this.rankLl = rankLl;
    this.scene = scene;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntimayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntimayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates against parent for layout params without attaching; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_intimay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntimayBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.exclamation;
      ImageView exclamation = ViewBindings.findChildViewById(rootView, id);
      if (exclamation == null) {
        break missingId;
      }

      id = R.id.fold;
      ImageView fold = ViewBindings.findChildViewById(rootView, id);
      if (fold == null) {
        break missingId;
      }

      id = R.id.intimacy_iv;
      ImageView intimacyIv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyIv == null) {
        break missingId;
      }

      id = R.id.intimacyNum;
      TextView intimacyNum = ViewBindings.findChildViewById(rootView, id);
      if (intimacyNum == null) {
        break missingId;
      }

      // The result is assigned to a ProgressBar, so a view of another type under this id fails
      // with ClassCastException rather than reaching the null check.
      id = R.id.intimacyProgressBar;
      ProgressBar intimacyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (intimacyProgressBar == null) {
        break missingId;
      }

      id = R.id.intimacy_recycler_ll;
      LinearLayout intimacyRecyclerLl = ViewBindings.findChildViewById(rootView, id);
      if (intimacyRecyclerLl == null) {
        break missingId;
      }

      id = R.id.intimacy_recycler_view;
      RecyclerView intimacyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (intimacyRecyclerView == null) {
        break missingId;
      }

      // There is no lookup here, because findChildViewById only searches below rootView, so the
      // root is cast directly. This cast runs before the remaining lookups, so a root that is not
      // a FrameLayout throws ClassCastException even if a later id is also missing.
      FrameLayout intimacyRoot = (FrameLayout) rootView;

      id = R.id.intimacy_title;
      TextView intimacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (intimacyTitle == null) {
        break missingId;
      }

      id = R.id.intimacy_tv;
      TextView intimacyTv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyTv == null) {
        break missingId;
      }

      // Example: if level0 to level3 resolve but level4 does not, the walk breaks at level4, and
      // the later ids, level5 through scene, are never checked.
      id = R.id.level0;
      TextView level0 = ViewBindings.findChildViewById(rootView, id);
      if (level0 == null) {
        break missingId;
      }

      id = R.id.level1;
      TextView level1 = ViewBindings.findChildViewById(rootView, id);
      if (level1 == null) {
        break missingId;
      }

      id = R.id.level2;
      TextView level2 = ViewBindings.findChildViewById(rootView, id);
      if (level2 == null) {
        break missingId;
      }

      id = R.id.level3;
      TextView level3 = ViewBindings.findChildViewById(rootView, id);
      if (level3 == null) {
        break missingId;
      }

      id = R.id.level4;
      TextView level4 = ViewBindings.findChildViewById(rootView, id);
      if (level4 == null) {
        break missingId;
      }

      id = R.id.level5;
      TextView level5 = ViewBindings.findChildViewById(rootView, id);
      if (level5 == null) {
        break missingId;
      }

      id = R.id.level6;
      TextView level6 = ViewBindings.findChildViewById(rootView, id);
      if (level6 == null) {
        break missingId;
      }

      id = R.id.level7;
      TextView level7 = ViewBindings.findChildViewById(rootView, id);
      if (level7 == null) {
        break missingId;
      }

      id = R.id.level_ll;
      LinearLayout levelLl = ViewBindings.findChildViewById(rootView, id);
      if (levelLl == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rank_ll;
      LinearLayout rankLl = ViewBindings.findChildViewById(rootView, id);
      if (rankLl == null) {
        break missingId;
      }

      id = R.id.scene;
      TextView scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside intimacyRoot, which refers to the same
      // FrameLayout.
      return new ViewIntimayBinding((FrameLayout) rootView, contentLayout, exclamation, fold,
          intimacyIv, intimacyNum, intimacyProgressBar, intimacyRecyclerLl, intimacyRecyclerView,
          intimacyRoot, intimacyTitle, intimacyTv, level0, level1, level2, level3, level4, level5,
          level6, level7, levelLl, rank, rankLl, scene);
    }
    // The message uses getResourceName, so it carries the full resource name of the failing id
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the activity_harem_dungeon layout so callers skip
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind. Bind
 * finds each of the ten required children by id and builds an instance only when all are present.
 * Otherwise it throws, naming the first absent id. The private constructor is reached only through
 * bind, so every field is set once and is non-null afterwards.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityHaremDungeonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnEnterStory;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvRoleJoinTitle;

  @NonNull
  public final TextView tvStoryDesc;

  @NonNull
  public final TextView tvStoryTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBottomMask;

  private ActivityHaremDungeonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnEnterStory, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull RecyclerView roleRecyclerView, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvRoleJoinTitle, @NonNull TextView tvStoryDesc,
      @NonNull TextView tvStoryTitle, @NonNull TextView tvTitle, @NonNull View vBottomMask) {
    this.rootView = rootView;
    this.btnEnterStory = btnEnterStory;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.roleRecyclerView = roleRecyclerView;
    this.scrollContent = scrollContent;
    this.tvRoleJoinTitle = tvRoleJoinTitle;
    this.tvStoryDesc = tvStoryDesc;
    this.tvStoryTitle = tvStoryTitle;
    this.tvTitle = tvTitle;
    this.vBottomMask = vBottomMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityHaremDungeonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaremDungeonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true. Attaching here would make
    // inflate return the parent instead of the layout's own root, which bind needs, so the root is
    // added by hand below.
    View root = inflater.inflate(R.layout.activity_harem_dungeon, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because parent is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaremDungeonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if btnEnterStory
    // is found but ivBack is not, id still holds R.id.ivBack when the block exits, and the later
    // views are never searched.
    missingId: {
      id = R.id.btnEnterStory;
      ImageView btnEnterStory = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterStory == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.roleRecyclerView;
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvRoleJoinTitle;
      TextView tvRoleJoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleJoinTitle == null) {
        break missingId;
      }

      id = R.id.tvStoryDesc;
      TextView tvStoryDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryDesc == null) {
        break missingId;
      }

      id = R.id.tvStoryTitle;
      TextView tvStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBottomMask;
      View vBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (vBottomMask == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, which is what makes every field safe to read
      // without null checks.
      return new ActivityHaremDungeonBinding((ConstraintLayout) rootView, btnEnterStory, ivBack,
          ivBg, roleRecyclerView, scrollContent, tvRoleJoinTitle, tvStoryDesc, tvStoryTitle,
          tvTitle, vBottomMask);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_hall_of_fame layout to typed references for eight child views. The inflate
 * overloads create the tree, optionally add it to a parent, and call bind. bind finds each view by
 * id in a fixed order and throws, naming the id, at the first one it cannot find; otherwise it
 * passes them all to the private constructor. A returned binding thus holds a non-null view in
 * every field.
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

public final class ActivityHallOfFameBinding implements ViewBinding {
  /**
   * Root of the tree, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final ImageView button;

  @NonNull
  public final RecyclerView carouselRecyclerView;

  @NonNull
  public final TextView content;

  /**
   * Declared as an ImageView, matching the type bind assigns to it; a different widget under this
   * id makes that assignment throw ClassCastException.
   */
  @NonNull
  public final ImageView nameTv;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView tvCount;

  /**
   * Reached only from bind, with views that have already passed the null checks.
   */
  private ActivityHallOfFameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btnFeedback, @NonNull ImageView button,
      @NonNull RecyclerView carouselRecyclerView, @NonNull TextView content,
      @NonNull ImageView nameTv, @NonNull RelativeLayout topView, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.back = back;
    this.btnFeedback = btnFeedback;
    this.button = button;
    this.carouselRecyclerView = carouselRecyclerView;
    this.content = content;
    this.nameTv = nameTv;
    this.topView = topView;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHallOfFameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHallOfFameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root rather than parent, which is what bind
    // searches beneath.
    View root = inflater.inflate(R.layout.activity_hall_of_fame, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHallOfFameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Any failed lookup breaks out of this block to the error path below.
    missingId: {
      id = R.id.back;
      // Yields null when no view beneath rootView has the id. With btn_feedback and tv_count both
      // missing, the error names btn_feedback, the earlier of the two.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.carousel_recycler_view;
      RecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name_tv;
      ImageView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      return new ActivityHallOfFameBinding((RelativeLayout) rootView, back, btnFeedback, button,
          carouselRecyclerView, content, nameTv, topView, tvCount);
    }
    // Expands the id of the failed lookup into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

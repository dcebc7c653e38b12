/*
 * Wraps the dialog_new_task layout so callers reach its background and close images, four task
 * TextViews, a coin count and a "more" TextView as typed fields instead of repeated view lookups.
 * Either inflate overload builds the view tree and passes it to bind. bind resolves every required
 * child by id and hands the set to the private constructor, and it can also take a tree inflated
 * elsewhere. Nothing is looked up again after construction, so a binding stays tied to the one
 * tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogNewTaskBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root view for this field and for the public rootView
   * field, so both refer to one object.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView taskButton1;

  @NonNull
  public final TextView taskButton2;

  @NonNull
  public final TextView taskButton3;

  @NonNull
  public final TextView taskButton4;

  @NonNull
  public final TextView taskCoinNum;

  @NonNull
  public final TextView tvMore;

  private DialogNewTaskBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView bgImg,
      @NonNull ImageView close, @NonNull RelativeLayout rootView, @NonNull TextView taskButton1,
      @NonNull TextView taskButton2, @NonNull TextView taskButton3, @NonNull TextView taskButton4,
      @NonNull TextView taskCoinNum, @NonNull TextView tvMore) {
    this.rootLayout = rootLayout;
    this.bgImg = bgImg;
    this.close = close;
    this.rootView = rootView;
    this.taskButton1 = taskButton1;
    this.taskButton2 = taskButton2;
    this.taskButton3 = taskButton3;
    this.taskButton4 = taskButton4;
    this.taskCoinNum = taskCoinNum;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout attributes on the XML root are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent.
    // A non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.dialog_new_task, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewTaskBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout therefore
      // fails with ClassCastException, and only after bgImg and close were found.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.taskButton1;
      TextView taskButton1 = ViewBindings.findChildViewById(rootView, id);
      if (taskButton1 == null) {
        break missingId;
      }

      id = R.id.taskButton2;
      TextView taskButton2 = ViewBindings.findChildViewById(rootView, id);
      if (taskButton2 == null) {
        break missingId;
      }

      id = R.id.taskButton3;
      TextView taskButton3 = ViewBindings.findChildViewById(rootView, id);
      if (taskButton3 == null) {
        break missingId;
      }

      id = R.id.taskButton4;
      TextView taskButton4 = ViewBindings.findChildViewById(rootView, id);
      if (taskButton4 == null) {
        break missingId;
      }

      id = R.id.taskCoinNum;
      TextView taskCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (taskCoinNum == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new DialogNewTaskBinding((RelativeLayout) rootView, bgImg, close, rootView_,
          taskButton1, taskButton2, taskButton3, taskButton4, taskCoinNum, tvMore);
    }
    // For example, if bgImg, close and taskButton1 are present but taskButton2 is absent, id still
    // holds R.id.taskButton2. The message then ends in that id's full resource name, such as
    // package:id/taskButton2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

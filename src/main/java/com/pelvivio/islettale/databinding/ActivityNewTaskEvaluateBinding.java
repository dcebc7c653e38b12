/*
 * Gives typed access to the views of the activity_new_task_evaluate layout. inflate builds the
 * view tree and passes its root to bind. bind looks up nine child views by id in a fixed order and
 * either returns one holder of final references or throws. Nothing else is stored, so a caller
 * inflates once and then reads the fields for as long as the views are in use.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Holds the id-bearing views of R.layout.activity_new_task_evaluate. bind finds every one or throws,
 * so no field is ever null.
 */
public final class ActivityNewTaskEvaluateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout douyinLayout;

  @NonNull
  public final TextView paste;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText shareLink;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout xoaphongshuLayout;

  /**
   * Reached only from bind, after every argument has been checked against null.
   */
  private ActivityNewTaskEvaluateBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView button, @NonNull LinearLayout douyinLayout, @NonNull TextView paste, @NonNull RecyclerView rvImg, @NonNull NestedScrollView scrollView, @NonNull EditText shareLink, @NonNull TextView title, @NonNull LinearLayout xoaphongshuLayout) {
    this.rootView = rootView;
    this.back = back;
    this.button = button;
    this.douyinLayout = douyinLayout;
    this.paste = paste;
    this.rvImg = rvImg;
    this.scrollView = scrollView;
    this.shareLink = shareLink;
    this.title = title;
    this.xoaphongshuLayout = xoaphongshuLayout;
  }

  /**
   * Returns the view bind was given, typed as LinearLayout because bind cast it to that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTaskEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and bind receives the layout root directly.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTaskEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself rather than parent, while
    // parent, when present, still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_new_task_evaluate, parent, false);
    // Attaching by hand keeps root pointing at the inflated view. attachToParent true needs a
    // non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTaskEvaluateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a later check fails, id names the view
    // that was not found. Only the first missing view in this order is reported: if paste and
    // title were both absent, the message names paste.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.douyin_layout;
      LinearLayout douyinLayout = ViewBindings.findChildViewById(rootView, id);
      if (douyinLayout == null) {
        break missingId;
      }

      id = R.id.paste;
      TextView paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.rv_img;
      RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
      if (rvImg == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_link;
      EditText shareLink = ViewBindings.findChildViewById(rootView, id);
      if (shareLink == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.xoaphongshu_layout;
      LinearLayout xoaphongshuLayout = ViewBindings.findChildViewById(rootView, id);
      if (xoaphongshuLayout == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed. The cast needs the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityNewTaskEvaluateBinding((LinearLayout) rootView, back, button, douyinLayout, paste, rvImg, scrollView, shareLink, title, xoaphongshuLayout);
    }
    // Turns the numeric id into its full resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

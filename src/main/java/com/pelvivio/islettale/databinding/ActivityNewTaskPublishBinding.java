/*
 * Wraps the activity_new_task_publish layout in typed references. inflate creates the view tree
 * and hands its root to bind, which resolves ten child views by id, one after another. bind ends
 * in one of two ways: it builds the binding once every view is found, or it throws, naming the
 * first view that is absent. The resulting object only holds final references, so reading its
 * fields is all a caller does after binding.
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
 * Holds the id-bearing views of R.layout.activity_new_task_publish. bind finds every one or throws,
 * so no field is ever null.
 */
public final class ActivityNewTaskPublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView paste;

  @NonNull
  public final RecyclerView rvCount;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText shareLink;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDailyTip;

  @NonNull
  public final TextView tvReason;

  /**
   * Only bind calls this, and it passes views it has already found, so no argument here is null.
   */
  private ActivityNewTaskPublishBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView button, @NonNull TextView paste, @NonNull RecyclerView rvCount, @NonNull RecyclerView rvImg, @NonNull NestedScrollView scrollView, @NonNull EditText shareLink, @NonNull TextView title, @NonNull TextView tvDailyTip, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.back = back;
    this.button = button;
    this.paste = paste;
    this.rvCount = rvCount;
    this.rvImg = rvImg;
    this.scrollView = scrollView;
    this.shareLink = shareLink;
    this.title = title;
    this.tvDailyTip = tvDailyTip;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the LinearLayout root that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ActivityNewTaskPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTaskPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root, which bind
    // needs, instead of the parent.
    View root = inflater.inflate(R.layout.activity_new_task_publish, parent, false);
    // The root is added to parent only on request, and then parent must not be null, since addView
    // is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTaskPublishBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below with id still set.
    // For example, if only tv_reason is missing, nine lookups succeed first, and the message then
    // names tv_reason.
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

      id = R.id.paste;
      TextView paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.rv_count;
      // rvCount and rvImg are both RecyclerViews, told apart only by their ids rv_count and
      // rv_img.
      RecyclerView rvCount = ViewBindings.findChildViewById(rootView, id);
      if (rvCount == null) {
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

      id = R.id.tvDailyTip;
      TextView tvDailyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTip == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // All ten views were found. The cast assumes the layout root is a LinearLayout.
      return new ActivityNewTaskPublishBinding((LinearLayout) rootView, back, button, paste, rvCount, rvImg, scrollView, shareLink, title, tvDailyTip, tvReason);
    }
    // Converts the id of the absent view to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the back button, text field, image list, title, top bar and publish label
 * of the activity_post_update layout. Either inflate overload inflates the layout and always hands
 * its root to bind. bind checks the six ids in order and builds the binding only when all are
 * present. Otherwise it throws for the first one it cannot find.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityPostUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvPublish;

  /**
   * Called only by bind once all six views are non-null.
   */
  private ActivityPostUpdateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull EditText etContent, @NonNull RecyclerView rvImages, @NonNull TextView title,
      @NonNull RelativeLayout topBar, @NonNull TextView tvPublish) {
    this.rootView = rootView;
    this.back = back;
    this.etContent = etContent;
    this.rvImages = rvImages;
    this.title = title;
    this.topBar = topBar;
    this.tvPublish = tvPublish;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching,
    // when requested, happens by hand, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_post_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostUpdateBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the exception below.
    int id;
    // The order of checks decides which id is reported: with both etContent and tvPublish missing,
    // the message names etContent.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvPublish;
      TextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout passes every lookup and then fails this cast with
      // ClassCastException.
      return new ActivityPostUpdateBinding((RelativeLayout) rootView, back, etContent, rvImages,
          title, topBar, tvPublish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

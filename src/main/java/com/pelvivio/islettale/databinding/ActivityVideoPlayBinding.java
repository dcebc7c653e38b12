/*
 * Binds the activity_video_play layout to typed final fields: a RelativeLayout root with eight
 * required children, including an ExoPlayer PlayerView and a ProgressBar. inflate builds the tree,
 * attaches it to the parent only when asked, and hands the root to bind. bind looks the ids up one
 * by one in a fixed order and throws on the first missing one, naming it; otherwise it passes
 * every view to the private constructor. No state is shared beyond these final references.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomInfoArea;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A RelativeLayout nested inside the root, found by its own id; it is not the object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Only the PlayerView widget is held; no player is attached to it by this class.
   */
  @NonNull
  public final PlayerView videoPlayerView;

  private ActivityVideoPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomInfoArea, @NonNull ImageView ivBack,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout topBar, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle, @NonNull TextView tvVideoTitle,
      @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.bottomInfoArea = bottomInfoArea;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.topBar = topBar;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvVideoTitle = tvVideoTitle;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root lacks parent-based LayoutParams until it is placed in a
   * container.
   */
  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a non-null parent only shapes LayoutParams; attaching is the
    // separate addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so the message after a break names the first missing view.
    // For example, if bottomInfoArea and ivBack resolve but progressBar does not, id is
    // R.id.progressBar.
    missingId: {
      id = R.id.bottomInfoArea;
      // findChildViewById skips rootView itself and searches its children. Its result is cast to
      // LinearLayout, so a matching id on another view class throws ClassCastException.
      LinearLayout bottomInfoArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoArea == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // Only reached when all eight views are non-null; the root must be a RelativeLayout for the
      // cast to succeed.
      return new ActivityVideoPlayBinding((RelativeLayout) rootView, bottomInfoArea, ivBack,
          progressBar, topBar, tvDesc, tvTitle, tvVideoTitle, videoPlayerView);
    }
    // The resource name makes the message readable; the exception is a NullPointerException by
    // design of this path, not from a dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the eighteen views of the activity_two_chat layout to typed final fields under a
 * RelativeLayout root. inflate builds the tree with LayoutInflater, optionally attaches it to a
 * parent, and passes the root to bind. bind looks up each child id in declaration order, stops at
 * the first one missing, and throws with that view's resource name. Otherwise it hands all
 * references to the private constructor. Besides plain framework widgets, the tree must hold a
 * RecyclerView and an ExoPlayer PlayerView with the expected ids.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

public final class ActivityTwoChatBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView promptFullTv;

  @NonNull
  public final TextView promptMoreTv;

  @NonNull
  public final TextView promptTv;

  /**
   * Only the view reference is kept here; no adapter or layout manager is set by this class, so
   * whoever holds the binding must supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scene;

  @NonNull
  public final TextView send;

  @NonNull
  public final EditText sendEt;

  @NonNull
  public final LinearLayout topView;

  /**
   * PlayerView comes from the ExoPlayer UI library. The binding attaches no player to it, so that
   * is left to the code that holds the binding.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Private so that bind, which has already rejected nulls, is the only way to build one; the
   * constructor just stores references.
   */
  private ActivityTwoChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
      @NonNull ImageView btnFeedback, @NonNull LinearLayout endLayout, @NonNull ImageView headImg,
      @NonNull ImageView lookAds, @NonNull TextView nameTv, @NonNull TextView progressTv,
      @NonNull TextView promptFullTv, @NonNull TextView promptMoreTv, @NonNull TextView promptTv,
      @NonNull RecyclerView recyclerView, @NonNull TextView scene, @NonNull TextView send,
      @NonNull EditText sendEt, @NonNull LinearLayout topView, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.bottomInputLayout = bottomInputLayout;
    this.btnFeedback = btnFeedback;
    this.endLayout = endLayout;
    this.headImg = headImg;
    this.lookAds = lookAds;
    this.nameTv = nameTv;
    this.progressTv = progressTv;
    this.promptFullTv = promptFullTv;
    this.promptMoreTv = promptMoreTv;
    this.promptTv = promptTv;
    this.recyclerView = recyclerView;
    this.scene = scene;
    this.send = send;
    this.sendEt = sendEt;
    this.topView = topView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: a non-null parent then only supplies LayoutParams, and the
    // attach happens in the addView call below. attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_two_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the failing
    // view. Layout ids in snake case map to camelCase fields: R.id.bg_img fills bgImg, and
    // R.id.send_et fills sendEt.
    missingId: {
      id = R.id.back;
      // findChildViewById searches only below rootView. A view with the right id but the wrong
      // class makes the assignment throw ClassCastException rather than returning null.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.prompt_full_tv;
      TextView promptFullTv = ViewBindings.findChildViewById(rootView, id);
      if (promptFullTv == null) {
        break missingId;
      }

      id = R.id.prompt_more_tv;
      TextView promptMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (promptMoreTv == null) {
        break missingId;
      }

      id = R.id.prompt_tv;
      TextView promptTv = ViewBindings.findChildViewById(rootView, id);
      if (promptTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scene;
      TextView scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_et;
      EditText sendEt = ViewBindings.findChildViewById(rootView, id);
      if (sendEt == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Runs only once all eighteen lookups are non-null, matching the constructor's NonNull
      // parameters.
      return new ActivityTwoChatBinding((RelativeLayout) rootView, back, bgImg, bottomInputLayout,
          btnFeedback, endLayout, headImg, lookAds, nameTv, progressTv, promptFullTv, promptMoreTv,
          promptTv, recyclerView, scene, send, sendEt, topView, videoView);
    }
    // getResourceName turns the int id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

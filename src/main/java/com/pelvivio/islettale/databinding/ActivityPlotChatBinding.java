/*
 * Binds the activity_plot_chat layout, whose root is a RelativeLayout, to typed references. These
 * include two RecyclerViews, a ProgressBar and an ExoPlayer PlayerView. inflate builds the view
 * tree and gives its root to bind, which resolves thirteen ids in a set order. bind either returns
 * a binding with every reference filled or throws for the first absent view. The binding holds
 * only these final fields, so a caller reads them directly after one inflate or bind call.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

/**
 * Holds each view with an id in the activity_plot_chat layout. Every public field is non-null,
 * because bind throws rather than build an instance with a view missing.
 */
public final class ActivityPlotChatBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike most bindings here, because bind casts the layout root to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView inspiration;

  @NonNull
  public final LinearLayout inspirationLayout;

  @NonNull
  public final ProgressBar inspirationLoading;

  /**
   * A second RecyclerView, separate from recyclerView, found by the id inspirationRecyclerView.
   */
  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * An ExoPlayer PlayerView, which bind finds the same way as the platform widgets.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Private: bind is the only caller and passes only views it has checked.
   */
  private ActivityPlotChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomInputLayout, @NonNull ImageView img,
      @NonNull ImageView inspiration, @NonNull LinearLayout inspirationLayout,
      @NonNull ProgressBar inspirationLoading, @NonNull RecyclerView inspirationRecyclerView,
      @NonNull EditText messageInput, @NonNull ImageView moreMenu,
      @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull RelativeLayout topLayout, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.bottomInputLayout = bottomInputLayout;
    this.img = img;
    this.inspiration = inspiration;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationRecyclerView = inspirationRecyclerView;
    this.messageInput = messageInput;
    this.moreMenu = moreMenu;
    this.recyclerView = recyclerView;
    this.title = title;
    this.topLayout = topLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that bind was given.
    return rootView;
  }

  @NonNull
  public static ActivityPlotChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlotChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root rather than parent, and bind
    // searches that root's children.
    View root = inflater.inflate(R.layout.activity_plot_chat, parent, false);
    // Attaching is done here by hand. A true attachToParent with a null parent would fail at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlotChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // The checks run in field order, so the reported id depends on that order. If both top_layout
    // and videoView were absent, top_layout is named, because it is checked twelfth and videoView
    // thirteenth.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.inspiration;
      ImageView inspiration = ViewBindings.findChildViewById(rootView, id);
      if (inspiration == null) {
        break missingId;
      }

      id = R.id.inspirationLayout;
      LinearLayout inspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLayout == null) {
        break missingId;
      }

      id = R.id.inspirationLoading;
      ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLoading == null) {
        break missingId;
      }

      id = R.id.inspirationRecyclerView;
      RecyclerView inspirationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationRecyclerView == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      // PlayerView is looked up like any other view; findChildViewById returns it with the type of
      // the variable it is assigned to.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast needs the layout root to be a
      // RelativeLayout, and any other root class throws ClassCastException here.
      return new ActivityPlotChatBinding((RelativeLayout) rootView, back, bottomInputLayout, img,
          inspiration, inspirationLayout, inspirationLoading, inspirationRecyclerView, messageInput,
          moreMenu, recyclerView, title, topLayout, videoView);
    }
    // Turns the id left by the failed lookup into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

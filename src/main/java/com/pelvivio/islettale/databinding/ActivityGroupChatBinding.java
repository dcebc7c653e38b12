/*
 * Binds the activity_group_chat layout to typed references for its thirteen child views, so
 * callers use fields instead of looking views up themselves. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up every child by id in a fixed order and then
 * either returns a binding holding all of them or throws, naming the first id it could not find.
 * The constructor is private and is called only from bind, so every public field of a returned
 * instance points at a view from that tree.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

public final class ActivityGroupChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it stays private and callers reach it only through getRoot.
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

  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Typed as ExoPlayer's PlayerView; if the layout holds another view type under this id, the
   * assignment in bind throws ClassCastException rather than reporting a missing view.
   */
  @NonNull
  public final PlayerView videoView;

  private ActivityGroupChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomInputLayout, @NonNull ImageView img,
      @NonNull ImageView inspiration, @NonNull LinearLayout inspirationLayout,
      @NonNull ProgressBar inspirationLoading, @NonNull RecyclerView inspirationRecyclerView,
      @NonNull EditText messageInput, @NonNull ImageView moreMenu,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView roleRecyclerView,
      @NonNull LinearLayout topLayout, @NonNull PlayerView videoView) {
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
    this.roleRecyclerView = roleRecyclerView;
    this.topLayout = topLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout params
    // here, so the caller decides how the view is sized, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: with true, LayoutInflater returns the parent instead of the
    // layout's own root, and bind needs that root. A given parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
    if (attachToParent) {
      // The attach is done by hand after inflating; attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // The label shares the name missingId with the String below; labels and variables live in
    // separate namespaces, so both compile. Each failed lookup breaks out of this block and skips
    // the return.
    missingId: {
      id = R.id.back;
      // findChildViewById looks among the views beneath rootView and returns null when none has
      // the id. The order of lookups decides which id is reported: if img and videoView are both
      // absent, only img is named.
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

      id = R.id.inspiration_layout;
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

      id = R.id.roleRecyclerView;
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a layout whose root is another type throws
      // ClassCastException here even after every child was found.
      return new ActivityGroupChatBinding((RelativeLayout) rootView, back, bottomInputLayout, img,
          inspiration, inspirationLayout, inspirationLoading, inspirationRecyclerView,
          messageInput, moreMenu, recyclerView, roleRecyclerView, topLayout, videoView);
    }
    // Reached only through a break, with id still holding the failed lookup's id; getResourceName
    // expands it to package:type/entry form, ending in id/back when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

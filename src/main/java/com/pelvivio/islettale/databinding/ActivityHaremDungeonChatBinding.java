/*
 * Gives typed access to the eleven views of the activity_harem_dungeon_chat layout, which covers a
 * message field, send and menu images, two RecyclerViews, and a loading indicator. Inflating goes
 * through inflate, which always ends in bind. Bind looks each child up by id under the supplied
 * root and returns a populated instance only if none is absent. The first absent id, in the order
 * bind checks them, becomes a NullPointerException message. Fields are final and public, so
 * callers read them directly and cannot reassign them.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityHaremDungeonChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final LinearLayout inspirationLayout;

  @NonNull
  public final ProgressBar inspirationLoading;

  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final TextView tvTitle;

  private ActivityHaremDungeonChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etMessage, @NonNull LinearLayout inspirationLayout,
      @NonNull ProgressBar inspirationLoading, @NonNull RecyclerView inspirationRecyclerView,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull ImageView ivSend,
      @NonNull LinearLayout llInput, @NonNull ImageView moreMenu, @NonNull RecyclerView rvMessages,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etMessage = etMessage;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationRecyclerView = inspirationRecyclerView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivSend = ivSend;
    this.llInput = llInput;
    this.moreMenu = moreMenu;
    this.rvMessages = rvMessages;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout, not a fresh inflation.
    return rootView;
  }

  @NonNull
  public static ActivityHaremDungeonChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no container is known yet, such as an activity's own content view;
    // it inflates without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaremDungeonChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so inflate returns the layout's root rather than parent, and
    // attachment is done separately below only on request.
    View root = inflater.inflate(R.layout.activity_harem_dungeon_chat, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaremDungeonChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before looking it up, so a break leaves the failing id in place. For
    // example, with etMessage present and inspirationLayout absent, the block exits with id equal
    // to R.id.inspirationLayout, and rvMessages and the views after it are not searched.
    missingId: {
      id = R.id.etMessage;
      // The lookup matches by id only and then casts to the declared type, so a view with this id
      // but a different class raises a ClassCastException instead of a missing-view error.
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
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

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.llInput;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.rvMessages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eleven references are non-null at this point, and the root cast succeeds only if the
      // layout's top view is a ConstraintLayout.
      return new ActivityHaremDungeonChatBinding((ConstraintLayout) rootView, etMessage,
          inspirationLayout, inspirationLoading, inspirationRecyclerView, ivBack, ivBg, ivSend,
          llInput, moreMenu, rvMessages, tvTitle);
    }
    // Converts the leftover numeric id into its resource name so the exception names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

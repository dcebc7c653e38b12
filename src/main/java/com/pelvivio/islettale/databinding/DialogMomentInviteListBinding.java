/*
 * Holds the eleven child views of the dialog_moment_invite_list layout together with its
 * RelativeLayout root. The children are the images bgIv, close, inviteBtn and titleIv, the
 * LinearLayouts emptyLl, infoLl and inviteLl, a RecyclerView, the texts inviteTv and unlockTv, and
 * a ConstraintLayout mainLl. inflate produces the tree, and bind matches each child by id in field
 * order. bind returns the holder only when all are found and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogMomentInviteListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView close;

  /**
   * emptyLl and infoLl are both required, so each must exist in the layout. Visibility does not
   * matter, because findViewById still finds a view that is gone.
   */
  @NonNull
  public final LinearLayout emptyLl;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final ImageView inviteBtn;

  @NonNull
  public final LinearLayout inviteLl;

  @NonNull
  public final TextView inviteTv;

  @NonNull
  public final ConstraintLayout mainLl;

  /**
   * Bound only by reference; no adapter or layout manager is set anywhere in this holder.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView titleIv;

  @NonNull
  public final TextView unlockTv;

  private DialogMomentInviteListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
      @NonNull ImageView close, @NonNull LinearLayout emptyLl, @NonNull LinearLayout infoLl,
      @NonNull ImageView inviteBtn, @NonNull LinearLayout inviteLl, @NonNull TextView inviteTv,
      @NonNull ConstraintLayout mainLl, @NonNull RecyclerView recyclerView,
      @NonNull ImageView titleIv, @NonNull TextView unlockTv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.close = close;
    this.emptyLl = emptyLl;
    this.infoLl = infoLl;
    this.inviteBtn = inviteBtn;
    this.inviteLl = inviteLl;
    this.inviteTv = inviteTv;
    this.mainLl = mainLl;
    this.recyclerView = recyclerView;
    this.titleIv = titleIv;
    this.unlockTv = unlockTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMomentInviteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMomentInviteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; the attach step below adds it only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_moment_invite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMomentInviteListBinding bind(@NonNull View rootView) {
    int id;
    // If invite_tv is the only absent id, the six lookups before it succeed, id stops at
    // R.id.invite_tv and the message shows that snake_case name rather than inviteTv.
    missingId: {
      id = R.id.bg_iv;
      // The generic lookup result is cast to ImageView on assignment, so a wrong view class under
      // bg_iv throws ClassCastException.
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.empty_ll;
      LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyLl == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.invite_btn;
      ImageView inviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteBtn == null) {
        break missingId;
      }

      id = R.id.invite_ll;
      LinearLayout inviteLl = ViewBindings.findChildViewById(rootView, id);
      if (inviteLl == null) {
        break missingId;
      }

      id = R.id.invite_tv;
      TextView inviteTv = ViewBindings.findChildViewById(rootView, id);
      if (inviteTv == null) {
        break missingId;
      }

      id = R.id.main_ll;
      ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_iv;
      ImageView titleIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIv == null) {
        break missingId;
      }

      id = R.id.unlock_tv;
      TextView unlockTv = ViewBindings.findChildViewById(rootView, id);
      if (unlockTv == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass. The root cast to RelativeLayout happens last,
      // so any missing child is reported before a wrong root type.
      return new DialogMomentInviteListBinding((RelativeLayout) rootView, bgIv, close, emptyLl,
          infoLl, inviteBtn, inviteLl, inviteTv, mainLl, recyclerView, titleIv, unlockTv);
    }
    // Resolves the stored int to its package:id/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

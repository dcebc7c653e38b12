/*
 * Gives typed access to the dialog_moment_comment layout: a comment sheet, an input field, a send
 * text and a view named outside. bind resolves these by id beneath the FrameLayout root. It also
 * exposes that root a second time as dialogRoot, so callers can use either name for the same
 * container.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogMomentCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout commentSheet;

  /**
   * Refers to the same FrameLayout as rootView and getRoot(). It is never looked up by id, so it
   * can never be reported missing.
   */
  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final View outside;

  @NonNull
  public final TextView tvSend;

  private DialogMomentCommentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout commentSheet, @NonNull FrameLayout dialogRoot,
      @NonNull EditText etComment, @NonNull View outside, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.commentSheet = commentSheet;
    this.dialogRoot = dialogRoot;
    this.etComment = etComment;
    this.outside = outside;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMomentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMomentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_moment_comment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMomentCommentBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups and one cast must all succeed. If etComment is absent, id holds R.id.etComment
    // at the break and the message names it.
    missingId: {
      id = R.id.commentSheet;
      LinearLayout commentSheet = ViewBindings.findChildViewById(rootView, id);
      if (commentSheet == null) {
        break missingId;
      }

      // Cast without a search because the dialog root is the inflated view itself. A root that is
      // not a FrameLayout throws ClassCastException here, after commentSheet has already been
      // found.
      FrameLayout dialogRoot = (FrameLayout) rootView;

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.outside;
      View outside = ViewBindings.findChildViewById(rootView, id);
      if (outside == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new DialogMomentCommentBinding((FrameLayout) rootView, commentSheet, dialogRoot,
          etComment, outside, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

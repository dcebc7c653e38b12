/*
 * Binds the dialog_role_more layout, a LinearLayout holding a close label and linear layouts for
 * clear memory, delete, edit, feedback, report and share, three of which also expose their icons.
 * inflate creates the view tree and hands its root to bind; bind can also be called on a root
 * created elsewhere. bind looks up ten child ids one after another and stops at the first that is
 * absent, turning it into a NullPointerException that names the resource. The root itself is
 * stored twice, as rootView for getRoot and as the public rootLayout field.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogRoleMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final ImageView ivClearMemory;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout llClearMemory;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final LinearLayout llShare;

  /**
   * Same object as rootView; bind assigns it from the root by cast rather than by a child lookup,
   * so it is never reported missing.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private DialogRoleMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull ImageView ivClearMemory, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit,
      @NonNull LinearLayout llClearMemory, @NonNull LinearLayout llDelete,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llReport, @NonNull LinearLayout llShare,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.close = close;
    this.ivClearMemory = ivClearMemory;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.llClearMemory = llClearMemory;
    this.llDelete = llDelete;
    this.llEdit = llEdit;
    this.llFeedback = llFeedback;
    this.llReport = llReport;
    this.llShare = llShare;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so the inflater returns the inflated root, which bind needs;
    // when attaching is requested it is done with addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_role_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoleMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the listed order and each failure jumps past the rest, leaving id at the
    // failing entry; for example, if close and the three icons exist but ll_clear_memory does not,
    // the exception names ll_clear_memory and ll_delete through ll_share are not checked.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_clear_memory;
      ImageView ivClearMemory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearMemory == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ll_clear_memory;
      LinearLayout llClearMemory = ViewBindings.findChildViewById(rootView, id);
      if (llClearMemory == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_report;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      // The root is taken by cast, not looked up, so it cannot fail as missing; a root that is not
      // a LinearLayout throws ClassCastException here, after all ten lookups have passed.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new DialogRoleMoreBinding((LinearLayout) rootView, close, ivClearMemory, ivDelete,
          ivEdit, llClearMemory, llDelete, llEdit, llFeedback, llReport, llShare, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

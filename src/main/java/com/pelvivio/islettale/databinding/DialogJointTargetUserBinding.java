/*
 * Maps the dialog_joint_target_user layout onto twelve typed, final view fields under a
 * RelativeLayout root. Callers either inflate through one of the two inflate methods or call bind
 * on an existing root. bind searches the ids in a fixed order, btn_confirm first and tv_title
 * last, and throws a NullPointerException carrying the resource name of the first one it cannot
 * find. A returned binding therefore always holds all twelve views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogJointTargetUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView even though it carries a button-style name; the layout view with id
   * btn_confirm must be a TextView or a subclass.
   */
  @NonNull
  public final TextView btnConfirm;

  /**
   * The only EditText field; bind fails with ClassCastException if et_user_id refers to a plain
   * TextView or another type.
   */
  @NonNull
  public final EditText etUserId;

  @NonNull
  public final ImageView ivClose;

  /**
   * A LinearLayout container; its child views are reached through their own fields, not through
   * this one.
   */
  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView tvCurrentUid;

  @NonNull
  public final TextView tvDiscountTag;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvPayLabel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the thirteen views in the same order bind finds them, and is reachable only from bind.
   */
  private DialogJointTargetUserBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnConfirm, @NonNull EditText etUserId, @NonNull ImageView ivClose,
      @NonNull LinearLayout llPrice, @NonNull TextView tvCurrentUid,
      @NonNull TextView tvDiscountTag, @NonNull TextView tvHint,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPackageName,
      @NonNull TextView tvPayLabel, @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etUserId = etUserId;
    this.ivClose = ivClose;
    this.llPrice = llPrice;
    this.tvCurrentUid = tvCurrentUid;
    this.tvDiscountTag = tvDiscountTag;
    this.tvHint = tvHint;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPackageName = tvPackageName;
    this.tvPayLabel = tvPayLabel;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJointTargetUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where getRoot() is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJointTargetUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false gives the root layout params suited to parent without
    // attaching it; the addView below attaches it once when requested.
    View root = inflater.inflate(R.layout.dialog_joint_target_user, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJointTargetUserBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Leaving the labeled block skips the return and reaches the throw, with id left at the lookup
    // that failed.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_user_id;
      EditText etUserId = ViewBindings.findChildViewById(rootView, id);
      if (etUserId == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tv_current_uid;
      TextView tvCurrentUid = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUid == null) {
        break missingId;
      }

      id = R.id.tv_discount_tag;
      TextView tvDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountTag == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Example: if tv_original_price is missing, lookups stop here, id is R.id.tv_original_price,
      // and the final four fields are never searched.
      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_package_name;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tv_pay_label;
      TextView tvPayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPayLabel == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException after all
      // twelve lookups have succeeded.
      return new DialogJointTargetUserBinding((RelativeLayout) rootView, btnConfirm, etUserId,
          ivClose, llPrice, tvCurrentUid, tvDiscountTag, tvHint, tvOriginalPrice, tvPackageName,
          tvPayLabel, tvPrice, tvTitle);
    }
    // Resolves the stored integer id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

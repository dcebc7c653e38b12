/*
 * Inflates item_order and binds eight views beneath its LinearLayout root: two LinearLayouts,
 * leftInfo and rightInfo, and six TextViews. Resource ids in this layout use underscores, such as
 * R.id.tv_order_no, and bind stores each view under a camel-case field such as tvOrderNo. The
 * lookups run in a fixed order and the first absent id ends bind with a NullPointerException that
 * names it; otherwise the private constructor receives all eight views in the order of its
 * parameters.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comicId;

  @NonNull
  public final LinearLayout leftInfo;

  @NonNull
  public final LinearLayout rightInfo;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Six parameters share the TextView type, so reordering them without changing the call in bind
   * would still compile but put, for example, tvAmount's view into tvStatus.
   */
  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView comicId,
      @NonNull LinearLayout leftInfo, @NonNull LinearLayout rightInfo, @NonNull TextView tvAmount,
      @NonNull TextView tvOrderNo, @NonNull TextView tvProductName, @NonNull TextView tvStatus,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.comicId = comicId;
    this.leftInfo = leftInfo;
    this.rightInfo = rightInfo;
    this.tvAmount = tvAmount;
    this.tvOrderNo = tvOrderNo;
    this.tvProductName = tvProductName;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view the inflated LinearLayout rather than parent;
    // attachment happens in addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which names it in the exception.
    int id;
    missingId: {
      // comic_id is checked first, so it is the id named whenever it is among several missing
      // ones.
      id = R.id.comic_id;
      TextView comicId = ViewBindings.findChildViewById(rootView, id);
      if (comicId == null) {
        break missingId;
      }

      id = R.id.left_info;
      LinearLayout leftInfo = ViewBindings.findChildViewById(rootView, id);
      if (leftInfo == null) {
        break missingId;
      }

      id = R.id.right_info;
      LinearLayout rightInfo = ViewBindings.findChildViewById(rootView, id);
      if (rightInfo == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new ItemOrderBinding((LinearLayout) rootView, comicId, leftInfo, rightInfo, tvAmount,
          tvOrderNo, tvProductName, tvStatus, tvTime);
    }
    // id still holds the value set before the failed lookup, for example R.id.tv_status when only
    // that view is absent, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

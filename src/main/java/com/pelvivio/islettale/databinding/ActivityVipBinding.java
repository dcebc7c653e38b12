/*
 * Gives typed access to the views of the activity_vip layout. inflate builds the view tree and
 * passes it to bind. bind looks up eight required descendants by id and hands them, with the
 * RelativeLayout root, to the private constructor. bind is the only route to that constructor, and
 * it throws before constructing when a lookup fails, so every public field of an instance is
 * non-null. Callers may also call bind directly on a tree already inflated from this layout.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityVipBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it is given to RelativeLayout, so a root of
   * any other class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView customer;

  @NonNull
  public final TextView freeAds;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView vipListRv;

  @NonNull
  public final RecyclerView vipTipsRv;

  @NonNull
  public final TextView vipTipsTitle;

  private ActivityVipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView customer, @NonNull TextView freeAds, @NonNull TextView payBtn,
      @NonNull TextView title, @NonNull RecyclerView vipListRv, @NonNull RecyclerView vipTipsRv,
      @NonNull TextView vipTipsTitle) {
    this.rootView = rootView;
    this.back = back;
    this.customer = customer;
    this.freeAds = freeAds;
    this.payBtn = payBtn;
    this.title = title;
    this.vipListRv = vipListRv;
    this.vipTipsRv = vipTipsRv;
    this.vipTipsTitle = vipTipsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does the attaching, and it runs before
    // bind. If bind throws, the root therefore stays inside parent. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    // id is set before each lookup, so after a break it names the view that failed. With customer
    // and title both absent, the message names customer, because it is checked first.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. It yields null for a root that is not a ViewGroup, so such a root is reported as
      // missing back.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.customer;
      ImageView customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.freeAds;
      TextView freeAds = ViewBindings.findChildViewById(rootView, id);
      if (freeAds == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      TextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_list_rv;
      RecyclerView vipListRv = ViewBindings.findChildViewById(rootView, id);
      if (vipListRv == null) {
        break missingId;
      }

      id = R.id.vip_tips_rv;
      RecyclerView vipTipsRv = ViewBindings.findChildViewById(rootView, id);
      if (vipTipsRv == null) {
        break missingId;
      }

      id = R.id.vip_tips_title;
      TextView vipTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTipsTitle == null) {
        break missingId;
      }

      return new ActivityVipBinding((RelativeLayout) rootView, back, customer, freeAds, payBtn,
          title, vipListRv, vipTipsRv, vipTipsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_friend layout. inflate builds the view tree
 * without attaching it, optionally adds it to the given parent, and then hands it to bind. bind
 * resolves each child by ID and calls the private constructor only once all sixteen are found. As
 * a result, a returned binding never holds a null view reference.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFriendBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot as a RelativeLayout so callers can pass it to
   * setContentView or add it to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final ClassicsFooter classicsFooter;

  @NonNull
  public final TextView emptyBtn;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final RelativeLayout emptyLl;

  @NonNull
  public final NestedScrollView emptyScroll;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final CardView headImgCard;

  @NonNull
  public final ImageView headImgK;

  @NonNull
  public final ImageView invitation;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView postMoments;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  private ActivityFriendBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull ClassicsFooter classicsFooter,
      @NonNull TextView emptyBtn, @NonNull ImageView emptyImg, @NonNull RelativeLayout emptyLl,
      @NonNull NestedScrollView emptyScroll, @NonNull ImageView headImg,
      @NonNull CardView headImgCard, @NonNull ImageView headImgK, @NonNull ImageView invitation,
      @NonNull TextView nickName, @NonNull ImageView postMoments,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.classicsFooter = classicsFooter;
    this.emptyBtn = emptyBtn;
    this.emptyImg = emptyImg;
    this.emptyLl = emptyLl;
    this.emptyScroll = emptyScroll;
    this.headImg = headImg;
    this.headImgCard = headImgCard;
    this.headImgK = headImgK;
    this.invitation = invitation;
    this.nickName = nickName;
    this.postMoments = postMoments;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build LayoutParams from,
    // so the root gets whatever params the eventual container assigns.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's root rather than the
    // parent. The parent is still passed so the root's LayoutParams are generated from it.
    View root = inflater.inflate(R.layout.activity_friend, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly and would throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so both inflate overloads go through the
    // same ID checks.
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // Each lookup assigns id before searching, so a break leaves id naming the view that failed.
    // For example, if back is found but bgImg is not, id holds R.id.bgImg when control leaves the
    // block.
    missingId: {
      id = R.id.back;
      // ViewBindings.findChildViewById searches beneath rootView, so the root itself never matches
      // one of these IDs.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.classicsFooter;
      ClassicsFooter classicsFooter = ViewBindings.findChildViewById(rootView, id);
      if (classicsFooter == null) {
        break missingId;
      }

      id = R.id.empty_btn;
      TextView emptyBtn = ViewBindings.findChildViewById(rootView, id);
      if (emptyBtn == null) {
        break missingId;
      }

      id = R.id.emptyImg;
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_ll;
      RelativeLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
      if (emptyLl == null) {
        break missingId;
      }

      id = R.id.emptyScroll;
      NestedScrollView emptyScroll = ViewBindings.findChildViewById(rootView, id);
      if (emptyScroll == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.headImgCard;
      CardView headImgCard = ViewBindings.findChildViewById(rootView, id);
      if (headImgCard == null) {
        break missingId;
      }

      id = R.id.headImgK;
      ImageView headImgK = ViewBindings.findChildViewById(rootView, id);
      if (headImgK == null) {
        break missingId;
      }

      id = R.id.invitation;
      ImageView invitation = ViewBindings.findChildViewById(rootView, id);
      if (invitation == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.postMoments;
      ImageView postMoments = ViewBindings.findChildViewById(rootView, id);
      if (postMoments == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's RelativeLayout root. Passing any
      // other view type throws a ClassCastException here, after all lookups have succeeded.
      return new ActivityFriendBinding((RelativeLayout) rootView, back, bgImg, classicsFooter,
          emptyBtn, emptyImg, emptyLl, emptyScroll, headImg, headImgCard, headImgK, invitation,
          nickName, postMoments, recyclerView, refreshLayout, title);
    }
    // Control reaches this point only through a break. getResourceName turns the numeric ID into
    // its package:type/name form, so the message names the missing view instead of showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, and no partial binding is ever returned to
    // the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

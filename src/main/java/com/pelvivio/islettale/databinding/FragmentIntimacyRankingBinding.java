/*
 * Gives typed access to the eighteen child views of the fragment_intimacy_ranking layout, whose
 * root is a LinearLayout. The views include ImageViews, TextViews, a CardView, a RecyclerView, a
 * SmartRefreshLayout and a ClassicsHeader, all public final fields set once in the private
 * constructor. Instances come only from bind, reached directly or through either inflate overload.
 * bind looks up each child by id in field order and throws NullPointerException naming the first
 * missing one, so no field of a built instance is null.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentIntimacyRankingBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, whose return type narrows View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aiImg;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView changeNickname;

  /**
   * Resolved by its own id like every other field, so the header must carry R.id.classicsHeader in
   * the layout wherever it sits.
   */
  @NonNull
  public final ClassicsHeader classicsHeader;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final ImageView intimacyUp;

  @NonNull
  public final TextView intimacyValue;

  @NonNull
  public final ImageView ivRankingIcon;

  @NonNull
  public final ImageView mineHeadImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout selectAi;

  @NonNull
  public final TextView tvRankingNumber;

  @NonNull
  public final TextView userId;

  /**
   * The constructor only stores references; all null checking happens in bind before it is called,
   * which is why it is private.
   */
  private FragmentIntimacyRankingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aiImg, @NonNull TextView aiName, @NonNull CardView cardView,
      @NonNull TextView changeNickname, @NonNull ClassicsHeader classicsHeader,
      @NonNull ImageView img, @NonNull TextView intimacy, @NonNull ImageView intimacyUp,
      @NonNull TextView intimacyValue, @NonNull ImageView ivRankingIcon,
      @NonNull ImageView mineHeadImg, @NonNull TextView name, @NonNull TextView nickName,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout selectAi, @NonNull TextView tvRankingNumber,
      @NonNull TextView userId) {
    this.rootView = rootView;
    this.aiImg = aiImg;
    this.aiName = aiName;
    this.cardView = cardView;
    this.changeNickname = changeNickname;
    this.classicsHeader = classicsHeader;
    this.img = img;
    this.intimacy = intimacy;
    this.intimacyUp = intimacyUp;
    this.intimacyValue = intimacyValue;
    this.ivRankingIcon = ivRankingIcon;
    this.mineHeadImg = mineHeadImg;
    this.name = name;
    this.nickName = nickName;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.selectAi = selectAi;
    this.tvRankingNumber = tvRankingNumber;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is inflated without a parent, so no
    // container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately by addView, so the inflate call returns the layout's own top view, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_intimacy_ranking, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntimacyRankingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in the same order as the fields; with eighteen checks, only the first missing id
    // is reported even if several are absent.
    missingId: {
      id = R.id.aiImg;
      ImageView aiImg = ViewBindings.findChildViewById(rootView, id);
      if (aiImg == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Layout ids with underscores map to camel-case fields, as change_nickname to
      // changeNickname; the lookup still uses the underscore id.
      id = R.id.change_nickname;
      TextView changeNickname = ViewBindings.findChildViewById(rootView, id);
      if (changeNickname == null) {
        break missingId;
      }

      id = R.id.classicsHeader;
      ClassicsHeader classicsHeader = ViewBindings.findChildViewById(rootView, id);
      if (classicsHeader == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.intimacyUp;
      ImageView intimacyUp = ViewBindings.findChildViewById(rootView, id);
      if (intimacyUp == null) {
        break missingId;
      }

      id = R.id.intimacyValue;
      TextView intimacyValue = ViewBindings.findChildViewById(rootView, id);
      if (intimacyValue == null) {
        break missingId;
      }

      id = R.id.iv_ranking_icon;
      ImageView ivRankingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingIcon == null) {
        break missingId;
      }

      id = R.id.mineHeadImg;
      ImageView mineHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (mineHeadImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Example: if every earlier view is found but refreshLayout is not, id holds
      // R.id.refreshLayout when the block exits and the thrown message names that resource.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.select_ai;
      LinearLayout selectAi = ViewBindings.findChildViewById(rootView, id);
      if (selectAi == null) {
        break missingId;
      }

      id = R.id.tv_ranking_number;
      TextView tvRankingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNumber == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; the cast assumes the root is the
      // layout's LinearLayout and otherwise throws ClassCastException.
      return new FragmentIntimacyRankingBinding((LinearLayout) rootView, aiImg, aiName, cardView,
          changeNickname, classicsHeader, img, intimacy, intimacyUp, intimacyValue, ivRankingIcon,
          mineHeadImg, name, nickName, recyclerView, refreshLayout, selectAi, tvRankingNumber,
          userId);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

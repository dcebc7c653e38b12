/*
 * Wraps the inflated fragment_mine layout so callers reach its views through typed fields instead
 * of repeated lookups. Both inflate overloads inflate the layout, optionally attach it, and hand
 * the root to bind. bind looks up every required child by id and only then calls the private
 * constructor. If any child is absent, bind throws before an instance exists, so a returned
 * binding always has all its fields set. The root view must be a RelativeLayout, because bind
 * casts it to that type, and no state is kept between calls, so each inflate or bind repeats all
 * lookups.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the one
 * view tree it was built from; inflating the layout again needs a new binding.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Private and typed as the layout's root RelativeLayout; it is exposed only through getRoot,
   * which narrows the View return type declared by ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final CardView bannerCard;

  @NonNull
  public final TextView changeName;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView creatorContent;

  @NonNull
  public final LinearLayout creatorLayout;

  @NonNull
  public final TextView currencyCoin;

  @NonNull
  public final TextView currencyDetail;

  @NonNull
  public final ImageView customer;

  /**
   * bind assigns each result of findChildViewById to a variable of the field's type, so if the
   * layout used a different view class under one of these ids, bind would throw a
   * ClassCastException there instead of reaching its null check.
   */
  @NonNull
  public final TextView dotMineBackpack;

  @NonNull
  public final TextView dotMineFeedback;

  @NonNull
  public final TextView dotMineInvite;

  @NonNull
  public final TextView dotMineOrder;

  @NonNull
  public final TextView dotMinePost;

  @NonNull
  public final TextView dotMineRole;

  @NonNull
  public final TextView dotMineTask;

  @NonNull
  public final TextView dotMineTeach;

  @NonNull
  public final LinearLayout exploreLayout;

  @NonNull
  public final LinearLayout goCurrency;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView headImgBorder;

  @NonNull
  public final CardView headImgCardview;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final EditText inviteCode;

  @NonNull
  public final LinearLayout inviteCodeLayout;

  @NonNull
  public final TextView inviteSubmit;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final LinearLayout mineBackpack;

  @NonNull
  public final LinearLayout mineFeedback;

  @NonNull
  public final ImageView mineInvite;

  @NonNull
  public final LinearLayout mineOrder;

  /**
   * minePost and mineTask are RelativeLayouts while most other mine entries are LinearLayouts and
   * mineInvite is an ImageView, so changing the container of any of them means changing its type
   * here, in the constructor and in bind together.
   */
  @NonNull
  public final RelativeLayout minePost;

  @NonNull
  public final LinearLayout mineRole;

  @NonNull
  public final RelativeLayout mineTask;

  @NonNull
  public final LinearLayout mineTeach;

  @NonNull
  public final TextView myRole;

  @NonNull
  public final TextView name;

  /**
   * Nothing in this class configures either list; a RecyclerView shows no items until the caller
   * sets a layout manager and an adapter on it.
   */
  @NonNull
  public final RecyclerView recyclerExplore;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as SmartRefreshLayout from com.scwang.smart.refresh.layout, so the layout must use that
   * class or a subclass under the refreshLayout id for the assignment in bind to succeed.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final TextView userId;

  @NonNull
  public final LinearLayout vipBadgeLayout;

  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final ImageView vipLabel;

  @NonNull
  public final RelativeLayout vipLayout;

  @NonNull
  public final TextView vipTime;

  @NonNull
  public final TextView vipTitle;

  private FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView banner,
      @NonNull CardView bannerCard, @NonNull TextView changeName, @NonNull TextView content,
      @NonNull LinearLayout contentLayout, @NonNull TextView creatorContent,
      @NonNull LinearLayout creatorLayout, @NonNull TextView currencyCoin,
      @NonNull TextView currencyDetail, @NonNull ImageView customer,
      @NonNull TextView dotMineBackpack, @NonNull TextView dotMineFeedback,
      @NonNull TextView dotMineInvite, @NonNull TextView dotMineOrder,
      @NonNull TextView dotMinePost, @NonNull TextView dotMineRole, @NonNull TextView dotMineTask,
      @NonNull TextView dotMineTeach, @NonNull LinearLayout exploreLayout,
      @NonNull LinearLayout goCurrency, @NonNull ImageView headImg,
      @NonNull ImageView headImgBorder, @NonNull CardView headImgCardview,
      @NonNull LinearLayout headLayout, @NonNull EditText inviteCode,
      @NonNull LinearLayout inviteCodeLayout, @NonNull TextView inviteSubmit,
      @NonNull TextView messageContent, @NonNull LinearLayout messageLayout,
      @NonNull LinearLayout mineBackpack, @NonNull LinearLayout mineFeedback,
      @NonNull ImageView mineInvite, @NonNull LinearLayout mineOrder,
      @NonNull RelativeLayout minePost, @NonNull LinearLayout mineRole,
      @NonNull RelativeLayout mineTask, @NonNull LinearLayout mineTeach, @NonNull TextView myRole,
      @NonNull TextView name, @NonNull RecyclerView recyclerExplore,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull ImageView setting, @NonNull TextView userId,
      @NonNull LinearLayout vipBadgeLayout, @NonNull TextView vipDesc, @NonNull ImageView vipIcon,
      @NonNull ImageView vipLabel, @NonNull RelativeLayout vipLayout, @NonNull TextView vipTime,
      @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerCard = bannerCard;
    this.changeName = changeName;
    this.content = content;
    this.contentLayout = contentLayout;
    this.creatorContent = creatorContent;
    this.creatorLayout = creatorLayout;
    this.currencyCoin = currencyCoin;
    this.currencyDetail = currencyDetail;
    this.customer = customer;
    this.dotMineBackpack = dotMineBackpack;
    this.dotMineFeedback = dotMineFeedback;
    this.dotMineInvite = dotMineInvite;
    this.dotMineOrder = dotMineOrder;
    this.dotMinePost = dotMinePost;
    this.dotMineRole = dotMineRole;
    this.dotMineTask = dotMineTask;
    this.dotMineTeach = dotMineTeach;
    this.exploreLayout = exploreLayout;
    this.goCurrency = goCurrency;
    this.headImg = headImg;
    this.headImgBorder = headImgBorder;
    this.headImgCardview = headImgCardview;
    this.headLayout = headLayout;
    this.inviteCode = inviteCode;
    this.inviteCodeLayout = inviteCodeLayout;
    this.inviteSubmit = inviteSubmit;
    this.messageContent = messageContent;
    this.messageLayout = messageLayout;
    this.mineBackpack = mineBackpack;
    this.mineFeedback = mineFeedback;
    this.mineInvite = mineInvite;
    this.mineOrder = mineOrder;
    this.minePost = minePost;
    this.mineRole = mineRole;
    this.mineTask = mineTask;
    this.mineTeach = mineTeach;
    this.myRole = myRole;
    this.name = name;
    this.recyclerExplore = recyclerExplore;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.setting = setting;
    this.userId = userId;
    this.vipBadgeLayout = vipBadgeLayout;
    this.vipDesc = vipDesc;
    this.vipIcon = vipIcon;
    this.vipLabel = vipLabel;
    this.vipLayout = vipLayout;
    this.vipTime = vipTime;
    this.vipTitle = vipTitle;
  }

  /**
   * Returns the root given to bind; after inflate this is the layout's RelativeLayout, and it sits
   * inside parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the layout's root gets no layout params from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is passed straight to
   * addView.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // what bind needs. A non-null parent still supplies layout params built from the root's
    // attributes.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's root view. For
    // example, with a FrameLayout parent and attachToParent true, root is the RelativeLayout and
    // is added as the FrameLayout's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so when a view is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any View, including one inflated elsewhere from fragment_mine. The lookups run in the
   * fixed order below, and all of them come before the cast to RelativeLayout.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id set, for the error below.
    int id;
    missingId: {
      // Each step sets id before its lookup, so at a break id holds the first missing view in this
      // order. For example, with both banner and vipTitle absent, the error names banner.
      id = R.id.banner;
      // Each of the 52 lookups is a separate search under rootView, so holding on to the binding
      // avoids repeating all of them.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerCard;
      CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.changeName;
      TextView changeName = ViewBindings.findChildViewById(rootView, id);
      if (changeName == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Snake-case ids such as content_layout appear as camelCase fields, here contentLayout,
      // while camelCase ids such as bannerCard keep their form.
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.creator_content;
      TextView creatorContent = ViewBindings.findChildViewById(rootView, id);
      if (creatorContent == null) {
        break missingId;
      }

      id = R.id.creator_layout;
      LinearLayout creatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorLayout == null) {
        break missingId;
      }

      id = R.id.currencyCoin;
      TextView currencyCoin = ViewBindings.findChildViewById(rootView, id);
      if (currencyCoin == null) {
        break missingId;
      }

      id = R.id.currencyDetail;
      TextView currencyDetail = ViewBindings.findChildViewById(rootView, id);
      if (currencyDetail == null) {
        break missingId;
      }

      id = R.id.customer;
      ImageView customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.dotMineBackpack;
      TextView dotMineBackpack = ViewBindings.findChildViewById(rootView, id);
      if (dotMineBackpack == null) {
        break missingId;
      }

      id = R.id.dotMineFeedback;
      TextView dotMineFeedback = ViewBindings.findChildViewById(rootView, id);
      if (dotMineFeedback == null) {
        break missingId;
      }

      id = R.id.dotMineInvite;
      TextView dotMineInvite = ViewBindings.findChildViewById(rootView, id);
      if (dotMineInvite == null) {
        break missingId;
      }

      id = R.id.dotMineOrder;
      TextView dotMineOrder = ViewBindings.findChildViewById(rootView, id);
      if (dotMineOrder == null) {
        break missingId;
      }

      id = R.id.dotMinePost;
      TextView dotMinePost = ViewBindings.findChildViewById(rootView, id);
      if (dotMinePost == null) {
        break missingId;
      }

      id = R.id.dotMineRole;
      TextView dotMineRole = ViewBindings.findChildViewById(rootView, id);
      if (dotMineRole == null) {
        break missingId;
      }

      id = R.id.dotMineTask;
      TextView dotMineTask = ViewBindings.findChildViewById(rootView, id);
      if (dotMineTask == null) {
        break missingId;
      }

      id = R.id.dotMineTeach;
      TextView dotMineTeach = ViewBindings.findChildViewById(rootView, id);
      if (dotMineTeach == null) {
        break missingId;
      }

      id = R.id.explore_layout;
      LinearLayout exploreLayout = ViewBindings.findChildViewById(rootView, id);
      if (exploreLayout == null) {
        break missingId;
      }

      id = R.id.goCurrency;
      LinearLayout goCurrency = ViewBindings.findChildViewById(rootView, id);
      if (goCurrency == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      // headImg_border mixes both styles; the field drops the underscore and capitalises the next
      // letter, giving headImgBorder.
      id = R.id.headImg_border;
      ImageView headImgBorder = ViewBindings.findChildViewById(rootView, id);
      if (headImgBorder == null) {
        break missingId;
      }

      id = R.id.headImg_cardview;
      CardView headImgCardview = ViewBindings.findChildViewById(rootView, id);
      if (headImgCardview == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.invite_code;
      EditText inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.invite_code_layout;
      LinearLayout inviteCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteCodeLayout == null) {
        break missingId;
      }

      id = R.id.invite_submit;
      TextView inviteSubmit = ViewBindings.findChildViewById(rootView, id);
      if (inviteSubmit == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.mineBackpack;
      LinearLayout mineBackpack = ViewBindings.findChildViewById(rootView, id);
      if (mineBackpack == null) {
        break missingId;
      }

      id = R.id.mineFeedback;
      LinearLayout mineFeedback = ViewBindings.findChildViewById(rootView, id);
      if (mineFeedback == null) {
        break missingId;
      }

      id = R.id.mineInvite;
      ImageView mineInvite = ViewBindings.findChildViewById(rootView, id);
      if (mineInvite == null) {
        break missingId;
      }

      id = R.id.mineOrder;
      LinearLayout mineOrder = ViewBindings.findChildViewById(rootView, id);
      if (mineOrder == null) {
        break missingId;
      }

      id = R.id.minePost;
      RelativeLayout minePost = ViewBindings.findChildViewById(rootView, id);
      if (minePost == null) {
        break missingId;
      }

      id = R.id.mineRole;
      LinearLayout mineRole = ViewBindings.findChildViewById(rootView, id);
      if (mineRole == null) {
        break missingId;
      }

      id = R.id.mineTask;
      RelativeLayout mineTask = ViewBindings.findChildViewById(rootView, id);
      if (mineTask == null) {
        break missingId;
      }

      id = R.id.mineTeach;
      LinearLayout mineTeach = ViewBindings.findChildViewById(rootView, id);
      if (mineTeach == null) {
        break missingId;
      }

      id = R.id.my_role;
      TextView myRole = ViewBindings.findChildViewById(rootView, id);
      if (myRole == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler_explore;
      RecyclerView recyclerExplore = ViewBindings.findChildViewById(rootView, id);
      if (recyclerExplore == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.vip_badge_layout;
      LinearLayout vipBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipBadgeLayout == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      TextView vipDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_label;
      ImageView vipLabel = ViewBindings.findChildViewById(rootView, id);
      if (vipLabel == null) {
        break missingId;
      }

      id = R.id.vip_layout;
      RelativeLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vip_time;
      TextView vipTime = ViewBindings.findChildViewById(rootView, id);
      if (vipTime == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only after all 52 lookups succeed. The cast throws ClassCastException if rootView
      // is not a RelativeLayout, so a root of another type fails here even with every child
      // present.
      return new FragmentMineBinding((RelativeLayout) rootView, banner, bannerCard, changeName,
          content, contentLayout, creatorContent, creatorLayout, currencyCoin, currencyDetail,
          customer, dotMineBackpack, dotMineFeedback, dotMineInvite, dotMineOrder, dotMinePost,
          dotMineRole, dotMineTask, dotMineTeach, exploreLayout, goCurrency, headImg, headImgBorder,
          headImgCardview, headLayout, inviteCode, inviteCodeLayout, inviteSubmit, messageContent,
          messageLayout, mineBackpack, mineFeedback, mineInvite, mineOrder, minePost, mineRole,
          mineTask, mineTeach, myRole, name, recyclerExplore, recyclerView, refreshLayout,
          scrollView, setting, userId, vipBadgeLayout, vipDesc, vipIcon, vipLabel, vipLayout,
          vipTime, vipTitle);
    }
    // getResourceName turns the int id back into the package:type/entry form used in the message;
    // it runs only on this failure path, so a successful bind never queries Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get an unchecked NullPointerException. The message carries the full resource name,
    // such as com.pelvivio.islettale:id/banner.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

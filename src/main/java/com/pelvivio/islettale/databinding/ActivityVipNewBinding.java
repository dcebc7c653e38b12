/*
 * Gives typed access to the views of the activity_vip_new layout. inflate creates the tree and
 * passes it to bind. bind resolves thirty-three required ids one after another, in the order the
 * fields are declared, and stops at the first absent one, throwing with its resource name. Only
 * when every lookup succeeds does bind call the private constructor, so each public field of an
 * instance is final and non-null. Two fields use the app's own widget classes, BannerView and
 * GradientTextView, and bind assigns the found views under those types.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.BannerView;
import com.pelvivio.islettale.ui.widget.GradientTextView;

public final class ActivityVipNewBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a RelativeLayout. avatarContainer and navBar are
   * other RelativeLayouts found beneath this root; they are never the root itself.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final ImageView back;

  /**
   * Typed as BannerView, so the view under the bannerView id must be a BannerView or a subclass.
   * Any other class throws ClassCastException in bind.
   */
  @NonNull
  public final BannerView bannerView;

  /**
   * One of three RecyclerViews, along with packageListRv and unionPackageRv. bind only locates
   * them and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView benefitRv;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView clickLook;

  @NonNull
  public final LinearLayout contentJoinMember;

  @NonNull
  public final LinearLayout contentUnionMember;

  @NonNull
  public final LinearLayout countdownLayout;

  @NonNull
  public final ImageView customer;

  @NonNull
  public final RelativeLayout navBar;

  @NonNull
  public final RecyclerView packageListRv;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final TextView tabJoinMember;

  @NonNull
  public final TextView tabUnionMember;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCountdownDesc;

  @NonNull
  public final RecyclerView unionPackageRv;

  @NonNull
  public final LinearLayout unionTopCard;

  /**
   * Typed as GradientTextView rather than TextView; bind's assignment enforces that class for the
   * view under union_top_name.
   */
  @NonNull
  public final GradientTextView unionTopName;

  @NonNull
  public final TextView unionTopOriginal;

  @NonNull
  public final TextView unionTopPrice;

  @NonNull
  public final TextView unionTopSave;

  @NonNull
  public final TextView unionTopTag;

  @NonNull
  public final TextView unionTopTips;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final LinearLayout vipBadgeLayout;

  @NonNull
  public final TextView vipExpireTime;

  /**
   * Parameters follow the field order, and bind passes its arguments in the same order. Fifteen
   * are TextViews, seven LinearLayouts and three RecyclerViews, so swapping two arguments of the
   * same type still compiles and binds the wrong view.
   */
  private ActivityVipNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull ImageView avatarFrame,
      @NonNull ImageView back, @NonNull BannerView bannerView, @NonNull RecyclerView benefitRv,
      @NonNull LinearLayout bottomLayout, @NonNull TextView clickLook,
      @NonNull LinearLayout contentJoinMember, @NonNull LinearLayout contentUnionMember,
      @NonNull LinearLayout countdownLayout, @NonNull ImageView customer,
      @NonNull RelativeLayout navBar, @NonNull RecyclerView packageListRv, @NonNull TextView payBtn,
      @NonNull TextView tabJoinMember, @NonNull TextView tabUnionMember,
      @NonNull TextView tvAgreement, @NonNull TextView tvCountdown,
      @NonNull TextView tvCountdownDesc, @NonNull RecyclerView unionPackageRv,
      @NonNull LinearLayout unionTopCard, @NonNull GradientTextView unionTopName,
      @NonNull TextView unionTopOriginal, @NonNull TextView unionTopPrice,
      @NonNull TextView unionTopSave, @NonNull TextView unionTopTag, @NonNull TextView unionTopTips,
      @NonNull ImageView userAvatar, @NonNull TextView userId,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView userName,
      @NonNull LinearLayout vipBadgeLayout, @NonNull TextView vipExpireTime) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind.
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.avatarFrame = avatarFrame;
    this.back = back;
    this.bannerView = bannerView;
    this.benefitRv = benefitRv;
    this.bottomLayout = bottomLayout;
    this.clickLook = clickLook;
    this.contentJoinMember = contentJoinMember;
    this.contentUnionMember = contentUnionMember;
    this.countdownLayout = countdownLayout;
    this.customer = customer;
    this.navBar = navBar;
    this.packageListRv = packageListRv;
    this.payBtn = payBtn;
    this.tabJoinMember = tabJoinMember;
    this.tabUnionMember = tabUnionMember;
    this.tvAgreement = tvAgreement;
    this.tvCountdown = tvCountdown;
    this.tvCountdownDesc = tvCountdownDesc;
    this.unionPackageRv = unionPackageRv;
    this.unionTopCard = unionTopCard;
    this.unionTopName = unionTopName;
    this.unionTopOriginal = unionTopOriginal;
    this.unionTopPrice = unionTopPrice;
    this.unionTopSave = unionTopSave;
    this.unionTopTag = unionTopTag;
    this.unionTopTips = unionTopTips;
    this.userAvatar = userAvatar;
    this.userId = userId;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
    this.vipBadgeLayout = vipBadgeLayout;
    this.vipExpireTime = vipExpireTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, narrowing ViewBinding's View return
    // type.
    return rootView;
  }

  @NonNull
  public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: the parent is null and nothing is attached, so the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so the parent only supplies layout params for the
    // root. Attaching happens in the addView below, which runs before bind, so a bind failure
    // leaves the root inside parent. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_vip_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipNewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    // Each lookup stores its id first, so on a break id holds the id that failed. If tv_countdown
    // and user_name are both absent, tv_countdown is reported, because it is looked up earlier.
    missingId: {
      id = R.id.avatar_container;
      // findChildViewById searches each child of rootView with findViewById, which covers nested
      // views but never rootView itself. A root that is not a ViewGroup yields null here, so such
      // a root is reported as missing avatar_container.
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatar_frame;
      ImageView avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bannerView;
      // The generic return is cast to BannerView at this assignment. A view of another class
      // therefore throws ClassCastException here instead of reaching the missing-id message.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.benefit_rv;
      RecyclerView benefitRv = ViewBindings.findChildViewById(rootView, id);
      if (benefitRv == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.clickLook;
      TextView clickLook = ViewBindings.findChildViewById(rootView, id);
      if (clickLook == null) {
        break missingId;
      }

      id = R.id.content_join_member;
      LinearLayout contentJoinMember = ViewBindings.findChildViewById(rootView, id);
      if (contentJoinMember == null) {
        break missingId;
      }

      id = R.id.content_union_member;
      LinearLayout contentUnionMember = ViewBindings.findChildViewById(rootView, id);
      if (contentUnionMember == null) {
        break missingId;
      }

      id = R.id.countdown_layout;
      LinearLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.customer;
      ImageView customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      // If two views in the tree share an id, the one found first in child order is bound, because
      // findViewById stops at its first match.
      RelativeLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.package_list_rv;
      RecyclerView packageListRv = ViewBindings.findChildViewById(rootView, id);
      if (packageListRv == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      TextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.tab_join_member;
      TextView tabJoinMember = ViewBindings.findChildViewById(rootView, id);
      if (tabJoinMember == null) {
        break missingId;
      }

      id = R.id.tab_union_member;
      TextView tabUnionMember = ViewBindings.findChildViewById(rootView, id);
      if (tabUnionMember == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_countdown_desc;
      TextView tvCountdownDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownDesc == null) {
        break missingId;
      }

      id = R.id.union_package_rv;
      RecyclerView unionPackageRv = ViewBindings.findChildViewById(rootView, id);
      if (unionPackageRv == null) {
        break missingId;
      }

      id = R.id.union_top_card;
      LinearLayout unionTopCard = ViewBindings.findChildViewById(rootView, id);
      if (unionTopCard == null) {
        break missingId;
      }

      id = R.id.union_top_name;
      // Assigning to GradientTextView casts the result, so a plain TextView under union_top_name
      // throws ClassCastException rather than being reported as missing.
      GradientTextView unionTopName = ViewBindings.findChildViewById(rootView, id);
      if (unionTopName == null) {
        break missingId;
      }

      id = R.id.union_top_original;
      TextView unionTopOriginal = ViewBindings.findChildViewById(rootView, id);
      if (unionTopOriginal == null) {
        break missingId;
      }

      id = R.id.union_top_price;
      TextView unionTopPrice = ViewBindings.findChildViewById(rootView, id);
      if (unionTopPrice == null) {
        break missingId;
      }

      id = R.id.union_top_save;
      TextView unionTopSave = ViewBindings.findChildViewById(rootView, id);
      if (unionTopSave == null) {
        break missingId;
      }

      id = R.id.union_top_tag;
      TextView unionTopTag = ViewBindings.findChildViewById(rootView, id);
      if (unionTopTag == null) {
        break missingId;
      }

      id = R.id.union_top_tips;
      TextView unionTopTips = ViewBindings.findChildViewById(rootView, id);
      if (unionTopTips == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_badge_layout;
      LinearLayout vipBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipBadgeLayout == null) {
        break missingId;
      }

      id = R.id.vip_expire_time;
      // Last of the thirty-three lookups; reaching the return below means every id resolved.
      TextView vipExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireTime == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout and runs only after all lookups pass. A
      // root of another class therefore surfaces as ClassCastException, not as a missing-id
      // message.
      return new ActivityVipNewBinding((RelativeLayout) rootView, avatarContainer, avatarFrame,
          back, bannerView, benefitRv, bottomLayout, clickLook, contentJoinMember,
          contentUnionMember, countdownLayout, customer, navBar, packageListRv, payBtn,
          tabJoinMember, tabUnionMember, tvAgreement, tvCountdown, tvCountdownDesc, unionPackageRv,
          unionTopCard, unionTopName, unionTopOriginal, unionTopPrice, unionTopSave, unionTopTag,
          unionTopTips, userAvatar, userId, userInfoLayout, userName, vipBadgeLayout, vipExpireTime);
    }
    // Reached only through a break. getResourceName returns package:type/entry, so a missing
    // vip_expire_time gives a message ending in id/vip_expire_time.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and any caller of bind receive it without a declared
    // throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

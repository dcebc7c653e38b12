/*
 * Gives typed references to the nineteen views of the activity_invite layout, among them a
 * BannerView and a RecyclerView, so callers use fields instead of id lookups. Callers get an
 * instance from an inflate overload, which inflates the layout and hands its root to bind, or from
 * calling bind on a root inflated elsewhere. bind resolves every view in a fixed order and stops
 * at the first one it cannot find, raising an exception that names that id. The fields are final
 * and set only in the private constructor, so one instance stays tied to one inflated tree.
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
import com.pelvivio.islettale.ui.widget.BannerView;

public final class ActivityInviteBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind's cast is what makes the RelativeLayout type hold.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final ImageView back;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final ImageView bgInviteTop1;

  @NonNull
  public final ImageView bgInviteTop2;

  @NonNull
  public final TextView coinCount;

  @NonNull
  public final ImageView copyInviteCode;

  @NonNull
  public final ImageView customerService;

  @NonNull
  public final TextView inviteCode;

  @NonNull
  public final TextView inviteCount;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView ruleBg;

  @NonNull
  public final TextView ruleContent;

  @NonNull
  public final RecyclerView rvReward;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView shareBg;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final TextView uid;

  private ActivityInviteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView avatarFrame, @NonNull ImageView back, @NonNull BannerView bannerView,
      @NonNull ImageView bgInviteTop1, @NonNull ImageView bgInviteTop2,
      @NonNull TextView coinCount, @NonNull ImageView copyInviteCode,
      @NonNull ImageView customerService, @NonNull TextView inviteCode,
      @NonNull TextView inviteCount, @NonNull TextView nickName, @NonNull ImageView ruleBg,
      @NonNull TextView ruleContent, @NonNull RecyclerView rvReward, @NonNull ImageView share,
      @NonNull ImageView shareBg, @NonNull ImageView shareBtn, @NonNull TextView uid) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarFrame = avatarFrame;
    this.back = back;
    this.bannerView = bannerView;
    this.bgInviteTop1 = bgInviteTop1;
    this.bgInviteTop2 = bgInviteTop2;
    this.coinCount = coinCount;
    this.copyInviteCode = copyInviteCode;
    this.customerService = customerService;
    this.inviteCode = inviteCode;
    this.inviteCount = inviteCount;
    this.nickName = nickName;
    this.ruleBg = ruleBg;
    this.ruleContent = ruleContent;
    this.rvReward = rvReward;
    this.share = share;
    this.shareBg = shareBg;
    this.shareBtn = shareBtn;
    this.uid = uid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching happens
    // separately below. bind therefore always gets the layout's own root, never the parent. When
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is set before every search, so a break leaves it naming the first missing
    // view. For example, if avatar and avatarFrame exist but back does not, the error reports back
    // and the remaining sixteen lookups are skipped.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarFrame;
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
      // The generic lookup's result is cast to the declared type when it is assigned. If the view
      // with this id is of some other class, this line throws ClassCastException and does not
      // break out.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bgInviteTop1;
      ImageView bgInviteTop1 = ViewBindings.findChildViewById(rootView, id);
      if (bgInviteTop1 == null) {
        break missingId;
      }

      id = R.id.bgInviteTop2;
      ImageView bgInviteTop2 = ViewBindings.findChildViewById(rootView, id);
      if (bgInviteTop2 == null) {
        break missingId;
      }

      id = R.id.coinCount;
      TextView coinCount = ViewBindings.findChildViewById(rootView, id);
      if (coinCount == null) {
        break missingId;
      }

      id = R.id.copyInviteCode;
      ImageView copyInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (copyInviteCode == null) {
        break missingId;
      }

      id = R.id.customerService;
      ImageView customerService = ViewBindings.findChildViewById(rootView, id);
      if (customerService == null) {
        break missingId;
      }

      id = R.id.inviteCode;
      TextView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.inviteCount;
      TextView inviteCount = ViewBindings.findChildViewById(rootView, id);
      if (inviteCount == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      // This id is spelled rule_bg while the field is ruleBg, so renaming the id in the layout
      // means changing this lookup too.
      id = R.id.rule_bg;
      ImageView ruleBg = ViewBindings.findChildViewById(rootView, id);
      if (ruleBg == null) {
        break missingId;
      }

      id = R.id.ruleContent;
      TextView ruleContent = ViewBindings.findChildViewById(rootView, id);
      if (ruleContent == null) {
        break missingId;
      }

      id = R.id.rvReward;
      RecyclerView rvReward = ViewBindings.findChildViewById(rootView, id);
      if (rvReward == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The same snake_case to camelCase mismatch as rule_bg applies here: the id is share_bg and
      // the field is shareBg.
      id = R.id.share_bg;
      ImageView shareBg = ViewBindings.findChildViewById(rootView, id);
      if (shareBg == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityInviteBinding((RelativeLayout) rootView, avatar, avatarFrame, back,
          bannerView, bgInviteTop1, bgInviteTop2, coinCount, copyInviteCode, customerService,
          inviteCode, inviteCount, nickName, ruleBg, ruleContent, rvReward, share, shareBg,
          shareBtn, uid);
    }
    // Converts the last id tried into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

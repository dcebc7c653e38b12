/*
 * Gives typed references to the thirty-one views of the activity_lucky_wheel layout, including a
 * FrameSequenceView and several FrameLayout and LinearLayout containers, so callers use fields
 * instead of id lookups. An instance comes from an inflate overload, which inflates the layout and
 * passes its root to bind, or from bind on a root that already exists. bind checks every view in a
 * fixed order and fails at the first missing id, naming it in the exception. Some fields named
 * like buttons or images are bound as layouts or text views, so their declared types, not their
 * names, decide which calls are valid.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.FrameSequenceView;

public final class ActivityLuckyWheelBinding implements ViewBinding {
  /**
   * Returned by getRoot; it only holds a RelativeLayout because bind casts the root before
   * building the instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout boxAnimLayer;

  @NonNull
  public final FrameSequenceView boxAnimView;

  @NonNull
  public final RelativeLayout btnFree;

  @NonNull
  public final RelativeLayout btnPay;

  @NonNull
  public final TextView btnRule;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView coinCount;

  @NonNull
  public final ImageView customerService;

  @NonNull
  public final ImageView ivFreeAd;

  @NonNull
  public final ImageView ivPayCoin;

  @NonNull
  public final ImageView ivWheelUnlock;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView pageBg;

  @NonNull
  public final FrameLayout prizeRotateLayer;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView tabDiamond;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final ImageView tabPrimary;

  @NonNull
  public final ImageView tabSuper;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout titleImage;

  @NonNull
  public final TextView tvAdProgress;

  @NonNull
  public final TextView tvCoinProgress;

  @NonNull
  public final TextView uid;

  @NonNull
  public final FrameLayout wheelArea;

  @NonNull
  public final ImageView wheelBg;

  private ActivityLuckyWheelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView avatarFrame, @NonNull LinearLayout avatarLayout, @NonNull ImageView back,
      @NonNull FrameLayout boxAnimLayer, @NonNull FrameSequenceView boxAnimView,
      @NonNull RelativeLayout btnFree, @NonNull RelativeLayout btnPay, @NonNull TextView btnRule,
      @NonNull LinearLayout buttonLayout, @NonNull TextView coinCount,
      @NonNull ImageView customerService, @NonNull ImageView ivFreeAd, @NonNull ImageView ivPayCoin,
      @NonNull ImageView ivWheelUnlock, @NonNull TextView nickName, @NonNull ImageView pageBg,
      @NonNull FrameLayout prizeRotateLayer, @NonNull LinearLayout progressLayout,
      @NonNull ImageView share, @NonNull ImageView tabDiamond, @NonNull LinearLayout tabLayout,
      @NonNull ImageView tabPrimary, @NonNull ImageView tabSuper, @NonNull TextView tipText,
      @NonNull LinearLayout titleImage, @NonNull TextView tvAdProgress,
      @NonNull TextView tvCoinProgress, @NonNull TextView uid, @NonNull FrameLayout wheelArea,
      @NonNull ImageView wheelBg) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarFrame = avatarFrame;
    this.avatarLayout = avatarLayout;
    this.back = back;
    this.boxAnimLayer = boxAnimLayer;
    this.boxAnimView = boxAnimView;
    this.btnFree = btnFree;
    this.btnPay = btnPay;
    this.btnRule = btnRule;
    this.buttonLayout = buttonLayout;
    this.coinCount = coinCount;
    this.customerService = customerService;
    this.ivFreeAd = ivFreeAd;
    this.ivPayCoin = ivPayCoin;
    this.ivWheelUnlock = ivWheelUnlock;
    this.nickName = nickName;
    this.pageBg = pageBg;
    this.prizeRotateLayer = prizeRotateLayer;
    this.progressLayout = progressLayout;
    this.share = share;
    this.tabDiamond = tabDiamond;
    this.tabLayout = tabLayout;
    this.tabPrimary = tabPrimary;
    this.tabSuper = tabSuper;
    this.tipText = tipText;
    this.titleImage = titleImage;
    this.tvAdProgress = tvAdProgress;
    this.tvCoinProgress = tvCoinProgress;
    this.uid = uid;
    this.wheelArea = wheelArea;
    this.wheelBg = wheelBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLuckyWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLuckyWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params, and attaching is done manually below, so bind
    // always sees the layout's own root. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.activity_lucky_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLuckyWheelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before searching, so a break exits with id naming the first absent
    // view. For example, if avatar is present but avatarFrame is not, the message reports
    // avatarFrame and the other twenty-nine lookups never run.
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

      id = R.id.avatarLayout;
      LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.boxAnimLayer;
      FrameLayout boxAnimLayer = ViewBindings.findChildViewById(rootView, id);
      if (boxAnimLayer == null) {
        break missingId;
      }

      id = R.id.boxAnimView;
      // The lookup result is cast to FrameSequenceView when it is assigned. If the layout's view
      // with this id has a different class, this line throws ClassCastException and does not break
      // out.
      FrameSequenceView boxAnimView = ViewBindings.findChildViewById(rootView, id);
      if (boxAnimView == null) {
        break missingId;
      }

      id = R.id.btnFree;
      // btnFree and btnPay are bound as RelativeLayout, so callers treat them as containers, and
      // Button-specific calls on these fields will not compile.
      RelativeLayout btnFree = ViewBindings.findChildViewById(rootView, id);
      if (btnFree == null) {
        break missingId;
      }

      id = R.id.btnPay;
      RelativeLayout btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnRule;
      // btnRule is a TextView, so its text and click handling go through TextView and not a Button
      // type.
      TextView btnRule = ViewBindings.findChildViewById(rootView, id);
      if (btnRule == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.coinCount;
      TextView coinCount = ViewBindings.findChildViewById(rootView, id);
      if (coinCount == null) {
        break missingId;
      }

      id = R.id.customerService;
      ImageView customerService = ViewBindings.findChildViewById(rootView, id);
      if (customerService == null) {
        break missingId;
      }

      id = R.id.ivFreeAd;
      ImageView ivFreeAd = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeAd == null) {
        break missingId;
      }

      id = R.id.ivPayCoin;
      ImageView ivPayCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivPayCoin == null) {
        break missingId;
      }

      id = R.id.ivWheelUnlock;
      ImageView ivWheelUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivWheelUnlock == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.pageBg;
      ImageView pageBg = ViewBindings.findChildViewById(rootView, id);
      if (pageBg == null) {
        break missingId;
      }

      id = R.id.prizeRotateLayer;
      FrameLayout prizeRotateLayer = ViewBindings.findChildViewById(rootView, id);
      if (prizeRotateLayer == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tabDiamond;
      ImageView tabDiamond = ViewBindings.findChildViewById(rootView, id);
      if (tabDiamond == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabPrimary;
      ImageView tabPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tabPrimary == null) {
        break missingId;
      }

      id = R.id.tabSuper;
      ImageView tabSuper = ViewBindings.findChildViewById(rootView, id);
      if (tabSuper == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.titleImage;
      // titleImage is a LinearLayout and not an ImageView, so image-setting calls are not
      // available on this field.
      LinearLayout titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.tvAdProgress;
      TextView tvAdProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAdProgress == null) {
        break missingId;
      }

      id = R.id.tvCoinProgress;
      TextView tvCoinProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinProgress == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      id = R.id.wheelArea;
      FrameLayout wheelArea = ViewBindings.findChildViewById(rootView, id);
      if (wheelArea == null) {
        break missingId;
      }

      id = R.id.wheelBg;
      ImageView wheelBg = ViewBindings.findChildViewById(rootView, id);
      if (wheelBg == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups succeed; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityLuckyWheelBinding((RelativeLayout) rootView, avatar, avatarFrame,
          avatarLayout, back, boxAnimLayer, boxAnimView, btnFree, btnPay, btnRule, buttonLayout,
          coinCount, customerService, ivFreeAd, ivPayCoin, ivWheelUnlock, nickName, pageBg,
          prizeRotateLayer, progressLayout, share, tabDiamond, tabLayout, tabPrimary, tabSuper,
          tipText, titleImage, tvAdProgress, tvCoinProgress, uid, wheelArea, wheelBg);
    }
    // Turns the last id tried into its package:type/entry name, so the failure points to a layout
    // id and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_main_chat layout to typed, final fields, so callers reach each
 * view on the chat screen without their own findViewById calls. Callers either inflate the layout
 * through one of the two inflate methods or pass an existing view tree to bind. Both routes end in
 * bind, which looks up every required id in a fixed order and calls the private constructor only
 * when all of them are present. If any lookup fails, no object is returned and a
 * NullPointerException names the first absent id. Once built, the object only holds references,
 * and getRoot exposes the top RelativeLayout.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.view.GuideMaskView;
import com.pelvivio.islettale.ui.widget.DraggableFloatingLayout;

/**
 * The instance holds 55 child views plus the root. Each field is assigned once in the constructor
 * and never reassigned, so the references stay tied to the tree that was bound. Binding a fresh
 * tree needs a new instance from bind or inflate.
 */
public final class ActivityMainChatBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout because bind casts the passed root to that class;
   * callers read it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addHarem;

  @NonNull
  public final LinearLayout addHaremBottom;

  @NonNull
  public final ImageView album;

  @NonNull
  public final LinearLayout albumBottom;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final LinearLayout changeClothesBottom;

  @NonNull
  public final ImageView changeModel2;

  @NonNull
  public final ImageView exclusiveIdentity;

  @NonNull
  public final LinearLayout friendBottom;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final ImageView groupPhoto;

  @NonNull
  public final LinearLayout groupPhotoBottom;

  @NonNull
  public final FrameLayout guideLayout;

  /**
   * Typed with the app's own GuideMaskView, so the layout element with id guideMask must be that
   * class or a subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final GuideMaskView guideMask;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final CardView headImgCard;

  @NonNull
  public final RelativeLayout headMenu;

  @NonNull
  public final TextView hotNum;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView inspiration;

  @NonNull
  public final LinearLayout inspirationLayout;

  @NonNull
  public final ProgressBar inspirationLoading;

  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final LinearLayout intimacyLayout;

  @NonNull
  public final ProgressBar intimacyProgressBar;

  @NonNull
  public final ImageView intimacyScene;

  @NonNull
  public final TextView intimacyTv;

  @NonNull
  public final ImageView ivChatSetting;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final ImageView loveRecord;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared as DraggableFloatingLayout, so the element with id progressBar_ll must be that class.
   * The field name is the id converted to camel case, as for every field here.
   */
  @NonNull
  public final DraggableFloatingLayout progressBarLl;

  @NonNull
  public final TextView progressBarTv;

  @NonNull
  public final ImageView punishmentGame;

  @NonNull
  public final LinearLayout punishmentGameBottom;

  @NonNull
  public final ImageView ranking;

  /**
   * This lookup and inspirationRecyclerView are separate and unrelated. The binding sets no
   * adapter or layout manager on either, so that setup stays with the calling code.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout reportBottom;

  @NonNull
  public final LinearLayout shareBottom;

  @NonNull
  public final LinearLayout topIntimacy;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final LinearLayout topMenu;

  @NonNull
  public final LinearLayout transferBottom;

  /**
   * Typed as PlayerView from com.google.android.exoplayer2.ui. The binding only holds the view, so
   * attaching a player and releasing it stay with the calling code.
   */
  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final ImageView wechatMoments;

  @NonNull
  public final ImageView xin;

  /**
   * Private, so instances come only from bind, which ensures every argument is a non-null view
   * found in the same tree. The parameter order must match the argument list at the end of bind
   * exactly, because many parameters share a type and a swap would still compile.
   */
  private ActivityMainChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addHarem,
      @NonNull LinearLayout addHaremBottom, @NonNull ImageView album,
      @NonNull LinearLayout albumBottom, @NonNull ImageView back,
      @NonNull LinearLayout bottomInputLayout, @NonNull LinearLayout bottomMenu,
      @NonNull LinearLayout changeClothesBottom, @NonNull ImageView changeModel2,
      @NonNull ImageView exclusiveIdentity, @NonNull LinearLayout friendBottom,
      @NonNull ImageView gender, @NonNull ImageView groupPhoto,
      @NonNull LinearLayout groupPhotoBottom, @NonNull FrameLayout guideLayout,
      @NonNull GuideMaskView guideMask, @NonNull TextView guideText, @NonNull ImageView headImg,
      @NonNull CardView headImgCard, @NonNull RelativeLayout headMenu, @NonNull TextView hotNum,
      @NonNull ImageView img, @NonNull ImageView inspiration,
      @NonNull LinearLayout inspirationLayout, @NonNull ProgressBar inspirationLoading,
      @NonNull RecyclerView inspirationRecyclerView, @NonNull LinearLayout intimacyLayout,
      @NonNull ProgressBar intimacyProgressBar, @NonNull ImageView intimacyScene,
      @NonNull TextView intimacyTv, @NonNull ImageView ivChatSetting,
      @NonNull ImageView ivGift, @NonNull ImageView lookAds, @NonNull ImageView loveRecord,
      @NonNull ImageView menu, @NonNull EditText messageInput, @NonNull ImageView moreMenu,
      @NonNull TextView name, @NonNull LinearLayout nameLayout, @NonNull ProgressBar progressBar,
      @NonNull DraggableFloatingLayout progressBarLl, @NonNull TextView progressBarTv,
      @NonNull ImageView punishmentGame, @NonNull LinearLayout punishmentGameBottom,
      @NonNull ImageView ranking, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout reportBottom, @NonNull LinearLayout shareBottom,
      @NonNull LinearLayout topIntimacy, @NonNull ConstraintLayout topLayout,
      @NonNull LinearLayout topMenu, @NonNull LinearLayout transferBottom,
      @NonNull PlayerView videoView, @NonNull ImageView wechatMoments, @NonNull ImageView xin) {
    // Plain field assignments with no checks; the non-null guarantee rests entirely on the lookups
    // in bind.
    this.rootView = rootView;
    this.addHarem = addHarem;
    this.addHaremBottom = addHaremBottom;
    this.album = album;
    this.albumBottom = albumBottom;
    this.back = back;
    this.bottomInputLayout = bottomInputLayout;
    this.bottomMenu = bottomMenu;
    this.changeClothesBottom = changeClothesBottom;
    this.changeModel2 = changeModel2;
    this.exclusiveIdentity = exclusiveIdentity;
    this.friendBottom = friendBottom;
    this.gender = gender;
    this.groupPhoto = groupPhoto;
    this.groupPhotoBottom = groupPhotoBottom;
    this.guideLayout = guideLayout;
    this.guideMask = guideMask;
    this.guideText = guideText;
    this.headImg = headImg;
    this.headImgCard = headImgCard;
    this.headMenu = headMenu;
    this.hotNum = hotNum;
    this.img = img;
    this.inspiration = inspiration;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationRecyclerView = inspirationRecyclerView;
    this.intimacyLayout = intimacyLayout;
    this.intimacyProgressBar = intimacyProgressBar;
    this.intimacyScene = intimacyScene;
    this.intimacyTv = intimacyTv;
    this.ivChatSetting = ivChatSetting;
    this.ivGift = ivGift;
    this.lookAds = lookAds;
    this.loveRecord = loveRecord;
    this.menu = menu;
    this.messageInput = messageInput;
    this.moreMenu = moreMenu;
    this.name = name;
    this.nameLayout = nameLayout;
    this.progressBar = progressBar;
    this.progressBarLl = progressBarLl;
    this.progressBarTv = progressBarTv;
    this.punishmentGame = punishmentGame;
    this.punishmentGameBottom = punishmentGameBottom;
    this.ranking = ranking;
    this.recyclerView = recyclerView;
    this.reportBottom = reportBottom;
    this.shareBottom = shareBottom;
    this.topIntimacy = topIntimacy;
    this.topLayout = topLayout;
    this.topMenu = topMenu;
    this.transferBottom = transferBottom;
    this.videoView = videoView;
    this.wechatMoments = wechatMoments;
    this.xin = xin;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind. The return type is narrower than the
   * View that ViewBinding declares, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. With a null parent, the inflater does not turn the layout
   * attributes on the layout's root element into LayoutParams, so they take effect only once a
   * container supplies its own parameters.
   */
  @NonNull
  public static ActivityMainChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and can attach it to a parent. Passing true for attachToParent requires a
   * non-null parent, because parent is then dereferenced for addView and a null one throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityMainChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, but it still receives the parent so it can build
    // LayoutParams of the parent's type from the root element's attributes. Attaching is done
    // separately below, so this call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main_chat, parent, false);
    // The root is added before bind runs, so a root whose views then fail to bind has already been
    // added to parent when the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate forms end here, so the required-view checks apply equally to inflated trees and
    // to trees supplied from elsewhere.
    return bind(root);
  }

  /**
   * Accepts any View, but the final constructor call casts it to RelativeLayout. A root of another
   * class therefore throws a ClassCastException even when every id is found, and that cast runs
   * only after all lookups succeed.
   */
  @NonNull
  public static ActivityMainChatBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error below.
    int id;
    // The labeled block replaces nested ifs. Each lookup assigns id before it searches, so
    // breaking out leaves id naming exactly the view that was not found. The code after the block
    // runs only on that path, because success returns from inside.
    missingId: {
      // The order of these lookups decides which id is reported when several views are absent. For
      // example, with both addHarem and xin missing, only addHarem's id reaches the exception.
      id = R.id.addHarem;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when
      // none has the id. Its generic result is cast to the declared local type on assignment, so a
      // view of a different class here throws a ClassCastException rather than taking the
      // missing-id path.
      ImageView addHarem = ViewBindings.findChildViewById(rootView, id);
      if (addHarem == null) {
        break missingId;
      }

      id = R.id.addHaremBottom;
      LinearLayout addHaremBottom = ViewBindings.findChildViewById(rootView, id);
      if (addHaremBottom == null) {
        break missingId;
      }

      id = R.id.album;
      ImageView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.albumBottom;
      LinearLayout albumBottom = ViewBindings.findChildViewById(rootView, id);
      if (albumBottom == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Layout ids with underscores map to camel-case names, so bottom_input_layout becomes
      // bottomInputLayout. Renaming an id in the layout changes both the R.id constant used here
      // and the field name callers use.
      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.changeClothesBottom;
      LinearLayout changeClothesBottom = ViewBindings.findChildViewById(rootView, id);
      if (changeClothesBottom == null) {
        break missingId;
      }

      id = R.id.change_model2;
      ImageView changeModel2 = ViewBindings.findChildViewById(rootView, id);
      if (changeModel2 == null) {
        break missingId;
      }

      id = R.id.exclusive_identity;
      ImageView exclusiveIdentity = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveIdentity == null) {
        break missingId;
      }

      id = R.id.friendBottom;
      LinearLayout friendBottom = ViewBindings.findChildViewById(rootView, id);
      if (friendBottom == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.groupPhoto;
      ImageView groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.groupPhotoBottom;
      LinearLayout groupPhotoBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupPhotoBottom == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      FrameLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guideMask;
      GuideMaskView guideMask = ViewBindings.findChildViewById(rootView, id);
      if (guideMask == null) {
        break missingId;
      }

      id = R.id.guideText;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      // Mixed-case ids follow the same rule and split only at underscores: headImg_card becomes
      // headImgCard, keeping the existing capital.
      id = R.id.headImg_card;
      CardView headImgCard = ViewBindings.findChildViewById(rootView, id);
      if (headImgCard == null) {
        break missingId;
      }

      id = R.id.headMenu;
      RelativeLayout headMenu = ViewBindings.findChildViewById(rootView, id);
      if (headMenu == null) {
        break missingId;
      }

      id = R.id.hotNum;
      TextView hotNum = ViewBindings.findChildViewById(rootView, id);
      if (hotNum == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.inspiration;
      ImageView inspiration = ViewBindings.findChildViewById(rootView, id);
      if (inspiration == null) {
        break missingId;
      }

      id = R.id.inspiration_layout;
      LinearLayout inspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLayout == null) {
        break missingId;
      }

      id = R.id.inspirationLoading;
      ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLoading == null) {
        break missingId;
      }

      id = R.id.inspirationRecyclerView;
      RecyclerView inspirationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationRecyclerView == null) {
        break missingId;
      }

      id = R.id.intimacy_layout;
      LinearLayout intimacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLayout == null) {
        break missingId;
      }

      id = R.id.intimacyProgressBar;
      ProgressBar intimacyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (intimacyProgressBar == null) {
        break missingId;
      }

      id = R.id.intimacyScene;
      ImageView intimacyScene = ViewBindings.findChildViewById(rootView, id);
      if (intimacyScene == null) {
        break missingId;
      }

      id = R.id.intimacyTv;
      TextView intimacyTv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyTv == null) {
        break missingId;
      }

      id = R.id.iv_chat_setting;
      ImageView ivChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivChatSetting == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.loveRecord;
      ImageView loveRecord = ViewBindings.findChildViewById(rootView, id);
      if (loveRecord == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_ll;
      DraggableFloatingLayout progressBarLl = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLl == null) {
        break missingId;
      }

      id = R.id.progressBar_tv;
      TextView progressBarTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTv == null) {
        break missingId;
      }

      id = R.id.punishmentGame;
      ImageView punishmentGame = ViewBindings.findChildViewById(rootView, id);
      if (punishmentGame == null) {
        break missingId;
      }

      id = R.id.punishmentGameBottom;
      LinearLayout punishmentGameBottom = ViewBindings.findChildViewById(rootView, id);
      if (punishmentGameBottom == null) {
        break missingId;
      }

      id = R.id.ranking;
      ImageView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reportBottom;
      LinearLayout reportBottom = ViewBindings.findChildViewById(rootView, id);
      if (reportBottom == null) {
        break missingId;
      }

      id = R.id.shareBottom;
      LinearLayout shareBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBottom == null) {
        break missingId;
      }

      id = R.id.top_intimacy;
      LinearLayout topIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (topIntimacy == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_menu;
      LinearLayout topMenu = ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      id = R.id.transferBottom;
      LinearLayout transferBottom = ViewBindings.findChildViewById(rootView, id);
      if (transferBottom == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.wechatMoments;
      ImageView wechatMoments = ViewBindings.findChildViewById(rootView, id);
      if (wechatMoments == null) {
        break missingId;
      }

      id = R.id.xin;
      ImageView xin = ViewBindings.findChildViewById(rootView, id);
      if (xin == null) {
        break missingId;
      }

      // Reached only when all 55 lookups have found a view. The arguments follow the constructor's
      // parameter order, and the cast of the root to RelativeLayout happens here, after the
      // lookups.
      return new ActivityMainChatBinding((RelativeLayout) rootView, addHarem, addHaremBottom,
          album, albumBottom, back, bottomInputLayout, bottomMenu, changeClothesBottom,
          changeModel2, exclusiveIdentity, friendBottom, gender, groupPhoto, groupPhotoBottom,
          guideLayout, guideMask, guideText, headImg, headImgCard, headMenu, hotNum, img, inspiration,
          inspirationLayout, inspirationLoading, inspirationRecyclerView, intimacyLayout,
          intimacyProgressBar, intimacyScene, intimacyTv, ivChatSetting, ivGift, lookAds, loveRecord,
          menu, messageInput, moreMenu, name, nameLayout, progressBar, progressBarLl, progressBarTv,
          punishmentGame, punishmentGameBottom, ranking, recyclerView, reportBottom, shareBottom,
          topIntimacy, topLayout, topMenu, transferBottom, videoView, wechatMoments, xin);
    }
    // Reached only through a break from the block above. getResourceName turns the int id back
    // into a readable name of the form package:id/entry, so a missing bottom_menu yields a name
    // ending in id/bottom_menu.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning a partial binding. Views already found earlier
    // in the block are discarded, and a missing bottom_menu produces a message that starts with
    // "Missing required view with ID: " and ends in id/bottom_menu.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds typed, non-null references to the views of the activity_post layout so callers skip
 * repeated findViewById calls. Control enters through either inflate overload or directly through
 * bind. Inflation always ends in bind. bind looks up each required id under the root in a fixed
 * order and stops at the first missing one, which it reports as a NullPointerException. When every
 * view is found, bind passes them to the private constructor, which stores them in final fields.
 * The fields are read by callers and never reassigned.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.BannerView;

/**
 * Immutable holder: every field is final and set once, so a binding stays tied to the view tree it
 * was bound to. Re-inflating the layout needs a new binding.
 */
public final class ActivityPostBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(), which returns it typed as RelativeLayout to narrow
   * the View return type of the ViewBinding interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CardView avatarCard;

  @NonNull
  public final ImageView avatarFrame;

  @NonNull
  public final ImageView back;

  /**
   * Typed as the app's own BannerView, so bind's lookup for this id casts the found view to that
   * class rather than to a framework widget.
   */
  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final ImageView bgContent1;

  @NonNull
  public final ImageView bgContent2;

  @NonNull
  public final ImageView bgContent3;

  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final TextView btnPublishDy;

  @NonNull
  public final TextView btnPublishXhs;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final TextView btnSavePoster;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final LinearLayout coinLayout;

  /**
   * Declared as plain View, so any view class carrying this id is accepted by bind without a
   * ClassCastException.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llPublish;

  @NonNull
  public final ImageView more;

  @NonNull
  public final RecyclerView posterList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final RecyclerView tagLayout;

  @NonNull
  public final TextView tvCoinCount;

  @NonNull
  public final TextView tvCopyText;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNoteCount;

  @NonNull
  public final TextView tvUid;

  private ActivityPostBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull CardView avatarCard, @NonNull ImageView avatarFrame, @NonNull ImageView back,
      @NonNull BannerView bannerView, @NonNull ImageView bgContent1, @NonNull ImageView bgContent2,
      @NonNull ImageView bgContent3, @NonNull TextView btnCopy, @NonNull TextView btnPublishDy,
      @NonNull TextView btnPublishXhs, @NonNull TextView btnRefresh,
      @NonNull TextView btnSavePoster, @NonNull TextView btnUpload,
      @NonNull LinearLayout coinLayout, @NonNull View divider, @NonNull LinearLayout llPublish,
      @NonNull ImageView more, @NonNull RecyclerView posterList,
      @NonNull NestedScrollView scrollView, @NonNull ImageView share,
      @NonNull RecyclerView tagLayout, @NonNull TextView tvCoinCount,
      @NonNull TextView tvCopyText, @NonNull TextView tvNickname, @NonNull TextView tvNoteCount,
      @NonNull TextView tvUid) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarCard = avatarCard;
    this.avatarFrame = avatarFrame;
    this.back = back;
    this.bannerView = bannerView;
    this.bgContent1 = bgContent1;
    this.bgContent2 = bgContent2;
    this.bgContent3 = bgContent3;
    this.btnCopy = btnCopy;
    this.btnPublishDy = btnPublishDy;
    this.btnPublishXhs = btnPublishXhs;
    this.btnRefresh = btnRefresh;
    this.btnSavePoster = btnSavePoster;
    this.btnUpload = btnUpload;
    this.coinLayout = coinLayout;
    this.divider = divider;
    this.llPublish = llPublish;
    this.more = more;
    this.posterList = posterList;
    this.scrollView = scrollView;
    this.share = share;
    this.tagLayout = tagLayout;
    this.tvCoinCount = tvCoinCount;
    this.tvCopyText = tvCopyText;
    this.tvNickname = tvNickname;
    this.tvNoteCount = tvNoteCount;
    this.tvUid = tvUid;
  }

  /**
   * Returns the same instance that bind received and cast, not a copy or a fresh lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater has no parent to build
   * LayoutParams for, so the layout_ attributes on the layout's root element are not applied.
   */
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to produce LayoutParams during inflation. The view is added to it only
   * when attachToParent is true. When attachToParent is true, parent must be non-null, because
   * addView is then called on it.
   */
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root. Passing true would make
    // LayoutInflater return the parent instead, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if the inflated layout lacks a required id, even when the view has already
    // been added to the parent above.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, as long as it contains every required id and
   * its root is a RelativeLayout.
   */
  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the exception below.
    int id;
    // Lookups run in field order and only the first missing id is reported. For example, if both
    // btnCopy and tvUid are absent, the check for btnCopy breaks out first and the message names
    // btnCopy, leaving tvUid unchecked.
    missingId: {
      id = R.id.avatar;
      // findChildViewById is generic, so the cast to the local's declared type happens here. A
      // view of another class carrying this id throws ClassCastException at this assignment rather
      // than failing the null check.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarCard;
      CardView avatarCard = ViewBindings.findChildViewById(rootView, id);
      if (avatarCard == null) {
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
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bgContent1;
      ImageView bgContent1 = ViewBindings.findChildViewById(rootView, id);
      if (bgContent1 == null) {
        break missingId;
      }

      id = R.id.bgContent2;
      ImageView bgContent2 = ViewBindings.findChildViewById(rootView, id);
      if (bgContent2 == null) {
        break missingId;
      }

      id = R.id.bgContent3;
      ImageView bgContent3 = ViewBindings.findChildViewById(rootView, id);
      if (bgContent3 == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnPublishDy;
      TextView btnPublishDy = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishDy == null) {
        break missingId;
      }

      id = R.id.btnPublishXhs;
      TextView btnPublishXhs = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishXhs == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnSavePoster;
      TextView btnSavePoster = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePoster == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.coinLayout;
      LinearLayout coinLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llPublish;
      LinearLayout llPublish = ViewBindings.findChildViewById(rootView, id);
      if (llPublish == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.posterList;
      RecyclerView posterList = ViewBindings.findChildViewById(rootView, id);
      if (posterList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      RecyclerView tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tvCoinCount;
      TextView tvCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinCount == null) {
        break missingId;
      }

      id = R.id.tvCopyText;
      TextView tvCopyText = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyText == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvNoteCount;
      TextView tvNoteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteCount == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a RelativeLayout
      // throws ClassCastException here, not the missing-view exception.
      return new ActivityPostBinding((RelativeLayout) rootView, avatar, avatarCard, avatarFrame,
          back, bannerView, bgContent1, bgContent2, bgContent3, btnCopy, btnPublishDy,
          btnPublishXhs, btnRefresh, btnSavePoster, btnUpload, coinLayout, divider, llPublish, more,
          posterList, scrollView, share, tagLayout, tvCoinCount, tvCopyText, tvNickname, tvNoteCount,
          tvUid);
    }
    // The name has the "package:type/entry" form, e.g. "com.pelvivio.islettale:id/tvUid". Callers
    // catching a missing view must catch NullPointerException, since that is what is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

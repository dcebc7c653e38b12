/*
 * Finds and holds the 38 id-bearing views of the activity_game_rps layout beside its
 * ConstraintLayout root. The views range from text inputs and image views to a Guideline, a
 * ScrollView, an ExoPlayer PlayerView and the app's own PinkBreathView. Both inflate overloads
 * build the tree from R.layout.activity_game_rps and finish in bind. bind searches the tree once
 * per view and keeps each result in a local. Only when all 38 are present does it pass them, with
 * the root, to the private constructor. The binding holds no other state: callers read the public
 * final fields and getRoot.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.PinkBreathView;

/**
 * Holds the views of activity_game_rps, each found once in bind. The constructor is private, so
 * bind is the only way to get an instance, and it checks every field for null first.
 */
public final class ActivityGameRpsBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, typed as ConstraintLayout to match the
   * cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public, final and sorted by name, in the same order as the constructor parameters
   * and the lookups in bind. Adding a view means adding it at the same position in all three
   * places.
   */
  @NonNull
  public final EditText etMessage;

  /**
   * Guideline extends View, so the same lookup and null check apply to it as to the visible views.
   */
  @NonNull
  public final Guideline guideDesc;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final ImageView ivAiHand;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivCountdownHand;

  @NonNull
  public final ImageView ivGameBg;

  @NonNull
  public final ImageView ivGameOver;

  @NonNull
  public final ImageView ivPaper;

  @NonNull
  public final ImageView ivPlayerHand;

  @NonNull
  public final ImageView ivResultDecor;

  @NonNull
  public final ImageView ivResultTitleImage;

  @NonNull
  public final ImageView ivRps;

  @NonNull
  public final ImageView ivScissors;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final FrameLayout layoutRoleBg;

  /**
   * The nine ll-prefixed fields share the LinearLayout type with inputBar, so in bind only their
   * ids tell them apart.
   */
  @NonNull
  public final LinearLayout llCountdown;

  @NonNull
  public final LinearLayout llPickBlindfold;

  @NonNull
  public final LinearLayout llPickDrink;

  @NonNull
  public final LinearLayout llPickSearch;

  @NonNull
  public final LinearLayout llPunishInteract;

  @NonNull
  public final LinearLayout llPunishPick;

  @NonNull
  public final LinearLayout llResult;

  @NonNull
  public final LinearLayout llRound;

  @NonNull
  public final LinearLayout llRpsOptions;

  /**
   * Typed with the app's PinkBreathView class; a view with this id of any other class fails the
   * cast in bind.
   */
  @NonNull
  public final PinkBreathView pinkBreathView;

  @NonNull
  public final ScrollView svDialog;

  @NonNull
  public final TextView tvAiLabel;

  @NonNull
  public final TextView tvCountdownNumber;

  @NonNull
  public final TextView tvDialog;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvRoleName;

  @NonNull
  public final TextView tvRound;

  @NonNull
  public final TextView tvStartRps;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View vFinishMask;

  /**
   * Typed as ExoPlayer's PlayerView; the view with this id must be that class or a subclass for
   * bind's cast to pass.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * All 39 arguments are positional, and runs of them share a type, such as the fourteen ImageView
   * ones. Swapping two compiles but binds the fields to the wrong views.
   */
  private ActivityGameRpsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etMessage,
      @NonNull Guideline guideDesc, @NonNull LinearLayout inputBar, @NonNull ImageView ivAiHand,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull ImageView ivBottomBg,
      @NonNull ImageView ivCountdownHand, @NonNull ImageView ivGameBg,
      @NonNull ImageView ivGameOver, @NonNull ImageView ivPaper, @NonNull ImageView ivPlayerHand,
      @NonNull ImageView ivResultDecor, @NonNull ImageView ivResultTitleImage,
      @NonNull ImageView ivRps, @NonNull ImageView ivScissors, @NonNull ImageView ivSend,
      @NonNull FrameLayout layoutRoleBg, @NonNull LinearLayout llCountdown,
      @NonNull LinearLayout llPickBlindfold, @NonNull LinearLayout llPickDrink,
      @NonNull LinearLayout llPickSearch, @NonNull LinearLayout llPunishInteract,
      @NonNull LinearLayout llPunishPick, @NonNull LinearLayout llResult,
      @NonNull LinearLayout llRound, @NonNull LinearLayout llRpsOptions,
      @NonNull PinkBreathView pinkBreathView, @NonNull ScrollView svDialog,
      @NonNull TextView tvAiLabel, @NonNull TextView tvCountdownNumber, @NonNull TextView tvDialog,
      @NonNull TextView tvResultTitle, @NonNull TextView tvRoleName, @NonNull TextView tvRound,
      @NonNull TextView tvStartRps, @NonNull View vFinishMask, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    // Plain assignments with no checks, because bind has already ensured every argument is
    // non-null before calling.
    this.etMessage = etMessage;
    this.guideDesc = guideDesc;
    this.inputBar = inputBar;
    this.ivAiHand = ivAiHand;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivBottomBg = ivBottomBg;
    this.ivCountdownHand = ivCountdownHand;
    this.ivGameBg = ivGameBg;
    this.ivGameOver = ivGameOver;
    this.ivPaper = ivPaper;
    this.ivPlayerHand = ivPlayerHand;
    this.ivResultDecor = ivResultDecor;
    this.ivResultTitleImage = ivResultTitleImage;
    this.ivRps = ivRps;
    this.ivScissors = ivScissors;
    this.ivSend = ivSend;
    this.layoutRoleBg = layoutRoleBg;
    this.llCountdown = llCountdown;
    this.llPickBlindfold = llPickBlindfold;
    this.llPickDrink = llPickDrink;
    this.llPickSearch = llPickSearch;
    this.llPunishInteract = llPunishInteract;
    this.llPunishPick = llPunishPick;
    this.llResult = llResult;
    this.llRound = llRound;
    this.llRpsOptions = llRpsOptions;
    this.pinkBreathView = pinkBreathView;
    this.svDialog = svDialog;
    this.tvAiLabel = tvAiLabel;
    this.tvCountdownNumber = tvCountdownNumber;
    this.tvDialog = tvDialog;
    this.tvResultTitle = tvResultTitle;
    this.tvRoleName = tvRoleName;
    this.tvRound = tvRound;
    this.tvStartRps = tvStartRps;
    this.vFinishMask = vFinishMask;
    this.videoView = videoView;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get the ConstraintLayout
   * without a cast; each call returns the instance given to the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes that need a parent's LayoutParams are
   * dropped. The caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityGameRpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build matching LayoutParams. Attaching is
   * always deferred to addView, so bind gets the same root either way. attachToParent true with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityGameRpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call inflates a new tree, so every inflate returns a binding over fresh views, not
    // shared with an earlier binding.
    View root = inflater.inflate(R.layout.activity_game_rps, parent, false);
    if (attachToParent) {
      // Adds root as the last child of parent, keeping the LayoutParams the inflater built from
      // that parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call repeats all 38 tree searches and builds a new binding, so repeated calls on one root
   * return distinct objects holding the same views.
   */
  @NonNull
  public static ActivityGameRpsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block to the throw below, with id still holding the view
    // that failed. Lookups run in field order, so only the first missing id is reported.
    missingId: {
      // findChildViewById looks through rootView's children rather than rootView itself, and
      // returns null when rootView is not a ViewGroup, so such a root fails here on the first id.
      id = R.id.etMessage;
      // The lookup is generic and casts on assignment, so a view with this id that is not an
      // EditText throws ClassCastException rather than being reported as missing.
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.guideDesc;
      Guideline guideDesc = ViewBindings.findChildViewById(rootView, id);
      if (guideDesc == null) {
        break missingId;
      }

      id = R.id.inputBar;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.ivAiHand;
      ImageView ivAiHand = ViewBindings.findChildViewById(rootView, id);
      if (ivAiHand == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivBottomBg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.ivCountdownHand;
      ImageView ivCountdownHand = ViewBindings.findChildViewById(rootView, id);
      if (ivCountdownHand == null) {
        break missingId;
      }

      id = R.id.ivGameBg;
      ImageView ivGameBg = ViewBindings.findChildViewById(rootView, id);
      if (ivGameBg == null) {
        break missingId;
      }

      id = R.id.ivGameOver;
      ImageView ivGameOver = ViewBindings.findChildViewById(rootView, id);
      if (ivGameOver == null) {
        break missingId;
      }

      id = R.id.ivPaper;
      ImageView ivPaper = ViewBindings.findChildViewById(rootView, id);
      if (ivPaper == null) {
        break missingId;
      }

      id = R.id.ivPlayerHand;
      ImageView ivPlayerHand = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerHand == null) {
        break missingId;
      }

      id = R.id.ivResultDecor;
      ImageView ivResultDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivResultDecor == null) {
        break missingId;
      }

      id = R.id.ivResultTitleImage;
      ImageView ivResultTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (ivResultTitleImage == null) {
        break missingId;
      }

      id = R.id.ivRps;
      ImageView ivRps = ViewBindings.findChildViewById(rootView, id);
      if (ivRps == null) {
        break missingId;
      }

      id = R.id.ivScissors;
      ImageView ivScissors = ViewBindings.findChildViewById(rootView, id);
      if (ivScissors == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.layoutRoleBg;
      // FrameLayout here, unlike the LinearLayout containers around it; a change to this view's
      // class in the layout must be matched in the field, the constructor parameter and this
      // local.
      FrameLayout layoutRoleBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoleBg == null) {
        break missingId;
      }

      id = R.id.llCountdown;
      LinearLayout llCountdown = ViewBindings.findChildViewById(rootView, id);
      if (llCountdown == null) {
        break missingId;
      }

      id = R.id.llPickBlindfold;
      LinearLayout llPickBlindfold = ViewBindings.findChildViewById(rootView, id);
      if (llPickBlindfold == null) {
        break missingId;
      }

      id = R.id.llPickDrink;
      LinearLayout llPickDrink = ViewBindings.findChildViewById(rootView, id);
      if (llPickDrink == null) {
        break missingId;
      }

      id = R.id.llPickSearch;
      LinearLayout llPickSearch = ViewBindings.findChildViewById(rootView, id);
      if (llPickSearch == null) {
        break missingId;
      }

      id = R.id.llPunishInteract;
      LinearLayout llPunishInteract = ViewBindings.findChildViewById(rootView, id);
      if (llPunishInteract == null) {
        break missingId;
      }

      id = R.id.llPunishPick;
      LinearLayout llPunishPick = ViewBindings.findChildViewById(rootView, id);
      if (llPunishPick == null) {
        break missingId;
      }

      id = R.id.llResult;
      LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
      if (llResult == null) {
        break missingId;
      }

      id = R.id.llRound;
      LinearLayout llRound = ViewBindings.findChildViewById(rootView, id);
      if (llRound == null) {
        break missingId;
      }

      id = R.id.llRpsOptions;
      LinearLayout llRpsOptions = ViewBindings.findChildViewById(rootView, id);
      if (llRpsOptions == null) {
        break missingId;
      }

      id = R.id.pinkBreathView;
      PinkBreathView pinkBreathView = ViewBindings.findChildViewById(rootView, id);
      if (pinkBreathView == null) {
        break missingId;
      }

      id = R.id.svDialog;
      ScrollView svDialog = ViewBindings.findChildViewById(rootView, id);
      if (svDialog == null) {
        break missingId;
      }

      id = R.id.tvAiLabel;
      TextView tvAiLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLabel == null) {
        break missingId;
      }

      id = R.id.tvCountdownNumber;
      TextView tvCountdownNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownNumber == null) {
        break missingId;
      }

      id = R.id.tvDialog;
      TextView tvDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvDialog == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      id = R.id.tvRoleName;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // If tvRound is absent, 34 views are found and the 35th lookup breaks out, so tvStartRps,
      // vFinishMask and videoView are never searched.
      id = R.id.tvRound;
      TextView tvRound = ViewBindings.findChildViewById(rootView, id);
      if (tvRound == null) {
        break missingId;
      }

      id = R.id.tvStartRps;
      TextView tvStartRps = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRps == null) {
        break missingId;
      }

      id = R.id.vFinishMask;
      // Assigned as plain View, so this lookup can only fail because the id is absent, never
      // because of a wrong class.
      View vFinishMask = ViewBindings.findChildViewById(rootView, id);
      if (vFinishMask == null) {
        break missingId;
      }

      // Last lookup: the return below needs this one and all 37 before it to be non-null.
      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root throws
      // ClassCastException here, not the missing-view error.
      return new ActivityGameRpsBinding((ConstraintLayout) rootView, etMessage, guideDesc, inputBar,
          ivAiHand, ivBack, ivBg, ivBottomBg, ivCountdownHand, ivGameBg, ivGameOver, ivPaper,
          ivPlayerHand, ivResultDecor, ivResultTitleImage, ivRps, ivScissors, ivSend, layoutRoleBg,
          llCountdown, llPickBlindfold, llPickDrink, llPickSearch, llPunishInteract, llPunishPick,
          llResult, llRound, llRpsOptions, pinkBreathView, svDialog, tvAiLabel, tvCountdownNumber,
          tvDialog, tvResultTitle, tvRoleName, tvRound, tvStartRps, vFinishMask, videoView);
    }
    // Only a break reaches this line, so id is the lookup that came back null. getResourceName
    // gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name, ending in id/tvRound when that
    // view is absent. Callers that want to recover from a missing view must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the harem_game_list layout, whose root must be
 * a ConstraintLayout. Both inflate overloads parse the layout and pass the result to bind. bind
 * looks up each of 31 required ids in a fixed order and calls the private constructor only when
 * every lookup succeeds. The constructor stores the views in public final fields, so callers read
 * widgets from those fields instead of repeating findViewById. getRoot hands back the same root
 * view that bind received.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.pelvivio.islettale.R;

/**
 * Instances come only from bind, because the constructor is private, so every field of an existing
 * instance has passed a non-null lookup.
 */
public final class HaremGameListBinding implements ViewBinding {
  /**
   * Holds the view given to bind; it is private and reached through getRoot, whose
   * ConstraintLayout return type spares callers a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout bubbleGreeting;

  @NonNull
  public final FrameLayout cloudCover;

  /**
   * The Guidelines are bound like any other view, in X and Y pairs for bath, photo, pillow and rps
   * plus glFadeTop, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline glBathX;

  @NonNull
  public final Guideline glBathY;

  @NonNull
  public final Guideline glFadeTop;

  @NonNull
  public final Guideline glPhotoX;

  @NonNull
  public final Guideline glPhotoY;

  @NonNull
  public final Guideline glPillowX;

  @NonNull
  public final Guideline glPillowY;

  @NonNull
  public final Guideline glRpsX;

  @NonNull
  public final Guideline glRpsY;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as FrameLayout rather than ImageView, like ivColdPalace, ivPhoto, ivPillow,
   * ivPromote, ivRepairPalace and ivRps, so ImageView methods are not available on these fields.
   */
  @NonNull
  public final FrameLayout ivBath;

  @NonNull
  public final FrameLayout ivColdPalace;

  /**
   * Each Dot ImageView is bound separately from the FrameLayout named before it, so the two can be
   * shown or hidden independently.
   */
  @NonNull
  public final ImageView ivColdPalaceDot;

  @NonNull
  public final ImageView ivContinue;

  @NonNull
  public final ImageView ivKnow;

  @NonNull
  public final FrameLayout ivPhoto;

  @NonNull
  public final FrameLayout ivPillow;

  @NonNull
  public final FrameLayout ivPromote;

  @NonNull
  public final ImageView ivPromoteDot;

  @NonNull
  public final FrameLayout ivRepairPalace;

  @NonNull
  public final ImageView ivRepairPalaceDot;

  @NonNull
  public final FrameLayout ivRps;

  @NonNull
  public final ImageView ivSceneBg;

  @NonNull
  public final FrameLayout layoutAvatar;

  /**
   * A ConstraintLayout nested inside the root, distinct from rootView even though both have the
   * same type.
   */
  @NonNull
  public final ConstraintLayout layoutGreeting;

  @NonNull
  public final ScrollView svGreeting;

  @NonNull
  public final TextView tvGreeting;

  /**
   * Only stores references and checks nothing, so the non-null promise rests on bind finishing
   * every lookup first. Many parameters share a type, such as the eleven Guidelines, so swapping
   * two arguments in bind would still compile; the order here must match the call there.
   */
  private HaremGameListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull FrameLayout bubbleGreeting, @NonNull FrameLayout cloudCover,
      @NonNull Guideline glBathX, @NonNull Guideline glBathY, @NonNull Guideline glFadeTop,
      @NonNull Guideline glPhotoX, @NonNull Guideline glPhotoY, @NonNull Guideline glPillowX,
      @NonNull Guideline glPillowY, @NonNull Guideline glRpsX, @NonNull Guideline glRpsY,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull FrameLayout ivBath,
      @NonNull FrameLayout ivColdPalace, @NonNull ImageView ivColdPalaceDot,
      @NonNull ImageView ivContinue, @NonNull ImageView ivKnow, @NonNull FrameLayout ivPhoto,
      @NonNull FrameLayout ivPillow, @NonNull FrameLayout ivPromote, @NonNull ImageView ivPromoteDot,
      @NonNull FrameLayout ivRepairPalace, @NonNull ImageView ivRepairPalaceDot,
      @NonNull FrameLayout ivRps, @NonNull ImageView ivSceneBg, @NonNull FrameLayout layoutAvatar,
      @NonNull ConstraintLayout layoutGreeting, @NonNull ScrollView svGreeting,
      @NonNull TextView tvGreeting) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bubbleGreeting = bubbleGreeting;
    this.cloudCover = cloudCover;
    this.glBathX = glBathX;
    this.glBathY = glBathY;
    this.glFadeTop = glFadeTop;
    this.glPhotoX = glPhotoX;
    this.glPhotoY = glPhotoY;
    this.glPillowX = glPillowX;
    this.glPillowY = glPillowY;
    this.glRpsX = glRpsX;
    this.glRpsY = glRpsY;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivBath = ivBath;
    this.ivColdPalace = ivColdPalace;
    this.ivColdPalaceDot = ivColdPalaceDot;
    this.ivContinue = ivContinue;
    this.ivKnow = ivKnow;
    this.ivPhoto = ivPhoto;
    this.ivPillow = ivPillow;
    this.ivPromote = ivPromote;
    this.ivPromoteDot = ivPromoteDot;
    this.ivRepairPalace = ivRepairPalace;
    this.ivRepairPalaceDot = ivRepairPalaceDot;
    this.ivRps = ivRps;
    this.ivSceneBg = ivSceneBg;
    this.layoutAvatar = layoutAvatar;
    this.layoutGreeting = layoutGreeting;
    this.svGreeting = svGreeting;
    this.tvGreeting = tvGreeting;
  }

  /**
   * The return type narrows View from ViewBinding to ConstraintLayout, which is valid because bind
   * has already cast the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the inflated root gets no layout params generated from a container; the
   * three-argument form is the one to use when the target parent is known.
   */
  @NonNull
  public static HaremGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HaremGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent only supplies
    // layout params here, because inflating with true would return the parent rather than the new
    // root. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.harem_game_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here before bind runs.
      parent.addView(root);
    }
    // bind runs after any attach, so when a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view, provided it is a ConstraintLayout that contains all 31 ids;
   * nothing is inflated here.
   */
  @NonNull
  public static HaremGameListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, and the checks run in field order. For example, if
    // glBathX and ivBack are both absent, the loop stops at glBathX and the message names it.
    missingId: {
      id = R.id.bottomBar;
      // findChildViewById returns null for an absent id, and the variable's type fixes the
      // expected class. A view that has this id but another class throws ClassCastException at the
      // assignment rather than reaching the break.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bubbleGreeting;
      FrameLayout bubbleGreeting = ViewBindings.findChildViewById(rootView, id);
      if (bubbleGreeting == null) {
        break missingId;
      }

      id = R.id.cloudCover;
      FrameLayout cloudCover = ViewBindings.findChildViewById(rootView, id);
      if (cloudCover == null) {
        break missingId;
      }

      id = R.id.glBathX;
      Guideline glBathX = ViewBindings.findChildViewById(rootView, id);
      if (glBathX == null) {
        break missingId;
      }

      id = R.id.glBathY;
      Guideline glBathY = ViewBindings.findChildViewById(rootView, id);
      if (glBathY == null) {
        break missingId;
      }

      id = R.id.glFadeTop;
      Guideline glFadeTop = ViewBindings.findChildViewById(rootView, id);
      if (glFadeTop == null) {
        break missingId;
      }

      id = R.id.glPhotoX;
      Guideline glPhotoX = ViewBindings.findChildViewById(rootView, id);
      if (glPhotoX == null) {
        break missingId;
      }

      id = R.id.glPhotoY;
      Guideline glPhotoY = ViewBindings.findChildViewById(rootView, id);
      if (glPhotoY == null) {
        break missingId;
      }

      id = R.id.glPillowX;
      Guideline glPillowX = ViewBindings.findChildViewById(rootView, id);
      if (glPillowX == null) {
        break missingId;
      }

      id = R.id.glPillowY;
      Guideline glPillowY = ViewBindings.findChildViewById(rootView, id);
      if (glPillowY == null) {
        break missingId;
      }

      id = R.id.glRpsX;
      Guideline glRpsX = ViewBindings.findChildViewById(rootView, id);
      if (glRpsX == null) {
        break missingId;
      }

      id = R.id.glRpsY;
      Guideline glRpsY = ViewBindings.findChildViewById(rootView, id);
      if (glRpsY == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBath;
      FrameLayout ivBath = ViewBindings.findChildViewById(rootView, id);
      if (ivBath == null) {
        break missingId;
      }

      id = R.id.ivColdPalace;
      FrameLayout ivColdPalace = ViewBindings.findChildViewById(rootView, id);
      if (ivColdPalace == null) {
        break missingId;
      }

      id = R.id.ivColdPalaceDot;
      ImageView ivColdPalaceDot = ViewBindings.findChildViewById(rootView, id);
      if (ivColdPalaceDot == null) {
        break missingId;
      }

      id = R.id.ivContinue;
      ImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
      if (ivContinue == null) {
        break missingId;
      }

      id = R.id.ivKnow;
      ImageView ivKnow = ViewBindings.findChildViewById(rootView, id);
      if (ivKnow == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      FrameLayout ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivPillow;
      FrameLayout ivPillow = ViewBindings.findChildViewById(rootView, id);
      if (ivPillow == null) {
        break missingId;
      }

      id = R.id.ivPromote;
      FrameLayout ivPromote = ViewBindings.findChildViewById(rootView, id);
      if (ivPromote == null) {
        break missingId;
      }

      id = R.id.ivPromoteDot;
      ImageView ivPromoteDot = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoteDot == null) {
        break missingId;
      }

      id = R.id.ivRepairPalace;
      FrameLayout ivRepairPalace = ViewBindings.findChildViewById(rootView, id);
      if (ivRepairPalace == null) {
        break missingId;
      }

      id = R.id.ivRepairPalaceDot;
      ImageView ivRepairPalaceDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRepairPalaceDot == null) {
        break missingId;
      }

      id = R.id.ivRps;
      FrameLayout ivRps = ViewBindings.findChildViewById(rootView, id);
      if (ivRps == null) {
        break missingId;
      }

      id = R.id.ivSceneBg;
      ImageView ivSceneBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSceneBg == null) {
        break missingId;
      }

      id = R.id.layoutAvatar;
      FrameLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layoutGreeting;
      ConstraintLayout layoutGreeting = ViewBindings.findChildViewById(rootView, id);
      if (layoutGreeting == null) {
        break missingId;
      }

      id = R.id.svGreeting;
      ScrollView svGreeting = ViewBindings.findChildViewById(rootView, id);
      if (svGreeting == null) {
        break missingId;
      }

      id = R.id.tvGreeting;
      TextView tvGreeting = ViewBindings.findChildViewById(rootView, id);
      if (tvGreeting == null) {
        break missingId;
      }

      // Reached only after all 31 lookups succeed. The cast assumes the layout root is a
      // ConstraintLayout, and a different root type throws ClassCastException, which the
      // missing-id path does not report.
      return new HaremGameListBinding((ConstraintLayout) rootView, bottomBar, bubbleGreeting,
          cloudCover, glBathX, glBathY, glFadeTop, glPhotoX, glPhotoY, glPillowX, glPillowY, glRpsX,
          glRpsY, ivAvatar, ivBack, ivBath, ivColdPalace, ivColdPalaceDot, ivContinue, ivKnow,
          ivPhoto, ivPillow, ivPromote, ivPromoteDot, ivRepairPalace, ivRepairPalaceDot, ivRps,
          ivSceneBg, layoutAvatar, layoutGreeting, svGreeting, tvGreeting);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/name
    // form, so a missing cloudCover is reported as com.pelvivio.islettale:id/cloudCover.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; it means the inflated layout and this
    // class disagree about which ids exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

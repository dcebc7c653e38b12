/*
 * Binds the activity_guidance1 layout to typed references for its thirteen child views, among them
 * a LabelsView. Each inflate overload creates the tree without attaching it through the inflater,
 * adds it to the parent when asked, and hands the root to bind. bind resolves the ids one by one;
 * the first miss jumps to an exception naming that id, otherwise every view goes into the private
 * constructor. Each field of a returned binding is therefore a non-null view of that tree, and
 * getRoot returns the bound RelativeLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.pelvivio.islettale.R;

public final class ActivityGuidance1Binding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout boy;

  @NonNull
  public final ImageView boyImg;

  @NonNull
  public final TextView boyText;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final LinearLayout girl;

  @NonNull
  public final ImageView girlImg;

  @NonNull
  public final TextView girlText;

  @NonNull
  public final ImageView hobbyImg;

  @NonNull
  public final LinearLayout hobbyLayout;

  @NonNull
  public final TextView jumpBtn;

  /**
   * Typed as LabelsView, so a different widget under this id makes the assignment in bind throw
   * ClassCastException rather than report a missing view.
   */
  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so bind is the only way to create an instance; it passes only views it has already
   * checked for null.
   */
  private ActivityGuidance1Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout boy,
      @NonNull ImageView boyImg, @NonNull TextView boyText, @NonNull LinearLayout genderLayout,
      @NonNull LinearLayout girl, @NonNull ImageView girlImg, @NonNull TextView girlText,
      @NonNull ImageView hobbyImg, @NonNull LinearLayout hobbyLayout, @NonNull TextView jumpBtn,
      @NonNull LabelsView labelView, @NonNull TextView nextBtn, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.boy = boy;
    this.boyImg = boyImg;
    this.boyText = boyText;
    this.genderLayout = genderLayout;
    this.girl = girl;
    this.girlImg = girlImg;
    this.girlText = girlText;
    this.hobbyImg = hobbyImg;
    this.hobbyLayout = hobbyLayout;
    this.jumpBtn = jumpBtn;
    this.labelView = labelView;
    this.nextBtn = nextBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuidance1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no layout params until
    // the view is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidance1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root rather than parent, which bind requires;
    // when given, parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_guidance1, parent, false);
    if (attachToParent) {
      // The caller must supply a non-null parent whenever attachToParent is true, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuidance1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // A break from this block means a lookup failed; falling through its end cannot happen,
    // because the block ends in a return.
    missingId: {
      id = R.id.boy;
      // Searches beneath rootView and yields null on no match. The fixed order means that if
      // boy_img and next_btn are both absent, only boy_img appears in the error.
      LinearLayout boy = ViewBindings.findChildViewById(rootView, id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.boy_img;
      ImageView boyImg = ViewBindings.findChildViewById(rootView, id);
      if (boyImg == null) {
        break missingId;
      }

      id = R.id.boy_text;
      TextView boyText = ViewBindings.findChildViewById(rootView, id);
      if (boyText == null) {
        break missingId;
      }

      id = R.id.gender_layout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.girl;
      LinearLayout girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.girl_img;
      ImageView girlImg = ViewBindings.findChildViewById(rootView, id);
      if (girlImg == null) {
        break missingId;
      }

      id = R.id.girl_text;
      TextView girlText = ViewBindings.findChildViewById(rootView, id);
      if (girlText == null) {
        break missingId;
      }

      id = R.id.hobby_img;
      ImageView hobbyImg = ViewBindings.findChildViewById(rootView, id);
      if (hobbyImg == null) {
        break missingId;
      }

      id = R.id.hobby_layout;
      LinearLayout hobbyLayout = ViewBindings.findChildViewById(rootView, id);
      if (hobbyLayout == null) {
        break missingId;
      }

      id = R.id.jump_btn;
      TextView jumpBtn = ViewBindings.findChildViewById(rootView, id);
      if (jumpBtn == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityGuidance1Binding((RelativeLayout) rootView, boy, boyImg, boyText,
          genderLayout, girl, girlImg, girlText, hobbyImg, hobbyLayout, jumpBtn, labelView,
          nextBtn, topLayout);
    }
    // id still holds the failed lookup's value, which is expanded to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as NullPointerException whose message carries the id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

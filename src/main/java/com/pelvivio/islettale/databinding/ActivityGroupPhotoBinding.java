/*
 * Binds the activity_group_photo layout to typed references for its eleven child views. The
 * inflate overloads build the tree and delegate to bind, which finds each child by id in a fixed
 * order and either builds the binding or throws, naming the first missing id. Because the
 * constructor is private and is reached only from bind, a returned binding never holds a null
 * view.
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

public final class ActivityGroupPhotoBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView descText;

  /**
   * A RelativeLayout nested inside the RelativeLayout root; it is looked up by id like the other
   * children, not taken from rootView.
   */
  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final ImageView ivHaremAdd;

  @NonNull
  public final LinearLayout layoutHaremRoles;

  @NonNull
  public final ImageView photoImg1;

  @NonNull
  public final ImageView photoImg2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvHaremRoles;

  /**
   * Only bind calls this, and it does so after each lookup has succeeded.
   */
  private ActivityGroupPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull TextView button, @NonNull TextView descText,
      @NonNull RelativeLayout infoLayout, @NonNull ImageView ivHaremAdd,
      @NonNull LinearLayout layoutHaremRoles, @NonNull ImageView photoImg1,
      @NonNull ImageView photoImg2, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvHaremRoles) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.button = button;
    this.descText = descText;
    this.infoLayout = infoLayout;
    this.ivHaremAdd = ivHaremAdd;
    this.layoutHaremRoles = layoutHaremRoles;
    this.photoImg1 = photoImg1;
    this.photoImg2 = photoImg2;
    this.recyclerView = recyclerView;
    this.rvHaremRoles = rvHaremRoles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from its XML layout_ attributes at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value; with true, LayoutInflater
    // would return parent, and bind would look for these ids under the wrong view.
    View root = inflater.inflate(R.layout.activity_group_photo, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Every lookup that fails breaks out to the error path below, so the constructor runs only
    // when all eleven views were found.
    missingId: {
      id = R.id.back;
      // Returns null when no view beneath rootView carries the id. Lookups run in field order, so
      // with both photo_img1 and rv_harem_roles missing, the error names photo_img1.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.iv_harem_add;
      ImageView ivHaremAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivHaremAdd == null) {
        break missingId;
      }

      id = R.id.layout_harem_roles;
      LinearLayout layoutHaremRoles = ViewBindings.findChildViewById(rootView, id);
      if (layoutHaremRoles == null) {
        break missingId;
      }

      id = R.id.photo_img1;
      ImageView photoImg1 = ViewBindings.findChildViewById(rootView, id);
      if (photoImg1 == null) {
        break missingId;
      }

      id = R.id.photo_img2;
      ImageView photoImg2 = ViewBindings.findChildViewById(rootView, id);
      if (photoImg2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_harem_roles;
      RecyclerView rvHaremRoles = ViewBindings.findChildViewById(rootView, id);
      if (rvHaremRoles == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all the lookups
      // have passed.
      return new ActivityGroupPhotoBinding((RelativeLayout) rootView, back, bgImg, button, descText,
          infoLayout, ivHaremAdd, layoutHaremRoles, photoImg1, photoImg2, recyclerView,
          rvHaremRoles);
    }
    // Turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_new_task_attention layout and exposes the images bgImg and close, three
 * TextViews named button, taskButton1 and taskButton2, a LinearLayout mainLayout, a RecyclerView
 * rvImg and the RelativeLayout root. The root is held twice: privately as rootLayout, which
 * getRoot returns, and publicly as the field rootView, so both name the same object. inflate
 * passes the new tree to bind. bind looks up the seven children by id, fails on the first absent
 * one and otherwise returns a holder with every field set.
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

public final class DialogNewTaskAttentionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Same instance as rootLayout. bind fills it from the cast root rather than an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final TextView taskButton1;

  @NonNull
  public final TextView taskButton2;

  private DialogNewTaskAttentionBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView bgImg, @NonNull TextView button, @NonNull ImageView close,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvImg, @NonNull TextView taskButton1, @NonNull TextView taskButton2) {
    this.rootLayout = rootLayout;
    this.bgImg = bgImg;
    this.button = button;
    this.close = close;
    this.mainLayout = mainLayout;
    this.rootView = rootView;
    this.rvImg = rvImg;
    this.taskButton1 = taskButton1;
    this.taskButton2 = taskButton2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns rootLayout, the same object as the public rootView field.
    return rootLayout;
  }

  @NonNull
  public static DialogNewTaskAttentionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewTaskAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_task_attention, parent, false);
    // A null parent here with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewTaskAttentionBinding bind(@NonNull View rootView) {
    // The parameter named rootView is the plain View being searched, not the field of the same
    // name; the two become one object only through the casts below.
    int id;
    missingId: {
      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Casts the root itself. A layout whose root is not a RelativeLayout throws
      // ClassCastException here, after bgImg, button, close and main_layout were already found.
      RelativeLayout rootLayout2 = (RelativeLayout) rootView;

      id = R.id.rv_img;
      RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
      if (rvImg == null) {
        break missingId;
      }

      id = R.id.taskButton1;
      TextView taskButton1 = ViewBindings.findChildViewById(rootView, id);
      if (taskButton1 == null) {
        break missingId;
      }

      id = R.id.taskButton2;
      TextView taskButton2 = ViewBindings.findChildViewById(rootView, id);
      if (taskButton2 == null) {
        break missingId;
      }

      // Passes the root twice: once cast for the private rootLayout, and once as rootLayout2 for
      // the public rootView field.
      return new DialogNewTaskAttentionBinding((RelativeLayout) rootView, bgImg, button, close,
          mainLayout, rootLayout2, rvImg, taskButton1, taskButton2);
    }
    // For example, a layout lacking rv_img gets past the root cast, then breaks at that lookup,
    // and the message names <package>:id/rv_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

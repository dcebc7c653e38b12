/*
 * Inflates the dialog_home_flicker layout and resolves five ImageView and LinearLayout children
 * beneath a RelativeLayout root into final fields. Both inflate overloads funnel into bind, which
 * either returns a complete binding or throws naming the first child it could not find. A binding
 * never changes after bind creates it.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogHomeFlickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView halloffame;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final ImageView rank;

  @NonNull
  public final ImageView scene;

  private DialogHomeFlickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView halloffame, @NonNull LinearLayout mainLl, @NonNull ImageView rank,
      @NonNull ImageView scene) {
    this.rootView = rootView;
    this.back = back;
    this.halloffame = halloffame;
    this.mainLl = mainLl;
    this.rank = rank;
    this.scene = scene;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeFlickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no parent layout params, and the caller must add it to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeFlickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, so bind receives the
    // RelativeLayout and not the caller's parent.
    View root = inflater.inflate(R.layout.dialog_home_flicker, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true; otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeFlickerBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that after a break it identifies exactly which
    // required view was absent.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.halloffame;
      ImageView halloffame = ViewBindings.findChildViewById(rootView, id);
      if (halloffame == null) {
        break missingId;
      }

      id = R.id.main_ll;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.rank;
      ImageView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.scene;
      ImageView scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all five
      // lookups have already succeeded.
      return new DialogHomeFlickerBinding((RelativeLayout) rootView, back, halloffame, mainLl, rank,
          scene);
    }
    // If halloffame and scene are both missing, halloffame is reported, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

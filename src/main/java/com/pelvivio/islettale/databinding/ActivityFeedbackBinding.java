/*
 * Holds the five views of the activity_feedback layout, three of them EditText fields, together
 * with the root. inflate builds the layout and passes it to bind. bind finds each view in field
 * order and either returns the binding or throws.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Holds the id-bearing views of R.layout.activity_feedback. bind finds every one or throws,
 * so no field is ever null.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText halloffame;

  @NonNull
  public final EditText people;

  @NonNull
  public final EditText scene;

  @NonNull
  public final TextView sure;

  /**
   * halloffame, people and scene are all EditText and sit next to each other, so their argument
   * order must match the field order or the fields get each other's views.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull EditText halloffame, @NonNull EditText people, @NonNull EditText scene, @NonNull TextView sure) {
    this.rootView = rootView;
    this.back = back;
    this.halloffame = halloffame;
    this.people = people;
    this.scene = scene;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does. So parent only decides the root's LayoutParams,
    // and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still holding that view's id. If only sure is absent, four
    // lookups pass and the message names sure.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.halloffame;
      EditText halloffame = ViewBindings.findChildViewById(rootView, id);
      if (halloffame == null) {
        break missingId;
      }

      id = R.id.people;
      EditText people = ViewBindings.findChildViewById(rootView, id);
      if (people == null) {
        break missingId;
      }

      id = R.id.scene;
      EditText scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityFeedbackBinding((LinearLayout) rootView, back, halloffame, people, scene, sure);
    }
    // getResourceName gives the package:type/entry form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

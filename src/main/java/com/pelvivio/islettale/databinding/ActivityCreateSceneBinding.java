/*
 * Looks up the views of the activity_create_scene layout once and keeps them in final fields.
 * inflate builds the tree and passes its root to bind, and a caller that already has a root can
 * call bind directly. A binding is returned only after all six lookups succeed; otherwise bind
 * throws.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Binds R.layout.activity_create_scene.
 */
public final class ActivityCreateSceneBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout rather than ViewBinding's plain View, so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView button;

  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final EditText sceneDesc;

  @NonNull
  public final RecyclerView selectRecyclerView;

  @NonNull
  public final TextView title;

  private ActivityCreateSceneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back,
      @NonNull TextView button,
      @NonNull RecyclerView roleRecyclerView,
      @NonNull EditText sceneDesc,
      @NonNull RecyclerView selectRecyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.button = button;
    this.roleRecyclerView = roleRecyclerView;
    this.sceneDesc = sceneDesc;
    this.selectRecyclerView = selectRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, and addView below does the attaching, so parent
    // here only shapes the root's LayoutParams. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_create_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSceneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set. If both
    // roleRecyclerView and title are absent, the error names only roleRecyclerView.
    missingId: {
      id = R.id.back;
      // findChildViewById searches rootView's children, not rootView itself, and returns null for
      // a root that is not a ViewGroup.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.roleRecyclerView;
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneDesc;
      EditText sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
        break missingId;
      }

      id = R.id.selectRecyclerView;
      RecyclerView selectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, after every lookup
      // has already passed.
      return new ActivityCreateSceneBinding((LinearLayout) rootView, back, button, roleRecyclerView, sceneDesc, selectRecyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

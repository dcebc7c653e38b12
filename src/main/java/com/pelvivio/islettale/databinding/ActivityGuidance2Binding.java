/*
 * Binds the activity_guidance2 layout to typed references for eight child views, two of them
 * EditTexts. inflate builds the tree and passes its root to bind, and bind looks up each id in
 * turn. A miss stops the lookups and throws an exception naming the id; otherwise the private
 * constructor stores every view, so fields of a returned binding are never null.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityGuidance2Binding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView characterHelp;

  @NonNull
  public final LinearLayout characterLayout;

  @NonNull
  public final EditText characterText;

  @NonNull
  public final ImageView hobbyHelp;

  @NonNull
  public final EditText hobbyText;

  @NonNull
  public final TextView jumpBtn;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Called only from bind, after every lookup has produced a view.
   */
  private ActivityGuidance2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView characterHelp, @NonNull LinearLayout characterLayout,
      @NonNull EditText characterText, @NonNull ImageView hobbyHelp, @NonNull EditText hobbyText,
      @NonNull TextView jumpBtn, @NonNull TextView nextBtn, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.characterHelp = characterHelp;
    this.characterLayout = characterLayout;
    this.characterText = characterText;
    this.hobbyHelp = hobbyHelp;
    this.hobbyText = hobbyText;
    this.jumpBtn = jumpBtn;
    this.nextBtn = nextBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuidance2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not converted into layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidance2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's root, the view bind
    // searches under.
    View root = inflater.inflate(R.layout.activity_guidance2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuidance2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    // Each null lookup breaks here, so the constructor call at the end runs only after all eight
    // views are found.
    missingId: {
      id = R.id.character_help;
      // Returns null when no view beneath rootView has the id. Because the order is fixed, a
      // layout missing both character_text and top_layout reports character_text.
      ImageView characterHelp = ViewBindings.findChildViewById(rootView, id);
      if (characterHelp == null) {
        break missingId;
      }

      id = R.id.character_layout;
      LinearLayout characterLayout = ViewBindings.findChildViewById(rootView, id);
      if (characterLayout == null) {
        break missingId;
      }

      id = R.id.character_text;
      EditText characterText = ViewBindings.findChildViewById(rootView, id);
      if (characterText == null) {
        break missingId;
      }

      id = R.id.hobby_help;
      ImageView hobbyHelp = ViewBindings.findChildViewById(rootView, id);
      if (hobbyHelp == null) {
        break missingId;
      }

      id = R.id.hobby_text;
      EditText hobbyText = ViewBindings.findChildViewById(rootView, id);
      if (hobbyText == null) {
        break missingId;
      }

      id = R.id.jump_btn;
      TextView jumpBtn = ViewBindings.findChildViewById(rootView, id);
      if (jumpBtn == null) {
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityGuidance2Binding((RelativeLayout) rootView, characterHelp, characterLayout,
          characterText, hobbyHelp, hobbyText, jumpBtn, nextBtn, topLayout);
    }
    // The id left by the failed lookup becomes a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

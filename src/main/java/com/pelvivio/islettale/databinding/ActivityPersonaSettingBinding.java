/*
 * Binds the activity_persona_setting layout. inflate builds the tree and passes its root to bind,
 * which finds five child views by id in order. bind either returns a binding holding them all or
 * throws, naming the first view it could not find.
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
 * Views of activity_persona_setting: the back button, title, the two persona fields and the save
 * button.
 */
public final class ActivityPersonaSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etPreference;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, with views it has already checked.
   */
  private ActivityPersonaSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnSave, @NonNull EditText etDescription, @NonNull EditText etPreference,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.btnSave = btnSave;
    this.etDescription = etDescription;
    this.etPreference = etPreference;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind stored.
    return rootView;
  }

  @NonNull
  public static ActivityPersonaSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonaSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_persona_setting, parent, false);
    // Adds root to parent only when asked, and a null parent then fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonaSettingBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup leaves the block with id still set. If etPreference alone is
    // missing, back, btnSave and etDescription are found first, and the message names
    // etPreference.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etPreference;
      EditText etPreference = ViewBindings.findChildViewById(rootView, id);
      if (etPreference == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast requires the layout root to be a LinearLayout.
      return new ActivityPersonaSettingBinding((LinearLayout) rootView, back, btnSave,
          etDescription, etPreference, title);
    }
    // Maps the missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_setting layout. inflate builds the view tree and calls bind, which looks up
 * five child views by id, in order. bind either returns a binding with all of them or throws a
 * NullPointerException naming the first one missing.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Holds back, feedbackLayout, privacyLayout, thirdPartyLayout and title of
 * R.layout.activity_setting. All are non-null once bind returns.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout thirdPartyLayout;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every view has been checked against null.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout feedbackLayout, @NonNull LinearLayout privacyLayout,
      @NonNull LinearLayout thirdPartyLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.feedbackLayout = feedbackLayout;
    this.privacyLayout = privacyLayout;
    this.thirdPartyLayout = thirdPartyLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate hand back the layout root instead of parent, so bind
    // receives the right view.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Adds the root to parent only when asked. A null parent with attachToParent true fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    // Because the ids are checked in this order, feedback_layout is reported before title if both
    // are missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.third_party_layout;
      LinearLayout thirdPartyLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, back, feedbackLayout,
          privacyLayout, thirdPartyLayout, title);
    }
    // Resolves the failing id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

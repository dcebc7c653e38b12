/*
 * Wraps the fragment_info layout, a LinearLayout root holding a LabelsView and two TextViews, as
 * typed fields. Both inflate overloads inflate the layout and pass its root to bind. bind resolves
 * each child by id and throws before construction if any is absent, so an instance never holds a
 * null view.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.pelvivio.islettale.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LabelsView labelsView;

  @NonNull
  public final TextView roleProfile;

  @NonNull
  public final TextView tvInfo;

  private FragmentInfoBinding(@NonNull LinearLayout rootView, @NonNull LabelsView labelsView,
      @NonNull TextView roleProfile, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.labelsView = labelsView;
    this.roleProfile = roleProfile;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent supply layout
    // params while the call still returns the layout root; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.labelsView;
      LabelsView labelsView = ViewBindings.findChildViewById(rootView, id);
      if (labelsView == null) {
        break missingId;
      }

      id = R.id.roleProfile;
      TextView roleProfile = ViewBindings.findChildViewById(rootView, id);
      if (roleProfile == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The cast requires rootView to be the fragment_info root LinearLayout; any other view type
      // throws ClassCastException.
      return new FragmentInfoBinding((LinearLayout) rootView, labelsView, roleProfile, tvInfo);
    }
    // Example: if labelsView is found but roleProfile is missing, id still holds R.id.roleProfile
    // and the message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the dialog_home_mask_layer layout and exposes a LinearLayout root with four named
 * children as final fields. Both inflate overloads end in bind, which looks up every child by ID
 * and constructs the binding only when all four are found, otherwise throwing with the missing
 * ID's resource name.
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

public final class DialogHomeMaskLayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView sure;

  @NonNull
  public final LinearLayout topView;

  private DialogHomeMaskLayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView nameTv, @NonNull ImageView sure, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.back = back;
    this.nameTv = nameTv;
    this.sure = sure;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeMaskLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeMaskLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's LinearLayout root, which bind
    // then casts.
    View root = inflater.inflate(R.layout.dialog_home_mask_layer, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeMaskLayerBinding bind(@NonNull View rootView) {
    // Because id is set before each lookup, a null result followed by break leaves id naming that
    // view's ID.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.sure;
      ImageView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogHomeMaskLayerBinding((LinearLayout) rootView, back, nameTv, sure, topView);
    }
    // Reports only the first absent view in order back, name_tv, sure, topView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_harem_lotus layout's four views, including a FogWipeView drawn over an image,
 * to typed fields. Inflating the layout leads into bind, which resolves each child by id and
 * builds the instance only when all four exist. A miss throws a NullPointerException naming the
 * absent id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.FogWipeView;

public final class ActivityHaremLotusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own FogWipeView; the view under this id must be that class or a subclass,
   * or bind fails with a ClassCastException.
   */
  @NonNull
  public final FogWipeView fogView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBath;

  @NonNull
  public final TextView tvHint;

  private ActivityHaremLotusBinding(@NonNull ConstraintLayout rootView,
      @NonNull FogWipeView fogView, @NonNull ImageView ivBack, @NonNull ImageView ivBath,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.fogView = fogView;
    this.ivBack = ivBack;
    this.ivBath = ivBath;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHaremLotusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHaremLotusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root itself. Attachment, when asked for,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_harem_lotus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHaremLotusBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // fogView is checked first, so a layout missing both fogView and tvHint reports only fogView.
    missingId: {
      id = R.id.fogView;
      FogWipeView fogView = ViewBindings.findChildViewById(rootView, id);
      if (fogView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBath;
      ImageView ivBath = ViewBindings.findChildViewById(rootView, id);
      if (ivBath == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, and the root must be a ConstraintLayout for
      // the cast to hold.
      return new ActivityHaremLotusBinding((ConstraintLayout) rootView, fogView, ivBack, ivBath,
          tvHint);
    }
    // Turns the id of the first failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

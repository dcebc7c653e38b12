/*
 * Gives typed access to the close image and the three text views of the leave-confirmation dialog
 * layout. inflate always inflates without attaching, adds the root to the parent only on request,
 * then hands it to bind. bind checks btnClose, btnContinue, btnLeave and tvDiscountLabel in that
 * order and throws a NullPointerException naming the first one it cannot find. Callers read the
 * public final fields directly.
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
 * Typed references for dialog_confirm_leave. Instances come only from bind, after all four child
 * views have been found.
 */
public final class DialogConfirmLeaveBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a root of any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView btnLeave;

  @NonNull
  public final TextView tvDiscountLabel;

  /**
   * Private: bind is the only caller and passes only views it has checked.
   */
  private DialogConfirmLeaveBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnContinue, @NonNull TextView btnLeave,
      @NonNull TextView tvDiscountLabel) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnContinue = btnContinue;
    this.btnLeave = btnLeave;
    this.tvDiscountLabel = tvDiscountLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the view comes back detached and the caller must add it somewhere, for example
   * as dialog content.
   */
  @NonNull
  public static DialogConfirmLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is false so the inflater can build layout params for the
    // root without adding it to the parent.
    View root = inflater.inflate(R.layout.dialog_confirm_leave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the whole subtree under rootView. When several views are missing,
   * only the first in lookup order is reported.
   */
  @NonNull
  public static DialogConfirmLeaveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnLeave;
      TextView btnLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.tvDiscountLabel;
      TextView tvDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountLabel == null) {
        break missingId;
      }

      return new DialogConfirmLeaveBinding((LinearLayout) rootView, btnClose, btnContinue, btnLeave,
          tvDiscountLabel);
    }
    // This is reached only through a break, so id still holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

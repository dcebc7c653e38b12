/*
 * Connects the dialog_love_record layout to eight typed fields under a LinearLayout root. The
 * inflate overloads create the view tree and pass its root to bind. bind resolves close, download,
 * img, main_layout, maskLayer, share, sure and task_desc in that order and throws a
 * NullPointerException naming the first missing id. The private constructor receives the views
 * only when all of them are found.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogLoveRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView here, unlike the close field of the card dialog binding, which is an ImageView;
   * each binding follows the view type its own layout declares.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView download;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Has the same LinearLayout type as the root but is a distinct view found by the maskLayer id
   * beneath it.
   */
  @NonNull
  public final LinearLayout maskLayer;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView taskDesc;

  /**
   * Private, so only bind can build an instance, and it does so only after every lookup has
   * returned non-null.
   */
  private DialogLoveRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TextView download, @NonNull ImageView img, @NonNull RelativeLayout mainLayout,
      @NonNull LinearLayout maskLayer, @NonNull TextView share, @NonNull TextView sure,
      @NonNull TextView taskDesc) {
    this.rootView = rootView;
    this.close = close;
    this.download = download;
    this.img = img;
    this.mainLayout = mainLayout;
    this.maskLayer = maskLayer;
    this.share = share;
    this.sure = sure;
    this.taskDesc = taskDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoveRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root has no container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoveRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so that the inflater only derives layout params from
    // parent; the addView below then attaches exactly once.
    View root = inflater.inflate(R.layout.dialog_love_record, parent, false);
    // A true flag with a null parent throws on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoveRecordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Eight lookups share id; a break carries the last assigned value to the throw below.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Example: with close, download, img and main_layout found but maskLayer missing, id is
      // R.id.maskLayer at the break, and share, sure and task_desc are skipped.
      id = R.id.maskLayer;
      LinearLayout maskLayer = ViewBindings.findChildViewById(rootView, id);
      if (maskLayer == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = ViewBindings.findChildViewById(rootView, id);
      if (taskDesc == null) {
        break missingId;
      }

      return new DialogLoveRecordBinding((LinearLayout) rootView, close, download, img, mainLayout,
          maskLayer, share, sure, taskDesc);
    }
    // Converts the numeric id to its package:type/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

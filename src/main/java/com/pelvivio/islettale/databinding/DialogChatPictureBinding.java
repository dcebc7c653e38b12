/*
 * Binds the chat-picture dialog layout. inflate loads R.layout.dialog_chat_picture, and bind finds
 * five child views by id before building the binding with the RelativeLayout root. Every view is
 * required, and bind raises NullPointerException naming the first absent id, in field order.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogChatPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chatPictureImg;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView downloadPic;

  /**
   * Held only as a FrameLayout container; nothing in this class adds or removes its children.
   */
  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final CardView pictureCard;

  private DialogChatPictureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chatPictureImg, @NonNull ImageView close, @NonNull ImageView downloadPic,
      @NonNull FrameLayout nativeAdView, @NonNull CardView pictureCard) {
    this.rootView = rootView;
    this.chatPictureImg = chatPictureImg;
    this.close = close;
    this.downloadPic = downloadPic;
    this.nativeAdView = nativeAdView;
    this.pictureCard = pictureCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and added to parent afterwards, so bind gets the inflated root.
   * A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static DialogChatPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids here use camelCase resource names such as R.id.chatPictureImg, so the failure message ends
   * in id/chatPictureImg when that view is missing.
   */
  @NonNull
  public static DialogChatPictureBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chatPictureImg;
      ImageView chatPictureImg = ViewBindings.findChildViewById(rootView, id);
      if (chatPictureImg == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.downloadPic;
      ImageView downloadPic = ViewBindings.findChildViewById(rootView, id);
      if (downloadPic == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.pictureCard;
      CardView pictureCard = ViewBindings.findChildViewById(rootView, id);
      if (pictureCard == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all five lookups, so it fails only when every view
      // exists but the root has another type.
      return new DialogChatPictureBinding((RelativeLayout) rootView, chatPictureImg, close,
          downloadPic, nativeAdView, pictureCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_intimacy layout, whose LinearLayout root contains three LinearLayouts and
 * three TextViews, to typed fields. Callers inflate through either inflate overload or pass an
 * existing root to bind. bind checks the six children in a fixed order and throws on the first
 * absent one, so every field of a built instance is non-null.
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

import com.pelvivio.islettale.R;

public final class FragmentIntimacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chat;

  /**
   * Field names follow the layout ids turned to camel case, so chat_text becomes chatText;
   * renaming an id in the layout renames the field here.
   */
  @NonNull
  public final TextView chatText;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView lookAdsText;

  @NonNull
  public final LinearLayout openVip;

  @NonNull
  public final TextView openVipText;

  private FragmentIntimacyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chat,
      @NonNull TextView chatText, @NonNull LinearLayout lookAds, @NonNull TextView lookAdsText,
      @NonNull LinearLayout openVip, @NonNull TextView openVipText) {
    this.rootView = rootView;
    this.chat = chat;
    this.chatText = chatText;
    this.lookAds = lookAds;
    this.lookAdsText = lookAdsText;
    this.openVip = openVip;
    this.openVipText = openVipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntimacyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container, so a
    // caller adding it later must supply them or get the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntimacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_intimacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntimacyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The lookups follow the field order, and id is overwritten just before each one, so after a
    // break it names exactly the view that failed.
    missingId: {
      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chat_text;
      TextView chatText = ViewBindings.findChildViewById(rootView, id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.lookAds_text;
      TextView lookAdsText = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsText == null) {
        break missingId;
      }

      id = R.id.openVip;
      LinearLayout openVip = ViewBindings.findChildViewById(rootView, id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.openVip_text;
      TextView openVipText = ViewBindings.findChildViewById(rootView, id);
      if (openVipText == null) {
        break missingId;
      }

      // All six lookups succeeded to reach this line; the cast assumes the layout root is a
      // LinearLayout.
      return new FragmentIntimacyBinding((LinearLayout) rootView, chat, chatText, lookAds,
          lookAdsText, openVip, openVipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

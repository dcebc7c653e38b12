/*
 * Gives typed access to the children of the item_home_card layout so callers avoid repeated view
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up the
 * eleven required children by ID in a fixed order and hands them, with the root, to the private
 * constructor. A binding is only returned with every field set; a missing child ends in an
 * exception instead of a partly filled object.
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

import com.donkingliang.labels.LabelsView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

public final class ItemHomeCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the inflated root to RelativeLayout,
   * so the layout's top element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout album;

  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final TextView details;

  @NonNull
  public final LinearLayout friend;

  @NonNull
  public final LinearLayout harem;

  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final LinearLayout nameLayout;

  /**
   * findChildViewById is generic, so the cast to PlayerView happens at the assignment in bind; a
   * view of another class under this ID throws ClassCastException there.
   */
  @NonNull
  public final PlayerView videoView;

  private ItemHomeCardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout album,
      @NonNull LinearLayout camera, @NonNull ImageView cardImage, @NonNull TextView cardName,
      @NonNull LinearLayout centerLayout, @NonNull TextView details,
      @NonNull LinearLayout friend, @NonNull LinearLayout harem, @NonNull LabelsView labelView,
      @NonNull LinearLayout nameLayout, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.album = album;
    this.camera = camera;
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.centerLayout = centerLayout;
    this.details = details;
    this.friend = friend;
    this.harem = harem;
    this.labelView = labelView;
    this.nameLayout = nameLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can create layout params for the root; attaching is
    // done below, so the returned root is the inflated layout, not the parent.
    View root = inflater.inflate(R.layout.item_home_card, parent, false);
    // If attachToParent is true, parent has to be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // Lookups follow field order and the first absent ID stops the chain, so only one missing
      // view is reported. With album and camera present but card_image absent, id ends as
      // R.id.card_image and the later eight IDs are never checked.
      id = R.id.album;
      LinearLayout album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.camera;
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.center_layout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.friend;
      LinearLayout friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = R.id.harem;
      LinearLayout harem = ViewBindings.findChildViewById(rootView, id);
      if (harem == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ItemHomeCardBinding((RelativeLayout) rootView, album, camera, cardImage, cardName,
          centerLayout, details, friend, harem, labelView, nameLayout, videoView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view, such as id/card_image, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

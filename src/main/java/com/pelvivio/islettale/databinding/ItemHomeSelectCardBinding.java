/*
 * Gives typed access to the views of the item_home_select_card layout. The inflate overloads build
 * the view tree and pass its root to bind. bind looks up six children by ID, takes the root itself
 * as rlView, and passes all of them to the private constructor. Any absent child stops bind with
 * an exception, so a returned binding has every field set.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvivio.islettale.R;

public final class ItemHomeSelectCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cardButton;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardIntroduction;

  @NonNull
  public final TextView cardName;

  /**
   * Holds the same object as rootView: bind assigns it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout rlView;

  @NonNull
  public final LabelsView tagsContainer;

  @NonNull
  public final PlayerView videoView;

  private ItemHomeSelectCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cardButton,
      @NonNull ImageView cardImage, @NonNull TextView cardIntroduction, @NonNull TextView cardName,
      @NonNull RelativeLayout rlView, @NonNull LabelsView tagsContainer,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.cardButton = cardButton;
    this.cardImage = cardImage;
    this.cardIntroduction = cardIntroduction;
    this.cardName = cardName;
    this.rlView = rlView;
    this.tagsContainer = tagsContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSelectCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSelectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching; attaching is left to the check
    // below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_select_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSelectCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // Checks run in field order; if card_button and card_image exist but card_introduction does
      // not, id is left as R.id.card_introduction and the three later lookups are skipped.
      id = R.id.card_button;
      ImageView cardButton = ViewBindings.findChildViewById(rootView, id);
      if (cardButton == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_introduction;
      TextView cardIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (cardIntroduction == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      // No ID is assigned before this step, so rlView can never be the view named in the error; a
      // root that is not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout rlView = (RelativeLayout) rootView;

      id = R.id.tags_container;
      LabelsView tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ItemHomeSelectCardBinding((RelativeLayout) rootView, cardButton, cardImage,
          cardIntroduction, cardName, rlView, tagsContainer, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_add_ai_people layout, a ConstraintLayout root holding six required views, to
 * typed fields. inflate parses the layout and defers to bind, which checks cardView, img,
 * intimacy, lookAds, sure and xin in that order and builds an instance only if all six are found.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Created only through bind, so every public field is non-null once an instance exists.
 */
public final class ItemAddAiPeopleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  /**
   * Typed as LinearLayout rather than a button or text view, so callers treat it as a container.
   */
  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView sure;

  @NonNull
  public final ImageView xin;

  private ItemAddAiPeopleBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView img, @NonNull TextView intimacy, @NonNull LinearLayout lookAds,
      @NonNull TextView sure, @NonNull ImageView xin) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.img = img;
    this.intimacy = intimacy;
    this.lookAds = lookAds;
    this.sure = sure;
    this.xin = xin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from the parent
    // while keeping the returned view the root itself. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_add_ai_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddAiPeopleBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // When both img and sure are absent, the message names img, because it is checked earlier.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.xin;
      ImageView xin = ViewBindings.findChildViewById(rootView, id);
      if (xin == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root throws
      // ClassCastException instead of the missing-id error.
      return new ItemAddAiPeopleBinding((ConstraintLayout) rootView, cardView, img, intimacy,
          lookAds, sure, xin);
    }
    // Runs only after a break and turns the numeric id into its package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

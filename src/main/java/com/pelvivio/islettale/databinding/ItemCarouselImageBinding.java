/*
 * Gives typed access to the item_carousel_image layout. Its RelativeLayout root holds an image,
 * three TextViews, the lookAds LinearLayout and the unlock_rl RelativeLayout. inflate builds the
 * tree, and bind resolves each of the six children by id in a fixed order, returning a binding
 * only when all are found. The public fields are final and set once in the private constructor, so
 * callers read them directly after inflate or bind.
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

public final class ItemCarouselImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView lookAdsTv;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout unlockRl;

  private ItemCarouselImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView carouselImage, @NonNull TextView label, @NonNull LinearLayout lookAds,
      @NonNull TextView lookAdsTv, @NonNull TextView name, @NonNull RelativeLayout unlockRl) {
    this.rootView = rootView;
    this.carouselImage = carouselImage;
    this.label = label;
    this.lookAds = lookAds;
    this.lookAdsTv = lookAdsTv;
    this.name = name;
    this.unlockRl = unlockRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarouselImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams from its layout_ attributes until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarouselImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_carousel_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so on any break it names the first missing view in the
    // order carousel_image, label, lookAds, lookAds_tv, name, unlock_rl. For example, with label
    // and name both absent, label is reported.
    missingId: {
      id = R.id.carousel_image;
      ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lookAds;
      // findChildViewById returns the declared type through a generic cast. A view with this id
      // but of another class therefore fails with ClassCastException on assignment rather than
      // yielding null.
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.lookAds_tv;
      TextView lookAdsTv = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsTv == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.unlock_rl;
      RelativeLayout unlockRl = ViewBindings.findChildViewById(rootView, id);
      if (unlockRl == null) {
        break missingId;
      }

      return new ItemCarouselImageBinding((RelativeLayout) rootView, carouselImage, label, lookAds,
          lookAdsTv, name, unlockRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_sleep layout under a RelativeLayout root: avatar, background, close and play
 * images, name and content texts, a card, a nested scroll view, header, content and container
 * layouts, and an ad FrameLayout. Callers get an instance from inflate, which inflates and then
 * calls bind, or from bind directly with an existing root. bind resolves the twelve child ids one
 * at a time in a fixed order and throws a NullPointerException naming the first missing id. A
 * returned binding therefore has every field set. Each field is public and final, and getRoot
 * returns the root the ids were searched under.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogSleepBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final CardView card;

  /**
   * close is an ImageView here, while same-named fields in other bindings are a TextView or a
   * LinearLayout.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final ImageView play;

  @NonNull
  public final NestedScrollView svContent;

  private DialogSleepBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView bgImg, @NonNull CardView card, @NonNull ImageView close,
      @NonNull LinearLayout container, @NonNull TextView content,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llHeader, @NonNull TextView name,
      @NonNull FrameLayout nativeAdView, @NonNull ImageView play,
      @NonNull NestedScrollView svContent) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bgImg = bgImg;
    this.card = card;
    this.close = close;
    this.container = container;
    this.content = content;
    this.llContent = llContent;
    this.llHeader = llHeader;
    this.name = name;
    this.nativeAdView = nativeAdView;
    this.play = play;
    this.svContent = svContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same view that bind received, cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static DialogSleepBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root that bind needs; addView attaches
    // it only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSleepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress; if avatar through llHeader resolve but name does not, the
    // break exits with id equal to R.id.name, the message names it, and nativeAdView, play and
    // svContent are not searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new DialogSleepBinding((RelativeLayout) rootView, avatar, bgImg, card, close,
          container, content, llContent, llHeader, name, nativeAdView, play, svContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

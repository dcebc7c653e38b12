/*
 * Wraps the splash layout so callers reach its five child views as typed fields instead of looking
 * them up by id. Both inflate overloads inflate the layout and pass its root to bind. bind looks
 * up every required child and builds an instance only when all five are found; otherwise it throws
 * a NullPointerException naming the first id that was not found. The fields are final and are set
 * once by the private constructor.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Holds bgWebView, loadImg, logo, openAds and progressBar of R.layout.activity_splash. All are
 * non-null once bind returns.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to this type, so a root of any other type fails
   * with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView bgWebView;

  @NonNull
  public final ImageView loadImg;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout openAds;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private so that bind, which has already checked every view, is the only way to create an
   * instance.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull WebView bgWebView,
      @NonNull ImageView loadImg, @NonNull ImageView logo, @NonNull FrameLayout openAds,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.bgWebView = bgWebView;
    this.loadImg = loadImg;
    this.logo = logo;
    this.openAds = openAds;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated without attaching, and the root is added here only when asked.
   * attachToParent true therefore needs a non-null parent, or parent.addView throws.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    missingId: {
      // Lookups run in a fixed order starting with bgWebView, so when several views are missing
      // the exception names the earliest one in this order.
      id = R.id.bgWebView;
      WebView bgWebView = ViewBindings.findChildViewById(rootView, id);
      if (bgWebView == null) {
        break missingId;
      }

      id = R.id.loadImg;
      ImageView loadImg = ViewBindings.findChildViewById(rootView, id);
      if (loadImg == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.openAds;
      FrameLayout openAds = ViewBindings.findChildViewById(rootView, id);
      if (openAds == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout.
      return new ActivitySplashBinding((RelativeLayout) rootView, bgWebView, loadImg, logo,
          openAds, progressBar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

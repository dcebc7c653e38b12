/*
 * Holds typed references to the views of the fragment_search layout so callers can reach them
 * without looking each one up again. A caller either inflates the layout through one of the
 * inflate overloads, both of which end in bind, or hands an already inflated tree straight to
 * bind. bind searches for thirteen required children by ID in a fixed order. It builds the holder
 * only when all of them are present, and otherwise throws with the resource name of the first
 * absent ID. getRoot then hands back the FrameLayout the binding was built on.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.google.android.flexbox.FlexboxLayout;
import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.BannerView;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole life; a different view tree needs a new inflate or bind call.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final FlexboxLayout flHistory;

  @NonNull
  public final ImageView ivHistoryTrash;

  @NonNull
  public final ImageView ivRefreshTrash;

  @NonNull
  public final LinearLayout llHistoryEditActions;

  /**
   * Typed as ScrollView, so the assignment in bind throws ClassCastException if the layout holds a
   * view of another type under this ID.
   */
  @NonNull
  public final ScrollView llIdle;

  @NonNull
  public final RelativeLayout llResults;

  @NonNull
  public final LabelsView lvGuess;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvHistoryEmpty;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Private, so instances come only from bind, which has already proved every argument non-null;
   * the constructor copies references without any checks of its own.
   */
  private FragmentSearchBinding(@NonNull FrameLayout rootView, @NonNull BannerView bannerView,
      @NonNull FlexboxLayout flHistory, @NonNull ImageView ivHistoryTrash,
      @NonNull ImageView ivRefreshTrash, @NonNull LinearLayout llHistoryEditActions,
      @NonNull ScrollView llIdle, @NonNull RelativeLayout llResults, @NonNull LabelsView lvGuess,
      @NonNull TextView tvDeleteAll, @NonNull TextView tvFinish, @NonNull TextView tvHistory,
      @NonNull TextView tvHistoryEmpty, @NonNull TextView tvNoResults) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.flHistory = flHistory;
    this.ivHistoryTrash = ivHistoryTrash;
    this.ivRefreshTrash = ivRefreshTrash;
    this.llHistoryEditActions = llHistoryEditActions;
    this.llIdle = llIdle;
    this.llResults = llResults;
    this.lvGuess = lvGuess;
    this.tvDeleteAll = tvDeleteAll;
    this.tvFinish = tvFinish;
    this.tvHistory = tvHistory;
    this.tvHistoryEmpty = tvHistoryEmpty;
    this.tvNoResults = tvNoResults;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build LayoutParams from and the root is
   * left unattached.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is still passed so it can supply
    // matching LayoutParams, and the returned view is the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException before bind runs,
    // so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each ID is stored in id before its lookup, so when a lookup returns null the break leaves id
   * holding exactly the ID that was missing.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Running off the end of this labeled block is the failure path; the return at its bottom is
    // the only success exit.
    missingId: {
      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.flHistory;
      FlexboxLayout flHistory = ViewBindings.findChildViewById(rootView, id);
      if (flHistory == null) {
        break missingId;
      }

      id = R.id.ivHistoryTrash;
      ImageView ivHistoryTrash = ViewBindings.findChildViewById(rootView, id);
      if (ivHistoryTrash == null) {
        break missingId;
      }

      id = R.id.ivRefreshTrash;
      ImageView ivRefreshTrash = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshTrash == null) {
        break missingId;
      }

      id = R.id.llHistoryEditActions;
      LinearLayout llHistoryEditActions = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryEditActions == null) {
        break missingId;
      }

      id = R.id.llIdle;
      ScrollView llIdle = ViewBindings.findChildViewById(rootView, id);
      if (llIdle == null) {
        break missingId;
      }

      id = R.id.llResults;
      RelativeLayout llResults = ViewBindings.findChildViewById(rootView, id);
      if (llResults == null) {
        break missingId;
      }

      id = R.id.lvGuess;
      LabelsView lvGuess = ViewBindings.findChildViewById(rootView, id);
      if (lvGuess == null) {
        break missingId;
      }

      id = R.id.tvDeleteAll;
      TextView tvDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      id = R.id.tvFinish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // The layout ID is tv_history while the field is tvHistory, the camel-cased form of that ID.
      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvHistoryEmpty;
      TextView tvHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tvNoResults;
      TextView tvNoResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResults == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException here,
      // even after all children were found.
      return new FragmentSearchBinding((FrameLayout) rootView, bannerView, flHistory,
          ivHistoryTrash, ivRefreshTrash, llHistoryEditActions, llIdle, llResults, lvGuess,
          tvDeleteAll, tvFinish, tvHistory, tvHistoryEmpty, tvNoResults);
    }
    // Worked case: if bannerView is found but flHistory is not, the block exits with id equal to
    // R.id.flHistory, and getResourceName yields its package:id/flHistory form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

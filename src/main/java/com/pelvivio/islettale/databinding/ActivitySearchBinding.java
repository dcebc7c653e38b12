/*
 * Binds the activity_search layout's seven id-bearing views to typed fields. inflate inflates the
 * layout and calls bind on the root. bind looks up each id in turn and either returns a binding or
 * throws, naming the first id it could not find. The binding keeps final references only and holds
 * no other state.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Binds R.layout.activity_search.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSearchAction;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearSearch;

  @NonNull
  public final LinearLayout llCategorySelector;

  @NonNull
  public final TextView tvCategory;

  /**
   * Called only by bind, with views it has checked for null.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSearchAction,
      @NonNull EditText etSearch,
      @NonNull FrameLayout frame,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivClearSearch,
      @NonNull LinearLayout llCategorySelector,
      @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.btnSearchAction = btnSearchAction;
    this.etSearch = etSearch;
    this.frame = frame;
    this.ivBack = ivBack;
    this.ivClearSearch = ivClearSearch;
    this.llCategorySelector = llCategorySelector;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind stored.
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, not the parent, which is
    // the view bind must search.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still set to the id it searched for. If ivBack and
    // tvCategory were both missing, ivBack is reported, since it is checked fourth and tvCategory
    // last.
    missingId: {
      id = R.id.btnSearchAction;
      TextView btnSearchAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchAction == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClearSearch;
      ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearch == null) {
        break missingId;
      }

      id = R.id.llCategorySelector;
      LinearLayout llCategorySelector = ViewBindings.findChildViewById(rootView, id);
      if (llCategorySelector == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // Runs only when all seven views were found. The root must be a LinearLayout for the cast to
      // succeed.
      return new ActivitySearchBinding((LinearLayout) rootView, btnSearchAction, etSearch, frame, ivBack, ivClearSearch, llCategorySelector, tvCategory);
    }
    // Converts the id of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

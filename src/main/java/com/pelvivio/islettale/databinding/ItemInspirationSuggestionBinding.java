/*
 * Wraps the item_inspiration_suggestion layout, whose root is a LinearLayout with one required
 * child, tv_suggestion. The inflate overloads inflate the layout, optionally attach it, and pass
 * the root to bind, which checks the child and builds the binding.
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

public final class ItemInspirationSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggestion;

  private ItemInspirationSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspirationSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspirationSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attachToParent to true requires a non-null parent, since addView is then called on
    // it directly.
    View root = inflater.inflate(R.layout.item_inspiration_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspirationSuggestionBinding bind(@NonNull View rootView) {
    // With only one view to check, a direct if replaces the labelled block, and the error message
    // is built in place.
    int id = R.id.tv_suggestion;
    TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
    if (tvSuggestion == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ItemInspirationSuggestionBinding((LinearLayout) rootView, tvSuggestion);
  }
}

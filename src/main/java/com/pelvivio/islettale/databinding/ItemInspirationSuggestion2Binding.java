/*
 * Gives typed access to the five children of the item_inspiration_suggestion2 layout. Either
 * inflate overload builds the tree and hands its root to bind. bind looks up gang, label, line,
 * title and tv_suggestion by ID in that order and passes them with the root to the private
 * constructor. A failing lookup ends in an exception, so no partly filled binding is returned.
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

import com.pelvivio.islettale.R;

public final class ItemInspirationSuggestion2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gang;

  @NonNull
  public final ImageView label;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSuggestion;

  private ItemInspirationSuggestion2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gang, @NonNull ImageView label, @NonNull TextView line,
      @NonNull TextView title, @NonNull TextView tvSuggestion) {
    this.rootView = rootView;
    this.gang = gang;
    this.label = label;
    this.line = line;
    this.title = title;
    this.tvSuggestion = tvSuggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container; the false flag leaves
    // attaching to the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_inspiration_suggestion2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // If gang and label exist but line is absent, id stays R.id.line, title and tv_suggestion
      // are not looked up, and the error names line.
      id = R.id.gang;
      ImageView gang = ViewBindings.findChildViewById(rootView, id);
      if (gang == null) {
        break missingId;
      }

      id = R.id.label;
      ImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout at the layout root; otherwise ClassCastException is thrown
      // even after all five children were found.
      return new ItemInspirationSuggestion2Binding((RelativeLayout) rootView, gang, label, line,
          title, tvSuggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

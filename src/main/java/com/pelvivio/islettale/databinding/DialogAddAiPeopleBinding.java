/*
 * Gives typed access to the views of the dialog_add_ai_people layout, a ConstraintLayout root with
 * back, mainLl and recyclerView beneath it. inflate creates the tree and optionally attaches it.
 * bind then resolves the three ids in declaration order and either builds the instance or throws a
 * NullPointerException naming the first id not found.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogAddAiPeopleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the views unchanged; it is called only from bind, after each view has been checked
   * non-null.
   */
  private DialogAddAiPeopleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout mainLl, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.back = back;
    this.mainLl = mainLl;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below applies attachToParent, not the inflater. A root attached here is already
    // in parent when bind runs, and it stays there if bind throws.
    View root = inflater.inflate(R.layout.dialog_add_ai_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddAiPeopleBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and throws below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.main_ll;
      // Found by searching the whole subtree under each of rootView's children, so main_ll need
      // not be a direct child.
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DialogAddAiPeopleBinding((ConstraintLayout) rootView, back, mainLl, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

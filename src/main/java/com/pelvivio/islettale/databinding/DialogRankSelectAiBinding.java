/*
 * Binds the dialog_rank_select_ai layout, whose root is a ConstraintLayout, to three required
 * children: an ImageView, a LinearLayout and a RecyclerView. inflate produces the tree and hands
 * it to bind. bind finds each child by id and builds the object, or throws a NullPointerException
 * naming the first absent id.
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

public final class DialogRankSelectAiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final LinearLayout mainLl;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Reached only from bind, after every argument has been found non-null.
     */
    private DialogRankSelectAiBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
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
    public static DialogRankSelectAiBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRankSelectAiBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.dialog_rank_select_ai, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static DialogRankSelectAiBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = R.id.back;
        ImageView back = ViewBindings.findChildViewById(rootView, id);
        if (back == null) {
          break missingId;
        }

        // The id main_ll must resolve to a LinearLayout in this layout. The found view is cast to
        // the declared type, so a different view type there throws ClassCastException.
        id = R.id.main_ll;
        LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
        if (mainLl == null) {
          break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        // The ConstraintLayout cast throws ClassCastException if bind is given a root of another
        // type, even when all three children exist.
        return new DialogRankSelectAiBinding((ConstraintLayout) rootView, back, mainLl,
            recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

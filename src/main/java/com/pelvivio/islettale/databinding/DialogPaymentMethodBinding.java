/*
 * Holds the three required children of the dialog_payment_method layout under a RelativeLayout
 * root: a TextView, an ImageView and a RecyclerView. inflate builds the tree and passes it to
 * bind, which looks each child up by id. bind constructs the object only when all three are found;
 * otherwise it throws with the missing id's name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogPaymentMethodBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView button;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView recyclerView;

    private DialogPaymentMethodBinding(@NonNull RelativeLayout rootView, @NonNull TextView button,
            @NonNull ImageView close, @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.button = button;
      this.close = close;
      this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false makes inflate return the new root, not the parent, and
      // that root is what bind needs; any attaching is done by addView below.
      View root = inflater.inflate(R.layout.dialog_payment_method, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static DialogPaymentMethodBinding bind(@NonNull View rootView) {
      int id;
      // Checks run in the order button, close, recyclerView. id always names the latest lookup
      // tried, so after a break it names the view that was absent.
      missingId: {
        id = R.id.button;
        TextView button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
          break missingId;
        }

        id = R.id.close;
        ImageView close = ViewBindings.findChildViewById(rootView, id);
        if (close == null) {
          break missingId;
        }

        id = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        // The cast requires the root to be a RelativeLayout; any other root type throws
        // ClassCastException here.
        return new DialogPaymentMethodBinding((RelativeLayout) rootView, button, close,
            recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

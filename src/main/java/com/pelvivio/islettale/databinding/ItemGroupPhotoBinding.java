/*
 * Gives typed access to the views of the item_group_photo layout, whose root is a RelativeLayout
 * holding two ImageViews and a nested RelativeLayout. Both inflate overloads build the view tree
 * and hand its root to bind. bind is the one place that looks children up by id and calls the
 * private constructor, so an instance exists only once every required view has been found. bind
 * can also wrap a view of this layout that was inflated elsewhere.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemGroupPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final RelativeLayout select;

  private ItemGroupPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull ImageView lock, @NonNull RelativeLayout select) {
    this.rootView = rootView;
    this.img = img;
    this.lock = lock;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes of the root are not turned into layout
    // params and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so a non-null parent still supplies layout
    // params without the inflater adding the view. The add happens just below, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so when a break leaves this block, id still holds the
    // first view that was not found. For example, a layout that has img but lacks lock exits at
    // the second check, and the message reports the resource name of R.id.lock.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.select;
      RelativeLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a RelativeLayout, even
      // when all three children were found.
      return new ItemGroupPhotoBinding((RelativeLayout) rootView, img, lock, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

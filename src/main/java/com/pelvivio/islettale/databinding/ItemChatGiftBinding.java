/*
 * Gives typed access to the item_chat_gift layout: a LinearLayout root with the img ImageView, the
 * lock LinearLayout and the name TextView. inflate creates the view tree, and bind finds the three
 * children by id in that order, returning a binding or throwing for the first absent one.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemChatGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  /**
   * lock is a LinearLayout here, while the album item uses an ImageView for the same id. The
   * declared type of the lookup decides which class the cast expects.
   */
  @NonNull
  public final LinearLayout lock;

  @NonNull
  public final TextView name;

  private ItemChatGiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull LinearLayout lock, @NonNull TextView name) {
    this.rootView = rootView;
    this.img = img;
    this.lock = lock;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_gift, parent, false);
    // Only reached with attachToParent true, and then parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGiftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.lock;
      LinearLayout lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemChatGiftBinding((LinearLayout) rootView, img, lock, name);
    }
    // If img is found but lock is not, id is R.id.lock here and the exception message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

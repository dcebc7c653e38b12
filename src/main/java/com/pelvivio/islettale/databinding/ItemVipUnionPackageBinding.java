/*
 * Binds the item_vip_union_package layout, a LinearLayout holding seven child views: six TextViews
 * and one GradientTextView. inflate inflates the layout against the optional parent and hands the
 * root to bind. bind looks up the children in field order and returns an instance only when every
 * one is present. The single-argument inflate is the same as passing no parent and no attachment.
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
import com.pelvivio.islettale.ui.widget.GradientTextView;

public final class ItemVipUnionPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, this is set once in the constructor, and only after bind
   * has confirmed the view exists.
   */
  @NonNull
  public final TextView clickLook;

  @NonNull
  public final GradientTextView unionItemName;

  @NonNull
  public final TextView unionItemOriginal;

  @NonNull
  public final TextView unionItemPrice;

  @NonNull
  public final TextView unionItemSave;

  @NonNull
  public final TextView unionItemTag;

  @NonNull
  public final TextView unionItemTips;

  private ItemVipUnionPackageBinding(@NonNull LinearLayout rootView, @NonNull TextView clickLook,
      @NonNull GradientTextView unionItemName, @NonNull TextView unionItemOriginal,
      @NonNull TextView unionItemPrice, @NonNull TextView unionItemSave,
      @NonNull TextView unionItemTag, @NonNull TextView unionItemTips) {
    this.rootView = rootView;
    this.clickLook = clickLook;
    this.unionItemName = unionItemName;
    this.unionItemOriginal = unionItemOriginal;
    this.unionItemPrice = unionItemPrice;
    this.unionItemSave = unionItemSave;
    this.unionItemTag = unionItemTag;
    this.unionItemTips = unionItemTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipUnionPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipUnionPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachment off so the inflater can build layout params for it.
    // Attaching is left to the next step, so the same root goes on to bind either way.
    View root = inflater.inflate(R.layout.item_vip_union_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipUnionPackageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns each failed lookup into a jump to the shared error path below, with
    // id left pointing at the view that was not found.
    missingId: {
      id = R.id.clickLook;
      TextView clickLook = ViewBindings.findChildViewById(rootView, id);
      if (clickLook == null) {
        break missingId;
      }

      id = R.id.union_item_name;
      GradientTextView unionItemName = ViewBindings.findChildViewById(rootView, id);
      if (unionItemName == null) {
        break missingId;
      }

      id = R.id.union_item_original;
      TextView unionItemOriginal = ViewBindings.findChildViewById(rootView, id);
      if (unionItemOriginal == null) {
        break missingId;
      }

      id = R.id.union_item_price;
      TextView unionItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (unionItemPrice == null) {
        break missingId;
      }

      id = R.id.union_item_save;
      TextView unionItemSave = ViewBindings.findChildViewById(rootView, id);
      if (unionItemSave == null) {
        break missingId;
      }

      id = R.id.union_item_tag;
      TextView unionItemTag = ViewBindings.findChildViewById(rootView, id);
      if (unionItemTag == null) {
        break missingId;
      }

      id = R.id.union_item_tips;
      TextView unionItemTips = ViewBindings.findChildViewById(rootView, id);
      if (unionItemTips == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed; the LinearLayout cast fails with
      // ClassCastException if the root is some other view type.
      return new ItemVipUnionPackageBinding((LinearLayout) rootView, clickLook, unionItemName,
          unionItemOriginal, unionItemPrice, unionItemSave, unionItemTag, unionItemTips);
    }
    // Example: if union_item_price is the first missing view, the later lookups never run, and
    // getResourceName turns that id into the name shown in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

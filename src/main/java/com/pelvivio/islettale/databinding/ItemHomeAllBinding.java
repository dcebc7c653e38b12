/*
 * Holds typed references to the views of the item_home_all layout. Its CardView root contains
 * images, text views, nested Linear and Relative layouts, and a LabelsView from the labels
 * library. The inflate overloads create the tree and pass its root to bind. bind resolves all
 * eleven required children in a fixed order and calls the private constructor only when each is
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.pelvivio.islettale.R;

public final class ItemHomeAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView addHarem;

  @NonNull
  public final TextView details;

  @NonNull
  public final ImageView friend;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final LinearLayout headImgLayout;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final TextView hot;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView name;

  /**
   * Parameter order must match the argument list in bind, because several parameters share a type
   * and a swap would still compile.
   */
  private ItemHomeAllBinding(@NonNull CardView rootView, @NonNull ImageView addHarem,
      @NonNull TextView details, @NonNull ImageView friend, @NonNull ImageView headImg,
      @NonNull LinearLayout headImgLayout, @NonNull RelativeLayout headLayout, @NonNull TextView hot,
      @NonNull ImageView img, @NonNull LabelsView labelView, @NonNull LinearLayout llTab,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.addHarem = addHarem;
    this.details = details;
    this.friend = friend;
    this.headImg = headImg;
    this.headImgLayout = headImgLayout;
    this.headLayout = headLayout;
    this.hot = hot;
    this.img = img;
    this.labelView = labelView;
    this.llTab = llTab;
    this.name = name;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params. Adding getRoot to a container is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, so a true value with a null parent
    // cannot work.
    View root = inflater.inflate(R.layout.item_home_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eleven lookups run in sequence, and a break leaves id at the first missing view. For
    // example, a layout lacking hot reports R.id.hot, even though img, labelView and the views
    // after it were never checked.
    missingId: {
      id = R.id.addHarem;
      ImageView addHarem = ViewBindings.findChildViewById(rootView, id);
      if (addHarem == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.friend;
      ImageView friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.headImgLayout;
      LinearLayout headImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (headImgLayout == null) {
        break missingId;
      }

      id = R.id.headLayout;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.hot;
      TextView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.labelView;
      // The view with this id must be a LabelsView, since that is the type the result is held in.
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      // The id searched is R.id.ll_tab. Its result is stored in the llTab field.
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The arguments mirror the constructor's parameter order. The cast requires the root passed
      // to bind to be a CardView.
      return new ItemHomeAllBinding((CardView) rootView, addHarem, details, friend, headImg,
          headImgLayout, headLayout, hot, img, labelView, llTab, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

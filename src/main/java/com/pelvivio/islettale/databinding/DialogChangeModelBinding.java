/*
 * Binds the change-model dialog layout to typed view fields. inflate loads
 * R.layout.dialog_change_model and hands the tree to bind, which looks up twenty-one child views
 * by id and passes them, with the root, to the private constructor. Callers can skip inflation and
 * call bind on a tree they already hold, as long as its root is a RelativeLayout. Every field is
 * final and set once, so a binding stays tied to the tree it was built from. If any id is absent,
 * bind throws instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot without knowing this
 * concrete layout class.
 */
public final class DialogChangeModelBinding implements ViewBinding {
  /**
   * Kept private so callers reach it only through getRoot, which returns it typed as
   * RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout back;

  /**
   * badgeImmerseCost and badgeImmerseFree are separate containers under separate ids, and bind
   * requires both, so the layout must always contain both.
   */
  @NonNull
  public final LinearLayout badgeImmerseCost;

  @NonNull
  public final LinearLayout badgeImmerseFree;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout immerseBadgeLayout;

  @NonNull
  public final RelativeLayout immerseModel;

  /**
   * One selected-image view exists per model row, and all three are required; bind checks them in
   * the order immerse, love, ordinary.
   */
  @NonNull
  public final ImageView ivImmerseModelSelected;

  @NonNull
  public final ImageView ivLoveModelSelected;

  @NonNull
  public final ImageView ivOrdinaryModelSelected;

  @NonNull
  public final RelativeLayout loveModel;

  @NonNull
  public final RelativeLayout ordinaryModel;

  @NonNull
  public final TextView tvChangeModelTitle;

  @NonNull
  public final TextView tvImmerseBadgeCost;

  @NonNull
  public final TextView tvImmerseBadgeFree;

  @NonNull
  public final TextView tvImmerseModelDesc;

  @NonNull
  public final TextView tvImmerseModelTag;

  @NonNull
  public final TextView tvImmerseModelTitle;

  @NonNull
  public final TextView tvLoveModelDesc;

  @NonNull
  public final TextView tvLoveModelTitle;

  @NonNull
  public final TextView tvOrdinaryModelDesc;

  @NonNull
  public final TextView tvOrdinaryModelTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already confirmed
   * every argument is non-null. Arguments follow field order, and many share a type, so swapping
   * two TextView arguments would compile but wire the wrong views.
   */
  private DialogChangeModelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout back,
      @NonNull LinearLayout badgeImmerseCost, @NonNull LinearLayout badgeImmerseFree,
      @NonNull TextView button, @NonNull LinearLayout immerseBadgeLayout,
      @NonNull RelativeLayout immerseModel, @NonNull ImageView ivImmerseModelSelected,
      @NonNull ImageView ivLoveModelSelected, @NonNull ImageView ivOrdinaryModelSelected,
      @NonNull RelativeLayout loveModel, @NonNull RelativeLayout ordinaryModel,
      @NonNull TextView tvChangeModelTitle, @NonNull TextView tvImmerseBadgeCost,
      @NonNull TextView tvImmerseBadgeFree, @NonNull TextView tvImmerseModelDesc,
      @NonNull TextView tvImmerseModelTag, @NonNull TextView tvImmerseModelTitle,
      @NonNull TextView tvLoveModelDesc, @NonNull TextView tvLoveModelTitle,
      @NonNull TextView tvOrdinaryModelDesc, @NonNull TextView tvOrdinaryModelTitle) {
    this.rootView = rootView;
    this.back = back;
    this.badgeImmerseCost = badgeImmerseCost;
    this.badgeImmerseFree = badgeImmerseFree;
    this.button = button;
    this.immerseBadgeLayout = immerseBadgeLayout;
    this.immerseModel = immerseModel;
    this.ivImmerseModelSelected = ivImmerseModelSelected;
    this.ivLoveModelSelected = ivLoveModelSelected;
    this.ivOrdinaryModelSelected = ivOrdinaryModelSelected;
    this.loveModel = loveModel;
    this.ordinaryModel = ordinaryModel;
    this.tvChangeModelTitle = tvChangeModelTitle;
    this.tvImmerseBadgeCost = tvImmerseBadgeCost;
    this.tvImmerseBadgeFree = tvImmerseBadgeFree;
    this.tvImmerseModelDesc = tvImmerseModelDesc;
    this.tvImmerseModelTag = tvImmerseModelTag;
    this.tvImmerseModelTitle = tvImmerseModelTitle;
    this.tvLoveModelDesc = tvLoveModelDesc;
    this.tvLoveModelTitle = tvLoveModelTitle;
    this.tvOrdinaryModelDesc = tvOrdinaryModelDesc;
    this.tvOrdinaryModelTitle = tvOrdinaryModelTitle;
  }

  /**
   * Returns the same root object bind received, not a copy; the narrowed return type lets callers
   * use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere; the caller must add it to a window or container itself.
   */
  @NonNull
  public static DialogChangeModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view afterwards, so bind receives the
   * inflated root; inflating with true would return the parent instead. Passing parent still lets
   * LayoutInflater build layout params from it. If attachToParent is true and parent is null,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static DialogChangeModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_change_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated. The root must be a RelativeLayout, or the cast in
   * the constructor call throws ClassCastException, but only after all twenty-one lookups have
   * succeeded.
   */
  @NonNull
  public static DialogChangeModelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets every failure share the single throw below; reaching its end without
    // a break means all views were found.
    missingId: {
      // Lookups follow field order, so if back and button are both missing, only back is reported,
      // because the block is left at the first null.
      id = R.id.back;
      // findChildViewById returns null when no view with that id is found below rootView, and that
      // null is the only signal each check tests.
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.badge_immerse_cost;
      LinearLayout badgeImmerseCost = ViewBindings.findChildViewById(rootView, id);
      if (badgeImmerseCost == null) {
        break missingId;
      }

      id = R.id.badge_immerse_free;
      LinearLayout badgeImmerseFree = ViewBindings.findChildViewById(rootView, id);
      if (badgeImmerseFree == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.immerse_badge_layout;
      LinearLayout immerseBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (immerseBadgeLayout == null) {
        break missingId;
      }

      id = R.id.immerse_model;
      RelativeLayout immerseModel = ViewBindings.findChildViewById(rootView, id);
      if (immerseModel == null) {
        break missingId;
      }

      id = R.id.iv_immerse_model_selected;
      ImageView ivImmerseModelSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivImmerseModelSelected == null) {
        break missingId;
      }

      id = R.id.iv_love_model_selected;
      ImageView ivLoveModelSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivLoveModelSelected == null) {
        break missingId;
      }

      id = R.id.iv_ordinary_model_selected;
      ImageView ivOrdinaryModelSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivOrdinaryModelSelected == null) {
        break missingId;
      }

      id = R.id.love_model;
      RelativeLayout loveModel = ViewBindings.findChildViewById(rootView, id);
      if (loveModel == null) {
        break missingId;
      }

      id = R.id.ordinary_model;
      RelativeLayout ordinaryModel = ViewBindings.findChildViewById(rootView, id);
      if (ordinaryModel == null) {
        break missingId;
      }

      id = R.id.tv_change_model_title;
      TextView tvChangeModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeModelTitle == null) {
        break missingId;
      }

      id = R.id.tv_immerse_badge_cost;
      TextView tvImmerseBadgeCost = ViewBindings.findChildViewById(rootView, id);
      if (tvImmerseBadgeCost == null) {
        break missingId;
      }

      id = R.id.tv_immerse_badge_free;
      TextView tvImmerseBadgeFree = ViewBindings.findChildViewById(rootView, id);
      if (tvImmerseBadgeFree == null) {
        break missingId;
      }

      id = R.id.tv_immerse_model_desc;
      TextView tvImmerseModelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvImmerseModelDesc == null) {
        break missingId;
      }

      id = R.id.tv_immerse_model_tag;
      TextView tvImmerseModelTag = ViewBindings.findChildViewById(rootView, id);
      if (tvImmerseModelTag == null) {
        break missingId;
      }

      id = R.id.tv_immerse_model_title;
      TextView tvImmerseModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImmerseModelTitle == null) {
        break missingId;
      }

      id = R.id.tv_love_model_desc;
      TextView tvLoveModelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoveModelDesc == null) {
        break missingId;
      }

      id = R.id.tv_love_model_title;
      TextView tvLoveModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoveModelTitle == null) {
        break missingId;
      }

      id = R.id.tv_ordinary_model_desc;
      TextView tvOrdinaryModelDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdinaryModelDesc == null) {
        break missingId;
      }

      id = R.id.tv_ordinary_model_title;
      TextView tvOrdinaryModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdinaryModelTitle == null) {
        break missingId;
      }

      // This cast is the only type check on the root itself; the lookups above accept a root of
      // any View type.
      return new DialogChangeModelBinding((RelativeLayout) rootView, back, badgeImmerseCost,
          badgeImmerseFree, button, immerseBadgeLayout, immerseModel, ivImmerseModelSelected,
          ivLoveModelSelected, ivOrdinaryModelSelected, loveModel, ordinaryModel,
          tvChangeModelTitle, tvImmerseBadgeCost, tvImmerseBadgeFree, tvImmerseModelDesc,
          tvImmerseModelTag, tvImmerseModelTitle, tvLoveModelDesc, tvLoveModelTitle,
          tvOrdinaryModelDesc, tvOrdinaryModelTitle);
    }
    // Turns the numeric id into its full resource name, in the form package:id/name, e.g.
    // com.pelvivio.islettale:id/back when the first lookup fails, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a mismatch between the layout and this binding fail at bind time, rather
    // than later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

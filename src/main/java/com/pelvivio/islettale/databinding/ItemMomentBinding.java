/*
 * Inflates the item_moment layout and keeps typed references to its LinearLayout root and to
 * twenty-three views found beneath it, so callers reach each view through a public final field
 * instead of repeated lookups. Both inflate overloads end in bind, which resolves each view by its
 * R.id in a fixed order and calls the private constructor only when every lookup succeeded. If any
 * lookup returns null, bind stops at that view and throws a NullPointerException naming its
 * resource id, so a layout lacking one of these ids fails at bind time rather than when the field
 * is later used.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemMomentBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardAvatar;

  @NonNull
  public final FrameLayout flImageArea;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llComments;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final LinearLayout llInteractArea;

  @NonNull
  public final LinearLayout llInviteCard;

  @NonNull
  public final LinearLayout llLikeRow;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInviteBtn;

  @NonNull
  public final TextView tvInviteTitle;

  @NonNull
  public final TextView tvLikeText;

  @NonNull
  public final TextView tvMoreComment;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewInteractDivider;

  /**
   * Private so instances come only from bind; the argument order must match the call in bind
   * exactly, because many parameters share a type and a swap would still compile but store a view
   * in the wrong field.
   */
  private ItemMomentBinding(@NonNull LinearLayout rootView, @NonNull CardView cardAvatar,
      @NonNull FrameLayout flImageArea, @NonNull ImageView ivAvatar, @NonNull ImageView ivComment,
      @NonNull ImageView ivLike, @NonNull LinearLayout llBottom, @NonNull LinearLayout llComments,
      @NonNull LinearLayout llImages, @NonNull LinearLayout llInteractArea,
      @NonNull LinearLayout llInviteCard, @NonNull LinearLayout llLikeRow,
      @NonNull LinearLayout llRight, @NonNull RelativeLayout rlItem, @NonNull TextView tvContent,
      @NonNull TextView tvInviteBtn, @NonNull TextView tvInviteTitle, @NonNull TextView tvLikeText,
      @NonNull TextView tvMoreComment, @NonNull TextView tvName, @NonNull TextView tvSubTime,
      @NonNull TextView tvTime, @NonNull View viewDivider, @NonNull View viewInteractDivider) {
    this.rootView = rootView;
    this.cardAvatar = cardAvatar;
    this.flImageArea = flImageArea;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.llBottom = llBottom;
    this.llComments = llComments;
    this.llImages = llImages;
    this.llInteractArea = llInteractArea;
    this.llInviteCard = llInviteCard;
    this.llLikeRow = llLikeRow;
    this.llRight = llRight;
    this.rlItem = rlItem;
    this.tvContent = tvContent;
    this.tvInviteBtn = tvInviteBtn;
    this.tvInviteTitle = tvInviteTitle;
    this.tvLikeText = tvLikeText;
    this.tvMoreComment = tvMoreComment;
    this.tvName = tvName;
    this.tvSubTime = tvSubTime;
    this.tvTime = tvTime;
    this.viewDivider = viewDivider;
    this.viewInteractDivider = viewInteractDivider;
  }

  /**
   * Narrows the ViewBinding return type so callers get a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are not turned into LayoutParams, and the
   * view is not attached anywhere; the caller must add it.
   */
  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build LayoutParams for the root, with attach
    // always false, so the returned view is the inflated root and not the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.item_moment, parent, false);
    // attachToParent true requires a non-null parent, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the final return throws ClassCastException
   * after all lookups have passed.
   */
  @NonNull
  public static ItemMomentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent the message names the earliest
      // one; if tvName and tvTime were both missing, it names tvName, which is checked first.
      id = R.id.cardAvatar;
      // The generic result is inferred as CardView here, so a view of another class under this id
      // throws ClassCastException at this assignment instead of taking the null path.
      CardView cardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.flImageArea;
      FrameLayout flImageArea = ViewBindings.findChildViewById(rootView, id);
      if (flImageArea == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llComments;
      LinearLayout llComments = ViewBindings.findChildViewById(rootView, id);
      if (llComments == null) {
        break missingId;
      }

      id = R.id.llImages;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.llInteractArea;
      LinearLayout llInteractArea = ViewBindings.findChildViewById(rootView, id);
      if (llInteractArea == null) {
        break missingId;
      }

      id = R.id.llInviteCard;
      LinearLayout llInviteCard = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCard == null) {
        break missingId;
      }

      id = R.id.llLikeRow;
      LinearLayout llLikeRow = ViewBindings.findChildViewById(rootView, id);
      if (llLikeRow == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rlItem;
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvInviteBtn;
      TextView tvInviteBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteBtn == null) {
        break missingId;
      }

      id = R.id.tvInviteTitle;
      TextView tvInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTitle == null) {
        break missingId;
      }

      id = R.id.tvLikeText;
      TextView tvLikeText = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeText == null) {
        break missingId;
      }

      id = R.id.tvMoreComment;
      TextView tvMoreComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreComment == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSubTime;
      TextView tvSubTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTime == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewInteractDivider;
      View viewInteractDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewInteractDivider == null) {
        break missingId;
      }

      return new ItemMomentBinding((LinearLayout) rootView, cardAvatar, flImageArea, ivAvatar,
          ivComment, ivLike, llBottom, llComments, llImages, llInteractArea, llInviteCard,
          llLikeRow, llRight, rlItem, tvContent, tvInviteBtn, tvInviteTitle, tvLikeText,
          tvMoreComment, tvName, tvSubTime, tvTime, viewDivider, viewInteractDivider);
    }
    // Reached only through a break, so id still holds the id whose lookup failed; getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind need no throws clause; the message is the only
    // place that names the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

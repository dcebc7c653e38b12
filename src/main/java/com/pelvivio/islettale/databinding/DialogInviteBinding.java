/*
 * Exposes the thirteen views of the dialog_invite layout as final typed fields, with a
 * ConstraintLayout root. Both inflate overloads inflate the layout and pass the result to bind,
 * which is also usable on a root that was inflated elsewhere. bind checks each id in declaration
 * order, from avatar to uid, and throws a NullPointerException naming the first one not found. No
 * partial binding is ever returned.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogInviteBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; bind's cast requires the layout root to have
   * exactly that type or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Typed CardView from androidx.cardview, so the layout's avatar_card view must be that widget or
   * a subclass.
   */
  @NonNull
  public final CardView avatarCard;

  @NonNull
  public final ImageView bgShare;

  @NonNull
  public final ImageView btnClose;

  /**
   * btnCopy, btnMoment, btnSave and btnWeiXin are all typed LinearLayout; a view of another type
   * under one of these ids makes bind throw ClassCastException on assignment rather than the
   * NullPointerException used for absence.
   */
  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final LinearLayout btnMoment;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final LinearLayout btnWeiXin;

  @NonNull
  public final TextView inviteCode;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView qrCode;

  /**
   * Shares the root's ConstraintLayout type but is a separate view located by its own id beneath
   * the root.
   */
  @NonNull
  public final ConstraintLayout shareCard;

  @NonNull
  public final TextView uid;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null.
   */
  private DialogInviteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull CardView avatarCard, @NonNull ImageView bgShare, @NonNull ImageView btnClose,
      @NonNull LinearLayout btnCopy, @NonNull LinearLayout btnMoment,
      @NonNull LinearLayout btnSave, @NonNull LinearLayout btnWeiXin,
      @NonNull TextView inviteCode, @NonNull TextView nickName, @NonNull ImageView qrCode,
      @NonNull ConstraintLayout shareCard, @NonNull TextView uid) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarCard = avatarCard;
    this.bgShare = bgShare;
    this.btnClose = btnClose;
    this.btnCopy = btnCopy;
    this.btnMoment = btnMoment;
    this.btnSave = btnSave;
    this.btnWeiXin = btnWeiXin;
    this.inviteCode = inviteCode;
    this.nickName = nickName;
    this.qrCode = qrCode;
    this.shareCard = shareCard;
    this.uid = uid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create matching layout params; attaching is left to
    // the addView call below so the view is added at most once.
    View root = inflater.inflate(R.layout.dialog_invite, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Thirteen lookups share one id variable. Breaking out of the labeled block skips the
    // constructor call and lands on the exception code with id still set to the failing lookup.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_card;
      CardView avatarCard = ViewBindings.findChildViewById(rootView, id);
      if (avatarCard == null) {
        break missingId;
      }

      id = R.id.bgShare;
      ImageView bgShare = ViewBindings.findChildViewById(rootView, id);
      if (bgShare == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnMoment;
      LinearLayout btnMoment = ViewBindings.findChildViewById(rootView, id);
      if (btnMoment == null) {
        break missingId;
      }

      id = R.id.btnSave;
      LinearLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnWeiXin;
      LinearLayout btnWeiXin = ViewBindings.findChildViewById(rootView, id);
      if (btnWeiXin == null) {
        break missingId;
      }

      id = R.id.inviteCode;
      TextView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      // Example: if every view through nickName is found but qrCode is not, the break leaves id as
      // R.id.qrCode, and shareCard and uid are never searched.
      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.shareCard;
      ConstraintLayout shareCard = ViewBindings.findChildViewById(rootView, id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      return new DialogInviteBinding((ConstraintLayout) rootView, avatar, avatarCard, bgShare,
          btnClose, btnCopy, btnMoment, btnSave, btnWeiXin, inviteCode, nickName, qrCode, shareCard,
          uid);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

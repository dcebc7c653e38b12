/*
 * Wraps the dialog_lucky_wheel_rule layout and exposes its close and OK controls, the card, a dim
 * view, a divider, the scroll container and the title and rule text views as final fields. inflate
 * builds the view tree and passes it to bind. bind looks up all eight children in a fixed order
 * and returns the holder only when each one is found, so no caller ever receives a partly bound
 * instance.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogLuckyWheelRuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ConstraintLayout card;

  /**
   * Typed as plain View, so any view class under this id is accepted; binding only checks that the
   * view is present.
   */
  @NonNull
  public final View dimView;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvRuleContent;

  @NonNull
  public final TextView tvTitle;

  private DialogLuckyWheelRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnOk, @NonNull ConstraintLayout card,
      @NonNull View dimView, @NonNull View divider, @NonNull NestedScrollView scrollContent,
      @NonNull TextView tvRuleContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.card = card;
    this.dimView = dimView;
    this.divider = divider;
    this.scrollContent = scrollContent;
    this.tvRuleContent = tvRuleContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLuckyWheelRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes take effect only once some parent supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLuckyWheelRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand below, so the returned root is
    // the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_lucky_wheel_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLuckyWheelRuleBinding bind(@NonNull View rootView) {
    int id;
    // If btnClose and btnOk resolve but card is missing, id still holds R.id.card at the break and
    // the exception names that id; dimView and the later views are never checked.
    missingId: {
      id = R.id.btnClose;
      // findChildViewById is generic, so its result is cast to ImageView on assignment. A view of
      // another class under this id throws ClassCastException instead of being reported missing.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOk;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dimView;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tvRuleContent;
      TextView tvRuleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogLuckyWheelRuleBinding((ConstraintLayout) rootView, btnClose, btnOk, card,
          dimView, divider, scrollContent, tvRuleContent, tvTitle);
    }
    // getResourceName turns the int id into a package:type/entry string for the message. The
    // NullPointerException propagates out through inflate to its caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

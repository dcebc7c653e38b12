/*
 * Gives typed access to the dialog_next_day_gift layout: a RelativeLayout root with twelve
 * required children. These are four ImageViews, a LinearLayout, a nested RelativeLayout, and six
 * TextViews for the hour, minute and second values, two colons and a countdown label. Both inflate
 * overloads end in bind, which finds each child by id and passes them to the private constructor.
 * If a child is missing, bind throws and names the first missing id. The binding only holds
 * references; it sets no text and runs no countdown itself.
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

public final class DialogNextDayGiftBinding implements ViewBinding {
  /**
   * Private root behind getRoot. It is the rootView argument of bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView button;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llCountdown;

  @NonNull
  public final RelativeLayout mainLl;

  @NonNull
  public final TextView tvColon1;

  @NonNull
  public final TextView tvColon2;

  @NonNull
  public final TextView tvCountdownLabel;

  /**
   * Hour, minute and second sit in separate TextViews, so a caller updating the countdown must set
   * each one.
   */
  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvSecond;

  private DialogNextDayGiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull ImageView button, @NonNull ImageView ivTop,
      @NonNull LinearLayout llCountdown, @NonNull RelativeLayout mainLl, @NonNull TextView tvColon1,
      @NonNull TextView tvColon2, @NonNull TextView tvCountdownLabel, @NonNull TextView tvHour,
      @NonNull TextView tvMinute, @NonNull TextView tvSecond) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.button = button;
    this.ivTop = ivTop;
    this.llCountdown = llCountdown;
    this.mainLl = mainLl;
    this.tvColon1 = tvColon1;
    this.tvColon2 = tvColon2;
    this.tvCountdownLabel = tvCountdownLabel;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.tvSecond = tvSecond;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNextDayGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the new tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNextDayGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root that bind expects. Passing
    // the parent still lets inflate build layout params for that root.
    View root = inflater.inflate(R.layout.dialog_next_day_gift, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNextDayGiftBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      // The lookup skips rootView's own id and searches its subtrees. A rootView that is not a
      // ViewGroup yields null, so the first id, back, is the one reported.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_countdown;
      LinearLayout llCountdown = ViewBindings.findChildViewById(rootView, id);
      if (llCountdown == null) {
        break missingId;
      }

      id = R.id.main_ll;
      // main_ll must be a RelativeLayout; a view of another type under that id throws
      // ClassCastException at this assignment.
      RelativeLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.tv_colon1;
      TextView tvColon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvColon1 == null) {
        break missingId;
      }

      id = R.id.tv_colon2;
      TextView tvColon2 = ViewBindings.findChildViewById(rootView, id);
      if (tvColon2 == null) {
        break missingId;
      }

      id = R.id.tv_countdown_label;
      TextView tvCountdownLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdownLabel == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      // Fields are passed in declaration order. The root cast happens here, last, so a wrong root
      // type is only detected once all twelve children exist.
      return new DialogNextDayGiftBinding((RelativeLayout) rootView, back, bgIv, button, ivTop,
          llCountdown, mainLl, tvColon1, tvColon2, tvCountdownLabel, tvHour, tvMinute, tvSecond);
    }
    // If the other time TextViews exist but tv_second is absent, id is R.id.tv_second and the
    // message gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

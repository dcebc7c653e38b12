/*
 * Binds the dialog_red_rain_tip layout's RelativeLayout root and its six required children into
 * public final fields; the children include a FrameLayout and a ConstraintLayout container.
 * Callers get an instance from inflate, which creates the tree, or from bind on an existing tree.
 * bind checks every child before calling the private constructor, and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogRedRainTipBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView closeBtn;

    @NonNull
    public final TextView coinNum;

    /**
     * Typed as ConstraintLayout, while DialogRankSelectAiBinding binds the same id main_ll as a
     * LinearLayout. Each binding searches only its own tree, so the two do not conflict.
     */
    @NonNull
    public final ConstraintLayout mainLl;

    /**
     * Only the FrameLayout itself is bound; anything later placed inside it is not tracked by this
     * class.
     */
    @NonNull
    public final FrameLayout nativeAdView;

    @NonNull
    public final TextView title;

    private DialogRedRainTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgIv,
            @NonNull TextView closeBtn, @NonNull TextView coinNum, @NonNull ConstraintLayout mainLl,
            @NonNull FrameLayout nativeAdView, @NonNull TextView title) {
      this.rootView = rootView;
      this.bgIv = bgIv;
      this.closeBtn = closeBtn;
      this.coinNum = coinNum;
      this.mainLl = mainLl;
      this.nativeAdView = nativeAdView;
      this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static DialogRedRainTipBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRedRainTipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching so the result is the new root. Attaching, if requested, happens
      // through addView, which needs a non-null parent.
      View root = inflater.inflate(R.layout.dialog_red_rain_tip, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static DialogRedRainTipBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = R.id.bg_iv;
        ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
        if (bgIv == null) {
          break missingId;
        }

        id = R.id.closeBtn;
        TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
        if (closeBtn == null) {
          break missingId;
        }

        id = R.id.coinNum;
        TextView coinNum = ViewBindings.findChildViewById(rootView, id);
        if (coinNum == null) {
          break missingId;
        }

        // Cast to ConstraintLayout here. The check order bg_iv, closeBtn, coinNum, main_ll,
        // nativeAdView, title decides which id the error names when several are missing.
        id = R.id.main_ll;
        ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
        if (mainLl == null) {
          break missingId;
        }

        id = R.id.nativeAdView;
        FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
        if (nativeAdView == null) {
          break missingId;
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
          break missingId;
        }

        return new DialogRedRainTipBinding((RelativeLayout) rootView, bgIv, closeBtn, coinNum,
            mainLl, nativeAdView, title);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

/*
 * Wraps the views of the dialog_pay_qrcode layout in an object whose FrameLayout root and sixteen
 * child views are held in final fields. Callers either use an inflate overload, which builds the
 * tree and hands it to bind, or call bind on a tree they already have. bind finds every required
 * child first and only then calls the private constructor, so a built instance always has every
 * field set. If any child is absent, bind throws instead of returning, and no partial object
 * exists.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * 二维码支付弹窗Binding
 */
public final class DialogPayQrcodeBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot, which returns it already typed as a
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnCancelExpired;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnFinish;

    @NonNull
    public final TextView btnPaid;

    @NonNull
    public final TextView btnRefreshQr;

    @NonNull
    public final ImageView ivQrCode;

    /**
     * layoutExpired, layoutQrCode and layoutSuccess are three LinearLayout children found by id;
     * this class only holds them and changes nothing about them.
     */
    @NonNull
    public final LinearLayout layoutExpired;

    @NonNull
    public final LinearLayout layoutQrCode;

    @NonNull
    public final LinearLayout layoutSuccess;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvCountdown;

    @NonNull
    public final TextView tvOrderId;

    @NonNull
    public final TextView tvPackageInfo;

    @NonNull
    public final TextView tvPayTip;

    @NonNull
    public final TextView tvSuccessAmount;

    @NonNull
    public final TextView tvSuccessTitle;

    private DialogPayQrcodeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancelExpired,
            @NonNull ImageView btnClose, @NonNull TextView btnFinish, @NonNull TextView btnPaid,
            @NonNull TextView btnRefreshQr, @NonNull ImageView ivQrCode, @NonNull LinearLayout layoutExpired,
            @NonNull LinearLayout layoutQrCode, @NonNull LinearLayout layoutSuccess, @NonNull TextView tvAmount,
            @NonNull TextView tvCountdown, @NonNull TextView tvOrderId, @NonNull TextView tvPackageInfo,
            @NonNull TextView tvPayTip, @NonNull TextView tvSuccessAmount, @NonNull TextView tvSuccessTitle) {
      this.rootView = rootView;
      this.btnCancelExpired = btnCancelExpired;
      this.btnClose = btnClose;
      this.btnFinish = btnFinish;
      this.btnPaid = btnPaid;
      this.btnRefreshQr = btnRefreshQr;
      this.ivQrCode = ivQrCode;
      this.layoutExpired = layoutExpired;
      this.layoutQrCode = layoutQrCode;
      this.layoutSuccess = layoutSuccess;
      this.tvAmount = tvAmount;
      this.tvCountdown = tvCountdown;
      this.tvOrderId = tvOrderId;
      this.tvPackageInfo = tvPackageInfo;
      this.tvPayTip = tvPayTip;
      this.tvSuccessAmount = tvSuccessAmount;
      this.tvSuccessTitle = tvSuccessTitle;
    }

    /**
     * Overrides ViewBinding's getRoot with a FrameLayout return type, so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a
     * container until the caller adds the root somewhere.
     */
    @NonNull
    public static DialogPayQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passes false even when attachToParent is true: with true, LayoutInflater would return the
      // parent instead of the new root, and bind would then search the wrong tree. The parent is
      // still passed so the root gets LayoutParams that suit that container.
      View root = inflater.inflate(R.layout.dialog_pay_qrcode, parent, false);
      // A true attachToParent needs a non-null parent; with null, the addView call throws
      // NullPointerException.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Accepts any tree whose root is a FrameLayout holding all sixteen ids, whether it was
     * inflated here or elsewhere.
     */
    @NonNull
    public static DialogPayQrcodeBinding bind(@NonNull View rootView) {
      // Declared outside the labelled block so that, after a break, it still holds the id whose
      // lookup just failed.
      int id;
      // Each step sets id first, then breaks out on null, so the first missing view in this order
      // is the one reported. Example: if btnCancelExpired is found but btnClose is not, id equals
      // R.id.btnClose when the throw runs, and the later checks are skipped.
      missingId: {
        id = R.id.btnCancelExpired;
        TextView btnCancelExpired = ViewBindings.findChildViewById(rootView, id);
        if (btnCancelExpired == null) {
          break missingId;
        }

        id = R.id.btnClose;
        ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) {
          break missingId;
        }

        id = R.id.btnFinish;
        TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
        if (btnFinish == null) {
          break missingId;
        }

        id = R.id.btnPaid;
        TextView btnPaid = ViewBindings.findChildViewById(rootView, id);
        if (btnPaid == null) {
          break missingId;
        }

        id = R.id.btnRefreshQr;
        TextView btnRefreshQr = ViewBindings.findChildViewById(rootView, id);
        if (btnRefreshQr == null) {
          break missingId;
        }

        id = R.id.ivQrCode;
        ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
        if (ivQrCode == null) {
          break missingId;
        }

        id = R.id.layoutExpired;
        LinearLayout layoutExpired = ViewBindings.findChildViewById(rootView, id);
        if (layoutExpired == null) {
          break missingId;
        }

        id = R.id.layoutQrCode;
        LinearLayout layoutQrCode = ViewBindings.findChildViewById(rootView, id);
        if (layoutQrCode == null) {
          break missingId;
        }

        id = R.id.layoutSuccess;
        LinearLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
        if (layoutSuccess == null) {
          break missingId;
        }

        id = R.id.tvAmount;
        TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
        if (tvAmount == null) {
          break missingId;
        }

        id = R.id.tvCountdown;
        TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
        if (tvCountdown == null) {
          break missingId;
        }

        id = R.id.tvOrderId;
        TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
        if (tvOrderId == null) {
          break missingId;
        }

        id = R.id.tvPackageInfo;
        TextView tvPackageInfo = ViewBindings.findChildViewById(rootView, id);
        if (tvPackageInfo == null) {
          break missingId;
        }

        id = R.id.tvPayTip;
        TextView tvPayTip = ViewBindings.findChildViewById(rootView, id);
        if (tvPayTip == null) {
          break missingId;
        }

        id = R.id.tvSuccessAmount;
        TextView tvSuccessAmount = ViewBindings.findChildViewById(rootView, id);
        if (tvSuccessAmount == null) {
          break missingId;
        }

        id = R.id.tvSuccessTitle;
        TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvSuccessTitle == null) {
          break missingId;
        }

        // Reached only when all sixteen lookups succeed. The cast throws ClassCastException if the
        // given root is not a FrameLayout, and that is checked only after the children are found.
        return new DialogPayQrcodeBinding((FrameLayout) rootView, btnCancelExpired, btnClose,
            btnFinish, btnPaid, btnRefreshQr, ivQrCode, layoutExpired, layoutQrCode, layoutSuccess,
            tvAmount, tvCountdown, tvOrderId, tvPackageInfo, tvPayTip, tvSuccessAmount,
            tvSuccessTitle);
      }
      // Turns the numeric id into its resource name, such as "com.pelvivio.islettale:id/tvAmount", so
      // the message says which view is absent.
      String missingId = rootView.getResources().getResourceName(id);
      // Thrown instead of returning null, so bind's @NonNull result holds; the exception passes up
      // to whoever called inflate or bind.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

/*
 * Turns the chat-bubble settings layout into typed view references: a header, a bubble list, a
 * preview panel with user and AI samples, and a bottom price row. inflate builds the view tree
 * from the layout resource and hands the root to bind. bind looks up the fourteen required
 * children by id in a fixed order. It then either builds the immutable holder or throws, naming
 * the first id that is absent. getRoot returns the top LinearLayout, which is the tree all the
 * public fields point into.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * One final reference per required child plus the root. All are set once by the private
 * constructor, so the only way to get an instance is through bind or inflate.
 */
public final class ActivityChatBubbleSettingBinding implements ViewBinding {
  /**
   * The layout's top element, kept private and exposed only through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomPriceRow;

  @NonNull
  public final TextView btnDress;

  @NonNull
  public final ImageView ivBottomCoin;

  @NonNull
  public final ImageView ivPreviewAi;

  @NonNull
  public final ImageView ivPreviewUser;

  @NonNull
  public final LinearLayout llGoVip;

  @NonNull
  public final FrameLayout previewPanel;

  @NonNull
  public final RecyclerView rvBubble;

  @NonNull
  public final TextView tvBottomName;

  @NonNull
  public final TextView tvBottomPrice;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPreviewAiText;

  @NonNull
  public final TextView tvPreviewUserText;

  /**
   * Private so that every instance has passed bind's null checks first; the references are stored
   * as given, without being checked again.
   */
  private ActivityChatBubbleSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomPriceRow, @NonNull TextView btnDress,
      @NonNull ImageView ivBottomCoin, @NonNull ImageView ivPreviewAi,
      @NonNull ImageView ivPreviewUser, @NonNull LinearLayout llGoVip,
      @NonNull FrameLayout previewPanel, @NonNull RecyclerView rvBubble,
      @NonNull TextView tvBottomName, @NonNull TextView tvBottomPrice,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvPreviewAiText,
      @NonNull TextView tvPreviewUserText) {
    this.rootView = rootView;
    this.back = back;
    this.bottomPriceRow = bottomPriceRow;
    this.btnDress = btnDress;
    this.ivBottomCoin = ivBottomCoin;
    this.ivPreviewAi = ivPreviewAi;
    this.ivPreviewUser = ivPreviewUser;
    this.llGoVip = llGoVip;
    this.previewPanel = previewPanel;
    this.rvBubble = rvBubble;
    this.tvBottomName = tvBottomName;
    this.tvBottomPrice = tvBottomPrice;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPreviewAiText = tvPreviewAiText;
    this.tvPreviewUserText = tvPreviewUserText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns exactly the view that was passed to bind, not a copy or a re-inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityChatBubbleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root gets no parent-based layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBubbleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so the inflater can still use parent to build layout params
    // while the add happens explicitly below.
    View root = inflater.inflate(R.layout.activity_chat_bubble_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The add runs before bind, so if a
      // child is missing the exception comes after the root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBubbleSettingBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, skipping the
    // constructor. Reaching the return means all fourteen lookups succeeded.
    missingId: {
      id = R.id.back;
      // Lookup order decides which id the error reports: if both back and btn_dress were absent,
      // the message would name back because it is checked first.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_price_row;
      LinearLayout bottomPriceRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomPriceRow == null) {
        break missingId;
      }

      id = R.id.btn_dress;
      TextView btnDress = ViewBindings.findChildViewById(rootView, id);
      if (btnDress == null) {
        break missingId;
      }

      id = R.id.iv_bottom_coin;
      ImageView ivBottomCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomCoin == null) {
        break missingId;
      }

      id = R.id.iv_preview_ai;
      ImageView ivPreviewAi = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewAi == null) {
        break missingId;
      }

      id = R.id.iv_preview_user;
      ImageView ivPreviewUser = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewUser == null) {
        break missingId;
      }

      id = R.id.ll_go_vip;
      LinearLayout llGoVip = ViewBindings.findChildViewById(rootView, id);
      if (llGoVip == null) {
        break missingId;
      }

      id = R.id.preview_panel;
      FrameLayout previewPanel = ViewBindings.findChildViewById(rootView, id);
      if (previewPanel == null) {
        break missingId;
      }

      id = R.id.rv_bubble;
      RecyclerView rvBubble = ViewBindings.findChildViewById(rootView, id);
      if (rvBubble == null) {
        break missingId;
      }

      id = R.id.tv_bottom_name;
      TextView tvBottomName = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomName == null) {
        break missingId;
      }

      id = R.id.tv_bottom_price;
      TextView tvBottomPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomPrice == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tv_preview_ai_text;
      TextView tvPreviewAiText = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewAiText == null) {
        break missingId;
      }

      id = R.id.tv_preview_user_text;
      TextView tvPreviewUserText = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewUserText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException rather than the missing-view error.
      return new ActivityChatBubbleSettingBinding((LinearLayout) rootView, back, bottomPriceRow,
          btnDress, ivBottomCoin, ivPreviewAi, ivPreviewUser, llGoVip, previewPanel, rvBubble,
          tvBottomName, tvBottomPrice, tvHeaderTitle, tvPreviewAiText, tvPreviewUserText);
    }
    // Converts the numeric id into its full resource name (package:type/entry) so the message is
    // readable. getResourceName throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException whose message carries that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

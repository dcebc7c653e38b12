/*
 * Turns the chat settings layout into typed view references: a back button, a title, setting rows
 * for bubble, clothes, memory, clear-memory, music, persona, reply mode and voice, and the dots,
 * labels and music switch that go with them. inflate builds the view tree and passes the root to
 * bind. bind looks up all twenty required children in a fixed order, then either builds the holder
 * or throws on the first id not found. Every reference is final and non-null once construction
 * succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Immutable holder; instances exist only after bind has found every child.
 */
public final class ActivityChatSettingBinding implements ViewBinding {
  /**
   * Top element of the layout, returned by getRoot and never exposed as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivBubbleDot;

  @NonNull
  public final ImageView ivMemoryDot;

  @NonNull
  public final ImageView ivReplyModeDot;

  @NonNull
  public final LinearLayout layoutMemoryCard;

  @NonNull
  public final LinearLayout layoutMemoryTitle;

  @NonNull
  public final LinearLayout rowBubble;

  @NonNull
  public final LinearLayout rowClearMemory;

  @NonNull
  public final LinearLayout rowClothes;

  @NonNull
  public final LinearLayout rowMemory;

  @NonNull
  public final LinearLayout rowMusic;

  @NonNull
  public final LinearLayout rowPersona;

  @NonNull
  public final LinearLayout rowReplyMode;

  @NonNull
  public final LinearLayout rowVoice;

  /**
   * Declared as an ImageView rather than a compound-button widget, so it has no checked state of
   * its own.
   */
  @NonNull
  public final ImageView switchMusic;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMemory;

  @NonNull
  public final TextView tvPersona;

  @NonNull
  public final TextView tvReplyMode;

  @NonNull
  public final TextView voiceName;

  /**
   * Takes twenty-one views in a positional order that must match the call at the end of bind. Many
   * share a type, such as the nine LinearLayouts, so swapping two of them compiles without
   * complaint but binds the wrong views.
   */
  private ActivityChatSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView ivBubbleDot, @NonNull ImageView ivMemoryDot,
      @NonNull ImageView ivReplyModeDot, @NonNull LinearLayout layoutMemoryCard,
      @NonNull LinearLayout layoutMemoryTitle, @NonNull LinearLayout rowBubble,
      @NonNull LinearLayout rowClearMemory, @NonNull LinearLayout rowClothes,
      @NonNull LinearLayout rowMemory, @NonNull LinearLayout rowMusic,
      @NonNull LinearLayout rowPersona, @NonNull LinearLayout rowReplyMode,
      @NonNull LinearLayout rowVoice, @NonNull ImageView switchMusic, @NonNull TextView title,
      @NonNull TextView tvMemory, @NonNull TextView tvPersona, @NonNull TextView tvReplyMode,
      @NonNull TextView voiceName) {
    this.rootView = rootView;
    this.back = back;
    this.ivBubbleDot = ivBubbleDot;
    this.ivMemoryDot = ivMemoryDot;
    this.ivReplyModeDot = ivReplyModeDot;
    this.layoutMemoryCard = layoutMemoryCard;
    this.layoutMemoryTitle = layoutMemoryTitle;
    this.rowBubble = rowBubble;
    this.rowClearMemory = rowClearMemory;
    this.rowClothes = rowClothes;
    this.rowMemory = rowMemory;
    this.rowMusic = rowMusic;
    this.rowPersona = rowPersona;
    this.rowReplyMode = rowReplyMode;
    this.rowVoice = rowVoice;
    this.switchMusic = switchMusic;
    this.title = title;
    this.tvMemory = tvMemory;
    this.tvPersona = tvPersona;
    this.tvReplyMode = tvReplyMode;
    this.voiceName = voiceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout bind was given, which contains every other field.
    return rootView;
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params; the explicit
    // add below controls attachment.
    View root = inflater.inflate(R.layout.activity_chat_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is added before bind
      // runs, so a bind failure leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Labeled block: any null lookup breaks straight to the throw with id still naming the missing
    // view. Falling through to the return proves all twenty lookups succeeded.
    missingId: {
      // Lookups run in the same order as the fields; the first missing id wins, so with both back
      // and title absent the message names back.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.iv_bubble_dot;
      ImageView ivBubbleDot = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleDot == null) {
        break missingId;
      }

      id = R.id.iv_memory_dot;
      ImageView ivMemoryDot = ViewBindings.findChildViewById(rootView, id);
      if (ivMemoryDot == null) {
        break missingId;
      }

      id = R.id.iv_reply_mode_dot;
      ImageView ivReplyModeDot = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyModeDot == null) {
        break missingId;
      }

      id = R.id.layout_memory_card;
      LinearLayout layoutMemoryCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemoryCard == null) {
        break missingId;
      }

      id = R.id.layout_memory_title;
      LinearLayout layoutMemoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemoryTitle == null) {
        break missingId;
      }

      id = R.id.row_bubble;
      LinearLayout rowBubble = ViewBindings.findChildViewById(rootView, id);
      if (rowBubble == null) {
        break missingId;
      }

      id = R.id.row_clear_memory;
      LinearLayout rowClearMemory = ViewBindings.findChildViewById(rootView, id);
      if (rowClearMemory == null) {
        break missingId;
      }

      id = R.id.row_clothes;
      LinearLayout rowClothes = ViewBindings.findChildViewById(rootView, id);
      if (rowClothes == null) {
        break missingId;
      }

      id = R.id.row_memory;
      LinearLayout rowMemory = ViewBindings.findChildViewById(rootView, id);
      if (rowMemory == null) {
        break missingId;
      }

      id = R.id.row_music;
      LinearLayout rowMusic = ViewBindings.findChildViewById(rootView, id);
      if (rowMusic == null) {
        break missingId;
      }

      id = R.id.row_persona;
      LinearLayout rowPersona = ViewBindings.findChildViewById(rootView, id);
      if (rowPersona == null) {
        break missingId;
      }

      id = R.id.row_reply_mode;
      LinearLayout rowReplyMode = ViewBindings.findChildViewById(rootView, id);
      if (rowReplyMode == null) {
        break missingId;
      }

      id = R.id.row_voice;
      LinearLayout rowVoice = ViewBindings.findChildViewById(rootView, id);
      if (rowVoice == null) {
        break missingId;
      }

      id = R.id.switch_music;
      ImageView switchMusic = ViewBindings.findChildViewById(rootView, id);
      if (switchMusic == null) {
        break missingId;
      }

      // R.id.title is an app-wide id also used by other layouts. The lookup is limited to this
      // root's subtree, so sharing the name does not collide.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_memory;
      TextView tvMemory = ViewBindings.findChildViewById(rootView, id);
      if (tvMemory == null) {
        break missingId;
      }

      id = R.id.tv_persona;
      TextView tvPersona = ViewBindings.findChildViewById(rootView, id);
      if (tvPersona == null) {
        break missingId;
      }

      id = R.id.tv_reply_mode;
      TextView tvReplyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyMode == null) {
        break missingId;
      }

      id = R.id.voice_name;
      TextView voiceName = ViewBindings.findChildViewById(rootView, id);
      if (voiceName == null) {
        break missingId;
      }

      // Cast requires the layout's top element to be a LinearLayout; another type fails here with
      // ClassCastException.
      return new ActivityChatSettingBinding((LinearLayout) rootView, back, ivBubbleDot, ivMemoryDot,
          ivReplyModeDot, layoutMemoryCard, layoutMemoryTitle, rowBubble, rowClearMemory, rowClothes,
          rowMemory, rowMusic, rowPersona, rowReplyMode, rowVoice, switchMusic, title, tvMemory,
          tvPersona, tvReplyMode, voiceName);
    }
    // Maps the numeric id to its package:type/entry name; an unnamed id makes getResourceName
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent required view as a NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

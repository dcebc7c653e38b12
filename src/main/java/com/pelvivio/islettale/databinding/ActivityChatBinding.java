/*
 * Wraps the inflated activity_chat layout and holds seventeen required child views as final
 * fields, plus one nested binding built from the view under intimacy_ll. Both inflate overloads
 * end in bind, which resolves each id in a fixed order; for intimacy_ll it finds a plain View and
 * passes it to ViewIntimayBinding.bind before the remaining lookups go on. The first id that
 * resolves to null ends the lookups with a NullPointerException naming that id. Otherwise the
 * constructor receives every view and the nested binding.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final ImageView headImg;

  /**
   * Holds a ViewIntimayBinding rather than a View; callers reach the views under intimacy_ll
   * through this object.
   */
  @NonNull
  public final ViewIntimayBinding intimacyLl;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarLl;

  @NonNull
  public final TextView progressBarTv;

  @NonNull
  public final TextView promptFullTv;

  @NonNull
  public final TextView promptMoreTv;

  @NonNull
  public final TextView promptTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView send;

  @NonNull
  public final EditText sendEt;

  @NonNull
  public final LinearLayout topView;

  /**
   * Private, so bind, which checks each view and builds the nested binding first, is the only way
   * in.
   */
  private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
      @NonNull ImageView btnFeedback, @NonNull ImageView headImg,
      @NonNull ViewIntimayBinding intimacyLl, @NonNull ImageView lookAds, @NonNull TextView nameTv,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBarLl,
      @NonNull TextView progressBarTv, @NonNull TextView promptFullTv,
      @NonNull TextView promptMoreTv, @NonNull TextView promptTv,
      @NonNull RecyclerView recyclerView, @NonNull TextView send, @NonNull EditText sendEt,
      @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.bottomInputLayout = bottomInputLayout;
    this.btnFeedback = btnFeedback;
    this.headImg = headImg;
    this.intimacyLl = intimacyLl;
    this.lookAds = lookAds;
    this.nameTv = nameTv;
    this.progressBar = progressBar;
    this.progressBarLl = progressBarLl;
    this.progressBarTv = progressBarTv;
    this.promptFullTv = promptFullTv;
    this.promptMoreTv = promptMoreTv;
    this.promptTv = promptTv;
    this.recyclerView = recyclerView;
    this.send = send;
    this.sendEt = sendEt;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the XML root's layout_ attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand below, so a parent serves only for
    // LayoutParams; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the return and leaving id set to the
    // failing view's id for the message after the block.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      // From here several ids are snake_case while the fields are camelCase, so
      // bottom_input_layout fills bottomInputLayout; an error reports the id's resource name, not
      // the field name.
      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.intimacy_ll;
      // Typed as plain View because only the binding made from it is stored; its own class is left
      // to ViewIntimayBinding.bind.
      View intimacyLl = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLl == null) {
        break missingId;
      }
      // Called after the null check and in the middle of the outer sequence, so any exception it
      // throws surfaces before lookAds and the later views are checked.
      ViewIntimayBinding binding_intimacyLl = ViewIntimayBinding.bind(intimacyLl);

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_ll;
      LinearLayout progressBarLl = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLl == null) {
        break missingId;
      }

      id = R.id.progressBar_tv;
      TextView progressBarTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTv == null) {
        break missingId;
      }

      id = R.id.prompt_full_tv;
      TextView promptFullTv = ViewBindings.findChildViewById(rootView, id);
      if (promptFullTv == null) {
        break missingId;
      }

      id = R.id.prompt_more_tv;
      TextView promptMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (promptMoreTv == null) {
        break missingId;
      }

      id = R.id.prompt_tv;
      TextView promptTv = ViewBindings.findChildViewById(rootView, id);
      if (promptTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_et;
      EditText sendEt = ViewBindings.findChildViewById(rootView, id);
      if (sendEt == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Receives binding_intimacyLl rather than the raw view found under intimacy_ll; the cast
      // throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityChatBinding((RelativeLayout) rootView, back, bgImg, bottomInputLayout,
          btnFeedback, headImg, binding_intimacyLl, lookAds, nameTv, progressBar, progressBarLl,
          progressBarTv, promptFullTv, promptMoreTv, promptTv, recyclerView, send, sendEt, topView);
    }
    // Example: if only send_et is missing, every earlier lookup passes and the message ends with a
    // name of the form package:id/send_et, not sendEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

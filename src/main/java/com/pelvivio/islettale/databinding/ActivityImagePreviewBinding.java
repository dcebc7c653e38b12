/*
 * Gives typed references to the nine views of the activity_image_preview layout, so callers use
 * fields instead of repeated id lookups. An instance comes from one of the inflate overloads,
 * which delegate to bind, or from calling bind directly on a root that is already inflated. bind
 * looks up each required view by id in a fixed order and throws, naming the first id it cannot
 * find. The fields are final and set once in the private constructor.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ActivityImagePreviewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, and typed as RelativeLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final LinearLayout llGenerating;

  @NonNull
  public final ProgressBar pbGenerating;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvGeneratingExitHint;

  @NonNull
  public final TextView tvGeneratingHint;

  @NonNull
  public final TextView tvGeneratingTitle;

  private ActivityImagePreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView img, @NonNull LinearLayout llError, @NonNull LinearLayout llGenerating,
      @NonNull ProgressBar pbGenerating, @NonNull TextView tvErrorTip,
      @NonNull TextView tvGeneratingExitHint, @NonNull TextView tvGeneratingHint,
      @NonNull TextView tvGeneratingTitle) {
    this.rootView = rootView;
    this.back = back;
    this.img = img;
    this.llError = llError;
    this.llGenerating = llGenerating;
    this.pbGenerating = pbGenerating;
    this.tvErrorTip = tvErrorTip;
    this.tvGeneratingExitHint = tvGeneratingExitHint;
    this.tvGeneratingHint = tvGeneratingHint;
    this.tvGeneratingTitle = tvGeneratingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view yet. Attaching is done by hand below, so bind always receives
    // the layout's own root and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a break leaves this block, id holds the
    // first missing view in this order. For example, if back is found but img is not, the error
    // reports img and the later seven views are never looked up.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.llGenerating;
      LinearLayout llGenerating = ViewBindings.findChildViewById(rootView, id);
      if (llGenerating == null) {
        break missingId;
      }

      id = R.id.pbGenerating;
      ProgressBar pbGenerating = ViewBindings.findChildViewById(rootView, id);
      if (pbGenerating == null) {
        break missingId;
      }

      id = R.id.tvErrorTip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tvGeneratingExitHint;
      TextView tvGeneratingExitHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratingExitHint == null) {
        break missingId;
      }

      id = R.id.tvGeneratingHint;
      TextView tvGeneratingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratingHint == null) {
        break missingId;
      }

      id = R.id.tvGeneratingTitle;
      TextView tvGeneratingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGeneratingTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityImagePreviewBinding((RelativeLayout) rootView, back, img, llError,
          llGenerating, pbGenerating, tvErrorTip, tvGeneratingExitHint, tvGeneratingHint,
          tvGeneratingTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable layout id and not a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_video layout, a RelativeLayout root holding a BannerView, two RecyclerViews
 * and four ImageViews, to typed final fields. inflate inflates the layout, adds it to a parent
 * only when asked, and passes the root to bind. bind resolves the seven child ids in a fixed order
 * and throws naming the first missing id, so a binding never holds a null view. Instances exist
 * only through bind, because the constructor is private.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.BannerView;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * BannerView is the app's own widget class from its ui.widget package; the layout must use that
   * class for this id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final RecyclerView categoryRv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRightIcon1;

  @NonNull
  public final ImageView ivRightIcon2;

  @NonNull
  public final ImageView ivTitleLogo;

  /**
   * Separate from categoryRv: each RecyclerView is found by its own id, and nothing here
   * configures either one.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ActivityVideoBinding(@NonNull RelativeLayout rootView, @NonNull BannerView bannerView,
      @NonNull RecyclerView categoryRv, @NonNull ImageView ivBack, @NonNull ImageView ivRightIcon1,
      @NonNull ImageView ivRightIcon2, @NonNull ImageView ivTitleLogo,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.categoryRv = categoryRv;
    this.ivBack = ivBack;
    this.ivRightIcon1 = ivRightIcon1;
    this.ivRightIcon2 = ivRightIcon2;
    this.ivTitleLogo = ivTitleLogo;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies LayoutParams here because attachToRoot is false; the attach,
    // if any, is the addView call below, which needs parent non-null.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null lookup breaks to the shared throw below. Because id is set before each lookup, a
    // missing ivRightIcon2 after the first four succeed leaves id equal to R.id.ivRightIcon2 for
    // the message.
    missingId: {
      id = R.id.bannerView;
      // findChildViewById looks only at rootView's descendants and casts the result to the
      // variable's type.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.categoryRv;
      RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivRightIcon1;
      ImageView ivRightIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon1 == null) {
        break missingId;
      }

      id = R.id.ivRightIcon2;
      ImageView ivRightIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon2 == null) {
        break missingId;
      }

      id = R.id.ivTitleLogo;
      ImageView ivTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleLogo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only with all seven views present; the root cast requires a RelativeLayout at the
      // top of the layout.
      return new ActivityVideoBinding((RelativeLayout) rootView, bannerView, categoryRv, ivBack,
          ivRightIcon1, ivRightIcon2, ivTitleLogo, recyclerView);
    }
    // The resource name, rather than the raw int, makes the exception message point to the missing
    // id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_home_square_tab layout, the largest set in this package. It holds fourteen
 * required child views under a LinearLayout root, including the app's BannerView, a
 * SmartRefreshLayout, three RecyclerViews, three LinearLayout groups, five TextViews and one
 * ImageView. Both inflate overloads end in bind, which looks up each ID in a fixed order and
 * builds the binding only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing ID. Callers therefore get either a complete set of non-null fields or
 * no binding at all.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.BannerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeSquareTabBinding implements ViewBinding {
  /**
   * Root returned by getRoot. Bind casts the passed view to LinearLayout, so a layout with a
   * different root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's BannerView. The layout must declare that class under bannerView, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final LinearLayout createCustomScene;

  @NonNull
  public final TextView createCustomSceneTip;

  @NonNull
  public final TextView createScene;

  @NonNull
  public final LinearLayout customScene;

  @NonNull
  public final ImageView pull;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rightLabelRecyclerView;

  @NonNull
  public final RecyclerView sceneRoleRecyclerView;

  @NonNull
  public final TextView sceneStartChat;

  @NonNull
  public final TextView sceneTip;

  @NonNull
  public final LinearLayout showCustomScene;

  @NonNull
  public final TextView tvMarquee;

  /**
   * Takes the fourteen views in the same order bind finds them. The constructor is private, so
   * bind is the only way to create an instance, and it passes only views it has checked for null.
   */
  private FragmentHomeSquareTabBinding(@NonNull LinearLayout rootView,
      @NonNull BannerView bannerView, @NonNull LinearLayout createCustomScene,
      @NonNull TextView createCustomSceneTip, @NonNull TextView createScene,
      @NonNull LinearLayout customScene, @NonNull ImageView pull,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rightLabelRecyclerView, @NonNull RecyclerView sceneRoleRecyclerView,
      @NonNull TextView sceneStartChat, @NonNull TextView sceneTip,
      @NonNull LinearLayout showCustomScene, @NonNull TextView tvMarquee) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.createCustomScene = createCustomScene;
    this.createCustomSceneTip = createCustomSceneTip;
    this.createScene = createScene;
    this.customScene = customScene;
    this.pull = pull;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightLabelRecyclerView = rightLabelRecyclerView;
    this.sceneRoleRecyclerView = sceneRoleRecyclerView;
    this.sceneStartChat = sceneStartChat;
    this.sceneTip = sceneTip;
    this.showCustomScene = showCustomScene;
    this.tvMarquee = tvMarquee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSquareTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSquareTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent only provides layout
    // parameters. Attaching happens through addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_square_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSquareTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are fourteen lookups, and each sets id before its call. For example, a miss at
    // refreshLayout means the seven earlier views were found. The break leaves id on
    // R.id.refreshLayout for the message.
    missingId: {
      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.createCustomScene;
      LinearLayout createCustomScene = ViewBindings.findChildViewById(rootView, id);
      if (createCustomScene == null) {
        break missingId;
      }

      id = R.id.createCustomSceneTip;
      TextView createCustomSceneTip = ViewBindings.findChildViewById(rootView, id);
      if (createCustomSceneTip == null) {
        break missingId;
      }

      id = R.id.createScene;
      TextView createScene = ViewBindings.findChildViewById(rootView, id);
      if (createScene == null) {
        break missingId;
      }

      id = R.id.customScene;
      LinearLayout customScene = ViewBindings.findChildViewById(rootView, id);
      if (customScene == null) {
        break missingId;
      }

      id = R.id.pull;
      ImageView pull = ViewBindings.findChildViewById(rootView, id);
      if (pull == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh container is looked up by its own ID like any other child. Its type is
      // SmartRefreshLayout, so the layout must use that class here.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightLabelRecyclerView;
      RecyclerView rightLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rightLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneRoleRecyclerView;
      RecyclerView sceneRoleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sceneRoleRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneStartChat;
      TextView sceneStartChat = ViewBindings.findChildViewById(rootView, id);
      if (sceneStartChat == null) {
        break missingId;
      }

      id = R.id.sceneTip;
      TextView sceneTip = ViewBindings.findChildViewById(rootView, id);
      if (sceneTip == null) {
        break missingId;
      }

      id = R.id.showCustomScene;
      LinearLayout showCustomScene = ViewBindings.findChildViewById(rootView, id);
      if (showCustomScene == null) {
        break missingId;
      }

      // This ID is snake_case (tv_marquee) while the other IDs in this layout are camelCase, yet
      // the field is still tvMarquee. Renaming the layout ID means this reference must use the new
      // name.
      id = R.id.tv_marquee;
      TextView tvMarquee = ViewBindings.findChildViewById(rootView, id);
      if (tvMarquee == null) {
        break missingId;
      }

      // Returned only after all fourteen null checks pass, so the instance never holds a null
      // view.
      return new FragmentHomeSquareTabBinding((LinearLayout) rootView, bannerView,
          createCustomScene, createCustomSceneTip, createScene, customScene, pull, recyclerView,
          refreshLayout, rightLabelRecyclerView, sceneRoleRecyclerView, sceneStartChat, sceneTip,
          showCustomScene, tvMarquee);
    }
    // Runs only after a break. getResourceName turns the int ID into the package, type and entry
    // name shown in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_square layout into one object whose thirty public final fields
 * each name a required child under a LinearLayout root. Callers either inflate through one of the
 * inflate overloads, both of which lead into bind, or call bind directly on a tree inflated
 * elsewhere. bind searches the children by ID in a fixed sequence and stops at the first absent
 * one, throwing with that ID's resource name. Only when all thirty are present does it call the
 * private constructor. The binding keeps no state beyond these references and the root returned by
 * getRoot.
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

import com.donkingliang.labels.LabelsView;
import com.pelvivio.islettale.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Implements ViewBinding so that code written against that interface can get the root through
 * getRoot without knowing this concrete type.
 */
public final class FragmentSquareBinding implements ViewBinding {
  /**
   * The view handed to bind after its cast to LinearLayout; reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView classTab;

  @NonNull
  public final LinearLayout createCustomScene;

  @NonNull
  public final TextView createCustomSceneTip;

  @NonNull
  public final TextView createRoleTip;

  @NonNull
  public final TextView createScene;

  @NonNull
  public final LinearLayout customScene;

  /**
   * Despite its name this field is a LabelsView, and the lookup in bind expects that type under
   * the downLabelRecyclerView ID.
   */
  @NonNull
  public final LabelsView downLabelRecyclerView;

  @NonNull
  public final ImageView goCustomer;

  @NonNull
  public final ImageView goFriend;

  @NonNull
  public final ImageView goMessage;

  /**
   * Typed as plain View, so bind accepts any view class under indicator_create, and this field and
   * indicatorLike offer only the base View API.
   */
  @NonNull
  public final View indicatorCreate;

  @NonNull
  public final View indicatorLike;

  @NonNull
  public final LinearLayout labelTitle;

  @NonNull
  public final TextView labelTitleText;

  @NonNull
  public final ImageView pull;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * bind only finds this SmartRefreshLayout and sets no listener or option on it, nor on any other
   * field.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout rightLabel;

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
  public final LinearLayout tabCreate;

  @NonNull
  public final LinearLayout tabGroup;

  @NonNull
  public final LinearLayout tabLike;

  @NonNull
  public final LinearLayout topCreate;

  @NonNull
  public final RecyclerView topRecommend;

  @NonNull
  public final TextView tvTabCreate;

  @NonNull
  public final TextView tvTabLike;

  /**
   * Private and unchecked: every argument must already be non-null, which bind guarantees by
   * returning only after all thirty lookups succeed. Parameters follow the same order as the
   * fields and the lookups.
   */
  private FragmentSquareBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView classTab,
      @NonNull LinearLayout createCustomScene, @NonNull TextView createCustomSceneTip,
      @NonNull TextView createRoleTip, @NonNull TextView createScene,
      @NonNull LinearLayout customScene, @NonNull LabelsView downLabelRecyclerView,
      @NonNull ImageView goCustomer, @NonNull ImageView goFriend, @NonNull ImageView goMessage,
      @NonNull View indicatorCreate, @NonNull View indicatorLike, @NonNull LinearLayout labelTitle,
      @NonNull TextView labelTitleText, @NonNull ImageView pull,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout rightLabel, @NonNull RecyclerView rightLabelRecyclerView,
      @NonNull RecyclerView sceneRoleRecyclerView, @NonNull TextView sceneStartChat,
      @NonNull TextView sceneTip, @NonNull LinearLayout showCustomScene,
      @NonNull LinearLayout tabCreate, @NonNull LinearLayout tabGroup,
      @NonNull LinearLayout tabLike, @NonNull LinearLayout topCreate,
      @NonNull RecyclerView topRecommend, @NonNull TextView tvTabCreate,
      @NonNull TextView tvTabLike) {
    this.rootView = rootView;
    this.classTab = classTab;
    this.createCustomScene = createCustomScene;
    this.createCustomSceneTip = createCustomSceneTip;
    this.createRoleTip = createRoleTip;
    this.createScene = createScene;
    this.customScene = customScene;
    this.downLabelRecyclerView = downLabelRecyclerView;
    this.goCustomer = goCustomer;
    this.goFriend = goFriend;
    this.goMessage = goMessage;
    this.indicatorCreate = indicatorCreate;
    this.indicatorLike = indicatorLike;
    this.labelTitle = labelTitle;
    this.labelTitleText = labelTitleText;
    this.pull = pull;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightLabel = rightLabel;
    this.rightLabelRecyclerView = rightLabelRecyclerView;
    this.sceneRoleRecyclerView = sceneRoleRecyclerView;
    this.sceneStartChat = sceneStartChat;
    this.sceneTip = sceneTip;
    this.showCustomScene = showCustomScene;
    this.tabCreate = tabCreate;
    this.tabGroup = tabGroup;
    this.tabLike = tabLike;
    this.topCreate = topCreate;
    this.topRecommend = topRecommend;
    this.tvTabCreate = tvTabCreate;
    this.tvTabLike = tvTabLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast and stored, never a new view.
    return rootView;
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes get no LayoutParams from a container
    // until the caller adds the view to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is never given to the inflater; inflating unattached and adding afterwards
    // makes the inflater return the root itself, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.fragment_square, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a fragment_square tree inflated by any route; each lookup assigns id first, so any
   * failure leaves id at the ID just searched.
   */
  @NonNull
  public static FragmentSquareBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break is the failure path; the return inside it is the only
    // success exit.
    missingId: {
      id = R.id.classTab;
      // findChildViewById returns a generic type, so this assignment is where the found view is
      // cast to RecyclerView; a view of another type under classTab throws ClassCastException
      // instead of reaching the null check.
      RecyclerView classTab = ViewBindings.findChildViewById(rootView, id);
      if (classTab == null) {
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

      // Snake-case layout IDs such as create_role_tip map to camel-case fields such as
      // createRoleTip; the other IDs already match their field names.
      id = R.id.create_role_tip;
      TextView createRoleTip = ViewBindings.findChildViewById(rootView, id);
      if (createRoleTip == null) {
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

      id = R.id.downLabelRecyclerView;
      LabelsView downLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.goCustomer;
      ImageView goCustomer = ViewBindings.findChildViewById(rootView, id);
      if (goCustomer == null) {
        break missingId;
      }

      id = R.id.goFriend;
      ImageView goFriend = ViewBindings.findChildViewById(rootView, id);
      if (goFriend == null) {
        break missingId;
      }

      id = R.id.goMessage;
      ImageView goMessage = ViewBindings.findChildViewById(rootView, id);
      if (goMessage == null) {
        break missingId;
      }

      id = R.id.indicator_create;
      // Because the target type is View, this lookup can only fail by absence, never by a type
      // mismatch.
      View indicatorCreate = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCreate == null) {
        break missingId;
      }

      id = R.id.indicator_like;
      View indicatorLike = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLike == null) {
        break missingId;
      }

      id = R.id.label_title;
      LinearLayout labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.label_title_text;
      TextView labelTitleText = ViewBindings.findChildViewById(rootView, id);
      if (labelTitleText == null) {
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

      id = R.id.refreshLayout;
      // Worked case: if every earlier view is found but this one is missing, id equals
      // R.id.refreshLayout at the break, and the error names that ID even if later views are
      // missing too.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightLabel;
      LinearLayout rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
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

      id = R.id.tab_create;
      LinearLayout tabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tabCreate == null) {
        break missingId;
      }

      id = R.id.tab_group;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tab_like;
      LinearLayout tabLike = ViewBindings.findChildViewById(rootView, id);
      if (tabLike == null) {
        break missingId;
      }

      id = R.id.topCreate;
      LinearLayout topCreate = ViewBindings.findChildViewById(rootView, id);
      if (topCreate == null) {
        break missingId;
      }

      id = R.id.topRecommend;
      RecyclerView topRecommend = ViewBindings.findChildViewById(rootView, id);
      if (topRecommend == null) {
        break missingId;
      }

      id = R.id.tv_tab_create;
      TextView tvTabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCreate == null) {
        break missingId;
      }

      id = R.id.tv_tab_like;
      TextView tvTabLike = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLike == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after all children are found, so a
      // wrong root type surfaces as ClassCastException rather than as the missing-ID message.
      return new FragmentSquareBinding((LinearLayout) rootView, classTab, createCustomScene,
          createCustomSceneTip, createRoleTip, createScene, customScene, downLabelRecyclerView,
          goCustomer, goFriend, goMessage, indicatorCreate, indicatorLike, labelTitle,
          labelTitleText, pull, recyclerView, refreshLayout, rightLabel, rightLabelRecyclerView,
          sceneRoleRecyclerView, sceneStartChat, sceneTip, showCustomScene, tabCreate, tabGroup,
          tabLike, topCreate, topRecommend, tvTabCreate, tvTabLike);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message ends
    // in id/classTab when the very first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

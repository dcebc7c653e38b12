/*
 * Gives typed access to the views of the activity_main layout, so callers need not look each one
 * up by id. Both inflate methods build the view tree from that layout and pass its root to bind.
 * bind looks up every required child by id in a fixed order and hands them all to the private
 * constructor. A binding exists only when every lookup succeeded; otherwise the first missing view
 * stops the work and an exception names its resource. All fields are final and are set once, so a
 * binding always points at the same views.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

/**
 * Implements ViewBinding, so generic code can get the layout root through getRoot while activity
 * code reads the named child views directly from the public fields.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its concrete RelativeLayout
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView ivTabCreate;

  @NonNull
  public final ImageView ivTabHarem;

  @NonNull
  public final ImageView ivTabHome;

  @NonNull
  public final ImageView ivTabMessage;

  @NonNull
  public final ImageView ivTabMine;

  @NonNull
  public final RelativeLayout newTask;

  @NonNull
  public final TextView redDot;

  @NonNull
  public final LinearLayout tabCreate;

  @NonNull
  public final LinearLayout tabHarem;

  @NonNull
  public final LinearLayout tabHome;

  @NonNull
  public final LinearLayout tabMessage;

  @NonNull
  public final LinearLayout tabMine;

  @NonNull
  public final TextView tvTabHarem;

  @NonNull
  public final TextView tvTabHome;

  @NonNull
  public final TextView tvTabMessage;

  @NonNull
  public final TextView tvTabMine;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ImageView zuan;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every parameter.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomNavigation, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView ivTabCreate, @NonNull ImageView ivTabHarem, @NonNull ImageView ivTabHome,
      @NonNull ImageView ivTabMessage, @NonNull ImageView ivTabMine,
      @NonNull RelativeLayout newTask, @NonNull TextView redDot, @NonNull LinearLayout tabCreate,
      @NonNull LinearLayout tabHarem, @NonNull LinearLayout tabHome,
      @NonNull LinearLayout tabMessage, @NonNull LinearLayout tabMine,
      @NonNull TextView tvTabHarem, @NonNull TextView tvTabHome, @NonNull TextView tvTabMessage,
      @NonNull TextView tvTabMine, @NonNull WebView webView, @NonNull ImageView zuan) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
    this.ivTabCreate = ivTabCreate;
    this.ivTabHarem = ivTabHarem;
    this.ivTabHome = ivTabHome;
    this.ivTabMessage = ivTabMessage;
    this.ivTabMine = ivTabMine;
    this.newTask = newTask;
    this.redDot = redDot;
    this.tabCreate = tabCreate;
    this.tabHarem = tabHarem;
    this.tabHome = tabHome;
    this.tabMessage = tabMessage;
    this.tabMine = tabMine;
    this.tvTabHarem = tvTabHarem;
    this.tvTabHome = tvTabHome;
    this.tvTabMessage = tvTabMessage;
    this.tvTabMine = tvTabMine;
    this.webView = webView;
    this.zuan = zuan;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout; the cast in bind is what makes this
   * type hold.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself, for example by
    // passing getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching is requested, so the parent only supplies layout
    // params for the root, and the addView below does the attaching as a separate step.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Every step sets id before it searches, so when the block is left early id holds the view
    // that failed. Because the lookups run in this order, only the first missing view is reported:
    // if both tabHome and webView are absent, the message names tabHome.
    missingId: {
      id = R.id.bottomNavigation;
      // Searches the descendants of rootView for the id and returns null when none matches, which
      // is the case each check below catches.
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivTabCreate;
      ImageView ivTabCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivTabCreate == null) {
        break missingId;
      }

      id = R.id.ivTabHarem;
      ImageView ivTabHarem = ViewBindings.findChildViewById(rootView, id);
      if (ivTabHarem == null) {
        break missingId;
      }

      id = R.id.ivTabHome;
      ImageView ivTabHome = ViewBindings.findChildViewById(rootView, id);
      if (ivTabHome == null) {
        break missingId;
      }

      id = R.id.ivTabMessage;
      ImageView ivTabMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivTabMessage == null) {
        break missingId;
      }

      id = R.id.ivTabMine;
      ImageView ivTabMine = ViewBindings.findChildViewById(rootView, id);
      if (ivTabMine == null) {
        break missingId;
      }

      id = R.id.newTask;
      RelativeLayout newTask = ViewBindings.findChildViewById(rootView, id);
      if (newTask == null) {
        break missingId;
      }

      id = R.id.redDot;
      TextView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.tabCreate;
      LinearLayout tabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tabCreate == null) {
        break missingId;
      }

      id = R.id.tabHarem;
      LinearLayout tabHarem = ViewBindings.findChildViewById(rootView, id);
      if (tabHarem == null) {
        break missingId;
      }

      id = R.id.tabHome;
      LinearLayout tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabMessage;
      LinearLayout tabMessage = ViewBindings.findChildViewById(rootView, id);
      if (tabMessage == null) {
        break missingId;
      }

      id = R.id.tabMine;
      LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tvTabHarem;
      TextView tvTabHarem = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHarem == null) {
        break missingId;
      }

      id = R.id.tvTabHome;
      TextView tvTabHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHome == null) {
        break missingId;
      }

      id = R.id.tvTabMessage;
      TextView tvTabMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMessage == null) {
        break missingId;
      }

      id = R.id.tvTabMine;
      TextView tvTabMine = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMine == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.zuan;
      ImageView zuan = ViewBindings.findChildViewById(rootView, id);
      if (zuan == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The cast assumes the layout root is a
      // RelativeLayout, so a root View of any other type throws ClassCastException here, after
      // every child was found.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomNavigation,
          fragmentContainer, ivTabCreate, ivTabHarem, ivTabHome, ivTabMessage, ivTabMine, newTask,
          redDot, tabCreate, tabHarem, tabHome, tabMessage, tabMine, tvTabHarem, tvTabHome,
          tvTabMessage, tvTabMine, webView, zuan);
    }
    // Turns the numeric id into its full resource name of the form package:type/entry, so the
    // error names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a binding with null fields, which keeps the @NonNull contract on
    // every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the fragment_message layout onto ten typed child fields. Its root is a RelativeLayout
 * rather than the LinearLayout used by the other bindings. It exposes a RecyclerView, a
 * SmartRefreshLayout, a ClassicsHeader and a ClassicsFooter alongside layouts and TextViews.
 * Either inflate overload funnels into bind, which resolves each child by id in field order and
 * throws on the first missing one, so a constructed instance holds no null view.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMessageBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns RelativeLayout and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnFindChat;

  /**
   * The footer and header are resolved by their own ids, independently of refreshLayout, so each
   * must keep its id in the layout.
   */
  @NonNull
  public final ClassicsFooter classicsFooter;

  @NonNull
  public final ClassicsHeader classicsHeader;

  @NonNull
  public final RelativeLayout customer;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RelativeLayout moment;

  @NonNull
  public final TextView momentRedPoint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout titleBar;

  private FragmentMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnFindChat,
      @NonNull ClassicsFooter classicsFooter, @NonNull ClassicsHeader classicsHeader,
      @NonNull RelativeLayout customer, @NonNull LinearLayout emptyLayout,
      @NonNull RelativeLayout moment, @NonNull TextView momentRedPoint,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.btnFindChat = btnFindChat;
    this.classicsFooter = classicsFooter;
    this.classicsHeader = classicsHeader;
    this.customer = customer;
    this.emptyLayout = emptyLayout;
    this.moment = moment;
    this.momentRedPoint = momentRedPoint;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is inflated without container layout params and
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the layout root itself. The parent, when
    // given, only supplies layout params, and addView below does any attaching, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so whichever check breaks out leaves the id of that
    // view for the message below.
    missingId: {
      id = R.id.btnFindChat;
      TextView btnFindChat = ViewBindings.findChildViewById(rootView, id);
      if (btnFindChat == null) {
        break missingId;
      }

      id = R.id.classicsFooter;
      ClassicsFooter classicsFooter = ViewBindings.findChildViewById(rootView, id);
      if (classicsFooter == null) {
        break missingId;
      }

      id = R.id.classicsHeader;
      ClassicsHeader classicsHeader = ViewBindings.findChildViewById(rootView, id);
      if (classicsHeader == null) {
        break missingId;
      }

      id = R.id.customer;
      RelativeLayout customer = ViewBindings.findChildViewById(rootView, id);
      if (customer == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.moment;
      RelativeLayout moment = ViewBindings.findChildViewById(rootView, id);
      if (moment == null) {
        break missingId;
      }

      // Example: with btnFindChat through moment all found and momentRedPoint absent, the block
      // exits after this lookup and the exception names R.id.momentRedPoint; the three later views
      // are never searched.
      id = R.id.momentRedPoint;
      TextView momentRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (momentRedPoint == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if bind is given a view that is not
      // this layout's root type.
      return new FragmentMessageBinding((RelativeLayout) rootView, btnFindChat, classicsFooter,
          classicsHeader, customer, emptyLayout, moment, momentRedPoint, recyclerView,
          refreshLayout, titleBar);
    }
    // The message text comes from getResourceName, so it shows the resource entry name rather than
    // the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

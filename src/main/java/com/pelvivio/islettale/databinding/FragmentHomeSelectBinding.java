/*
 * Binds the fragment_home_select layout: a FrameLayout root with an app ArcIndicatorView, a
 * ViewPager2 and three ImageViews. The inflate overloads hand the inflated root to bind. Bind
 * fetches all five views by ID and either returns a binding with every field set or throws, naming
 * the first absent ID.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.ArcIndicatorView;

public final class FragmentHomeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArcIndicatorView arcIndicator;

  @NonNull
  public final ImageView cardArror;

  @NonNull
  public final ViewPager2 cardViewPager;

  @NonNull
  public final ImageView indicatorDecoration;

  /**
   * Held as an ImageView. Bind assigns the tv_all lookup to this type, so the layout must declare
   * an ImageView, or a subclass of it, under that ID.
   */
  @NonNull
  public final ImageView tvAll;

  private FragmentHomeSelectBinding(@NonNull FrameLayout rootView,
      @NonNull ArcIndicatorView arcIndicator, @NonNull ImageView cardArror,
      @NonNull ViewPager2 cardViewPager, @NonNull ImageView indicatorDecoration,
      @NonNull ImageView tvAll) {
    this.rootView = rootView;
    this.arcIndicator = arcIndicator;
    this.cardArror = cardArror;
    this.cardViewPager = cardViewPager;
    this.indicatorDecoration = indicatorDecoration;
    this.tvAll = tvAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. The manual addView below means
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go arc_indicator, card_arror, card_view_pager, indicator_decoration, then tv_all,
    // with id set before each one. If card_view_pager is absent, the first two were found and the
    // exception names the card_view_pager resource.
    missingId: {
      id = R.id.arc_indicator;
      ArcIndicatorView arcIndicator = ViewBindings.findChildViewById(rootView, id);
      if (arcIndicator == null) {
        break missingId;
      }

      id = R.id.card_arror;
      ImageView cardArror = ViewBindings.findChildViewById(rootView, id);
      if (cardArror == null) {
        break missingId;
      }

      id = R.id.card_view_pager;
      ViewPager2 cardViewPager = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPager == null) {
        break missingId;
      }

      id = R.id.indicator_decoration;
      ImageView indicatorDecoration = ViewBindings.findChildViewById(rootView, id);
      if (indicatorDecoration == null) {
        break missingId;
      }

      id = R.id.tv_all;
      ImageView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the layout root to be a
      // FrameLayout.
      return new FragmentHomeSelectBinding((FrameLayout) rootView, arcIndicator, cardArror,
          cardViewPager, indicatorDecoration, tvAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

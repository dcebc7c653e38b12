/*
 * Gives typed access to the item_chat layout: the RelativeLayout root with a ProgressBar, two
 * TextViews, the mine and you_layout LinearLayouts and the you RelativeLayout. inflate builds the
 * tree and passes it to bind, which resolves the six children by id in order and builds the
 * binding only if every one exists. Fields are public and final, so a holder can read them
 * directly but cannot swap a view after binding.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView markdownText;

  @NonNull
  public final LinearLayout mine;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RelativeLayout you;

  @NonNull
  public final LinearLayout youLayout;

  private ItemChatBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loading,
      @NonNull TextView markdownText, @NonNull LinearLayout mine, @NonNull TextView tvContent,
      @NonNull RelativeLayout you, @NonNull LinearLayout youLayout) {
    this.rootView = rootView;
    this.loading = loading;
    this.markdownText = markdownText;
    this.mine = mine;
    this.tvContent = tvContent;
    this.you = you;
    this.youLayout = youLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attachment: the root comes back detached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup skip straight to the error path with id naming the
    // view. For example, if loading and markdownText exist but mine does not, id is R.id.mine when
    // control leaves the block.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.markdownText;
      TextView markdownText = ViewBindings.findChildViewById(rootView, id);
      if (markdownText == null) {
        break missingId;
      }

      id = R.id.mine;
      LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      // tv_content is looked up among the descendants of rootView only, so a view with that id
      // outside this item is never matched.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.you;
      RelativeLayout you = ViewBindings.findChildViewById(rootView, id);
      if (you == null) {
        break missingId;
      }

      id = R.id.you_layout;
      LinearLayout youLayout = ViewBindings.findChildViewById(rootView, id);
      if (youLayout == null) {
        break missingId;
      }

      return new ItemChatBinding((RelativeLayout) rootView, loading, markdownText, mine, tvContent,
          you, youLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

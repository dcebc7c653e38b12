/*
 * Builds a typed holder for the dialog_harem_add_role_to_scene layout, exposing its RelativeLayout
 * root and eleven named children, including a RecyclerView and a CardView. Control runs from
 * either inflate overload into bind, which resolves every child by ID and either constructs the
 * binding or throws. The private constructor is reached only from bind, so a caller never gets a
 * binding with a view left unresolved. The fields are final and set once, so the object can be
 * passed around after creation without further checks.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class DialogHaremAddRoleToSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView avatarCard;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView selectedAvatar;

  @NonNull
  public final ImageView title;

  @NonNull
  public final FrameLayout titleLayout;

  private DialogHaremAddRoleToSceneBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView avatarCard, @NonNull ImageView back, @NonNull ImageView bg,
      @NonNull TextView button, @NonNull ImageView emptyImage, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout mainLl, @NonNull RecyclerView recyclerView,
      @NonNull ImageView selectedAvatar, @NonNull ImageView title,
      @NonNull FrameLayout titleLayout) {
    this.rootView = rootView;
    this.avatarCard = avatarCard;
    this.back = back;
    this.bg = bg;
    this.button = button;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.mainLl = mainLl;
    this.recyclerView = recyclerView;
    this.selectedAvatar = selectedAvatar;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHaremAddRoleToSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is used for layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHaremAddRoleToSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false here so the returned View is the layout's top element and not the
    // parent; with true, bind would search and cast the parent instead.
    View root = inflater.inflate(R.layout.dialog_harem_add_role_to_scene, parent, false);
    if (attachToParent) {
      // Attaching is done by hand only after inflation; passing attachToParent true with a null
      // parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHaremAddRoleToSceneBinding bind(@NonNull View rootView) {
    // The labeled block lets every failed lookup jump to one shared error path, and id always
    // carries the most recent ID tried, which is the one that came back null.
    int id;
    missingId: {
      id = R.id.avatarCard;
      CardView avatarCard = ViewBindings.findChildViewById(rootView, id);
      if (avatarCard == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.main_ll;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectedAvatar;
      ImageView selectedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (selectedAvatar == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout, for example
      // when bind is handed some other view whose children happen to carry these IDs.
      return new DialogHaremAddRoleToSceneBinding((RelativeLayout) rootView, avatarCard, back, bg,
          button, emptyImage, emptyLayout, mainLl, recyclerView, selectedAvatar, title, titleLayout);
    }
    // The lookup order decides which ID the message names: if avatarCard is present but back and
    // title are missing, the exception reports back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

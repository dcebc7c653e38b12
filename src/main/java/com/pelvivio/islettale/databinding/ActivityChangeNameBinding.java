/*
 * Wraps the inflated activity_change_name layout and holds its twelve required child views as
 * final fields: three EditText inputs, two BlurOverlayLayout views, two ImageViews and five
 * TextViews. Both inflate overloads create the root and hand it to bind, which looks up each id in
 * turn. If any id resolves to null, bind throws a NullPointerException naming the first absent
 * one; otherwise it returns the filled-in binding, whose root is reached through getRoot.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;
import com.pelvivio.islettale.ui.widget.BlurOverlayLayout;

public final class ActivityChangeNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText bgPersona;

  @NonNull
  public final BlurOverlayLayout bgPersonaLock;

  @NonNull
  public final TextView button;

  @NonNull
  public final EditText exclusiveName;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView relationshipTitle;

  @NonNull
  public final EditText roleRelation;

  @NonNull
  public final BlurOverlayLayout roleRelationLock;

  @NonNull
  public final TextView tvRoleRelationLock;

  @NonNull
  public final TextView tvbgPersonaLock;

  /**
   * Private, so bind, which null-checks all twelve views first, is the only way to build an
   * instance.
   */
  private ActivityChangeNameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView back, @NonNull EditText bgPersona,
      @NonNull BlurOverlayLayout bgPersonaLock, @NonNull TextView button,
      @NonNull EditText exclusiveName, @NonNull TextView nameTitle,
      @NonNull TextView relationshipTitle, @NonNull EditText roleRelation,
      @NonNull BlurOverlayLayout roleRelationLock, @NonNull TextView tvRoleRelationLock,
      @NonNull TextView tvbgPersonaLock) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.back = back;
    this.bgPersona = bgPersona;
    this.bgPersonaLock = bgPersonaLock;
    this.button = button;
    this.exclusiveName = exclusiveName;
    this.nameTitle = nameTitle;
    this.relationshipTitle = relationshipTitle;
    this.roleRelation = roleRelation;
    this.roleRelationLock = roleRelationLock;
    this.tvRoleRelationLock = tvRoleRelationLock;
    this.tvbgPersonaLock = tvbgPersonaLock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the XML root's layout_ attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand below, so the parent serves only for
    // LayoutParams; attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNameBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labeled block gives all lookups one exit: break jumps over the return to the throw, and
    // id still names the view that failed.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bgPersona;
      EditText bgPersona = ViewBindings.findChildViewById(rootView, id);
      if (bgPersona == null) {
        break missingId;
      }

      id = R.id.bgPersonaLock;
      // BlurOverlayLayout is looked up like any platform view; the view under this id must be that
      // class or a subclass, or the assignment's cast throws ClassCastException.
      BlurOverlayLayout bgPersonaLock = ViewBindings.findChildViewById(rootView, id);
      if (bgPersonaLock == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.exclusiveName;
      EditText exclusiveName = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveName == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.relationshipTitle;
      TextView relationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (relationshipTitle == null) {
        break missingId;
      }

      id = R.id.roleRelation;
      EditText roleRelation = ViewBindings.findChildViewById(rootView, id);
      if (roleRelation == null) {
        break missingId;
      }

      id = R.id.roleRelationLock;
      BlurOverlayLayout roleRelationLock = ViewBindings.findChildViewById(rootView, id);
      if (roleRelationLock == null) {
        break missingId;
      }

      id = R.id.tvRoleRelationLock;
      TextView tvRoleRelationLock = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleRelationLock == null) {
        break missingId;
      }

      id = R.id.tvbgPersonaLock;
      TextView tvbgPersonaLock = ViewBindings.findChildViewById(rootView, id);
      if (tvbgPersonaLock == null) {
        break missingId;
      }

      // Reached only once all twelve lookups succeed; a root that is not a RelativeLayout fails
      // this cast.
      return new ActivityChangeNameBinding((RelativeLayout) rootView, avatar, back, bgPersona,
          bgPersonaLock, button, exclusiveName, nameTitle, relationshipTitle, roleRelation,
          roleRelationLock, tvRoleRelationLock, tvbgPersonaLock);
    }
    // Example: if only tvbgPersonaLock is missing, eleven lookups pass, the twelfth breaks, and
    // the message ends with a name of the form package:id/tvbgPersonaLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

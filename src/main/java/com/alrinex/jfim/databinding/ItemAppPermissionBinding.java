/*
 * Binds the item_app_permission layout, whose LinearLayout root holds three TextViews named for a
 * permission's name, function and purpose. inflate builds the tree and passes its root to bind,
 * which finds the three children by id. bind stops at the first one missing and throws naming it,
 * and otherwise returns a binding holding all three.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemAppPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPermissionFunction;

  @NonNull
  public final TextView tvPermissionName;

  @NonNull
  public final TextView tvPermissionPurpose;

  private ItemAppPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPermissionFunction, @NonNull TextView tvPermissionName,
      @NonNull TextView tvPermissionPurpose) {
    this.rootView = rootView;
    this.tvPermissionFunction = tvPermissionFunction;
    this.tvPermissionName = tvPermissionName;
    this.tvPermissionPurpose = tvPermissionPurpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets parent supply layout params; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_app_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppPermissionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which the error below reports.
    int id;
    // Lookups run function, name, purpose, each setting id first. If tv_permission_function exists
    // but tv_permission_name does not, id is R.id.tv_permission_name at the break and
    // tv_permission_purpose is never searched.
    missingId: {
      id = R.id.tv_permission_function;
      TextView tvPermissionFunction = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionFunction == null) {
        break missingId;
      }

      id = R.id.tv_permission_name;
      TextView tvPermissionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionName == null) {
        break missingId;
      }

      id = R.id.tv_permission_purpose;
      TextView tvPermissionPurpose = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionPurpose == null) {
        break missingId;
      }

      // Reached only when all three are found; the cast requires a LinearLayout root.
      return new ItemAppPermissionBinding((LinearLayout) rootView, tvPermissionFunction,
          tvPermissionName, tvPermissionPurpose);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

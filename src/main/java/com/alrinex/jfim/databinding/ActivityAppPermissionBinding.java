/*
 * Binds the activity_app_permission layout, exposing the permissionListContainer LinearLayout and
 * a TitleBarLayout beneath a LinearLayout root. inflate builds the tree, and bind checks that both
 * IDs resolve before the holder is created.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityAppPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container itself gets a field; views placed inside it have no fields here and must be
   * reached through it.
   */
  @NonNull
  public final LinearLayout permissionListContainer;

  @NonNull
  public final TitleBarLayout titleBar;

  private ActivityAppPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout permissionListContainer, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.permissionListContainer = permissionListContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_app_permission, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppPermissionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.permission_list_container;
      LinearLayout permissionListContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionListContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException for a root of any other
      // class.
      return new ActivityAppPermissionBinding((LinearLayout) rootView, permissionListContainer,
          titleBar);
    }
    // With two lookups, id here is either R.id.permission_list_container or R.id.title_bar,
    // whichever was tried first and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides typed access to the minimalist_profile_settings_select_style layout: its root
 * LinearLayout and the MinimalistLineControllerView select_style. inflate creates the tree and
 * bind validates it. bind returns a binding holding both views, or throws a NullPointerException
 * that names select_style when the child is missing.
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

import com.tencent.qcloud.tuikit.timcommon.component.MinimalistLineControllerView;
import com.alrinex.jfim.R;

public final class MinimalistProfileSettingsSelectStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinimalistLineControllerView selectStyle;

  private MinimalistProfileSettingsSelectStyleBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView selectStyle) {
    this.rootView = rootView;
    this.selectStyle = selectStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistProfileSettingsSelectStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimalistProfileSettingsSelectStyleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; parent is joined
    // only through the explicit addView.
    View root = inflater.inflate(R.layout.minimalist_profile_settings_select_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimalistProfileSettingsSelectStyleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.select_style;
      // The lookup is by ID alone and the result is assigned as MinimalistLineControllerView, so
      // the layout must declare select_style on a view of that type.
      MinimalistLineControllerView selectStyle = ViewBindings.findChildViewById(rootView, id);
      if (selectStyle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new MinimalistProfileSettingsSelectStyleBinding((LinearLayout) rootView, selectStyle);
    }
    // Only reached with id equal to R.id.select_style, whose resource name appears in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

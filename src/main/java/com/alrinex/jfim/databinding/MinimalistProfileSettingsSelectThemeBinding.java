/*
 * Inflates minimalist_profile_settings_select_theme and keeps typed references to its root
 * LinearLayout and the MinimalistLineControllerView select_theme. The two inflate overloads create
 * the view tree and pass it to bind. bind can also be used on its own for a tree already inflated
 * elsewhere. It throws NullPointerException when select_theme cannot be found.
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

public final class MinimalistProfileSettingsSelectThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinimalistLineControllerView selectTheme;

  private MinimalistProfileSettingsSelectThemeBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView selectTheme) {
    this.rootView = rootView;
    this.selectTheme = selectTheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistProfileSettingsSelectThemeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimalistProfileSettingsSelectThemeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so this returns the new root; parent still lends layout
    // parameters, and addView below attaches it only on request.
    View root = inflater.inflate(R.layout.minimalist_profile_settings_select_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimalistProfileSettingsSelectThemeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.select_theme;
      MinimalistLineControllerView selectTheme = ViewBindings.findChildViewById(rootView, id);
      if (selectTheme == null) {
        break missingId;
      }

      // Reached only after select_theme is found; rootView must be a LinearLayout for this cast.
      return new MinimalistProfileSettingsSelectThemeBinding((LinearLayout) rootView, selectTheme);
    }
    // Resolves the ID to a readable name such as com.alrinex.jfim:id/select_theme for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

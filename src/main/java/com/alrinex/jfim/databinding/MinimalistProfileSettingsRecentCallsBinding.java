/*
 * Binds the minimalist_profile_settings_recent_calls layout: a root LinearLayout holding one
 * MinimalistLineControllerView, show_recent_calls. Inflation and binding are split, so an existing
 * view can be bound directly with bind. Both inflate overloads create the tree first and then call
 * bind.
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

public final class MinimalistProfileSettingsRecentCallsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinimalistLineControllerView showRecentCalls;

  private MinimalistProfileSettingsRecentCallsBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView showRecentCalls) {
    this.rootView = rootView;
    this.showRecentCalls = showRecentCalls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistProfileSettingsRecentCallsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent and attachToParent false, the addView step in the three-argument overload is
    // skipped and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimalistProfileSettingsRecentCallsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the new view itself. Attaching it afterwards, only when asked,
    // keeps root pointing at the layout instead of at parent.
    View root = inflater.inflate(R.layout.minimalist_profile_settings_recent_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimalistProfileSettingsRecentCallsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.show_recent_calls;
      MinimalistLineControllerView showRecentCalls = ViewBindings.findChildViewById(rootView, id);
      if (showRecentCalls == null) {
        break missingId;
      }

      // Built only after show_recent_calls was found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new MinimalistProfileSettingsRecentCallsBinding((LinearLayout) rootView,
          showRecentCalls);
    }
    // Here id can only be R.id.show_recent_calls, whose full resource name becomes part of the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

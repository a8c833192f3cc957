/*
 * Gives typed access to the profile_settings_recent_calls layout, a LinearLayout root with one
 * LineControllerView held in showRecentCalls. Both inflate overloads end in bind. bind looks up
 * show_recent_calls and, if it is found, wraps the root and that view; otherwise it throws a
 * NullPointerException that names the id.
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

import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.alrinex.jfim.R;

public final class ProfileSettingsRecentCallsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView showRecentCalls;

  private ProfileSettingsRecentCallsBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView showRecentCalls) {
    this.rootView = rootView;
    this.showRecentCalls = showRecentCalls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsRecentCallsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsRecentCallsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given; the parent only shapes layout
    // params, and adding to it is decided by the flag below.
    View root = inflater.inflate(R.layout.profile_settings_recent_calls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsRecentCallsBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, naming the last looked-up id.
    int id;
    missingId: {
      id = R.id.show_recent_calls;
      LineControllerView showRecentCalls = ViewBindings.findChildViewById(rootView, id);
      if (showRecentCalls == null) {
        break missingId;
      }

      return new ProfileSettingsRecentCallsBinding((LinearLayout) rootView, showRecentCalls);
    }
    // The name comes from the root's Resources, so it reads as package:type/name rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

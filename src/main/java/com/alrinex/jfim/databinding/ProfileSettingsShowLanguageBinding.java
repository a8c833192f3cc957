/*
 * Gives typed access to the profile_settings_show_language layout, a LinearLayout root with one
 * LineControllerView, modifyLanguage. Both inflate overloads end in bind. bind looks up
 * modify_language among the root's descendants and builds the binding, or throws a
 * NullPointerException naming the id if that view is absent.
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

public final class ProfileSettingsShowLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView modifyLanguage;

  private ProfileSettingsShowLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView modifyLanguage) {
    this.rootView = rootView;
    this.modifyLanguage = modifyLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsShowLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsShowLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a non-null parent contributes layout params, and adding the root
    // to it is left to the flag, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.profile_settings_show_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsShowLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, naming the last looked-up id.
    int id;
    missingId: {
      id = R.id.modify_language;
      LineControllerView modifyLanguage = ViewBindings.findChildViewById(rootView, id);
      if (modifyLanguage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ProfileSettingsShowLanguageBinding((LinearLayout) rootView, modifyLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

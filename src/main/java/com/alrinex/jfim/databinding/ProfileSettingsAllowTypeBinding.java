/*
 * Binds the profile_settings_allow_type layout: a LinearLayout root holding one LineControllerView
 * row from the TUIKit common components. inflate builds the tree and hands it to bind. bind
 * returns the binding when modify_allow_type is found, and otherwise throws a NullPointerException
 * naming that id.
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

public final class ProfileSettingsAllowTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView modifyAllowType;

  private ProfileSettingsAllowTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView modifyAllowType) {
    this.rootView = rootView;
    this.modifyAllowType = modifyAllowType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsAllowTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back unattached and without layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsAllowTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled by hand so bind receives the layout root. The parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.profile_settings_allow_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsAllowTypeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.modify_allow_type;
      LineControllerView modifyAllowType = ViewBindings.findChildViewById(rootView, id);
      if (modifyAllowType == null) {
        break missingId;
      }

      // Reached only once modify_allow_type has resolved, so the constructor never receives a null
      // row.
      return new ProfileSettingsAllowTypeBinding((LinearLayout) rootView, modifyAllowType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

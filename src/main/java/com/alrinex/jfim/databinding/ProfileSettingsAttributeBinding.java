/*
 * Binds the profile_settings_attribute layout: a LinearLayout root holding one LineControllerView
 * row from the TUIKit common components. inflate builds the tree and hands it to bind. bind
 * returns the binding when the attribute view is found, and otherwise throws a
 * NullPointerException naming that id.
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

public final class ProfileSettingsAttributeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView attribute;

  private ProfileSettingsAttributeBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView attribute) {
    this.rootView = rootView;
    this.attribute = attribute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled by hand so bind receives the layout root. The parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.profile_settings_attribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsAttributeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.attribute;
      // When the id is absent, findChildViewById returns null rather than throwing, so the null
      // check and break below are what turn that case into the named error.
      LineControllerView attribute = ViewBindings.findChildViewById(rootView, id);
      if (attribute == null) {
        break missingId;
      }

      return new ProfileSettingsAttributeBinding((LinearLayout) rootView, attribute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

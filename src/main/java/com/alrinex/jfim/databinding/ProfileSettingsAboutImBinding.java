/*
 * Binds the profile_settings_about_im layout: a LinearLayout root holding one LineControllerView
 * row from the TUIKit common components. inflate builds the tree without attaching it and passes
 * it to bind. bind returns the binding when about_im is found, and otherwise throws a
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

public final class ProfileSettingsAboutImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView aboutIm;

  private ProfileSettingsAboutImBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView aboutIm) {
    this.rootView = rootView;
    this.aboutIm = aboutIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsAboutImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsAboutImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled by hand so bind receives the layout root. The parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.profile_settings_about_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsAboutImBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.about_im;
      // The search covers the views below rootView, so an about_im id set on the root itself is
      // not matched.
      LineControllerView aboutIm = ViewBindings.findChildViewById(rootView, id);
      if (aboutIm == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ProfileSettingsAboutImBinding((LinearLayout) rootView, aboutIm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

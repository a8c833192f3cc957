/*
 * Inflates minimalist_profile_settings_about_im and exposes its root LinearLayout plus the single
 * MinimalistLineControllerView with ID about_im. bind is the one place the child is resolved, and
 * both inflate overloads end there. An inflated tree without about_im therefore fails with a
 * NullPointerException naming that ID.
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

public final class MinimalistProfileSettingsAboutImBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinimalistLineControllerView aboutIm;

  private MinimalistProfileSettingsAboutImBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView aboutIm) {
    this.rootView = rootView;
    this.aboutIm = aboutIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistProfileSettingsAboutImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimalistProfileSettingsAboutImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the call returns it rather than the parent; when
    // attachToParent is true it is then added to parent explicitly.
    View root = inflater.inflate(R.layout.minimalist_profile_settings_about_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimalistProfileSettingsAboutImBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.about_im;
      MinimalistLineControllerView aboutIm = ViewBindings.findChildViewById(rootView, id);
      if (aboutIm == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another type throws ClassCastException at this
      // cast even though about_im was found.
      return new MinimalistProfileSettingsAboutImBinding((LinearLayout) rootView, aboutIm);
    }
    // Reached only when about_im was not found, so id still holds R.id.about_im and its resource
    // name, for example com.alrinex.jfim:id/about_im, ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

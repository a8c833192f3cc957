/*
 * Binds the profile_settings_business layout: a LinearLayout root holding one LineControllerView
 * row from the TUIKit common components. inflate builds the tree and hands it to bind. bind
 * returns the binding when my_business is found, and otherwise throws a NullPointerException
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

public final class ProfileSettingsBusinessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView myBusiness;

  private ProfileSettingsBusinessBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView myBusiness) {
    this.rootView = rootView;
    this.myBusiness = myBusiness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled by hand so bind receives the layout root. The parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.profile_settings_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsBusinessBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.my_business;
      LineControllerView myBusiness = ViewBindings.findChildViewById(rootView, id);
      if (myBusiness == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ProfileSettingsBusinessBinding((LinearLayout) rootView, myBusiness);
    }
    // Reached only through the break, with id set to my_business.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

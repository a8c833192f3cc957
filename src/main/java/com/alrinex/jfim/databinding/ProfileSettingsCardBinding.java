/*
 * Binds the profile_settings_card layout: a LinearLayout root holding one LineControllerView row
 * from the TUIKit common components. inflate builds the tree and hands it to bind. bind returns
 * the binding when scan_qr is found, and otherwise throws a NullPointerException naming that id.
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

public final class ProfileSettingsCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView scanQr;

  private ProfileSettingsCardBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView scanQr) {
    this.rootView = rootView;
    this.scanQr = scanQr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled by hand so bind receives the layout root. The parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.profile_settings_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsCardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.scan_qr;
      LineControllerView scanQr = ViewBindings.findChildViewById(rootView, id);
      if (scanQr == null) {
        break missingId;
      }

      return new ProfileSettingsCardBinding((LinearLayout) rootView, scanQr);
    }
    // getResourceName expands the int id, so the message carries the full resource name rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

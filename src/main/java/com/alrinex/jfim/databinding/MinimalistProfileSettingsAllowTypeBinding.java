/*
 * Wraps the minimalist_profile_settings_allow_type layout, giving typed access to its root
 * LinearLayout and the MinimalistLineControllerView modifyAllowType. inflate builds the view tree
 * and hands it to bind. bind either returns a binding holding both views or throws
 * NullPointerException when modify_allow_type is absent.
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

public final class MinimalistProfileSettingsAllowTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MinimalistLineControllerView modifyAllowType;

  private MinimalistProfileSettingsAllowTypeBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView modifyAllowType) {
    this.rootView = rootView;
    this.modifyAllowType = modifyAllowType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimalistProfileSettingsAllowTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no parent-derived
    // layout parameters and the addView step is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimalistProfileSettingsAllowTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, not parent; parent is
    // joined only through the explicit addView below.
    View root = inflater.inflate(R.layout.minimalist_profile_settings_allow_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimalistProfileSettingsAllowTypeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.modify_allow_type;
      MinimalistLineControllerView modifyAllowType = ViewBindings.findChildViewById(rootView, id);
      if (modifyAllowType == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException for a view of another
      // type, even if modify_allow_type was found.
      return new MinimalistProfileSettingsAllowTypeBinding((LinearLayout) rootView,
          modifyAllowType);
    }
    // id was last set to R.id.modify_allow_type, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

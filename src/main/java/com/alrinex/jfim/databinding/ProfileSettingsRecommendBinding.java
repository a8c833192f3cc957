/*
 * Gives typed access to the profile_settings_recommend layout, a LinearLayout root holding one
 * LineControllerView, recommendForYou. The inflate overloads create the tree and delegate to bind.
 * bind checks that recommend_for_you exists under the root, then builds the binding through the
 * private constructor, so callers cannot get an instance with a missing view.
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

public final class ProfileSettingsRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView recommendForYou;

  private ProfileSettingsRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView recommendForYou) {
    this.rootView = rootView;
    this.recommendForYou = recommendForYou;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false mean the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_settings_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsRecommendBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, naming the last looked-up id.
    int id;
    missingId: {
      id = R.id.recommend_for_you;
      LineControllerView recommendForYou = ViewBindings.findChildViewById(rootView, id);
      if (recommendForYou == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new ProfileSettingsRecommendBinding((LinearLayout) rootView, recommendForYou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

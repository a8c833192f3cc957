/*
 * Binds the user safety settings layout: a LinearLayout root with a title bar and three
 * LineControllerView rows. inflate builds the layout and delegates to bind. bind checks the four
 * children in a fixed order and throws naming the first one it cannot find, so a returned binding
 * always has every field set.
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
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityUserSafeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView aboutEditPassword;

  @NonNull
  public final LineControllerView cancelAccountLv;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final LineControllerView transType;

  private ActivityUserSafeBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView aboutEditPassword, @NonNull LineControllerView cancelAccountLv,
      @NonNull TitleBarLayout titleBar, @NonNull LineControllerView transType) {
    this.rootView = rootView;
    this.aboutEditPassword = aboutEditPassword;
    this.cancelAccountLv = cancelAccountLv;
    this.titleBar = titleBar;
    this.transType = transType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching; the parent still supplies layout params, and when attachToParent is
    // true it must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSafeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // Lookup order decides which id an error reports: with both cancel_account_lv and trans_type
      // missing, only cancel_account_lv is named.
      id = R.id.about_edit_password;
      LineControllerView aboutEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (aboutEditPassword == null) {
        break missingId;
      }

      id = R.id.cancel_account_lv;
      LineControllerView cancelAccountLv = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountLv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.trans_type;
      LineControllerView transType = ViewBindings.findChildViewById(rootView, id);
      if (transType == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails at this cast with a
      // ClassCastException, not a missing-view error.
      return new ActivityUserSafeBinding((LinearLayout) rootView, aboutEditPassword, cancelAccountLv,
          titleBar, transType);
    }
    // id still holds the value of the lookup that broke out, so the message names that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_setting layout, whose root is a LinearLayout. The root holds seven
 * LineControllerView rows, a LinearLayout named logoutBtn and a title bar. inflate creates the
 * view tree and passes it to bind. bind finds all nine children by ID, in the order the fields are
 * declared, before constructing the binding. If any lookup returns null, no binding is created and
 * a NullPointerException names that child's resource ID.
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

/**
 * Each public field is final, non-null and set once, so holding a binding keeps references to
 * these views.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView aboutAppPermissionLv;

  @NonNull
  public final LineControllerView aboutImLv;

  @NonNull
  public final LineControllerView aboutImPrivacyLv;

  @NonNull
  public final LineControllerView aboutUserAgreementLv;

  @NonNull
  public final LineControllerView aboutUserSafe;

  @NonNull
  public final LineControllerView attribute;

  /**
   * Typed as a plain LinearLayout, unlike the LineControllerView rows around it.
   */
  @NonNull
  public final LinearLayout logoutBtn;

  @NonNull
  public final LineControllerView recommendForYou;

  @NonNull
  public final TitleBarLayout settingTitleBar;

  /**
   * Reached only from bind, after all nine lookups have succeeded.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView aboutAppPermissionLv, @NonNull LineControllerView aboutImLv,
      @NonNull LineControllerView aboutImPrivacyLv,
      @NonNull LineControllerView aboutUserAgreementLv, @NonNull LineControllerView aboutUserSafe,
      @NonNull LineControllerView attribute, @NonNull LinearLayout logoutBtn,
      @NonNull LineControllerView recommendForYou, @NonNull TitleBarLayout settingTitleBar) {
    this.rootView = rootView;
    this.aboutAppPermissionLv = aboutAppPermissionLv;
    this.aboutImLv = aboutImLv;
    this.aboutImPrivacyLv = aboutImPrivacyLv;
    this.aboutUserAgreementLv = aboutUserAgreementLv;
    this.aboutUserSafe = aboutUserSafe;
    this.attribute = attribute;
    this.logoutBtn = logoutBtn;
    this.recommendForYou = recommendForYou;
    this.settingTitleBar = settingTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only provides layout params for the root view.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // This branch calls addView on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The first failed lookup ends the search: with both about_im_lv and attribute absent,
      // about_im_lv is reported.
      id = R.id.about_app_permission_lv;
      LineControllerView aboutAppPermissionLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppPermissionLv == null) {
        break missingId;
      }

      id = R.id.about_im_lv;
      LineControllerView aboutImLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutImLv == null) {
        break missingId;
      }

      id = R.id.about_im_privacy_lv;
      LineControllerView aboutImPrivacyLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutImPrivacyLv == null) {
        break missingId;
      }

      id = R.id.about_user_agreement_lv;
      LineControllerView aboutUserAgreementLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUserAgreementLv == null) {
        break missingId;
      }

      id = R.id.about_user_safe;
      LineControllerView aboutUserSafe = ViewBindings.findChildViewById(rootView, id);
      if (aboutUserSafe == null) {
        break missingId;
      }

      id = R.id.attribute;
      LineControllerView attribute = ViewBindings.findChildViewById(rootView, id);
      if (attribute == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      // The result is cast to LinearLayout, so a view with this ID but a different class throws
      // ClassCastException, not the missing-view error.
      LinearLayout logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.recommend_for_you;
      LineControllerView recommendForYou = ViewBindings.findChildViewById(rootView, id);
      if (recommendForYou == null) {
        break missingId;
      }

      id = R.id.setting_title_bar;
      TitleBarLayout settingTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (settingTitleBar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, aboutAppPermissionLv, aboutImLv,
          aboutImPrivacyLv, aboutUserAgreementLv, aboutUserSafe, attribute, logoutBtn,
          recommendForYou, settingTitleBar);
    }
    // id is the last ID tried, the one that was missing; getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

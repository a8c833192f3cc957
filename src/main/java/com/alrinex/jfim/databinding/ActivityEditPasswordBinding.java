/*
 * Holds typed references to the eleven views of the password change layout, which has a
 * ConstraintLayout root. The views are three password fields, each with its own visibility toggle
 * button, a completion text button, a tip text, a title bar and a loading overlay with its text.
 * The inflate overloads create the tree from R.layout.activity_edit_password and pass the root to
 * bind, which resolves every child by id. A missing child stops binding with a
 * NullPointerException naming that id. The fields never change after the private constructor sets
 * them.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityEditPasswordBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnComplete;

  /**
   * The confirm, new and old password fields are all bound as plain EditText, so any EditText
   * subclass in the layout satisfies the lookup.
   */
  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  /**
   * Bound as a FrameLayout. tvLoadingText is looked up from the root like every other view, not
   * through this overlay.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Each of the three toggles is a separate ImageButton bound by its own id. Pairing a toggle with
   * its field is done by the caller, not by this class.
   */
  @NonNull
  public final ImageButton passwordVisibilityToggleConfirm;

  @NonNull
  public final ImageButton passwordVisibilityToggleNew;

  @NonNull
  public final ImageButton passwordVisibilityToggleOld;

  /**
   * TitleBarLayout comes from the imported UI kit library, and the layout must declare that class
   * under title_bar.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvPasswordTip;

  /**
   * The parameter order matches the alphabetical lookup order in bind, so adding a view means
   * changing the field, parameter, assignment and lookup together.
   */
  private ActivityEditPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnComplete, @NonNull EditText etConfirmPassword,
      @NonNull EditText etNewPassword, @NonNull EditText etOldPassword,
      @NonNull FrameLayout loadingOverlay, @NonNull ImageButton passwordVisibilityToggleConfirm,
      @NonNull ImageButton passwordVisibilityToggleNew,
      @NonNull ImageButton passwordVisibilityToggleOld, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvLoadingText, @NonNull TextView tvPasswordTip) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.loadingOverlay = loadingOverlay;
    this.passwordVisibilityToggleConfirm = passwordVisibilityToggleConfirm;
    this.passwordVisibilityToggleNew = passwordVisibilityToggleNew;
    this.passwordVisibilityToggleOld = passwordVisibilityToggleOld;
    this.titleBar = titleBar;
    this.tvLoadingText = tvLoadingText;
    this.tvPasswordTip = tvPasswordTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent: the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout root. The optional
    // manual addView requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPasswordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    // The lookup order runs from btn_complete to tv_password_tip; the first absent id stops the
    // block, and later ids go unchecked.
    missingId: {
      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      // Bound as a FrameLayout. A view with this id but another type would fail the assignment
      // with a ClassCastException instead of reaching the missing-view path.
      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggle_confirm;
      ImageButton passwordVisibilityToggleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggleConfirm == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggle_new;
      ImageButton passwordVisibilityToggleNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggleNew == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggle_old;
      ImageButton passwordVisibilityToggleOld = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggleOld == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_password_tip;
      TextView tvPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      // Reached only when all eleven views are found. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityEditPasswordBinding((ConstraintLayout) rootView, btnComplete,
          etConfirmPassword, etNewPassword, etOldPassword, loadingOverlay,
          passwordVisibilityToggleConfirm, passwordVisibilityToggleNew, passwordVisibilityToggleOld,
          titleBar, tvLoadingText, tvPasswordTip);
    }
    // getResourceName gives the package:type/entry form, so the message names the view, for
    // example ...:id/et_old_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

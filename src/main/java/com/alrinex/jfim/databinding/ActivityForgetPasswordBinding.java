/*
 * Gives typed access to the twenty views of the activity_forget_password layout, including input
 * fields, buttons, step containers and a loading overlay. A caller gets an instance through either
 * inflate overload or by passing an already inflated root to bind. bind looks each view up by id
 * under that root, stops at the first one missing, and otherwise passes all of them to the private
 * constructor. The instance keeps no state beyond these final references, so every field points
 * into the single tree returned by getRoot.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

/**
 * The constructor is private, so bind is the only place an instance is made, and only after every
 * required view has been found.
 */
public final class ActivityForgetPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast means the layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView even though used as a button, so the layout may hold a TextView or any
   * subclass under this id; a different class fails with ClassCastException in bind.
   */
  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final TextView btnNextStep1;

  /**
   * Typed as MaterialButton, so the layout must use that component or a subclass for
   * btn_send_code; a plain Button would not match.
   */
  @NonNull
  public final MaterialButton btnSendCode;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etPhone;

  /**
   * Unlike the other inputs, typed as TextInputEditText, so the view under et_verification_code
   * must be that class or a subclass.
   */
  @NonNull
  public final TextInputEditText etVerificationCode;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutPasswordConfirm;

  @NonNull
  public final LinearLayout layoutSms;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Two separate toggles are held, one per ImageButton id in the layout; bind requires both, and
   * either one missing aborts the binding.
   */
  @NonNull
  public final ImageButton passwordVisibilityToggle1;

  @NonNull
  public final ImageButton passwordVisibilityToggle2;

  @NonNull
  public final LinearLayout phoneInputLayout;

  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final LinearLayout step1Content;

  @NonNull
  public final LinearLayout step2Content;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvPasswordTip;

  /**
   * Argument order here must line up with bind's return statement. Several parameters share a
   * type, such as the nine LinearLayouts, so a swap would still compile and leave fields pointing
   * at the wrong views.
   */
  private ActivityForgetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnComplete, @NonNull TextView btnNextStep1,
      @NonNull MaterialButton btnSendCode, @NonNull EditText etConfirmPassword,
      @NonNull EditText etNewPassword, @NonNull EditText etPhone,
      @NonNull TextInputEditText etVerificationCode, @NonNull LinearLayout layoutPassword,
      @NonNull LinearLayout layoutPasswordConfirm, @NonNull LinearLayout layoutSms,
      @NonNull FrameLayout loadingOverlay, @NonNull ImageButton passwordVisibilityToggle1,
      @NonNull ImageButton passwordVisibilityToggle2, @NonNull LinearLayout phoneInputLayout,
      @NonNull Spinner spinnerCountryCode, @NonNull LinearLayout step1Content,
      @NonNull LinearLayout step2Content, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvLoadingText, @NonNull TextView tvPasswordTip) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnNextStep1 = btnNextStep1;
    this.btnSendCode = btnSendCode;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etPhone = etPhone;
    this.etVerificationCode = etVerificationCode;
    this.layoutPassword = layoutPassword;
    this.layoutPasswordConfirm = layoutPasswordConfirm;
    this.layoutSms = layoutSms;
    this.loadingOverlay = loadingOverlay;
    this.passwordVisibilityToggle1 = passwordVisibilityToggle1;
    this.passwordVisibilityToggle2 = passwordVisibilityToggle2;
    this.phoneInputLayout = phoneInputLayout;
    this.spinnerCountryCode = spinnerCountryCode;
    this.step1Content = step1Content;
    this.step2Content = step2Content;
    this.titleBar = titleBar;
    this.tvLoadingText = tvLoadingText;
    this.tvPasswordTip = tvPasswordTip;
  }

  /**
   * Returns the same ConstraintLayout that bind cast and stored, typed more narrowly than
   * ViewBinding's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the tree is built detached and the root's layout_
   * attributes are not applied.
   */
  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching but with the parent supplied, so layout params fit that parent.
    // The addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block
    // with its id still set, which is then reported in the exception.
    int id;
    // Only the first absent id is reported. Example: with et_phone and tv_password_tip both
    // absent, the exception names et_phone, since the lookup never reaches the later id.
    missingId: {
      id = R.id.btn_complete;
      // Each lookup searches the views beneath rootView and casts the match to the declared type
      // at assignment.
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_next_step1;
      TextView btnNextStep1 = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep1 == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      MaterialButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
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

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      TextInputEditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.layout_password;
      LinearLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layout_password_confirm;
      LinearLayout layoutPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.layoutSms;
      LinearLayout layoutSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutSms == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggle1;
      ImageButton passwordVisibilityToggle1 = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggle1 == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggle2;
      ImageButton passwordVisibilityToggle2 = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggle2 == null) {
        break missingId;
      }

      id = R.id.phone_input_layout;
      LinearLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.spinnerCountryCode;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = R.id.step1_content;
      LinearLayout step1Content = ViewBindings.findChildViewById(rootView, id);
      if (step1Content == null) {
        break missingId;
      }

      id = R.id.step2_content;
      LinearLayout step2Content = ViewBindings.findChildViewById(rootView, id);
      if (step2Content == null) {
        break missingId;
      }

      // R.id.title_bar is one app-wide constant, the same one the experience layout binding uses.
      // The search here is limited to this root, so the two layouts do not interfere.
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

      // Reached only when all twenty lookups succeeded; the ConstraintLayout cast still throws
      // ClassCastException if the root is another type.
      return new ActivityForgetPasswordBinding((ConstraintLayout) rootView, btnComplete,
          btnNextStep1, btnSendCode, etConfirmPassword, etNewPassword, etPhone, etVerificationCode,
          layoutPassword, layoutPasswordConfirm, layoutSms, loadingOverlay, passwordVisibilityToggle1,
          passwordVisibilityToggle2, phoneInputLayout, spinnerCountryCode, step1Content,
          step2Content, titleBar, tvLoadingText, tvPasswordTip);
    }
    // Resolves the id left over from the failed step into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so that is the type a caller has to catch to handle a
    // layout that lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout activity_register_ui to typed references. Its ConstraintLayout root holds an
 * agreement row, the registration inputs and buttons, a language switch row, the password rows
 * with two image buttons, a LoadingOverlayView and a TitleBarLayout. Both inflate overloads lead
 * into bind, which finds all the views by id in one fixed order, throws on the first missing one,
 * and passes the results to the private constructor. The finished object holds only these
 * references, so other code reads views from its fields instead of repeating the lookups.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.alrinex.jfim.login.LoadingOverlayView;

public final class ActivityRegisterUiBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it is given to ConstraintLayout, so the layout's top
   * element must be one or binding fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreementCheckbox;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final MaterialButton btnSendCode;

  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputEditText etConfirmPassword;

  @NonNull
  public final TextInputEditText etNickname;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextView languageChineseBtn;

  @NonNull
  public final TextView languageEndlishBtn;

  @NonNull
  public final TextView languageRussianBtn;

  @NonNull
  public final LinearLayout languageSwitchLayout;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutPasswordConfirm;

  @NonNull
  public final LinearLayout layoutSms;

  /**
   * Typed as the app's own LoadingOverlayView, so the layout must declare that class or a subclass
   * at loading_overlay; a view of another class there fails on assignment in bind rather than
   * being reported as missing.
   */
  @NonNull
  public final LoadingOverlayView loadingOverlay;

  @NonNull
  public final ImageButton passwordVisibilityToggle1;

  @NonNull
  public final ImageButton passwordVisibilityToggle2;

  @NonNull
  public final LinearLayout phoneInputLayout;

  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Private so that only bind can build an instance, and only after all twenty-three views have
   * been found non-null.
   */
  private ActivityRegisterUiBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreementCheckbox, @NonNull LinearLayout agreementLayout,
      @NonNull TextView agreementText, @NonNull MaterialButton btnRegister,
      @NonNull MaterialButton btnSendCode, @NonNull TextInputEditText etCode,
      @NonNull TextInputEditText etConfirmPassword, @NonNull TextInputEditText etNickname,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone,
      @NonNull TextView languageChineseBtn, @NonNull TextView languageEndlishBtn,
      @NonNull TextView languageRussianBtn, @NonNull LinearLayout languageSwitchLayout,
      @NonNull LinearLayout layoutPassword, @NonNull LinearLayout layoutPasswordConfirm,
      @NonNull LinearLayout layoutSms, @NonNull LoadingOverlayView loadingOverlay,
      @NonNull ImageButton passwordVisibilityToggle1,
      @NonNull ImageButton passwordVisibilityToggle2, @NonNull LinearLayout phoneInputLayout,
      @NonNull Spinner spinnerCountryCode, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.agreementCheckbox = agreementCheckbox;
    this.agreementLayout = agreementLayout;
    this.agreementText = agreementText;
    this.btnRegister = btnRegister;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.etConfirmPassword = etConfirmPassword;
    this.etNickname = etNickname;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.languageChineseBtn = languageChineseBtn;
    this.languageEndlishBtn = languageEndlishBtn;
    this.languageRussianBtn = languageRussianBtn;
    this.languageSwitchLayout = languageSwitchLayout;
    this.layoutPassword = layoutPassword;
    this.layoutPasswordConfirm = layoutPasswordConfirm;
    this.layoutSms = layoutSms;
    this.loadingOverlay = loadingOverlay;
    this.passwordVisibilityToggle1 = passwordVisibilityToggle1;
    this.passwordVisibilityToggle2 = passwordVisibilityToggle2;
    this.phoneInputLayout = phoneInputLayout;
    this.spinnerCountryCode = spinnerCountryCode;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing; the caller must place getRoot() in a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attachment is left to the next step.
    // Inflating with true would return the parent instead of the new root, which bind needs.
    View root = inflater.inflate(R.layout.activity_register_ui, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterUiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so a break leaves id naming the first view not found in
    // this order. With layout_password and title_bar both absent, the message names
    // layout_password only.
    missingId: {
      id = R.id.agreement_checkbox;
      // Besides returning null for a missing id, the typed lookup requires the view at that id to
      // match the declared class, or the assignment throws ClassCastException.
      CheckBox agreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      MaterialButton btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.etCode;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etConfirmPassword;
      TextInputEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etNickname;
      TextInputEditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.language_chinese_btn;
      TextView languageChineseBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageChineseBtn == null) {
        break missingId;
      }

      // The id is spelled language_endlish_btn and must match the layout exactly, since the lookup
      // uses the R.id constant of that name; renaming only one side breaks the build or the
      // binding.
      id = R.id.language_endlish_btn;
      TextView languageEndlishBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageEndlishBtn == null) {
        break missingId;
      }

      id = R.id.language_russian_btn;
      TextView languageRussianBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageRussianBtn == null) {
        break missingId;
      }

      id = R.id.language_switch_layout;
      LinearLayout languageSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageSwitchLayout == null) {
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

      // This id is camel case unlike its neighbours, so its constant is R.id.layoutSms, not a
      // snake case form.
      id = R.id.layoutSms;
      LinearLayout layoutSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutSms == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlayView loadingOverlay = ViewBindings.findChildViewById(rootView, id);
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

      // Checked last, so a missing title_bar is reported only when every earlier view was found.
      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null; the root cast is the
      // last point at which binding can fail.
      return new ActivityRegisterUiBinding((ConstraintLayout) rootView, agreementCheckbox,
          agreementLayout, agreementText, btnRegister, btnSendCode, etCode, etConfirmPassword,
          etNickname, etPassword, etPhone, languageChineseBtn, languageEndlishBtn,
          languageRussianBtn, languageSwitchLayout, layoutPassword, layoutPasswordConfirm,
          layoutSms, loadingOverlay, passwordVisibilityToggle1, passwordVisibilityToggle2,
          phoneInputLayout, spinnerCountryCode, titleBar);
    }
    // getResourceName gives the full name of the id, such as
    // com.alrinex.jfim:id/agreement_checkbox, which is appended after Missing required view with
    // ID: to form the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

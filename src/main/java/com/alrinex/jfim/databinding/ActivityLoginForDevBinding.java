/*
 * Looks up the views of the activity_login_for_dev layout once and holds them in typed, final
 * fields, so callers use them without their own findViewById calls. A caller either calls inflate,
 * which inflates the layout and hands the new root to bind, or calls bind on a root it already
 * has. bind searches for all 40 ids in a fixed order and builds an instance through the private
 * constructor only when every lookup succeeds. On the first id it cannot find, it throws instead,
 * so no instance ever holds a null field.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.alrinex.jfim.R;
import com.alrinex.jfim.login.LoadingOverlayView;

public final class ActivityLoginForDevBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; its type is fixed by the cast in bind, so a
   * layout whose top view is not a ConstraintLayout fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field below, this is set once in the constructor and is non-null, because
   * bind only builds an instance after all lookups have returned a view.
   */
  @NonNull
  public final CheckBox agreementCheckbox;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final ScrollView formScrollView;

  @NonNull
  public final TextView languageChineseBtn;

  /**
   * Matches R.id.language_endlish_btn in bind; the layout id must keep that exact spelling or the
   * lookup fails at bind time.
   */
  @NonNull
  public final TextView languageEndlishBtn;

  @NonNull
  public final TextView languageRussianBtn;

  @NonNull
  public final LinearLayout languageSwitchLayout;

  @NonNull
  public final LinearLayout layoutLoginForm;

  @NonNull
  public final LinearLayout layoutRegisterForm;

  /**
   * The declared view type is enforced where bind assigns the lookup result, so a view of another
   * class under this id throws ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LoadingOverlayView loadingOverlay;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final TextView loginSubtitle;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final EditText loginUser;

  @NonNull
  public final ImageButton passwordVisibilityToggle;

  @NonNull
  public final LinearLayout phoneInputLayout;

  @NonNull
  public final CheckBox regAgreementCheckbox;

  @NonNull
  public final LinearLayout regAgreementLayout;

  @NonNull
  public final TextView regAgreementText;

  @NonNull
  public final MaterialButton regBtnSendCode;

  @NonNull
  public final MaterialButton regBtnSubmit;

  @NonNull
  public final TextInputEditText regEtCode;

  @NonNull
  public final TextInputEditText regEtConfirmPassword;

  @NonNull
  public final TextInputEditText regEtNickname;

  @NonNull
  public final TextInputEditText regEtPassword;

  @NonNull
  public final TextInputEditText regEtPhone;

  @NonNull
  public final LinearLayout regLayoutPassword;

  @NonNull
  public final LinearLayout regLayoutPasswordConfirm;

  @NonNull
  public final LinearLayout regLayoutSms;

  /**
   * The two numbered toggles are separate ids, reg_password_visibility_toggle1 and
   * reg_password_visibility_toggle2, looked up in that order.
   */
  @NonNull
  public final ImageButton regPasswordVisibilityToggle1;

  @NonNull
  public final ImageButton regPasswordVisibilityToggle2;

  @NonNull
  public final LinearLayout regPhoneInputLayout;

  @NonNull
  public final Spinner regSpinnerCountry;

  /**
   * Unlike the other fields, its id is written in camel case in the layout
   * (R.id.spinnerCountryCode), so the field name and the id are identical.
   */
  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tabLogin;

  @NonNull
  public final TextView tabRegister;

  @NonNull
  public final TextView tvForgetPassword;

  /**
   * Private, so bind is the only way to get an instance; it takes the root plus 40 views, and
   * since many neighbouring parameters share a type (for example several TextView or LinearLayout
   * in a row), swapping two arguments in bind would still compile and silently bind the wrong
   * view.
   */
  private ActivityLoginForDevBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreementCheckbox, @NonNull LinearLayout agreementLayout,
      @NonNull TextView agreementText, @NonNull ScrollView formScrollView,
      @NonNull TextView languageChineseBtn, @NonNull TextView languageEndlishBtn,
      @NonNull TextView languageRussianBtn, @NonNull LinearLayout languageSwitchLayout,
      @NonNull LinearLayout layoutLoginForm, @NonNull LinearLayout layoutRegisterForm,
      @NonNull LoadingOverlayView loadingOverlay, @NonNull TextView loginBtn,
      @NonNull EditText loginPassword, @NonNull TextView loginSubtitle,
      @NonNull TextView loginTitle, @NonNull EditText loginUser,
      @NonNull ImageButton passwordVisibilityToggle, @NonNull LinearLayout phoneInputLayout,
      @NonNull CheckBox regAgreementCheckbox, @NonNull LinearLayout regAgreementLayout,
      @NonNull TextView regAgreementText, @NonNull MaterialButton regBtnSendCode,
      @NonNull MaterialButton regBtnSubmit, @NonNull TextInputEditText regEtCode,
      @NonNull TextInputEditText regEtConfirmPassword, @NonNull TextInputEditText regEtNickname,
      @NonNull TextInputEditText regEtPassword, @NonNull TextInputEditText regEtPhone,
      @NonNull LinearLayout regLayoutPassword, @NonNull LinearLayout regLayoutPasswordConfirm,
      @NonNull LinearLayout regLayoutSms, @NonNull ImageButton regPasswordVisibilityToggle1,
      @NonNull ImageButton regPasswordVisibilityToggle2,
      @NonNull LinearLayout regPhoneInputLayout, @NonNull Spinner regSpinnerCountry,
      @NonNull Spinner spinnerCountryCode, @NonNull LinearLayout tabContainer,
      @NonNull TextView tabLogin, @NonNull TextView tabRegister,
      @NonNull TextView tvForgetPassword) {
    // Plain field assignment with no checks; non-null values are guaranteed by bind, not here.
    this.rootView = rootView;
    this.agreementCheckbox = agreementCheckbox;
    this.agreementLayout = agreementLayout;
    this.agreementText = agreementText;
    this.formScrollView = formScrollView;
    this.languageChineseBtn = languageChineseBtn;
    this.languageEndlishBtn = languageEndlishBtn;
    this.languageRussianBtn = languageRussianBtn;
    this.languageSwitchLayout = languageSwitchLayout;
    this.layoutLoginForm = layoutLoginForm;
    this.layoutRegisterForm = layoutRegisterForm;
    this.loadingOverlay = loadingOverlay;
    this.loginBtn = loginBtn;
    this.loginPassword = loginPassword;
    this.loginSubtitle = loginSubtitle;
    this.loginTitle = loginTitle;
    this.loginUser = loginUser;
    this.passwordVisibilityToggle = passwordVisibilityToggle;
    this.phoneInputLayout = phoneInputLayout;
    this.regAgreementCheckbox = regAgreementCheckbox;
    this.regAgreementLayout = regAgreementLayout;
    this.regAgreementText = regAgreementText;
    this.regBtnSendCode = regBtnSendCode;
    this.regBtnSubmit = regBtnSubmit;
    this.regEtCode = regEtCode;
    this.regEtConfirmPassword = regEtConfirmPassword;
    this.regEtNickname = regEtNickname;
    this.regEtPassword = regEtPassword;
    this.regEtPhone = regEtPhone;
    this.regLayoutPassword = regLayoutPassword;
    this.regLayoutPasswordConfirm = regLayoutPasswordConfirm;
    this.regLayoutSms = regLayoutSms;
    this.regPasswordVisibilityToggle1 = regPasswordVisibilityToggle1;
    this.regPasswordVisibilityToggle2 = regPasswordVisibilityToggle2;
    this.regPhoneInputLayout = regPhoneInputLayout;
    this.regSpinnerCountry = regSpinnerCountry;
    this.spinnerCountryCode = spinnerCountryCode;
    this.tabContainer = tabContainer;
    this.tabLogin = tabLogin;
    this.tabRegister = tabRegister;
    this.tvForgetPassword = tvForgetPassword;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; suited to
   * setContentView, which attaches the view itself.
   */
  @NonNull
  public static ActivityLoginForDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginForDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from it, while false
    // keeps the inflated root as the return value; with true the inflater would return the parent
    // instead, and bind would run against the wrong view.
    View root = inflater.inflate(R.layout.activity_login_for_dev, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id surfaces here as a NullPointerException from bind, after the root may already
    // have been added to the parent.
    return bind(root);
  }

  /**
   * Works on a root that is already inflated; the root must be a ConstraintLayout, and each of the
   * 40 ids must resolve below it.
   */
  @NonNull
  public static ActivityLoginForDevBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and lands on the error path below, with
    // id still holding the id that failed.
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one in this
      // order is reported.
      id = R.id.agreement_checkbox;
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

      id = R.id.form_scroll_view;
      ScrollView formScrollView = ViewBindings.findChildViewById(rootView, id);
      if (formScrollView == null) {
        break missingId;
      }

      id = R.id.language_chinese_btn;
      TextView languageChineseBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageChineseBtn == null) {
        break missingId;
      }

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

      id = R.id.layout_login_form;
      LinearLayout layoutLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginForm == null) {
        break missingId;
      }

      id = R.id.layout_register_form;
      LinearLayout layoutRegisterForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterForm == null) {
        break missingId;
      }

      // A result of the wrong class fails with ClassCastException on this assignment, before the
      // null check is reached.
      id = R.id.loading_overlay;
      LoadingOverlayView loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_subtitle;
      TextView loginSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSubtitle == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.login_user;
      EditText loginUser = ViewBindings.findChildViewById(rootView, id);
      if (loginUser == null) {
        break missingId;
      }

      id = R.id.password_visibility_toggle;
      ImageButton passwordVisibilityToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityToggle == null) {
        break missingId;
      }

      id = R.id.phone_input_layout;
      LinearLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.reg_agreement_checkbox;
      CheckBox regAgreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (regAgreementCheckbox == null) {
        break missingId;
      }

      id = R.id.reg_agreement_layout;
      LinearLayout regAgreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (regAgreementLayout == null) {
        break missingId;
      }

      id = R.id.reg_agreement_text;
      TextView regAgreementText = ViewBindings.findChildViewById(rootView, id);
      if (regAgreementText == null) {
        break missingId;
      }

      id = R.id.reg_btn_send_code;
      MaterialButton regBtnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (regBtnSendCode == null) {
        break missingId;
      }

      id = R.id.reg_btn_submit;
      MaterialButton regBtnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (regBtnSubmit == null) {
        break missingId;
      }

      id = R.id.reg_et_code;
      TextInputEditText regEtCode = ViewBindings.findChildViewById(rootView, id);
      if (regEtCode == null) {
        break missingId;
      }

      id = R.id.reg_et_confirm_password;
      TextInputEditText regEtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (regEtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.reg_et_nickname;
      TextInputEditText regEtNickname = ViewBindings.findChildViewById(rootView, id);
      if (regEtNickname == null) {
        break missingId;
      }

      id = R.id.reg_et_password;
      TextInputEditText regEtPassword = ViewBindings.findChildViewById(rootView, id);
      if (regEtPassword == null) {
        break missingId;
      }

      id = R.id.reg_et_phone;
      TextInputEditText regEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (regEtPhone == null) {
        break missingId;
      }

      id = R.id.reg_layout_password;
      LinearLayout regLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (regLayoutPassword == null) {
        break missingId;
      }

      id = R.id.reg_layout_password_confirm;
      LinearLayout regLayoutPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (regLayoutPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.reg_layout_sms;
      LinearLayout regLayoutSms = ViewBindings.findChildViewById(rootView, id);
      if (regLayoutSms == null) {
        break missingId;
      }

      id = R.id.reg_password_visibility_toggle1;
      ImageButton regPasswordVisibilityToggle1 = ViewBindings.findChildViewById(rootView, id);
      if (regPasswordVisibilityToggle1 == null) {
        break missingId;
      }

      id = R.id.reg_password_visibility_toggle2;
      ImageButton regPasswordVisibilityToggle2 = ViewBindings.findChildViewById(rootView, id);
      if (regPasswordVisibilityToggle2 == null) {
        break missingId;
      }

      id = R.id.reg_phone_input_layout;
      LinearLayout regPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (regPhoneInputLayout == null) {
        break missingId;
      }

      id = R.id.reg_spinner_country;
      Spinner regSpinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (regSpinnerCountry == null) {
        break missingId;
      }

      // The only lookup whose id is written in camel case; renaming it in the layout means
      // changing this reference too.
      id = R.id.spinnerCountryCode;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_login;
      TextView tabLogin = ViewBindings.findChildViewById(rootView, id);
      if (tabLogin == null) {
        break missingId;
      }

      id = R.id.tab_register;
      TextView tabRegister = ViewBindings.findChildViewById(rootView, id);
      if (tabRegister == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all 40 views were found.
      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ActivityLoginForDevBinding((ConstraintLayout) rootView, agreementCheckbox,
          agreementLayout, agreementText, formScrollView, languageChineseBtn, languageEndlishBtn,
          languageRussianBtn, languageSwitchLayout, layoutLoginForm, layoutRegisterForm,
          loadingOverlay, loginBtn, loginPassword, loginSubtitle, loginTitle, loginUser,
          passwordVisibilityToggle, phoneInputLayout, regAgreementCheckbox, regAgreementLayout,
          regAgreementText, regBtnSendCode, regBtnSubmit, regEtCode, regEtConfirmPassword,
          regEtNickname, regEtPassword, regEtPhone, regLayoutPassword, regLayoutPasswordConfirm,
          regLayoutSms, regPasswordVisibilityToggle1, regPasswordVisibilityToggle2,
          regPhoneInputLayout, regSpinnerCountry, spinnerCountryCode, tabContainer, tabLogin,
          tabRegister, tvForgetPassword);
    }
    // Reached only through a break; for example, if login_btn is absent, the break comes right
    // after id was set to R.id.login_btn, so getResourceName gives that id's full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

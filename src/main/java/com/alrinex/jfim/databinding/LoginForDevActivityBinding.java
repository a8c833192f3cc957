/*
 * Ties the views of the login_for_dev_activity layout to typed fields, so callers reach each
 * control without doing their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds all sixteen child views by ID and passes them, with the root, to
 * the private constructor. Each instance holds only fixed references and shares no state with
 * other instances. A layout missing any required ID fails inside bind instead of producing a
 * partly filled object.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

import com.alrinex.jfim.R;

/**
 * 登录页面根据字段名直接加载控件
 */
public final class LoginForDevActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is ConstraintLayout because bind casts
   * the root view to that class.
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
  public final TextView languageChineseBtn;

  @NonNull
  public final TextView languageEndlishBtn;

  @NonNull
  public final TextView languageRussianBtn;

  @NonNull
  public final LinearLayout languageSwitchLayout;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final EditText loginUser;

  @NonNull
  public final ImageButton passwordVisibilityToggle;

  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvRegister;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private LoginForDevActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreementCheckbox, @NonNull LinearLayout agreementLayout,
      @NonNull TextView agreementText, @NonNull TextView languageChineseBtn,
      @NonNull TextView languageEndlishBtn, @NonNull TextView languageRussianBtn,
      @NonNull LinearLayout languageSwitchLayout, @NonNull FrameLayout loadingOverlay,
      @NonNull TextView loginBtn, @NonNull EditText loginPassword, @NonNull EditText loginUser,
      @NonNull ImageButton passwordVisibilityToggle, @NonNull Spinner spinnerCountryCode,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvLoadingText,
      @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.agreementCheckbox = agreementCheckbox;
    this.agreementLayout = agreementLayout;
    this.agreementText = agreementText;
    this.languageChineseBtn = languageChineseBtn;
    this.languageEndlishBtn = languageEndlishBtn;
    this.languageRussianBtn = languageRussianBtn;
    this.languageSwitchLayout = languageSwitchLayout;
    this.loadingOverlay = loadingOverlay;
    this.loginBtn = loginBtn;
    this.loginPassword = loginPassword;
    this.loginUser = loginUser;
    this.passwordVisibilityToggle = passwordVisibilityToggle;
    this.spinnerCountryCode = spinnerCountryCode;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLoadingText = tvLoadingText;
    this.tvRegister = tvRegister;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the layout class
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attach, so the inflated root
   * gets no layout params from a parent.
   */
  @NonNull
  public static LoginForDevActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static LoginForDevActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params for
    // parent from the root's XML attributes, and it returns the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.login_for_dev_activity, parent, false);
    // Attaching is done by hand after inflation, so the view handed to bind is always the layout
    // root that its cast expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ConstraintLayout; if the root is another
   * class, the cast at construction throws ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static LoginForDevActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID it is about to look up in id before the call, so a break out of this
    // block leaves id naming the first view that was not found.
    missingId: {
      // Lookups run in the fixed order below and stop at the first miss; later IDs are never
      // checked, so one call reports at most one missing view.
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

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.spinnerCountryCode;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null views.
      return new LoginForDevActivityBinding((ConstraintLayout) rootView, agreementCheckbox,
          agreementLayout, agreementText, languageChineseBtn, languageEndlishBtn,
          languageRussianBtn, languageSwitchLayout, loadingOverlay, loginBtn, loginPassword,
          loginUser, passwordVisibilityToggle, spinnerCountryCode, tvForgetPassword, tvLoadingText,
          tvRegister);
    }
    // For example, if agreement_layout is the first view not found, id still holds
    // R.id.agreement_layout, and getResourceName returns its full package:type/entry name ending
    // in id/agreement_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, so the failure names the exact view
    // the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

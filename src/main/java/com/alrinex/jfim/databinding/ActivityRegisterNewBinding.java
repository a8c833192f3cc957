/*
 * Binds the registration layout activity_register_new to typed references, one public final field
 * per view that has an id here. A caller gets an instance from either inflate overload or by
 * calling bind on a view that is already inflated, and both inflate overloads end in bind. bind
 * looks up every view by id, fails on the first one that is absent, and then passes them all to
 * the private constructor. Once built, the object holds only these references and no other state,
 * so each field stays fixed for its lifetime.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alrinex.jfim.R;

public final class ActivityRegisterNewBinding implements ViewBinding {
  /**
   * The top view of the inflated layout; bind casts the root it is given to ScrollView, so the
   * layout's top element must be a ScrollView or binding fails.
   */
  @NonNull
  private final ScrollView rootView;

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
  public final LinearLayout layoutPhone;

  @NonNull
  public final LinearLayout layoutSms;

  @NonNull
  public final Spinner spinnerCountryCode;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilNickname;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * passed a null check before it is stored.
   */
  private ActivityRegisterNewBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnRegister, @NonNull MaterialButton btnSendCode,
      @NonNull TextInputEditText etCode, @NonNull TextInputEditText etConfirmPassword,
      @NonNull TextInputEditText etNickname, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etPhone, @NonNull LinearLayout layoutPhone,
      @NonNull LinearLayout layoutSms, @NonNull Spinner spinnerCountryCode,
      @NonNull TextInputLayout tilCode, @NonNull TextInputLayout tilConfirmPassword,
      @NonNull TextInputLayout tilNickname, @NonNull TextInputLayout tilPassword,
      @NonNull TextInputLayout tilPhone, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.etConfirmPassword = etConfirmPassword;
    this.etNickname = etNickname;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.layoutPhone = layoutPhone;
    this.layoutSms = layoutSms;
    this.spinnerCountryCode = spinnerCountryCode;
    this.tilCode = tilCode;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilNickname = tilNickname;
    this.tilPassword = tilPassword;
    this.tilPhone = tilPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // anywhere; the caller must place getRoot() itself, for example by passing it to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that container.
    // attachToParent is false here because inflating with true would return the parent instead of
    // the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_register_new, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches, so after a break id still names the view that was
    // not found, not one checked later. If etCode and tvTitle are both absent, the exception names
    // etCode only.
    missingId: {
      id = R.id.btnRegister;
      // findChildViewById returns null when no view with this id exists under the root, and that
      // is the only case that leaves the block early.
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

      id = R.id.layoutPhone;
      LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.layoutSms;
      LinearLayout layoutSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutSms == null) {
        break missingId;
      }

      id = R.id.spinnerCountryCode;
      Spinner spinnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountryCode == null) {
        break missingId;
      }

      id = R.id.tilCode;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.tilConfirmPassword;
      TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tilNickname;
      TextInputLayout tilNickname = ViewBindings.findChildViewById(rootView, id);
      if (tilNickname == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tilPhone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ScrollView.
      return new ActivityRegisterNewBinding((ScrollView) rootView, btnRegister, btnSendCode, etCode,
          etConfirmPassword, etNickname, etPassword, etPhone, layoutPhone, layoutSms,
          spinnerCountryCode, tilCode, tilConfirmPassword, tilNickname, tilPassword, tilPhone,
          tvTitle);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry, such
    // as com.alrinex.jfim:id/etCode, so the message reads Missing required view with ID:
    // com.alrinex.jfim:id/etCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the registration layout, so callers don't have
 * to look up each ID themselves. Callers get an instance through inflate, which inflates the
 * layout and passes its root to bind, or call bind directly on a view tree that already holds that
 * layout. bind looks up 44 child views by resource ID, one after another, and calls the private
 * constructor only when every one has been found. The constructor stores them in final fields, and
 * the root view is kept privately and returned by getRoot.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.widge.ClearableEditText;

/**
 * Instances are immutable holders: every field is final and set once in the constructor, so a
 * binding stays tied to the view tree it was built from, and a fresh inflation needs a fresh
 * binding.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires. bind casts
   * the view it receives to ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below has the declared type of its view in the layout. bind assigns each
   * looked-up view to a variable of that type, so if the layout changes a view's class to one that
   * is not assignable here, bind throws a ClassCastException instead of returning.
   */
  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnPrev;

  @NonNull
  public final TextView btnSendCode;

  @NonNull
  public final ClearableEditText etBusinessScope;

  @NonNull
  public final ClearableEditText etCompanyIntroduction;

  /**
   * A plain EditText, unlike most other input fields here, which are ClearableEditText, so code
   * reading this field gets only EditText methods.
   */
  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final ClearableEditText etContactName;

  @NonNull
  public final ClearableEditText etContactPosition;

  @NonNull
  public final ClearableEditText etMerchantName;

  @NonNull
  public final ClearableEditText etNickname;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ClearableEditText etPhone;

  @NonNull
  public final ClearableEditText etVerificationCode;

  @NonNull
  public final ImageView ivDeleteLogo;

  @NonNull
  public final ImageView ivMerchantLogo;

  @NonNull
  public final TextView languageChineseBtn;

  @NonNull
  public final TextView languageRussianBtn;

  @NonNull
  public final ImageButton passwordVisibilityToggle1;

  @NonNull
  public final ImageButton passwordVisibilityToggle2;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final View progressDivider;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The four stepNContent panels, their indicators and the connecting line views are separate
   * named fields. No array or index groups them, so code that moves between steps must touch each
   * field by name.
   */
  @NonNull
  public final LinearLayout step1Content;

  @NonNull
  public final View step1Indicator;

  @NonNull
  public final LinearLayout step2Container;

  @NonNull
  public final LinearLayout step2Content;

  @NonNull
  public final View step2Indicator;

  @NonNull
  public final View step2LineAfter;

  @NonNull
  public final View step2LineBefore;

  @NonNull
  public final LinearLayout step3Content;

  @NonNull
  public final View step3Indicator;

  @NonNull
  public final View step3LineAfter;

  @NonNull
  public final LinearLayout step4Content;

  @NonNull
  public final View step4Indicator;

  @NonNull
  public final LinearLayout stepContainer;

  /**
   * Its type comes from an imported UI kit library rather than the platform or this app's widget
   * package, so a change to that class in the library affects this binding.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvPasswordTip;

  @NonNull
  public final TextView tvStep1Name;

  @NonNull
  public final TextView tvStep2Name;

  @NonNull
  public final TextView tvStep3Name;

  @NonNull
  public final TextView tvStep4Name;

  @NonNull
  public final TextView userTypeBusinessBtn;

  @NonNull
  public final TextView userTypePersonalBtn;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomButtons, @NonNull TextView btnNext, @NonNull TextView btnPrev,
      @NonNull TextView btnSendCode, @NonNull ClearableEditText etBusinessScope,
      @NonNull ClearableEditText etCompanyIntroduction, @NonNull EditText etConfirmPassword,
      @NonNull ClearableEditText etContactName, @NonNull ClearableEditText etContactPosition,
      @NonNull ClearableEditText etMerchantName, @NonNull ClearableEditText etNickname,
      @NonNull EditText etPassword, @NonNull ClearableEditText etPhone,
      @NonNull ClearableEditText etVerificationCode, @NonNull ImageView ivDeleteLogo,
      @NonNull ImageView ivMerchantLogo, @NonNull TextView languageChineseBtn,
      @NonNull TextView languageRussianBtn, @NonNull ImageButton passwordVisibilityToggle1,
      @NonNull ImageButton passwordVisibilityToggle2, @NonNull LinearLayout progressContainer,
      @NonNull View progressDivider, @NonNull ScrollView scrollView,
      @NonNull LinearLayout step1Content, @NonNull View step1Indicator,
      @NonNull LinearLayout step2Container, @NonNull LinearLayout step2Content,
      @NonNull View step2Indicator, @NonNull View step2LineAfter, @NonNull View step2LineBefore,
      @NonNull LinearLayout step3Content, @NonNull View step3Indicator,
      @NonNull View step3LineAfter, @NonNull LinearLayout step4Content,
      @NonNull View step4Indicator, @NonNull LinearLayout stepContainer,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvPasswordTip,
      @NonNull TextView tvStep1Name, @NonNull TextView tvStep2Name, @NonNull TextView tvStep3Name,
      @NonNull TextView tvStep4Name, @NonNull TextView userTypeBusinessBtn,
      @NonNull TextView userTypePersonalBtn) {
    // Plain field stores with no checks or side effects. The parameter order must match the
    // argument list at the end of bind exactly: many parameters share a type, so a swap would
    // still compile but wire the wrong view to a field.
    this.rootView = rootView;
    this.bottomButtons = bottomButtons;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnSendCode = btnSendCode;
    this.etBusinessScope = etBusinessScope;
    this.etCompanyIntroduction = etCompanyIntroduction;
    this.etConfirmPassword = etConfirmPassword;
    this.etContactName = etContactName;
    this.etContactPosition = etContactPosition;
    this.etMerchantName = etMerchantName;
    this.etNickname = etNickname;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etVerificationCode = etVerificationCode;
    this.ivDeleteLogo = ivDeleteLogo;
    this.ivMerchantLogo = ivMerchantLogo;
    this.languageChineseBtn = languageChineseBtn;
    this.languageRussianBtn = languageRussianBtn;
    this.passwordVisibilityToggle1 = passwordVisibilityToggle1;
    this.passwordVisibilityToggle2 = passwordVisibilityToggle2;
    this.progressContainer = progressContainer;
    this.progressDivider = progressDivider;
    this.scrollView = scrollView;
    this.step1Content = step1Content;
    this.step1Indicator = step1Indicator;
    this.step2Container = step2Container;
    this.step2Content = step2Content;
    this.step2Indicator = step2Indicator;
    this.step2LineAfter = step2LineAfter;
    this.step2LineBefore = step2LineBefore;
    this.step3Content = step3Content;
    this.step3Indicator = step3Indicator;
    this.step3LineAfter = step3LineAfter;
    this.step4Content = step4Content;
    this.step4Indicator = step4Indicator;
    this.stepContainer = stepContainer;
    this.titleBar = titleBar;
    this.tvPasswordTip = tvPasswordTip;
    this.tvStep1Name = tvStep1Name;
    this.tvStep2Name = tvStep2Name;
    this.tvStep3Name = tvStep3Name;
    this.tvStep4Name = tvStep4Name;
    this.userTypeBusinessBtn = userTypeBusinessBtn;
    this.userTypePersonalBtn = userTypePersonalBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call: the view that was passed to bind, or the one
    // inflated from the layout.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root gets no layout params from a
    // container. Use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asks to attach. Otherwise
    // LayoutInflater would return the parent instead of the layout's own root, and bind needs that
    // root. Passing the parent still lets the root's layout attributes become LayoutParams that
    // suit that parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // Attaches by hand after inflation, so the view ends up inside parent while root still refers
    // to the inflated layout. When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree goes through the same lookups as one supplied from outside. A layout
    // that lacks any required view therefore fails here with the NullPointerException thrown at
    // the end of bind.
    return bind(root);
  }

  /**
   * Works on any view tree that holds the registration layout, not only one inflated by this
   * class. The tree is only read here, never modified.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    // A labeled block used as a forward jump. Each failed lookup breaks out with id still holding
    // the ID that failed. The only normal exit is the return at the end, so code after the block
    // runs only on failure.
    missingId: {
      // Lookups run in alphabetical order of field name, matching the constructor. When several
      // views are missing, only the first in this order is reported. For example, with both
      // btn_prev and step4_content absent, id is left as btn_prev and step4_content is never
      // looked up.
      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.btn_next;
      // ViewBindings.findChildViewById is generic, so the view type comes from the variable being
      // assigned, and the compiler inserts the cast at this assignment. A type mismatch between
      // layout and field fails here, not later at use.
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      TextView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_send_code;
      TextView btnSendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.et_business_scope;
      ClearableEditText etBusinessScope = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessScope == null) {
        break missingId;
      }

      id = R.id.et_company_introduction;
      ClearableEditText etCompanyIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyIntroduction == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_contact_name;
      ClearableEditText etContactName = ViewBindings.findChildViewById(rootView, id);
      if (etContactName == null) {
        break missingId;
      }

      id = R.id.et_contact_position;
      ClearableEditText etContactPosition = ViewBindings.findChildViewById(rootView, id);
      if (etContactPosition == null) {
        break missingId;
      }

      id = R.id.et_merchant_name;
      ClearableEditText etMerchantName = ViewBindings.findChildViewById(rootView, id);
      if (etMerchantName == null) {
        break missingId;
      }

      id = R.id.et_nickname;
      ClearableEditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearableEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      ClearableEditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.iv_delete_logo;
      ImageView ivDeleteLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteLogo == null) {
        break missingId;
      }

      id = R.id.iv_merchant_logo;
      ImageView ivMerchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantLogo == null) {
        break missingId;
      }

      id = R.id.language_chinese_btn;
      TextView languageChineseBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageChineseBtn == null) {
        break missingId;
      }

      id = R.id.language_russian_btn;
      TextView languageRussianBtn = ViewBindings.findChildViewById(rootView, id);
      if (languageRussianBtn == null) {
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

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_divider;
      View progressDivider = ViewBindings.findChildViewById(rootView, id);
      if (progressDivider == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.step1_content;
      LinearLayout step1Content = ViewBindings.findChildViewById(rootView, id);
      if (step1Content == null) {
        break missingId;
      }

      id = R.id.step1_indicator;
      View step1Indicator = ViewBindings.findChildViewById(rootView, id);
      if (step1Indicator == null) {
        break missingId;
      }

      id = R.id.step2_container;
      LinearLayout step2Container = ViewBindings.findChildViewById(rootView, id);
      if (step2Container == null) {
        break missingId;
      }

      id = R.id.step2_content;
      LinearLayout step2Content = ViewBindings.findChildViewById(rootView, id);
      if (step2Content == null) {
        break missingId;
      }

      id = R.id.step2_indicator;
      View step2Indicator = ViewBindings.findChildViewById(rootView, id);
      if (step2Indicator == null) {
        break missingId;
      }

      id = R.id.step2_line_after;
      View step2LineAfter = ViewBindings.findChildViewById(rootView, id);
      if (step2LineAfter == null) {
        break missingId;
      }

      id = R.id.step2_line_before;
      View step2LineBefore = ViewBindings.findChildViewById(rootView, id);
      if (step2LineBefore == null) {
        break missingId;
      }

      id = R.id.step3_content;
      LinearLayout step3Content = ViewBindings.findChildViewById(rootView, id);
      if (step3Content == null) {
        break missingId;
      }

      id = R.id.step3_indicator;
      View step3Indicator = ViewBindings.findChildViewById(rootView, id);
      if (step3Indicator == null) {
        break missingId;
      }

      id = R.id.step3_line_after;
      View step3LineAfter = ViewBindings.findChildViewById(rootView, id);
      if (step3LineAfter == null) {
        break missingId;
      }

      id = R.id.step4_content;
      LinearLayout step4Content = ViewBindings.findChildViewById(rootView, id);
      if (step4Content == null) {
        break missingId;
      }

      id = R.id.step4_indicator;
      View step4Indicator = ViewBindings.findChildViewById(rootView, id);
      if (step4Indicator == null) {
        break missingId;
      }

      id = R.id.step_container;
      LinearLayout stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      // As with the other lookups, the assignment to TitleBarLayout is where the code would fail
      // if the layout used a different class for this ID.
      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_password_tip;
      TextView tvPasswordTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTip == null) {
        break missingId;
      }

      id = R.id.tv_step1_name;
      TextView tvStep1Name = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1Name == null) {
        break missingId;
      }

      id = R.id.tv_step2_name;
      TextView tvStep2Name = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2Name == null) {
        break missingId;
      }

      id = R.id.tv_step3_name;
      TextView tvStep3Name = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Name == null) {
        break missingId;
      }

      id = R.id.tv_step4_name;
      TextView tvStep4Name = ViewBindings.findChildViewById(rootView, id);
      if (tvStep4Name == null) {
        break missingId;
      }

      id = R.id.user_type_business_btn;
      TextView userTypeBusinessBtn = ViewBindings.findChildViewById(rootView, id);
      if (userTypeBusinessBtn == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means all 44 views were found.
      id = R.id.user_type_personal_btn;
      TextView userTypePersonalBtn = ViewBindings.findChildViewById(rootView, id);
      if (userTypePersonalBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is not checked before the lookups, so a wrong root type shows
      // up only after every child has been found, as a ClassCastException rather than the
      // missing-view message.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, bottomButtons, btnNext,
          btnPrev, btnSendCode, etBusinessScope, etCompanyIntroduction, etConfirmPassword,
          etContactName, etContactPosition, etMerchantName, etNickname, etPassword, etPhone,
          etVerificationCode, ivDeleteLogo, ivMerchantLogo, languageChineseBtn, languageRussianBtn,
          passwordVisibilityToggle1, passwordVisibilityToggle2, progressContainer, progressDivider,
          scrollView, step1Content, step1Indicator, step2Container, step2Content, step2Indicator,
          step2LineAfter, step2LineBefore, step3Content, step3Indicator, step3LineAfter,
          step4Content, step4Indicator, stepContainer, titleBar, tvPasswordTip, tvStep1Name,
          tvStep2Name, tvStep3Name, tvStep4Name, userTypeBusinessBtn, userTypePersonalBtn);
    }
    // The name comes back in package:type/entry form, for example "com.alrinex.jfim:id/btn_next"
    // when the next button is absent. That form makes the message point straight at the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. Throwing here, rather than returning null, keeps the @NonNull
    // return contract of bind and of both inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

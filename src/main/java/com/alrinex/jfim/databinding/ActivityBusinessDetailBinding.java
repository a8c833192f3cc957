/*
 * Binds the activity_business_detail layout to typed fields so callers reach its twelve views
 * without repeated lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up each child id in a fixed order and passes the results to the private constructor.
 * The constructor is private and bind throws before calling it if any lookup returns null, so
 * every field of a returned instance holds a view.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Constraint Layout 布局
 */
public final class ActivityBusinessDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout stepContainer;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvBusinessScope;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactPosition;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * Called only from bind after every lookup has returned a view, so it stores the references
   * without checks.
   */
  private ActivityBusinessDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnEdit, @NonNull ImageView ivLogo, @NonNull FrameLayout loadingOverlay,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout stepContainer,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvBusinessScope,
      @NonNull TextView tvCompanyName, @NonNull TextView tvContactName,
      @NonNull TextView tvContactPosition, @NonNull TextView tvIntro,
      @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.ivLogo = ivLogo;
    this.loadingOverlay = loadingOverlay;
    this.scrollContent = scrollContent;
    this.stepContainer = stepContainer;
    this.titleBar = titleBar;
    this.tvBusinessScope = tvBusinessScope;
    this.tvCompanyName = tvCompanyName;
    this.tvContactName = tvContactName;
    this.tvContactPosition = tvContactPosition;
    this.tvIntro = tvIntro;
    this.tvLoadingText = tvLoadingText;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * its methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it only uses parent to build layout params and returns
    // the layout's own root; passing attachToParent through would make it return parent, which
    // bind would then search and cast as if it were the root.
    View root = inflater.inflate(R.layout.activity_business_detail, parent, false);
    // A true flag with a null parent throws NullPointerException, since parent is used here
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so at the first null it names that view; for example, if
   * btn_edit is found but iv_logo is absent, id holds R.id.iv_logo when the exception is built.
   */
  @NonNull
  public static ActivityBusinessDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each break skips the constructor call and lands on the error path below, with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.btn_edit;
      // The generic result is cast to the variable's type on assignment, so a view of the wrong
      // class fails here with ClassCastException instead of reaching the null check.
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.step_container;
      LinearLayout stepContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_business_scope;
      TextView tvBusinessScope = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessScope == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_position;
      TextView tvContactPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPosition == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // Casting the root means a layout whose top-level view is not a ConstraintLayout throws
      // ClassCastException here, after all twelve lookups succeed.
      return new ActivityBusinessDetailBinding((ConstraintLayout) rootView, btnEdit, ivLogo,
          loadingOverlay, scrollContent, stepContainer, titleBar, tvBusinessScope, tvCompanyName,
          tvContactName, tvContactPosition, tvIntro, tvLoadingText);
    }
    // Gives a readable name such as com.alrinex.jfim:id/btn_edit instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so the message names the first id in lookup order that was not
    // found, not every missing one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_business_edit layout, giving an activity typed references to its five
 * ClearableEditText inputs, two ImageViews, and the title bar, scroll, step container and loading
 * views. Both inflate overloads produce a root and pass it to bind. bind resolves the twelve ids
 * one after another and builds the instance through the private constructor. A returned binding
 * therefore holds a view in every field, and a missing id throws instead. The root is cast to
 * ConstraintLayout, so the layout's top-level view must be one.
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
import com.alrinex.jfim.widge.ClearableEditText;

/**
 * Constraint Layout 布局
 */
public final class ActivityBusinessEditBinding implements ViewBinding {
  /**
   * Private root that leaves the class only through getRoot, already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ClearableEditText is the project's own widget from the widge package; bind casts the found
   * view to it, so if the layout gives this id to a view that is not a ClearableEditText, bind
   * fails.
   */
  @NonNull
  public final ClearableEditText etBusinessScope;

  @NonNull
  public final ClearableEditText etCompanyIntroduction;

  @NonNull
  public final ClearableEditText etContactName;

  @NonNull
  public final ClearableEditText etContactPosition;

  @NonNull
  public final ClearableEditText etMerchantName;

  @NonNull
  public final ImageView ivDeleteLogo;

  @NonNull
  public final ImageView ivMerchantLogo;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout stepContainer;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * Reached only from bind once all twelve lookups have succeeded; it assigns and does nothing
   * else.
   */
  private ActivityBusinessEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableEditText etBusinessScope,
      @NonNull ClearableEditText etCompanyIntroduction,
      @NonNull ClearableEditText etContactName, @NonNull ClearableEditText etContactPosition,
      @NonNull ClearableEditText etMerchantName, @NonNull ImageView ivDeleteLogo,
      @NonNull ImageView ivMerchantLogo, @NonNull FrameLayout loadingOverlay,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout stepContainer,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.etBusinessScope = etBusinessScope;
    this.etCompanyIntroduction = etCompanyIntroduction;
    this.etContactName = etContactName;
    this.etContactPosition = etContactPosition;
    this.etMerchantName = etMerchantName;
    this.ivDeleteLogo = ivDeleteLogo;
    this.ivMerchantLogo = ivMerchantLogo;
    this.loadingOverlay = loadingOverlay;
    this.scrollContent = scrollContent;
    this.stepContainer = stepContainer;
    this.titleBar = titleBar;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so nothing is attached and the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root even when a parent is given; the
    // parent still supplies layout params, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_business_edit, parent, false);
    // There is no null check on parent, so asking to attach while passing null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Trace: if et_business_scope through iv_merchant_logo are found but loading_overlay is absent,
   * id equals R.id.loading_overlay at the break and the exception names it; later ids are never
   * looked up.
   */
  @NonNull
  public static ActivityBusinessEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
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

      // loading_overlay, scroll_content, step_container, title_bar and tv_loading_text use the
      // same R.id constants as the detail binding, but each lookup searches only under this
      // rootView.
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

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new ActivityBusinessEditBinding((ConstraintLayout) rootView, etBusinessScope,
          etCompanyIntroduction, etContactName, etContactPosition, etMerchantName, ivDeleteLogo,
          ivMerchantLogo, loadingOverlay, scrollContent, stepContainer, titleBar, tvLoadingText);
    }
    // Converts the recorded id to a name such as com.alrinex.jfim:id/et_merchant_name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // A single missing view aborts the whole bind, so a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

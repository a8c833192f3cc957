/*
 * Connects the views of the minimalist_activity_about_im layout to public final fields. The layout
 * has a LinearLayout root holding a MinimalistTitleBar, eight MinimalistLineControllerView rows
 * and three TextViews. The inflate overloads build that tree and pass its root to bind. bind looks
 * up all twelve IDs in a fixed order and builds the holder only when every one is found; otherwise
 * it throws, naming the first absent ID.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.MinimalistLineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.MinimalistTitleBar;
import com.alrinex.jfim.R;

/**
 * 关于IM界面
 */
public final class MinimalistActivityAboutImBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, matching the cast bind applies before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Eight of the twelve view fields share the MinimalistLineControllerView type; each is bound to
   * its own ID in bind, so swapping two IDs in the layout would silently swap these references.
   */
  @NonNull
  public final MinimalistLineControllerView aboutImLv;

  @NonNull
  public final MinimalistLineControllerView aboutImPrivacyLv;

  @NonNull
  public final MinimalistTitleBar aboutImTitleBar;

  @NonNull
  public final MinimalistLineControllerView aboutSdkVersionLv;

  @NonNull
  public final MinimalistLineControllerView aboutStatementLv;

  @NonNull
  public final MinimalistLineControllerView aboutUserAgreementLv;

  @NonNull
  public final MinimalistLineControllerView cancelAccountLv;

  /**
   * The three plain TextView fields are looked up the same way as the rows; bind requires each
   * one.
   */
  @NonNull
  public final TextView companyNameTv;

  @NonNull
  public final TextView copyrightTv;

  @NonNull
  public final TextView icpNumTv;

  @NonNull
  public final MinimalistLineControllerView selfInfomationCollectionLv;

  @NonNull
  public final MinimalistLineControllerView thirdPartSharedLv;

  /**
   * Private; bind is the only caller, and it passes the arguments in the declared field order
   * after null-checking each one.
   */
  private MinimalistActivityAboutImBinding(@NonNull LinearLayout rootView,
      @NonNull MinimalistLineControllerView aboutImLv,
      @NonNull MinimalistLineControllerView aboutImPrivacyLv,
      @NonNull MinimalistTitleBar aboutImTitleBar,
      @NonNull MinimalistLineControllerView aboutSdkVersionLv,
      @NonNull MinimalistLineControllerView aboutStatementLv,
      @NonNull MinimalistLineControllerView aboutUserAgreementLv,
      @NonNull MinimalistLineControllerView cancelAccountLv, @NonNull TextView companyNameTv,
      @NonNull TextView copyrightTv, @NonNull TextView icpNumTv,
      @NonNull MinimalistLineControllerView selfInfomationCollectionLv,
      @NonNull MinimalistLineControllerView thirdPartSharedLv) {
    this.rootView = rootView;
    this.aboutImLv = aboutImLv;
    this.aboutImPrivacyLv = aboutImPrivacyLv;
    this.aboutImTitleBar = aboutImTitleBar;
    this.aboutSdkVersionLv = aboutSdkVersionLv;
    this.aboutStatementLv = aboutStatementLv;
    this.aboutUserAgreementLv = aboutUserAgreementLv;
    this.cancelAccountLv = cancelAccountLv;
    this.companyNameTv = companyNameTv;
    this.copyrightTv = copyrightTv;
    this.icpNumTv = icpNumTv;
    this.selfInfomationCollectionLv = selfInfomationCollectionLv;
    this.thirdPartSharedLv = thirdPartSharedLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout params have nothing to resolve against.
   */
  @NonNull
  public static MinimalistActivityAboutImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static MinimalistActivityAboutImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own LinearLayout rather than
    // parent; attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.minimalist_activity_about_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere; it needs every one of the twelve IDs beneath rootView and a
   * LinearLayout root.
   */
  @NonNull
  public static MinimalistActivityAboutImBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the ID just tried.
    missingId: {
      // The order of lookups decides which ID is reported when several are missing: about_im_lv is
      // checked first and third_part_shared_lv last.
      id = R.id.about_im_lv;
      MinimalistLineControllerView aboutImLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutImLv == null) {
        break missingId;
      }

      id = R.id.about_im_privacy_lv;
      MinimalistLineControllerView aboutImPrivacyLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutImPrivacyLv == null) {
        break missingId;
      }

      id = R.id.about_im_title_bar;
      MinimalistTitleBar aboutImTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutImTitleBar == null) {
        break missingId;
      }

      id = R.id.about_sdk_version_lv;
      MinimalistLineControllerView aboutSdkVersionLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutSdkVersionLv == null) {
        break missingId;
      }

      id = R.id.about_statement_lv;
      MinimalistLineControllerView aboutStatementLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutStatementLv == null) {
        break missingId;
      }

      id = R.id.about_user_agreement_lv;
      MinimalistLineControllerView aboutUserAgreementLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUserAgreementLv == null) {
        break missingId;
      }

      id = R.id.cancel_account_lv;
      MinimalistLineControllerView cancelAccountLv = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountLv == null) {
        break missingId;
      }

      id = R.id.company_name_tv;
      TextView companyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTv == null) {
        break missingId;
      }

      id = R.id.copyright_tv;
      TextView copyrightTv = ViewBindings.findChildViewById(rootView, id);
      if (copyrightTv == null) {
        break missingId;
      }

      id = R.id.icp_num_tv;
      TextView icpNumTv = ViewBindings.findChildViewById(rootView, id);
      if (icpNumTv == null) {
        break missingId;
      }

      id = R.id.self_infomation_collection_lv;
      MinimalistLineControllerView selfInfomationCollectionLv = ViewBindings.findChildViewById(rootView, id);
      if (selfInfomationCollectionLv == null) {
        break missingId;
      }

      id = R.id.third_part_shared_lv;
      MinimalistLineControllerView thirdPartSharedLv = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartSharedLv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new MinimalistActivityAboutImBinding((LinearLayout) rootView, aboutImLv,
          aboutImPrivacyLv, aboutImTitleBar, aboutSdkVersionLv, aboutStatementLv,
          aboutUserAgreementLv, cancelAccountLv, companyNameTv, copyrightTv, icpNumTv,
          selfInfomationCollectionLv, thirdPartSharedLv);
    }
    // For example, a layout lacking only icp_num_tv passes nine lookups, breaks with id equal to
    // R.id.icp_num_tv, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so callers never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

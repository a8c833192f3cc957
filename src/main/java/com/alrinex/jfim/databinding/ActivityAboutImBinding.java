/*
 * Binds the activity_about_im layout: eight LineControllerView rows, three text views and a
 * TitleBarLayout under a LinearLayout root, each exposed as a public final field. inflate creates
 * the view tree and bind resolves every ID in turn, so code using the holder can read any field
 * without a null check. A layout that lacks one of the twelve IDs makes bind throw instead of
 * returning a partial holder.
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

import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityAboutImBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineControllerView aboutImLv;

  @NonNull
  public final LineControllerView aboutImPrivacyLv;

  @NonNull
  public final TitleBarLayout aboutImTitleBar;

  @NonNull
  public final LineControllerView aboutSdkVersionLv;

  @NonNull
  public final LineControllerView aboutStatementLv;

  @NonNull
  public final LineControllerView aboutUserAgreementLv;

  @NonNull
  public final LineControllerView cancelAccountLv;

  @NonNull
  public final TextView companyNameTv;

  @NonNull
  public final TextView copyrightTv;

  @NonNull
  public final TextView icpNumTv;

  @NonNull
  public final LineControllerView selfInfomationCollectionLv;

  @NonNull
  public final LineControllerView thirdPartSharedLv;

  /**
   * Parameters follow the alphabetical order of the field names, which is also the order bind
   * uses. Eight of them are LineControllerView, so swapping two of those arguments would still
   * compile and silently put rows in the wrong fields.
   */
  private ActivityAboutImBinding(@NonNull LinearLayout rootView,
      @NonNull LineControllerView aboutImLv, @NonNull LineControllerView aboutImPrivacyLv,
      @NonNull TitleBarLayout aboutImTitleBar, @NonNull LineControllerView aboutSdkVersionLv,
      @NonNull LineControllerView aboutStatementLv,
      @NonNull LineControllerView aboutUserAgreementLv,
      @NonNull LineControllerView cancelAccountLv, @NonNull TextView companyNameTv,
      @NonNull TextView copyrightTv, @NonNull TextView icpNumTv,
      @NonNull LineControllerView selfInfomationCollectionLv,
      @NonNull LineControllerView thirdPartSharedLv) {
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

  @NonNull
  public static ActivityAboutImBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent to resolve layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout's own root. When attaching, addView
    // below does the work instead, because inflate would otherwise return parent.
    View root = inflater.inflate(R.layout.activity_about_im, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutImBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // Each lookup is independent of the others. The order decides only which ID is reported when
      // several are missing, since the first one tried wins.
      id = R.id.about_im_lv;
      LineControllerView aboutImLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutImLv == null) {
        break missingId;
      }

      id = R.id.about_im_privacy_lv;
      LineControllerView aboutImPrivacyLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutImPrivacyLv == null) {
        break missingId;
      }

      id = R.id.about_im_title_bar;
      TitleBarLayout aboutImTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (aboutImTitleBar == null) {
        break missingId;
      }

      id = R.id.about_sdk_version_lv;
      LineControllerView aboutSdkVersionLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutSdkVersionLv == null) {
        break missingId;
      }

      id = R.id.about_statement_lv;
      LineControllerView aboutStatementLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutStatementLv == null) {
        break missingId;
      }

      id = R.id.about_user_agreement_lv;
      LineControllerView aboutUserAgreementLv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUserAgreementLv == null) {
        break missingId;
      }

      id = R.id.cancel_account_lv;
      LineControllerView cancelAccountLv = ViewBindings.findChildViewById(rootView, id);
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
      LineControllerView selfInfomationCollectionLv = ViewBindings.findChildViewById(rootView, id);
      if (selfInfomationCollectionLv == null) {
        break missingId;
      }

      id = R.id.third_part_shared_lv;
      LineControllerView thirdPartSharedLv = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartSharedLv == null) {
        break missingId;
      }

      // Built only after all twelve lookups passed. The cast throws ClassCastException if the root
      // given to bind is not a LinearLayout, even though each child was found.
      return new ActivityAboutImBinding((LinearLayout) rootView, aboutImLv, aboutImPrivacyLv,
          aboutImTitleBar, aboutSdkVersionLv, aboutStatementLv, aboutUserAgreementLv,
          cancelAccountLv, companyNameTv, copyrightTv, icpNumTv, selfInfomationCollectionLv,
          thirdPartSharedLv);
    }
    // Reached only through a break, so id still holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, never as a
    // null return, so callers get either a complete holder or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

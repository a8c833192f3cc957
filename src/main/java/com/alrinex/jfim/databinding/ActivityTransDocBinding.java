/*
 * Binds the document translation screen. Its layout supplies a Button, a ScrollView, four
 * LinearLayouts, two ProgressBars, a Spinner, a TabLayout, a title bar, two TextViews and a
 * ViewPager2. inflate builds R.layout.activity_trans_doc and passes the root to bind, which
 * resolves all fourteen views by id in a fixed order and only then calls the private constructor.
 * Every public field is therefore non-null once an instance exists, and getRoot hands back the
 * ConstraintLayout root for display.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityTransDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSelectFile;

  /**
   * This field is typed as ScrollView, while the other layout-prefixed fields are LinearLayouts,
   * so code treating them alike can rely only on the View API.
   */
  @NonNull
  public final ScrollView layoutInitial;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutResult;

  @NonNull
  public final LinearLayout layoutTranslateProgress;

  @NonNull
  public final LinearLayout layoutUploadProgress;

  /**
   * There are two separate ProgressBars, each matched to its own LinearLayout row
   * (layoutTranslateProgress and layoutUploadProgress). Updating one does not touch the other.
   */
  @NonNull
  public final ProgressBar progressTranslate;

  @NonNull
  public final ProgressBar progressUpload;

  @NonNull
  public final Spinner spinnerLanguage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTranslateStatus;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so every instance comes from bind after all lookups succeed. Arguments follow the
   * field order.
   */
  private ActivityTransDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSelectFile, @NonNull ScrollView layoutInitial,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutResult,
      @NonNull LinearLayout layoutTranslateProgress, @NonNull LinearLayout layoutUploadProgress,
      @NonNull ProgressBar progressTranslate, @NonNull ProgressBar progressUpload,
      @NonNull Spinner spinnerLanguage, @NonNull TabLayout tabLayout,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvError,
      @NonNull TextView tvTranslateStatus, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSelectFile = btnSelectFile;
    this.layoutInitial = layoutInitial;
    this.layoutProgress = layoutProgress;
    this.layoutResult = layoutResult;
    this.layoutTranslateProgress = layoutTranslateProgress;
    this.layoutUploadProgress = layoutUploadProgress;
    this.progressTranslate = progressTranslate;
    this.progressUpload = progressUpload;
    this.spinnerLanguage = spinnerLanguage;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvError = tvError;
    this.tvTranslateStatus = tvTranslateStatus;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here because an attaching inflate returns the parent instead of the
    // inflated root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_trans_doc, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; attachToParent set to true with a null parent
      // throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransDocBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The lookups run top to bottom and the first miss ends the block. If btn_select_file and
      // view_pager are both missing, only btn_select_file is reported.
      id = R.id.btn_select_file;
      Button btnSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectFile == null) {
        break missingId;
      }

      id = R.id.layout_initial;
      ScrollView layoutInitial = ViewBindings.findChildViewById(rootView, id);
      if (layoutInitial == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_result;
      LinearLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layout_translate_progress;
      LinearLayout layoutTranslateProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslateProgress == null) {
        break missingId;
      }

      id = R.id.layout_upload_progress;
      LinearLayout layoutUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadProgress == null) {
        break missingId;
      }

      id = R.id.progress_translate;
      ProgressBar progressTranslate = ViewBindings.findChildViewById(rootView, id);
      if (progressTranslate == null) {
        break missingId;
      }

      id = R.id.progress_upload;
      ProgressBar progressUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressUpload == null) {
        break missingId;
      }

      id = R.id.spinner_language;
      // The declared type of each local is checked on assignment. A view with this id that is not
      // a Spinner throws ClassCastException, not the missing-view error.
      Spinner spinnerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLanguage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_translate_status;
      TextView tvTranslateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateStatus == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast then needs the bound
      // root to be a ConstraintLayout.
      return new ActivityTransDocBinding((ConstraintLayout) rootView, btnSelectFile, layoutInitial,
          layoutProgress, layoutResult, layoutTranslateProgress, layoutUploadProgress,
          progressTranslate, progressUpload, spinnerLanguage, tabLayout, titleBar, tvError,
          tvTranslateStatus, viewPager);
    }
    // id is left at the failed lookup because each assignment comes before its check and the break
    // skips every later one.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException whose message carries the full resource name, e.g.
    // "com.alrinex.jfim:id/view_pager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

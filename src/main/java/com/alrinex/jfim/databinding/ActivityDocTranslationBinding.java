/*
 * Holds typed references to the eighteen views of the document translation screen, beneath a
 * ConstraintLayout root. The inflate overloads create the tree from
 * R.layout.activity_doc_translation, and bind resolves every child by id before the private
 * constructor stores them. The result is all-or-nothing: either every field refers to a view, or
 * bind throws a NullPointerException that names the first id it could not find. The fields cover
 * three groups of views: an initial upload area, upload and translate progress rows, and a result
 * area with tabs and a pager. Showing or hiding these groups is left to the caller.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.alrinex.jfim.trans.LangSelectorView;

public final class ActivityDocTranslationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnFullscreen;

  @NonNull
  public final Button btnReupload;

  /**
   * Despite the btn prefix, this is a LinearLayout container, so click handling is attached to the
   * whole container rather than to a Button.
   */
  @NonNull
  public final LinearLayout btnUpload;

  @NonNull
  public final ImageView imDocUpload;

  /**
   * Typed as the app's own LangSelectorView, so the layout must declare that exact class under
   * this id for the lookup to give a usable value.
   */
  @NonNull
  public final LangSelectorView langSelector;

  @NonNull
  public final LinearLayout layoutInitial;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutResult;

  @NonNull
  public final LinearLayout layoutTranslateProgress;

  @NonNull
  public final LinearLayout layoutUploadProgress;

  @NonNull
  public final ProgressBar progressTranslate;

  @NonNull
  public final ProgressBar progressUpload;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * TitleBarLayout comes from the imported UI kit library, not from the platform widget set.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTranslateStatus;

  /**
   * Declared as a plain View, so only View methods are available without a cast, and any view type
   * in the layout with this id satisfies the lookup.
   */
  @NonNull
  public final View viewArc;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameter order matches the lookup order in bind, which is alphabetical by field name.
   * Adding or removing a view means changing the field, this parameter list, the assignment and
   * the lookup together.
   */
  private ActivityDocTranslationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnFullscreen, @NonNull Button btnReupload, @NonNull LinearLayout btnUpload,
      @NonNull ImageView imDocUpload, @NonNull LangSelectorView langSelector,
      @NonNull LinearLayout layoutInitial, @NonNull LinearLayout layoutProgress,
      @NonNull LinearLayout layoutResult, @NonNull LinearLayout layoutTranslateProgress,
      @NonNull LinearLayout layoutUploadProgress, @NonNull ProgressBar progressTranslate,
      @NonNull ProgressBar progressUpload, @NonNull TabLayout tabLayout,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvError,
      @NonNull TextView tvTranslateStatus, @NonNull View viewArc, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnFullscreen = btnFullscreen;
    this.btnReupload = btnReupload;
    this.btnUpload = btnUpload;
    this.imDocUpload = imDocUpload;
    this.langSelector = langSelector;
    this.layoutInitial = layoutInitial;
    this.layoutProgress = layoutProgress;
    this.layoutResult = layoutResult;
    this.layoutTranslateProgress = layoutTranslateProgress;
    this.layoutUploadProgress = layoutUploadProgress;
    this.progressTranslate = progressTranslate;
    this.progressUpload = progressUpload;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.tvError = tvError;
    this.tvTranslateStatus = tvTranslateStatus;
    this.viewArc = viewArc;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is detached and has no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets the inflater build layout params from it.
    // Manual addView afterwards keeps the returned root as the layout's own root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_doc_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocTranslationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    // Each missing view ends the block early, leaving id set to the failed lookup; later lookups
    // are skipped, so with several absent views only the earliest in this sequence is reported.
    missingId: {
      id = R.id.btn_fullscreen;
      ImageView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btn_reupload;
      Button btnReupload = ViewBindings.findChildViewById(rootView, id);
      if (btnReupload == null) {
        break missingId;
      }

      // This id, like langSelector and viewArc below, is camelCase in the layout while the others
      // are snake_case; the constant must match the layout spelling exactly, and renaming either
      // side breaks the lookup.
      id = R.id.btnUpload;
      LinearLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.im_doc_upload;
      ImageView imDocUpload = ViewBindings.findChildViewById(rootView, id);
      if (imDocUpload == null) {
        break missingId;
      }

      id = R.id.langSelector;
      LangSelectorView langSelector = ViewBindings.findChildViewById(rootView, id);
      if (langSelector == null) {
        break missingId;
      }

      id = R.id.layout_initial;
      LinearLayout layoutInitial = ViewBindings.findChildViewById(rootView, id);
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

      // tab_layout, title_bar and view_pager are id constants also used by other layouts; the
      // search covers only views below this root, so the same id elsewhere does not interfere.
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

      id = R.id.viewArc;
      View viewArc = ViewBindings.findChildViewById(rootView, id);
      if (viewArc == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws ClassCastException if the
      // bound root is not a ConstraintLayout.
      return new ActivityDocTranslationBinding((ConstraintLayout) rootView, btnFullscreen,
          btnReupload, btnUpload, imDocUpload, langSelector, layoutInitial, layoutProgress,
          layoutResult, layoutTranslateProgress, layoutUploadProgress, progressTranslate,
          progressUpload, tabLayout, titleBar, tvError, tvTranslateStatus, viewArc, viewPager);
    }
    // The resource name, in package:type/entry form, makes the exception message identify the
    // view, for example one ending in :id/btn_fullscreen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

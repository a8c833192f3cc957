/*
 * Binds the activity_trans_video layout to eighteen typed view fields plus its ConstraintLayout
 * root. inflate builds the view tree, optionally adds it to a parent, and always finishes in bind.
 * bind checks each required id in turn and either builds the instance or throws with the resource
 * name of the first id it could not find. The private constructor only stores references, so every
 * lookup and type check happens in bind.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

/**
 * Implements ViewBinding so callers typed against the interface can still obtain the root view.
 */
public final class ActivityTransVideoBinding implements ViewBinding {
  /**
   * Private and returned through getRoot; the cast to ConstraintLayout is done once in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPickVideo;

  @NonNull
  public final Button btnRecordVideo;

  @NonNull
  public final ImageView ivOriginalCover;

  @NonNull
  public final ImageView ivOriginalPlay;

  @NonNull
  public final ImageView ivResultCover;

  @NonNull
  public final ImageView ivResultPlay;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final FrameLayout layoutResultPreview;

  @NonNull
  public final LinearLayout llLanguageCg;

  @NonNull
  public final LinearLayout llOperator;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * A TextView, so the view at tv_language_arrow must be a TextView or a subclass of it for bind
   * to succeed.
   */
  @NonNull
  public final TextView tvLanguageArrow;

  @NonNull
  public final TextView tvLanguageLeft;

  @NonNull
  public final TextView tvLanguageRight;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvResultAiNotice;

  @NonNull
  public final TextView tvSwitchHint;

  /**
   * Only bind calls this, after confirming that every argument was found, so no field is ever
   * null.
   */
  private ActivityTransVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPickVideo, @NonNull Button btnRecordVideo,
      @NonNull ImageView ivOriginalCover, @NonNull ImageView ivOriginalPlay,
      @NonNull ImageView ivResultCover, @NonNull ImageView ivResultPlay,
      @NonNull LinearLayout layoutPreview, @NonNull FrameLayout layoutResultPreview,
      @NonNull LinearLayout llLanguageCg, @NonNull LinearLayout llOperator,
      @NonNull FrameLayout loadingOverlay, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvLanguageArrow, @NonNull TextView tvLanguageLeft,
      @NonNull TextView tvLanguageRight, @NonNull TextView tvLoadingText,
      @NonNull TextView tvResultAiNotice, @NonNull TextView tvSwitchHint) {
    this.rootView = rootView;
    this.btnPickVideo = btnPickVideo;
    this.btnRecordVideo = btnRecordVideo;
    this.ivOriginalCover = ivOriginalCover;
    this.ivOriginalPlay = ivOriginalPlay;
    this.ivResultCover = ivResultCover;
    this.ivResultPlay = ivResultPlay;
    this.layoutPreview = layoutPreview;
    this.layoutResultPreview = layoutResultPreview;
    this.llLanguageCg = llLanguageCg;
    this.llOperator = llOperator;
    this.loadingOverlay = loadingOverlay;
    this.titleBar = titleBar;
    this.tvLanguageArrow = tvLanguageArrow;
    this.tvLanguageLeft = tvLanguageLeft;
    this.tvLanguageRight = tvLanguageRight;
    this.tvLoadingText = tvLoadingText;
    this.tvResultAiNotice = tvResultAiNotice;
    this.tvSwitchHint = tvSwitchHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so root layout_ attributes are not applied as layout params
    // and the caller must attach the result itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the new root rather than the parent,
    // while a non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_trans_video, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Routing through bind means inflated views face the same missing-id checks as views bound
    // directly.
    return bind(root);
  }

  @NonNull
  public static ActivityTransVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before every lookup so that the code after the block knows which view was
      // missing.
      id = R.id.btn_pick_video;
      // A null result means no view with this id was found; a view of a different class fails the
      // implicit cast to Button with ClassCastException instead.
      Button btnPickVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPickVideo == null) {
        break missingId;
      }

      id = R.id.btn_record_video;
      Button btnRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordVideo == null) {
        break missingId;
      }

      id = R.id.iv_original_cover;
      ImageView ivOriginalCover = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginalCover == null) {
        break missingId;
      }

      id = R.id.iv_original_play;
      ImageView ivOriginalPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginalPlay == null) {
        break missingId;
      }

      id = R.id.iv_result_cover;
      ImageView ivResultCover = ViewBindings.findChildViewById(rootView, id);
      if (ivResultCover == null) {
        break missingId;
      }

      id = R.id.iv_result_play;
      ImageView ivResultPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivResultPlay == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_result_preview;
      FrameLayout layoutResultPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutResultPreview == null) {
        break missingId;
      }

      id = R.id.ll_language_cg;
      LinearLayout llLanguageCg = ViewBindings.findChildViewById(rootView, id);
      if (llLanguageCg == null) {
        break missingId;
      }

      id = R.id.ll_operator;
      LinearLayout llOperator = ViewBindings.findChildViewById(rootView, id);
      if (llOperator == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_language_arrow;
      TextView tvLanguageArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageArrow == null) {
        break missingId;
      }

      id = R.id.tv_language_left;
      TextView tvLanguageLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageLeft == null) {
        break missingId;
      }

      id = R.id.tv_language_right;
      TextView tvLanguageRight = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageRight == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_result_ai_notice;
      TextView tvResultAiNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvResultAiNotice == null) {
        break missingId;
      }

      id = R.id.tv_switch_hint;
      TextView tvSwitchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchHint == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; any other root throws ClassCastException even when
      // all eighteen children were found.
      return new ActivityTransVideoBinding((ConstraintLayout) rootView, btnPickVideo, btnRecordVideo,
          ivOriginalCover, ivOriginalPlay, ivResultCover, ivResultPlay, layoutPreview,
          layoutResultPreview, llLanguageCg, llOperator, loadingOverlay, titleBar, tvLanguageArrow,
          tvLanguageLeft, tvLanguageRight, tvLoadingText, tvResultAiNotice, tvSwitchHint);
    }
    // Runs only after a break. For example, if btn_pick_video and btn_record_video are found but
    // iv_original_cover is not, the third check breaks with id equal to R.id.iv_original_cover,
    // named here as package:id/iv_original_cover.
    String missingId = rootView.getResources().getResourceName(id);
    // Stops at the first missing view, so any ids after it are not checked or reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds the same kind of binding as ActivityTransPicBinding, but for activity_trans_pic_fast: a
 * root ConstraintLayout plus twenty-four views. The set adds languageSelector and
 * tvAiNoticeOverlay and drops llLanguageCg, the three tv_language views and tvSwitchHint. Calls go
 * from inflate into bind, which searches for every id and reaches the private constructor only
 * when all are found. Either every public field ends up non-null, or bind throws a
 * NullPointerException naming the first id it could not find.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.LanguageSelectorView;

/**
 * Holds only final references, so a binding is fixed once bind returns and shares no state with
 * other bindings of the same layout.
 */
public final class ActivityTransPicFastBinding implements ViewBinding {
  /**
   * Root of the inflated layout, available only through getRoot. The cast in bind requires the
   * layout's top element to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields mirror layout ids, as in btnAlbum for btn_album, and each is guaranteed non-null
   * by bind.
   */
  @NonNull
  public final LinearLayout btnAlbum;

  @NonNull
  public final LinearLayout btnFlashlight;

  @NonNull
  public final Button btnRetake;

  @NonNull
  public final ImageView btnShutter;

  @NonNull
  public final FrameLayout flPreviewContainer;

  @NonNull
  public final ImageView ivFlashlight;

  @NonNull
  public final ImageView ivPreviewScan;

  @NonNull
  public final ImageView ivScanLine;

  /**
   * Typed as the app's LanguageSelectorView, so the layout must declare that class under
   * language_selector; a plain view with that id would fail the cast on assignment in bind.
   */
  @NonNull
  public final LanguageSelectorView languageSelector;

  @NonNull
  public final ConstraintLayout layoutBottomControl;

  @NonNull
  public final ConstraintLayout layoutResult;

  @NonNull
  public final FrameLayout layoutScanOverlay;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvTransResult;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvAiNoticeOverlay;

  @NonNull
  public final TextView tvDescDst;

  @NonNull
  public final TextView tvDescSrc;

  @NonNull
  public final TextView tvProcessingHint;

  @NonNull
  public final TextView tvScanHint;

  @NonNull
  public final TextView tvToggleOrigin;

  @NonNull
  public final TextView tvToggleTrans;

  @NonNull
  public final ViewPager2 vpResultImages;

  /**
   * Private and reached only from bind after every argument has passed its null check. With seven
   * TextView parameters in a row, the order here and in the call in bind must stay in step, or
   * fields silently receive the wrong views.
   */
  private ActivityTransPicFastBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAlbum, @NonNull LinearLayout btnFlashlight,
      @NonNull Button btnRetake, @NonNull ImageView btnShutter,
      @NonNull FrameLayout flPreviewContainer, @NonNull ImageView ivFlashlight,
      @NonNull ImageView ivPreviewScan, @NonNull ImageView ivScanLine,
      @NonNull LanguageSelectorView languageSelector,
      @NonNull ConstraintLayout layoutBottomControl, @NonNull ConstraintLayout layoutResult,
      @NonNull FrameLayout layoutScanOverlay, @NonNull PreviewView previewView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvTransResult,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvAiNoticeOverlay,
      @NonNull TextView tvDescDst, @NonNull TextView tvDescSrc,
      @NonNull TextView tvProcessingHint, @NonNull TextView tvScanHint,
      @NonNull TextView tvToggleOrigin, @NonNull TextView tvToggleTrans,
      @NonNull ViewPager2 vpResultImages) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnFlashlight = btnFlashlight;
    this.btnRetake = btnRetake;
    this.btnShutter = btnShutter;
    this.flPreviewContainer = flPreviewContainer;
    this.ivFlashlight = ivFlashlight;
    this.ivPreviewScan = ivPreviewScan;
    this.ivScanLine = ivScanLine;
    this.languageSelector = languageSelector;
    this.layoutBottomControl = layoutBottomControl;
    this.layoutResult = layoutResult;
    this.layoutScanOverlay = layoutScanOverlay;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.rvTransResult = rvTransResult;
    this.titleBar = titleBar;
    this.tvAiNoticeOverlay = tvAiNoticeOverlay;
    this.tvDescDst = tvDescDst;
    this.tvDescSrc = tvDescSrc;
    this.tvProcessingHint = tvProcessingHint;
    this.tvScanHint = tvScanHint;
    this.tvToggleOrigin = tvToggleOrigin;
    this.tvToggleTrans = tvToggleTrans;
    this.vpResultImages = vpResultImages;
  }

  /**
   * Returns the root already typed as ConstraintLayout, narrowing the View return type that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are ignored by LayoutInflater and the
   * returned tree is not attached anywhere.
   */
  @NonNull
  public static ActivityTransPicFastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransPicFastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params while still returning the
    // new root itself. Passing true would return parent instead.
    View root = inflater.inflate(R.layout.activity_trans_pic_fast, parent, false);
    // Requires a non-null parent in this branch. Because addView runs before bind, a bind failure
    // leaves the inflated root attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id checks happen in bind, so inflation itself succeeds even when the layout lacks a
    // required view.
    return bind(root);
  }

  /**
   * Usable on any view tree containing these ids. Lookups go in field order and stop at the first
   * failure, so if both language_selector and tv_ai_notice_overlay were absent, the error would
   * name only language_selector.
   */
  @NonNull
  public static ActivityTransPicFastBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_album;
      // findChildViewById yields null for an id not found under rootView. The generic result is
      // cast to LinearLayout on assignment.
      LinearLayout btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_flashlight;
      LinearLayout btnFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashlight == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      Button btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btn_shutter;
      ImageView btnShutter = ViewBindings.findChildViewById(rootView, id);
      if (btnShutter == null) {
        break missingId;
      }

      id = R.id.fl_preview_container;
      FrameLayout flPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewContainer == null) {
        break missingId;
      }

      id = R.id.iv_flashlight;
      ImageView ivFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashlight == null) {
        break missingId;
      }

      id = R.id.iv_preview_scan;
      ImageView ivPreviewScan = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewScan == null) {
        break missingId;
      }

      id = R.id.iv_scan_line;
      ImageView ivScanLine = ViewBindings.findChildViewById(rootView, id);
      if (ivScanLine == null) {
        break missingId;
      }

      id = R.id.language_selector;
      // This lookup is one of the two ids this layout needs that activity_trans_pic does not, so
      // reusing a tree from that layout fails here.
      LanguageSelectorView languageSelector = ViewBindings.findChildViewById(rootView, id);
      if (languageSelector == null) {
        break missingId;
      }

      id = R.id.layout_bottom_control;
      ConstraintLayout layoutBottomControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomControl == null) {
        break missingId;
      }

      id = R.id.layout_result;
      ConstraintLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.layout_scan_overlay;
      FrameLayout layoutScanOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanOverlay == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_trans_result;
      RecyclerView rvTransResult = ViewBindings.findChildViewById(rootView, id);
      if (rvTransResult == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The other id this layout adds. It is checked exactly like the rest, with no optional
      // handling.
      id = R.id.tv_ai_notice_overlay;
      TextView tvAiNoticeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvAiNoticeOverlay == null) {
        break missingId;
      }

      id = R.id.tv_desc_dst;
      TextView tvDescDst = ViewBindings.findChildViewById(rootView, id);
      if (tvDescDst == null) {
        break missingId;
      }

      id = R.id.tv_desc_src;
      TextView tvDescSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSrc == null) {
        break missingId;
      }

      id = R.id.tv_processing_hint;
      TextView tvProcessingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingHint == null) {
        break missingId;
      }

      id = R.id.tv_scan_hint;
      TextView tvScanHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanHint == null) {
        break missingId;
      }

      id = R.id.tv_toggle_origin;
      TextView tvToggleOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleOrigin == null) {
        break missingId;
      }

      id = R.id.tv_toggle_trans;
      TextView tvToggleTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleTrans == null) {
        break missingId;
      }

      // Final lookup. Passing it means every reference is non-null.
      id = R.id.vp_result_images;
      ViewPager2 vpResultImages = ViewBindings.findChildViewById(rootView, id);
      if (vpResultImages == null) {
        break missingId;
      }

      // Only reachable when every lookup succeeded. A root that is not a ConstraintLayout throws
      // ClassCastException here, not the NullPointerException below.
      return new ActivityTransPicFastBinding((ConstraintLayout) rootView, btnAlbum, btnFlashlight,
          btnRetake, btnShutter, flPreviewContainer, ivFlashlight, ivPreviewScan, ivScanLine,
          languageSelector, layoutBottomControl, layoutResult, layoutScanOverlay, previewView,
          progressBar, rvTransResult, titleBar, tvAiNoticeOverlay, tvDescDst, tvDescSrc,
          tvProcessingHint, tvScanHint, tvToggleOrigin, tvToggleTrans, vpResultImages);
    }
    // Reached only by a break. It converts the failed id into package:id/entry form, for example
    // ending in id/tv_desc_src when that lookup is the one that fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind by throwing, so callers get either a complete binding or this exception naming the
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the activity_trans_pic layout into one object holding typed references to its root
 * ConstraintLayout and twenty-seven views found by id. Control runs from either inflate overload
 * into bind, and bind can also be called on a view tree that was inflated elsewhere. bind searches
 * for each view in turn and passes them all to the private constructor only when every search
 * succeeds. The result is all-or-nothing: either every field holds a non-null view, or no object
 * is made and a NullPointerException names the id that was not found. The object keeps no other
 * state.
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

/**
 * All view fields are public and final, so callers read views straight from the binding and none
 * can be reassigned after bind builds it.
 */
public final class ActivityTransPicBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts the view it receives to this type, so the layout's
   * root element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view whose layout id matches its name, such as btnAlbum for
   * btn_album. bind never stores null in any of them.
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

  @NonNull
  public final ConstraintLayout layoutBottomControl;

  @NonNull
  public final ConstraintLayout layoutResult;

  @NonNull
  public final FrameLayout layoutScanOverlay;

  @NonNull
  public final LinearLayout llLanguageCg;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvTransResult;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvDescDst;

  @NonNull
  public final TextView tvDescSrc;

  @NonNull
  public final TextView tvLanguageArrow;

  @NonNull
  public final TextView tvLanguageLeft;

  @NonNull
  public final TextView tvLanguageRight;

  @NonNull
  public final TextView tvProcessingHint;

  @NonNull
  public final TextView tvScanHint;

  @NonNull
  public final TextView tvSwitchHint;

  @NonNull
  public final TextView tvToggleOrigin;

  @NonNull
  public final TextView tvToggleTrans;

  @NonNull
  public final ViewPager2 vpResultImages;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores references. Argument order must match the call in bind, because ten
   * parameters are TextView and a swapped pair would still compile but wire the wrong view to a
   * field.
   */
  private ActivityTransPicBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnAlbum,
      @NonNull LinearLayout btnFlashlight, @NonNull Button btnRetake, @NonNull ImageView btnShutter,
      @NonNull FrameLayout flPreviewContainer, @NonNull ImageView ivFlashlight,
      @NonNull ImageView ivPreviewScan, @NonNull ImageView ivScanLine,
      @NonNull ConstraintLayout layoutBottomControl, @NonNull ConstraintLayout layoutResult,
      @NonNull FrameLayout layoutScanOverlay, @NonNull LinearLayout llLanguageCg,
      @NonNull PreviewView previewView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvTransResult, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvDescDst, @NonNull TextView tvDescSrc, @NonNull TextView tvLanguageArrow,
      @NonNull TextView tvLanguageLeft, @NonNull TextView tvLanguageRight,
      @NonNull TextView tvProcessingHint, @NonNull TextView tvScanHint,
      @NonNull TextView tvSwitchHint, @NonNull TextView tvToggleOrigin,
      @NonNull TextView tvToggleTrans, @NonNull ViewPager2 vpResultImages) {
    this.rootView = rootView;
    this.btnAlbum = btnAlbum;
    this.btnFlashlight = btnFlashlight;
    this.btnRetake = btnRetake;
    this.btnShutter = btnShutter;
    this.flPreviewContainer = flPreviewContainer;
    this.ivFlashlight = ivFlashlight;
    this.ivPreviewScan = ivPreviewScan;
    this.ivScanLine = ivScanLine;
    this.layoutBottomControl = layoutBottomControl;
    this.layoutResult = layoutResult;
    this.layoutScanOverlay = layoutScanOverlay;
    this.llLanguageCg = llLanguageCg;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.rvTransResult = rvTransResult;
    this.titleBar = titleBar;
    this.tvDescDst = tvDescDst;
    this.tvDescSrc = tvDescSrc;
    this.tvLanguageArrow = tvLanguageArrow;
    this.tvLanguageLeft = tvLanguageLeft;
    this.tvLanguageRight = tvLanguageRight;
    this.tvProcessingHint = tvProcessingHint;
    this.tvScanHint = tvScanHint;
    this.tvSwitchHint = tvSwitchHint;
    this.tvToggleOrigin = tvToggleOrigin;
    this.tvToggleTrans = tvToggleTrans;
    this.vpResultImages = vpResultImages;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater has nothing to resolve the root element's layout_
   * attributes against and ignores them; the tree comes back detached.
   */
  @NonNull
  public static ActivityTransPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent still supplies layout params for the
    // root, but the inflater returns the new root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_trans_pic, parent, false);
    // parent must be non-null when attachToParent is true. The root is added before bind runs, so
    // if bind then throws, the new root stays among parent's children with no binding returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every lookup happens in bind, so a layout missing an id fails here, after inflation has
    // already finished.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the ids, not only one built by inflate. Lookups run in
   * field order, so when several views are absent only the first is reported. For example, if
   * tv_scan_hint and tv_switch_hint are both missing, the block exits at tv_scan_hint and
   * tv_switch_hint is never searched.
   */
  @NonNull
  public static ActivityTransPicBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_album;
      // findChildViewById returns null when no view under rootView has the id. Its generic return
      // is cast to the declared type on assignment, so a view of the wrong class under this id
      // fails with ClassCastException rather than being reported as missing.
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

      id = R.id.ll_language_cg;
      LinearLayout llLanguageCg = ViewBindings.findChildViewById(rootView, id);
      if (llLanguageCg == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // Same pattern as the lookups above. Each search starts from rootView again, so a lookup
      // does not depend on where earlier views sit in the tree.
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

      id = R.id.tv_switch_hint;
      TextView tvSwitchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchHint == null) {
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

      id = R.id.vp_result_images;
      // Last lookup. If this succeeds, all twenty-seven references are non-null and the return
      // below is reached.
      ViewPager2 vpResultImages = ViewBindings.findChildViewById(rootView, id);
      if (vpResultImages == null) {
        break missingId;
      }

      // Reached only when nothing broke out of the block. If the root element is not a
      // ConstraintLayout, the cast throws ClassCastException here instead of the
      // NullPointerException below.
      return new ActivityTransPicBinding((ConstraintLayout) rootView, btnAlbum, btnFlashlight,
          btnRetake, btnShutter, flPreviewContainer, ivFlashlight, ivPreviewScan, ivScanLine,
          layoutBottomControl, layoutResult, layoutScanOverlay, llLanguageCg, previewView,
          progressBar, rvTransResult, titleBar, tvDescDst, tvDescSrc, tvLanguageArrow,
          tvLanguageLeft, tvLanguageRight, tvProcessingHint, tvScanHint, tvSwitchHint,
          tvToggleOrigin, tvToggleTrans, vpResultImages);
    }
    // Only reached after a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, for example one ending in id/btn_retake when the third lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means no partly filled binding ever leaves bind. The message carries the readable
    // name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

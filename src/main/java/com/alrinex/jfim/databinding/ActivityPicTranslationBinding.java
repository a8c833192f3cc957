/*
 * Gives typed access to the views of the activity_pic_translation layout through one object whose
 * public final fields each point at a view in the inflated tree. Callers either call inflate,
 * which inflates the layout and passes its root to bind, or call bind directly on a tree that
 * already exists. bind looks up twenty-three child IDs in a fixed order and builds the object only
 * when every one is found; otherwise it throws, naming the first missing ID. The root must be a
 * ConstraintLayout, since bind casts it to that type.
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
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.LangSelectorView;

/**
 * The constructor is private, so instances exist only through bind, and that is what guarantees
 * every field is non-null.
 */
public final class ActivityPicTranslationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetake;

  @NonNull
  public final LinearLayout btnUpload;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout flPreviewContainer;

  @NonNull
  public final FrameLayout flResultImages;

  @NonNull
  public final ImageView ivPicIpload;

  @NonNull
  public final ImageView ivPreviewScan;

  @NonNull
  public final ImageView ivScanLine;

  @NonNull
  public final LangSelectorView langSelector;

  @NonNull
  public final LinearLayout layoutDesc;

  @NonNull
  public final ConstraintLayout layoutIdle;

  @NonNull
  public final ConstraintLayout layoutResult;

  @NonNull
  public final FrameLayout layoutScanOverlay;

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
  public final View viewArc;

  @NonNull
  public final ViewPager2 vpResultImages;

  /**
   * Stores the root and the twenty-three views unchanged; bind has already checked each one for
   * null before calling here, so the constructor does no checks of its own.
   */
  private ActivityPicTranslationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetake,
      @NonNull LinearLayout btnUpload, @NonNull FrameLayout contentContainer,
      @NonNull FrameLayout flPreviewContainer, @NonNull FrameLayout flResultImages,
      @NonNull ImageView ivPicIpload, @NonNull ImageView ivPreviewScan,
      @NonNull ImageView ivScanLine, @NonNull LangSelectorView langSelector,
      @NonNull LinearLayout layoutDesc, @NonNull ConstraintLayout layoutIdle,
      @NonNull ConstraintLayout layoutResult, @NonNull FrameLayout layoutScanOverlay,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvAiNoticeOverlay,
      @NonNull TextView tvDescDst, @NonNull TextView tvDescSrc,
      @NonNull TextView tvProcessingHint, @NonNull TextView tvScanHint,
      @NonNull TextView tvToggleOrigin, @NonNull TextView tvToggleTrans, @NonNull View viewArc,
      @NonNull ViewPager2 vpResultImages) {
    this.rootView = rootView;
    this.btnRetake = btnRetake;
    this.btnUpload = btnUpload;
    this.contentContainer = contentContainer;
    this.flPreviewContainer = flPreviewContainer;
    this.flResultImages = flResultImages;
    this.ivPicIpload = ivPicIpload;
    this.ivPreviewScan = ivPreviewScan;
    this.ivScanLine = ivScanLine;
    this.langSelector = langSelector;
    this.layoutDesc = layoutDesc;
    this.layoutIdle = layoutIdle;
    this.layoutResult = layoutResult;
    this.layoutScanOverlay = layoutScanOverlay;
    this.titleBar = titleBar;
    this.tvAiNoticeOverlay = tvAiNoticeOverlay;
    this.tvDescDst = tvDescDst;
    this.tvDescSrc = tvDescSrc;
    this.tvProcessingHint = tvProcessingHint;
    this.tvScanHint = tvScanHint;
    this.tvToggleOrigin = tvToggleOrigin;
    this.tvToggleTrans = tvToggleTrans;
    this.viewArc = viewArc;
    this.vpResultImages = vpResultImages;
  }

  /**
   * Returns the view that bind was given, already cast to ConstraintLayout, so callers need no
   * further cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the XML layout attributes
   * of the root get no layout params from a parent.
   */
  @NonNull
  public static ActivityPicTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with a parent but with attach set to false still lets the parent build layout params
   * from the root's XML attributes. Adding the view by hand afterwards keeps the return value the
   * layout's own root rather than the parent. When attachToParent is true, parent must be non-null
   * or addView throws.
   */
  @NonNull
  public static ActivityPicTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pic_translation, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a view is missing the exception is thrown after the
      // tree has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's children for each required ID, and the first one not found ends the
   * lookups. findChildViewById returns a generic type, so a view found under an ID but of the
   * wrong class fails with ClassCastException at its assignment rather than being skipped.
   */
  @NonNull
  public static ActivityPicTranslationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, while id
    // still holds the ID that was being looked up.
    missingId: {
      // id is reassigned before every lookup so that after a break it names the missing view; for
      // example, if btn_retake is found but btnUpload is not, the block exits with id equal to
      // R.id.btnUpload.
      id = R.id.btn_retake;
      Button btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      LinearLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fl_preview_container;
      FrameLayout flPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPreviewContainer == null) {
        break missingId;
      }

      id = R.id.fl_result_images;
      FrameLayout flResultImages = ViewBindings.findChildViewById(rootView, id);
      if (flResultImages == null) {
        break missingId;
      }

      id = R.id.iv_pic_ipload;
      ImageView ivPicIpload = ViewBindings.findChildViewById(rootView, id);
      if (ivPicIpload == null) {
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

      // The view under this ID must be a LangSelectorView or a subclass; a plain View here would
      // throw on the cast instead of returning null.
      id = R.id.langSelector;
      LangSelectorView langSelector = ViewBindings.findChildViewById(rootView, id);
      if (langSelector == null) {
        break missingId;
      }

      id = R.id.layout_desc;
      LinearLayout layoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesc == null) {
        break missingId;
      }

      id = R.id.layout_idle;
      ConstraintLayout layoutIdle = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdle == null) {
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

      // R.id.title_bar is one app-wide constant also used by other layouts, but the search covers
      // only rootView's subtree, so only this layout's view can match.
      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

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

      id = R.id.viewArc;
      View viewArc = ViewBindings.findChildViewById(rootView, id);
      if (viewArc == null) {
        break missingId;
      }

      id = R.id.vp_result_images;
      ViewPager2 vpResultImages = ViewBindings.findChildViewById(rootView, id);
      if (vpResultImages == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityPicTranslationBinding((ConstraintLayout) rootView, btnRetake, btnUpload,
          contentContainer, flPreviewContainer, flResultImages, ivPicIpload, ivPreviewScan,
          ivScanLine, langSelector, layoutDesc, layoutIdle, layoutResult, layoutScanOverlay,
          titleBar, tvAiNoticeOverlay, tvDescDst, tvDescSrc, tvProcessingHint, tvScanHint,
          tvToggleOrigin, tvToggleTrans, viewArc, vpResultImages);
    }
    // Reached only after a break. getResourceName turns the int ID into its full package:id/name
    // form, and throws Resources.NotFoundException if rootView's resources do not know the ID. The
    // local String may reuse the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, since the lookups stop at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

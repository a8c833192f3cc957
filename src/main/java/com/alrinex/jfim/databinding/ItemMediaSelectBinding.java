/*
 * Binds the item_media_select layout: a FrameLayout root plus six children found by id, including
 * a ShadeImageView and a plain View, all exposed as final fields. The root is exposed twice, as
 * getRoot and as itemRoot. Both inflate overloads end in bind, which returns a binding only when
 * every child is found.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.alrinex.jfim.R;

public final class ItemMediaSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView: bind casts the root into this field rather than searching for it.
   */
  @NonNull
  public final FrameLayout itemRoot;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ShadeImageView ivThumb;

  @NonNull
  public final FrameLayout layoutScanMask;

  @NonNull
  public final LinearLayout layoutUploading;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final View viewScanLight;

  private ItemMediaSelectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemRoot,
      @NonNull ImageView ivDelete, @NonNull ImageView ivPlayIcon,
      @NonNull ShadeImageView ivThumb, @NonNull FrameLayout layoutScanMask,
      @NonNull LinearLayout layoutUploading, @NonNull TextView tvProgress,
      @NonNull View viewScanLight) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.ivDelete = ivDelete;
    this.ivPlayIcon = ivPlayIcon;
    this.ivThumb = ivThumb;
    this.layoutScanMask = layoutScanMask;
    this.layoutUploading = layoutUploading;
    this.tvProgress = tvProgress;
    this.viewScanLight = viewScanLight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root takes layout params from parent and is added only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static ItemMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up iv_delete, iv_play_icon, iv_thumb, layout_scan_mask, layout_uploading, tv_progress
   * and view_scan_light in that order, setting id before each search. The first null result breaks
   * out of the labeled block. For example, if only layout_scan_mask is missing, three views are
   * found, id holds R.id.layout_scan_mask, and the exception names it.
   */
  @NonNull
  public static ItemMediaSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // before any missing child is reported.
      FrameLayout itemRoot = (FrameLayout) rootView;

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_play_icon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ShadeImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.layout_scan_mask;
      FrameLayout layoutScanMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanMask == null) {
        break missingId;
      }

      id = R.id.layout_uploading;
      LinearLayout layoutUploading = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploading == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.view_scan_light;
      // Typed as View, so any widget with this id satisfies the lookup.
      View viewScanLight = ViewBindings.findChildViewById(rootView, id);
      if (viewScanLight == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. rootView and itemRoot are passed as the same
      // instance.
      return new ItemMediaSelectBinding((FrameLayout) rootView, itemRoot, ivDelete, ivPlayIcon,
          ivThumb, layoutScanMask, layoutUploading, tvProgress, viewScanLight);
    }
    // Runs only after a break, when id still names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

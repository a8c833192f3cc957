/*
 * Binds the media browse layout, whose FrameLayout root holds a photo viewer, a video player with
 * cover image and play icon, their two container layouts and a text overlay. inflate builds the
 * view tree and passes it to bind. bind looks up all seven children in a fixed order and builds
 * the holder only after every lookup has succeeded, so no field of a returned binding is ever
 * null. Code that already holds an inflated root can call bind directly and gets the same checks.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;
import com.alrinex.jfim.R;

public final class ItemMessageMediaBrowseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final FrameLayout photoViewLayout;

  @NonNull
  public final TextView tvAiNoticeOverlay;

  @NonNull
  public final ImageView videoCoverImage;

  @NonNull
  public final ImageView videoPlayIcon;

  @NonNull
  public final VideoView videoPlayView;

  @NonNull
  public final FrameLayout videoViewLayout;

  private ItemMessageMediaBrowseBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView, @NonNull FrameLayout photoViewLayout,
      @NonNull TextView tvAiNoticeOverlay, @NonNull ImageView videoCoverImage,
      @NonNull ImageView videoPlayIcon, @NonNull VideoView videoPlayView,
      @NonNull FrameLayout videoViewLayout) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.photoViewLayout = photoViewLayout;
    this.tvAiNoticeOverlay = tvAiNoticeOverlay;
    this.videoCoverImage = videoCoverImage;
    this.videoPlayIcon = videoPlayIcon;
    this.videoPlayView = videoPlayView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageMediaBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageMediaBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false; the root is
    // attached by hand below. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_message_media_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageMediaBrowseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent only the first one reached here
      // is reported.
      id = R.id.photo_view;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with a ClassCastException at this assignment instead of yielding null.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photo_view_layout;
      FrameLayout photoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoViewLayout == null) {
        break missingId;
      }

      id = R.id.tv_ai_notice_overlay;
      TextView tvAiNoticeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvAiNoticeOverlay == null) {
        break missingId;
      }

      id = R.id.video_cover_image;
      ImageView videoCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverImage == null) {
        break missingId;
      }

      id = R.id.video_play_icon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      id = R.id.video_play_view;
      VideoView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a FrameLayout; any other root type throws a
      // ClassCastException here, after all seven lookups have passed.
      return new ItemMessageMediaBrowseBinding((FrameLayout) rootView, photoView, photoViewLayout,
          tvAiNoticeOverlay, videoCoverImage, videoPlayIcon, videoPlayView, videoViewLayout);
    }
    // getResourceName gives the full package:type/entry form, so the message names the id instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

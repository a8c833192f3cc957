/*
 * Holds typed references to the thirteen child views of the item_video_media_browse layout, along
 * with its FrameLayout root, so callers can reach them without repeated lookups. Callers get an
 * instance either from inflate, which builds the layout and then delegates to bind, or from bind
 * on a view tree they already have. bind resolves every child before it constructs anything, so an
 * instance exists only when all thirteen were found and the root is a FrameLayout. All fields are
 * final and set once in the private constructor, and getRoot returns the same root that was passed
 * to bind.
 */
package com.alrinex.jfim.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.photoview.PhotoView;
import com.tencent.qcloud.tuikit.timcommon.component.videoview.VideoView;
import com.alrinex.jfim.R;

public final class ItemVideoMediaBrowseBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, whose FrameLayout return type narrows the View
   * declared by ViewBinding, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final FrameLayout photoViewLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout videoControlBar;

  @NonNull
  public final ImageView videoCoverImage;

  @NonNull
  public final ImageView videoPlayIcon;

  @NonNull
  public final ImageView videoReplayIcon;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout videoViewLayout;

  private ItemVideoMediaBrowseBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnPlayPause,
      @NonNull ProgressBar loadingProgress, @NonNull PhotoView photoView,
      @NonNull FrameLayout photoViewLayout, @NonNull SeekBar seekBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime,
      @NonNull LinearLayout videoControlBar, @NonNull ImageView videoCoverImage,
      @NonNull ImageView videoPlayIcon, @NonNull ImageView videoReplayIcon,
      @NonNull VideoView videoView, @NonNull FrameLayout videoViewLayout) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.loadingProgress = loadingProgress;
    this.photoView = photoView;
    this.photoViewLayout = photoViewLayout;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.videoControlBar = videoControlBar;
    this.videoCoverImage = videoCoverImage;
    this.videoPlayIcon = videoPlayIcon;
    this.videoReplayIcon = videoReplayIcon;
    this.videoView = videoView;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoMediaBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout_ attributes on the root element produce no layout
    // params, so the returned root gets default params if it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoMediaBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @SuppressLint("UnknownNullness") ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent, and parent, when given, only supplies layout params; with attachToParent true,
    // parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.item_video_media_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoMediaBrowseBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw, with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.btn_play_pause;
      // The generic lookup result is cast by this assignment, so a view with this id but of
      // another class fails with ClassCastException rather than with the missing-view error.
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photo_view_layout;
      FrameLayout photoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoViewLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.video_control_bar;
      LinearLayout videoControlBar = ViewBindings.findChildViewById(rootView, id);
      if (videoControlBar == null) {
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

      id = R.id.video_replay_icon;
      ImageView videoReplayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoReplayIcon == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      FrameLayout videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a FrameLayout.
      return new ItemVideoMediaBrowseBinding((FrameLayout) rootView, btnPlayPause, loadingProgress,
          photoView, photoViewLayout, seekBar, tvCurrentTime, tvTotalTime, videoControlBar,
          videoCoverImage, videoPlayIcon, videoReplayIcon, videoView, videoViewLayout);
    }
    // getResourceName returns the qualified form package:type/entry, so with seek_bar absent the
    // message ends in :id/seek_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

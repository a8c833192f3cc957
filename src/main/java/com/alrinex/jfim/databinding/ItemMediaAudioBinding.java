/*
 * Binds the item_media_audio layout: a FrameLayout root plus two ImageViews, a LinearLayout, a
 * MockWaveView and a TextView, each found by id and exposed as a final field. Both inflate
 * overloads end in bind, which searches for the five children in order and either returns a
 * binding with every field set or throws on the first id not found.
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

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MockWaveView;

public final class ItemMediaAudioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAudioPlay;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout layoutUploading;

  @NonNull
  public final MockWaveView mockVoiceWaveView;

  @NonNull
  public final TextView tvProgress;

  private ItemMediaAudioBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAudioPlay,
      @NonNull ImageView ivDelete, @NonNull LinearLayout layoutUploading,
      @NonNull MockWaveView mockVoiceWaveView, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivAudioPlay = ivAudioPlay;
    this.ivDelete = ivDelete;
    this.layoutUploading = layoutUploading;
    this.mockVoiceWaveView = mockVoiceWaveView;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root gets layout params from parent and is added to it only when attachToParent is true,
   * so that case requires a non-null parent. bind runs after the add.
   */
  @NonNull
  public static ItemMediaAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches iv_audio_play, iv_delete, layout_uploading, mockVoiceWaveView and tv_progress in that
   * order, setting id before each search. For example, if mockVoiceWaveView is missing, the first
   * three are found, the fourth search returns null, and the exception names
   * R.id.mockVoiceWaveView without ever searching for tv_progress.
   */
  @NonNull
  public static ItemMediaAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_audio_play;
      ImageView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layout_uploading;
      LinearLayout layoutUploading = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploading == null) {
        break missingId;
      }

      id = R.id.mockVoiceWaveView;
      // The lookup result is assigned straight to MockWaveView, so a view with this id of another
      // type fails with ClassCastException, not with the missing-view exception.
      MockWaveView mockVoiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (mockVoiceWaveView == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast here and must be a
      // FrameLayout.
      return new ItemMediaAudioBinding((FrameLayout) rootView, ivAudioPlay, ivDelete,
          layoutUploading, mockVoiceWaveView, tvProgress);
    }
    // Runs only after a break, when id holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

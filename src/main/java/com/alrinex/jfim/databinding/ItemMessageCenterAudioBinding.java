/*
 * Binds the item_message_center_audio layout, whose root is a CardView, to typed references for 17
 * descendant views. Creation follows the same path as the audio item binding: inflate then bind,
 * or bind alone on an existing view. Its ids are the audio item's set minus nine of them, such as
 * the btn_lang_*, ll_delete, ll_edit and tv_status_text views. The lookups keep the same
 * alphabetical order. bind throws before constructing anything if a lookup fails, so a returned
 * instance never holds a null field.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MergedExpandableTextView;
import com.alrinex.jfim.ui.mesage.MockWaveView;

/**
 * Final, with a private constructor, so bind is the only way to get an instance.
 */
public final class ItemMessageCenterAudioBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each public field is final and filled once from a lookup that bind has checked for null.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivPlayLeft;

  @NonNull
  public final ImageView ivPlayRight;

  @NonNull
  public final LinearLayout llAudioPlayer;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvAudioDuration;

  @NonNull
  public final TextView tvComment;

  /**
   * The element must be a MergedExpandableTextView in the layout; otherwise the generic lookup
   * throws ClassCastException on assignment instead of reporting a missing id.
   */
  @NonNull
  public final MergedExpandableTextView tvContentMerged;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final MockWaveView viewWaveform;

  /**
   * Parameter order matches the alphabetical id order of the lookups in bind.
   */
  private ItemMessageCenterAudioBinding(@NonNull CardView rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivLike, @NonNull ImageView ivPlayLeft, @NonNull ImageView ivPlayRight,
      @NonNull LinearLayout llAudioPlayer, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llShare,
      @NonNull TextView tvAudioDuration, @NonNull TextView tvComment,
      @NonNull MergedExpandableTextView tvContentMerged, @NonNull TextView tvLike,
      @NonNull TextView tvLocation, @NonNull TextView tvShare, @NonNull TextView tvTime,
      @NonNull TextView tvUsername, @NonNull MockWaveView viewWaveform) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.llAudioPlayer = llAudioPlayer;
    this.llComment = llComment;
    this.llLike = llLike;
    this.llShare = llShare;
    this.tvAudioDuration = tvAudioDuration;
    this.tvComment = tvComment;
    this.tvContentMerged = tvContentMerged;
    this.tvLike = tvLike;
    this.tvLocation = tvLocation;
    this.tvShare = tvShare;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
    this.viewWaveform = viewWaveform;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent means no LayoutParams are built for the root, so its layout_ attributes wait until a
   * container adds it.
   */
  @NonNull
  public static ItemMessageCenterAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCenterAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the CardView root, not parent; attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.item_message_center_audio, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView containing all 17 ids; a different root type throws
   * ClassCastException at the return.
   */
  @NonNull
  public static ItemMessageCenterAudioBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id lives outside the block, so after a break it still holds the failed id for the message
    // below.
    missingId: {
      // If the layout lacks both iv_avatar and ll_share, the checks stop at iv_avatar, the first
      // id tried, and never reach ll_share.
      id = R.id.iv_avatar;
      // The lookup walks the root's children in order and returns the first match in their
      // subtrees, so a duplicated id binds the earliest one.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_play_left;
      ImageView ivPlayLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayLeft == null) {
        break missingId;
      }

      id = R.id.iv_play_right;
      ImageView ivPlayRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayRight == null) {
        break missingId;
      }

      id = R.id.ll_audio_player;
      LinearLayout llAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llAudioPlayer == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_audio_duration;
      TextView tvAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuration == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_content_merged;
      MergedExpandableTextView tvContentMerged = ViewBindings.findChildViewById(rootView, id);
      if (tvContentMerged == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.view_waveform;
      MockWaveView viewWaveform = ViewBindings.findChildViewById(rootView, id);
      if (viewWaveform == null) {
        break missingId;
      }

      // Only reached after every lookup has returned a view.
      return new ItemMessageCenterAudioBinding((CardView) rootView, ivAvatar, ivLike, ivPlayLeft,
          ivPlayRight, llAudioPlayer, llComment, llLike, llShare, tvAudioDuration, tvComment,
          tvContentMerged, tvLike, tvLocation, tvShare, tvTime, tvUsername, viewWaveform);
    }
    // Yields the full "package:id/entry" name, such as "com.alrinex.jfim:id/view_waveform".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and inflate need not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

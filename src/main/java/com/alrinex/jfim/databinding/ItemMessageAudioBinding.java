/*
 * Wraps one inflated item_message_audio layout, whose root is a CardView, and gives typed
 * references to 28 of its descendant views so callers need not look each one up. An instance comes
 * either from inflate, which inflates the layout and hands the new root to bind, or from bind
 * alone on a view that already holds the layout. bind is the only caller of the private
 * constructor, and it checks every id first, so a returned binding never has a null field.
 * Instances hold only view references and no other state.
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
 * Final, with no public constructor, so the static factories are the only way to get an instance.
 */
public final class ItemMessageAudioBinding implements ViewBinding {
  /**
   * Read only through getRoot; it is the same view passed to bind, cast to CardView there.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public field is final and set once from a lookup that bind has already checked for null,
   * so holders of a binding can use any field without their own null check.
   */
  @NonNull
  public final TextView btnLangCn;

  @NonNull
  public final TextView btnLangEn;

  @NonNull
  public final TextView btnLangRu;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivPlayLeft;

  @NonNull
  public final ImageView ivPlayRight;

  @NonNull
  public final ImageView ivStatusPic;

  @NonNull
  public final LinearLayout llAudioPlayer;

  @NonNull
  public final LinearLayout llBottomInteraction;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llMessageSetting;

  @NonNull
  public final LinearLayout llOwnerActions;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llStatusView;

  @NonNull
  public final TextView tvAudioDuration;

  @NonNull
  public final TextView tvComment;

  /**
   * The layout element with id tv_content_merged must be this type or a subclass. The lookup in
   * bind is generic, so a different type fails with ClassCastException at the assignment, not with
   * the missing-view message.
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
  public final TextView tvStatusText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  /**
   * The same type rule holds here: view_waveform must be a MockWaveView.
   */
  @NonNull
  public final MockWaveView viewWaveform;

  /**
   * Parameters follow the alphabetical id order of the lookups. No checks happen here because bind
   * has already rejected nulls.
   */
  private ItemMessageAudioBinding(@NonNull CardView rootView, @NonNull TextView btnLangCn,
      @NonNull TextView btnLangEn, @NonNull TextView btnLangRu, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivLike, @NonNull ImageView ivPlayLeft, @NonNull ImageView ivPlayRight,
      @NonNull ImageView ivStatusPic, @NonNull LinearLayout llAudioPlayer,
      @NonNull LinearLayout llBottomInteraction, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llEdit, @NonNull LinearLayout llLike,
      @NonNull LinearLayout llMessageSetting, @NonNull LinearLayout llOwnerActions,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llStatusView,
      @NonNull TextView tvAudioDuration, @NonNull TextView tvComment,
      @NonNull MergedExpandableTextView tvContentMerged, @NonNull TextView tvLike,
      @NonNull TextView tvLocation, @NonNull TextView tvShare, @NonNull TextView tvStatusText,
      @NonNull TextView tvTime, @NonNull TextView tvUsername, @NonNull MockWaveView viewWaveform) {
    this.rootView = rootView;
    this.btnLangCn = btnLangCn;
    this.btnLangEn = btnLangEn;
    this.btnLangRu = btnLangRu;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.ivPlayLeft = ivPlayLeft;
    this.ivPlayRight = ivPlayRight;
    this.ivStatusPic = ivStatusPic;
    this.llAudioPlayer = llAudioPlayer;
    this.llBottomInteraction = llBottomInteraction;
    this.llComment = llComment;
    this.llDelete = llDelete;
    this.llEdit = llEdit;
    this.llLike = llLike;
    this.llMessageSetting = llMessageSetting;
    this.llOwnerActions = llOwnerActions;
    this.llShare = llShare;
    this.llStatusView = llStatusView;
    this.tvAudioDuration = tvAudioDuration;
    this.tvComment = tvComment;
    this.tvContentMerged = tvContentMerged;
    this.tvLike = tvLike;
    this.tvLocation = tvLocation;
    this.tvShare = tvShare;
    this.tvStatusText = tvStatusText;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
    this.viewWaveform = viewWaveform;
  }

  /**
   * The narrowed return type lets callers use CardView methods on the root without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no LayoutParams for the root, so layout_ attributes on
   * the layout's root element have no effect until a container supplies params on adding it.
   */
  @NonNull
  public static ItemMessageAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root rather than parent,
    // which bind needs for its CardView cast. parent is still passed so LayoutParams for the root
    // are built from it.
    View root = inflater.inflate(R.layout.item_message_audio, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so on an attaching call parent already holds the root
    // when the lookups begin.
    return bind(root);
  }

  /**
   * rootView must be a CardView; otherwise the cast in the final return throws ClassCastException
   * after every lookup has succeeded.
   */
  @NonNull
  public static ItemMessageAudioBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is declared outside the labelled block, so it still holds the failing id after a break.
    // The label and the later String can share a name because Java keeps labels in a separate
    // namespace.
    missingId: {
      // Lookups run in alphabetical order of id name, which decides the report when several views
      // are gone. With both iv_like and tv_time absent, iv_like is checked first and is the one
      // named.
      id = R.id.btn_lang_cn;
      // findChildViewById searches the root's children and their subtrees, not the root itself. If
      // two descendants share an id, the one under the earliest child wins.
      TextView btnLangCn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangCn == null) {
        break missingId;
      }

      id = R.id.btn_lang_en;
      TextView btnLangEn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangEn == null) {
        break missingId;
      }

      id = R.id.btn_lang_ru;
      TextView btnLangRu = ViewBindings.findChildViewById(rootView, id);
      if (btnLangRu == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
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

      id = R.id.iv_status_pic;
      ImageView ivStatusPic = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusPic == null) {
        break missingId;
      }

      id = R.id.ll_audio_player;
      LinearLayout llAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (llAudioPlayer == null) {
        break missingId;
      }

      id = R.id.ll_bottom_interaction;
      LinearLayout llBottomInteraction = ViewBindings.findChildViewById(rootView, id);
      if (llBottomInteraction == null) {
        break missingId;
      }

      id = R.id.ll_comment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_message_setting;
      LinearLayout llMessageSetting = ViewBindings.findChildViewById(rootView, id);
      if (llMessageSetting == null) {
        break missingId;
      }

      id = R.id.ll_owner_actions;
      LinearLayout llOwnerActions = ViewBindings.findChildViewById(rootView, id);
      if (llOwnerActions == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_status_view;
      LinearLayout llStatusView = ViewBindings.findChildViewById(rootView, id);
      if (llStatusView == null) {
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

      id = R.id.tv_status_text;
      TextView tvStatusText = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusText == null) {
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

      // Reached only when all 28 lookups found a view; the CardView cast is the one unchecked step
      // left.
      return new ItemMessageAudioBinding((CardView) rootView, btnLangCn, btnLangEn, btnLangRu,
          ivAvatar, ivLike, ivPlayLeft, ivPlayRight, ivStatusPic, llAudioPlayer,
          llBottomInteraction, llComment, llDelete, llEdit, llLike, llMessageSetting, llOwnerActions,
          llShare, llStatusView, tvAudioDuration, tvComment, tvContentMerged, tvLike, tvLocation,
          tvShare, tvStatusText, tvTime, tvUsername, viewWaveform);
    }
    // getResourceName gives the "package:type/entry" form, so a missing R.id.tv_time is reported
    // as "com.alrinex.jfim:id/tv_time".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither inflate overload nor its callers must declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

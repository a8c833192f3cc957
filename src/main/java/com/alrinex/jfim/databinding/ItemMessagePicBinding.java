/*
 * Binds the picture message card layout: a CardView root holding avatar, name, time, location,
 * merged content text, media grid, three language buttons, status row, like, comment and share
 * rows, and owner action rows. Both inflate overloads end in bind. bind looks up the twenty-four
 * child views one after another and stops at the first one missing. The holder is built only when
 * all lookups succeed, so every public field of a binding is non-null and, being final, keeps
 * pointing at the same view for the binding's life.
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
import com.alrinex.jfim.ui.mesage.MessageMediaGridView;

public final class ItemMessagePicBinding implements ViewBinding {
  /**
   * Typed as CardView so getRoot can return the concrete type; it is set from the cast in bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnLangCn;

  @NonNull
  public final TextView btnLangEn;

  @NonNull
  public final TextView btnLangRu;

  @NonNull
  public final MessageMediaGridView gridMedia;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivStatusPic;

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
  public final TextView tvComment;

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
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemMessagePicBinding(@NonNull CardView rootView, @NonNull TextView btnLangCn,
      @NonNull TextView btnLangEn, @NonNull TextView btnLangRu,
      @NonNull MessageMediaGridView gridMedia, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivLike, @NonNull ImageView ivStatusPic,
      @NonNull LinearLayout llBottomInteraction, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llEdit, @NonNull LinearLayout llLike,
      @NonNull LinearLayout llMessageSetting, @NonNull LinearLayout llOwnerActions,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llStatusView, @NonNull TextView tvComment,
      @NonNull MergedExpandableTextView tvContentMerged, @NonNull TextView tvLike,
      @NonNull TextView tvLocation, @NonNull TextView tvShare, @NonNull TextView tvStatusText,
      @NonNull TextView tvTime, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnLangCn = btnLangCn;
    this.btnLangEn = btnLangEn;
    this.btnLangRu = btnLangRu;
    this.gridMedia = gridMedia;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.ivStatusPic = ivStatusPic;
    this.llBottomInteraction = llBottomInteraction;
    this.llComment = llComment;
    this.llDelete = llDelete;
    this.llEdit = llEdit;
    this.llLike = llLike;
    this.llMessageSetting = llMessageSetting;
    this.llOwnerActions = llOwnerActions;
    this.llShare = llShare;
    this.llStatusView = llStatusView;
    this.tvComment = tvComment;
    this.tvContentMerged = tvContentMerged;
    this.tvLike = tvLike;
    this.tvLocation = tvLocation;
    this.tvShare = tvShare;
    this.tvStatusText = tvStatusText;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  /**
   * The covariant return lets callers use CardView methods on the root without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout params from the root's XML attributes are not applied and the
   * view is not attached; the caller must add it to a container.
   */
  @NonNull
  public static ItemMessagePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessagePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params, since
    // attachToRoot is false; attachment happens separately below. attachToParent true with a null
    // parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.item_message_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessagePicBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the exception.
    int id;
    missingId: {
      // The order below decides which id is reported: if both grid_media and tv_time are missing,
      // the exception names grid_media because it is looked up first.
      id = R.id.btn_lang_cn;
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

      id = R.id.grid_media;
      // MessageMediaGridView is an app view type; if a view with this id exists but has another
      // class, the generic lookup throws a ClassCastException at this assignment rather than
      // returning null.
      MessageMediaGridView gridMedia = ViewBindings.findChildViewById(rootView, id);
      if (gridMedia == null) {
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

      id = R.id.iv_status_pic;
      ImageView ivStatusPic = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusPic == null) {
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

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_content_merged;
      // Same type rule as the grid: the view under tv_content_merged must be a
      // MergedExpandableTextView, or this assignment throws a ClassCastException.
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

      // The cast needs the layout root to be a CardView; a different root type throws a
      // ClassCastException here, only after all twenty-four lookups have passed.
      return new ItemMessagePicBinding((CardView) rootView, btnLangCn, btnLangEn, btnLangRu,
          gridMedia, ivAvatar, ivLike, ivStatusPic, llBottomInteraction, llComment, llDelete, llEdit,
          llLike, llMessageSetting, llOwnerActions, llShare, llStatusView, tvComment,
          tvContentMerged, tvLike, tvLocation, tvShare, tvStatusText, tvTime, tvUsername);
    }
    // id still holds the id of the failed lookup, since each step sets it before searching;
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_message_center layout, whose root is a CardView, to typed references for 13
 * descendant views. Unlike the two audio bindings, it has no player, duration or waveform views;
 * instead it binds grid_media as a MessageMediaGridView. inflate builds the view tree and passes
 * its root to bind. bind checks every id in alphabetical order and either returns a fully
 * populated instance or throws, naming the first id it could not find.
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

/**
 * Final, with instances built only by bind through the private constructor.
 */
public final class ItemMessageCenterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The layout must declare this as a MessageMediaGridView, and tv_content_merged as a
   * MergedExpandableTextView; any other type fails with ClassCastException at the lookup's
   * assignment.
   */
  @NonNull
  public final MessageMediaGridView gridMedia;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llShare;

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
  public final TextView tvTime;

  @NonNull
  public final TextView tvUsername;

  /**
   * Takes views already proven non-null by bind, in the same order the lookups run.
   */
  private ItemMessageCenterBinding(@NonNull CardView rootView, @NonNull MessageMediaGridView gridMedia,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivLike, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llShare, @NonNull TextView tvComment,
      @NonNull MergedExpandableTextView tvContentMerged, @NonNull TextView tvLike,
      @NonNull TextView tvLocation, @NonNull TextView tvShare, @NonNull TextView tvTime,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.gridMedia = gridMedia;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.llComment = llComment;
    this.llLike = llLike;
    this.llShare = llShare;
    this.tvComment = tvComment;
    this.tvContentMerged = tvContentMerged;
    this.tvLike = tvLike;
    this.tvLocation = tvLocation;
    this.tvShare = tvShare;
    this.tvTime = tvTime;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no LayoutParams, so its layout_ attributes are not applied
   * until it is added somewhere.
   */
  @NonNull
  public static ItemMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind casts to
    // CardView; passing parent still lets LayoutParams be built for it.
    View root = inflater.inflate(R.layout.item_message_center, parent, false);
    // addView is called on parent directly, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any view holding this layout; rootView must be a CardView or the return throws
   * ClassCastException.
   */
  @NonNull
  public static ItemMessageCenterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves the block with id still holding the id just tried.
    missingId: {
      // grid_media is tried first, so if it and tv_time are both missing, grid_media is the one
      // named.
      id = R.id.grid_media;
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

      // Reached only when all 13 lookups returned a view.
      return new ItemMessageCenterBinding((CardView) rootView, gridMedia, ivAvatar, ivLike,
          llComment, llLike, llShare, tvComment, tvContentMerged, tvLike, tvLocation, tvShare,
          tvTime, tvUsername);
    }
    // Reported in "package:id/entry" form, such as "com.alrinex.jfim:id/grid_media".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither inflate overload declares it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

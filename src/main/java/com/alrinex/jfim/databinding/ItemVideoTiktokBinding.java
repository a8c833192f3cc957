/*
 * Gives typed access to the fifteen named child views of the item_video_tiktok layout, whose root
 * is a ConstraintLayout. inflate builds the layout detached, adds it to the parent itself when
 * asked, and then calls bind. bind resolves every child by id in the order the constructor takes
 * them and stops at the first one that is absent. An instance therefore exists only when all
 * fifteen were found; each field is final and set once, and getRoot returns the root given to
 * bind. The ids mix camelCase entries such as addButton with snake_case ones such as btn_back and
 * gsy_player, and each lookup uses its id exactly as declared.
 */
package com.alrinex.jfim.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.tiktok.manager.TikTokGSYVideoPlayer;

public final class ItemVideoTiktokBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so callers can change constraints on the root
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final LinearLayout bottomInfoBar;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Declared with the app's TikTokGSYVideoPlayer class, so the view under gsy_player must be of
   * that class for bind to succeed.
   */
  @NonNull
  public final TikTokGSYVideoPlayer gsyPlayer;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final LinearLayout rightActionBar;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView usernameText;

  @NonNull
  public final FrameLayout videoPlayerContainer;

  private ItemVideoTiktokBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addButton, @NonNull ImageView avatarImageView,
      @NonNull LinearLayout bottomInfoBar, @NonNull LinearLayout btnBack,
      @NonNull ImageView commentButton, @NonNull TextView commentCountText,
      @NonNull ImageView coverImageView, @NonNull TextView descriptionText,
      @NonNull TikTokGSYVideoPlayer gsyPlayer, @NonNull ImageView likeButton,
      @NonNull TextView likeCountText, @NonNull LinearLayout rightActionBar,
      @NonNull ImageView shareButton, @NonNull TextView usernameText,
      @NonNull FrameLayout videoPlayerContainer) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.avatarImageView = avatarImageView;
    this.bottomInfoBar = bottomInfoBar;
    this.btnBack = btnBack;
    this.commentButton = commentButton;
    this.commentCountText = commentCountText;
    this.coverImageView = coverImageView;
    this.descriptionText = descriptionText;
    this.gsyPlayer = gsyPlayer;
    this.likeButton = likeButton;
    this.likeCountText = likeCountText;
    this.rightActionBar = rightActionBar;
    this.shareButton = shareButton;
    this.usernameText = usernameText;
    this.videoPlayerContainer = videoPlayerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoTiktokBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes yield no layout params
    // until a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoTiktokBinding inflate(@NonNull LayoutInflater inflater,
      @SuppressLint("UnknownNullness") ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the ConstraintLayout root that bind
    // expects; when attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.item_video_tiktok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoTiktokBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each break below exits this block with id naming the failed lookup, and control then reaches
    // the throw after the block.
    missingId: {
      id = R.id.addButton;
      // Typed ImageButton while the other buttons are ImageView; if the layout element's class no
      // longer matches this field's type, the typed assignment throws ClassCastException.
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bottomInfoBar;
      LinearLayout bottomInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoBar == null) {
        break missingId;
      }

      id = R.id.btn_back;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.commentButton;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.commentCountText;
      TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.gsy_player;
      TikTokGSYVideoPlayer gsyPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gsyPlayer == null) {
        break missingId;
      }

      id = R.id.likeButton;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeCountText;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.rightActionBar;
      LinearLayout rightActionBar = ViewBindings.findChildViewById(rootView, id);
      if (rightActionBar == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.usernameText;
      TextView usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.videoPlayerContainer;
      FrameLayout videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is changed from a
      // ConstraintLayout.
      return new ItemVideoTiktokBinding((ConstraintLayout) rootView, addButton, avatarImageView,
          bottomInfoBar, btnBack, commentButton, commentCountText, coverImageView, descriptionText,
          gsyPlayer, likeButton, likeCountText, rightActionBar, shareButton, usernameText,
          videoPlayerContainer);
    }
    // With usernameText absent but every earlier id present, this gives a name ending in
    // id/usernameText; only the first gap is reported, even if later ids are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

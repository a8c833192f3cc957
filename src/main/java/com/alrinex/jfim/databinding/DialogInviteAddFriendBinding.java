/*
 * Gives typed access to the dialog_invite_add_friend layout: an icon ImageView and title, message,
 * cancel and confirm TextViews under a LinearLayout root. inflate builds the view tree and passes
 * it to bind, and bind can also be used on a tree inflated elsewhere. bind checks the five ids in
 * order and throws on the first absent one, so every built instance has all five views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class DialogInviteAddFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInviteIcon;

  @NonNull
  public final TextView tvInviteCancel;

  /**
   * Plain TextView; any click response to tvInviteCancel or tvInviteConfirm is wired up by
   * callers.
   */
  @NonNull
  public final TextView tvInviteConfirm;

  @NonNull
  public final TextView tvInviteMessage;

  @NonNull
  public final TextView tvInviteTitle;

  private DialogInviteAddFriendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivInviteIcon, @NonNull TextView tvInviteCancel,
      @NonNull TextView tvInviteConfirm, @NonNull TextView tvInviteMessage,
      @NonNull TextView tvInviteTitle) {
    this.rootView = rootView;
    this.ivInviteIcon = ivInviteIcon;
    this.tvInviteCancel = tvInviteCancel;
    this.tvInviteConfirm = tvInviteConfirm;
    this.tvInviteMessage = tvInviteMessage;
    this.tvInviteTitle = tvInviteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is unattached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the result equal to this layout's root; attaching, if asked for,
    // follows as a separate addView.
    View root = inflater.inflate(R.layout.dialog_invite_add_friend, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteAddFriendBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id.
    int id;
    // Checks run iv_invite_icon, tv_invite_cancel, tv_invite_confirm, tv_invite_message, then
    // tv_invite_title; only the first absent id appears in the exception.
    missingId: {
      id = R.id.iv_invite_icon;
      ImageView ivInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteIcon == null) {
        break missingId;
      }

      id = R.id.tv_invite_cancel;
      TextView tvInviteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCancel == null) {
        break missingId;
      }

      id = R.id.tv_invite_confirm;
      TextView tvInviteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteConfirm == null) {
        break missingId;
      }

      id = R.id.tv_invite_message;
      TextView tvInviteMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteMessage == null) {
        break missingId;
      }

      id = R.id.tv_invite_title;
      TextView tvInviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTitle == null) {
        break missingId;
      }

      // All five views are non-null here; casting a root that is not a LinearLayout throws
      // ClassCastException.
      return new DialogInviteAddFriendBinding((LinearLayout) rootView, ivInviteIcon, tvInviteCancel,
          tvInviteConfirm, tvInviteMessage, tvInviteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

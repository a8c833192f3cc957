/*
 * Gives typed access to the profile_settings_msg layout, a FrameLayout root holding a
 * LineControllerView (myMsg) and an UnreadCountTextView (interactionUnreadBadge). inflate builds
 * the tree and hands it to bind. bind finds both children by id before constructing the binding,
 * so an instance never has a null field.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.LineControllerView;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.alrinex.jfim.R;

public final class ProfileSettingsMsgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UnreadCountTextView interactionUnreadBadge;

  @NonNull
  public final LineControllerView myMsg;

  private ProfileSettingsMsgBinding(@NonNull FrameLayout rootView,
      @NonNull UnreadCountTextView interactionUnreadBadge, @NonNull LineControllerView myMsg) {
    this.rootView = rootView;
    this.interactionUnreadBadge = interactionUnreadBadge;
    this.myMsg = myMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingsMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_settings_msg, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSettingsMsgBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, naming the last looked-up id.
    int id;
    // Lookups run in field order, badge first, and id is reassigned before each one, so the
    // exception reports whichever lookup failed. For example, if the badge is found but my_msg is
    // absent, id holds R.id.my_msg at the break and the message names my_msg.
    missingId: {
      id = R.id.interaction_unread_badge;
      UnreadCountTextView interactionUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (interactionUnreadBadge == null) {
        break missingId;
      }

      id = R.id.my_msg;
      LineControllerView myMsg = ViewBindings.findChildViewById(rootView, id);
      if (myMsg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ProfileSettingsMsgBinding((FrameLayout) rootView, interactionUnreadBadge, myMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

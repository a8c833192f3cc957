/*
 * Binds dialog_publish_scope, a LinearLayout-rooted layout with two parallel choices and a
 * tvCancel TextView. Each choice is made of a LinearLayout row (llAllUsers, llFriendsOnly), a
 * CheckBox and a TextView label. inflate creates the views and passes the root to bind, which
 * looks up the seven children by id and builds the holder only when all of them are found. The
 * holder only keeps references; nothing here links the two check boxes or sets their checked
 * state.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class DialogPublishScopeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAllUsers;

  @NonNull
  public final CheckBox cbFriendsOnly;

  /**
   * llAllUsers and llFriendsOnly are found by separate lookups from the check boxes and labels, so
   * each row and each of its parts must carry its own id in the layout.
   */
  @NonNull
  public final LinearLayout llAllUsers;

  @NonNull
  public final LinearLayout llFriendsOnly;

  @NonNull
  public final TextView tvAllUsers;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFriendsOnly;

  private DialogPublishScopeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAllUsers,
      @NonNull CheckBox cbFriendsOnly, @NonNull LinearLayout llAllUsers,
      @NonNull LinearLayout llFriendsOnly, @NonNull TextView tvAllUsers,
      @NonNull TextView tvCancel, @NonNull TextView tvFriendsOnly) {
    this.rootView = rootView;
    this.cbAllUsers = cbAllUsers;
    this.cbFriendsOnly = cbFriendsOnly;
    this.llAllUsers = llAllUsers;
    this.llFriendsOnly = llFriendsOnly;
    this.tvAllUsers = tvAllUsers;
    this.tvCancel = tvCancel;
    this.tvFriendsOnly = tvFriendsOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPublishScopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then, if requested, adds the root to parent. parent must
   * be non-null whenever attachToParent is true, otherwise addView throws NullPointerException.
   */
  @NonNull
  public static DialogPublishScopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_publish_scope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPublishScopeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // Ids are tried in alphabetical order: cb_all_users, cb_friends_only, ll_all_users,
    // ll_friends_only, tv_all_users, tv_cancel, tv_friends_only. If only tv_cancel is missing, the
    // first five succeed and the exception names tv_cancel.
    missingId: {
      id = R.id.cb_all_users;
      CheckBox cbAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (cbAllUsers == null) {
        break missingId;
      }

      id = R.id.cb_friends_only;
      CheckBox cbFriendsOnly = ViewBindings.findChildViewById(rootView, id);
      if (cbFriendsOnly == null) {
        break missingId;
      }

      id = R.id.ll_all_users;
      LinearLayout llAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (llAllUsers == null) {
        break missingId;
      }

      id = R.id.ll_friends_only;
      LinearLayout llFriendsOnly = ViewBindings.findChildViewById(rootView, id);
      if (llFriendsOnly == null) {
        break missingId;
      }

      id = R.id.tv_all_users;
      TextView tvAllUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvAllUsers == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_friends_only;
      TextView tvFriendsOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendsOnly == null) {
        break missingId;
      }

      return new DialogPublishScopeBinding((LinearLayout) rootView, cbAllUsers, cbFriendsOnly,
          llAllUsers, llFriendsOnly, tvAllUsers, tvCancel, tvFriendsOnly);
    }
    // This line is reached only through a break, so id always holds a value here and names the
    // lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

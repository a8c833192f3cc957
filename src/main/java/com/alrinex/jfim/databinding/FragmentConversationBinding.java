/*
 * Binds the conversation screen's layout to typed view fields. inflate builds the view tree from
 * R.layout.fragment_conversation and hands its root to bind. bind looks up eight descendants by id
 * and passes them, with the root, to the private constructor. Callers then reach those views
 * through the public final fields and the root through getRoot. If any lookup fails, no instance
 * is made and a NullPointerException naming the missing id is thrown instead.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.alrinex.jfim.R;

public final class FragmentConversationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; its LinearLayout
   * type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnreadCountTextView commentUnreadBadge;

  @NonNull
  public final UnreadCountTextView contactUnreadBadge;

  @NonNull
  public final UnreadCountTextView likeUnreadBadge;

  @NonNull
  public final LinearLayout llAddFriend;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llNewFriend;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so instances come only from bind, after each of the eight lookups has returned a
   * non-null view.
   */
  private FragmentConversationBinding(@NonNull LinearLayout rootView,
      @NonNull UnreadCountTextView commentUnreadBadge,
      @NonNull UnreadCountTextView contactUnreadBadge,
      @NonNull UnreadCountTextView likeUnreadBadge, @NonNull LinearLayout llAddFriend,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llLike,
      @NonNull LinearLayout llNewFriend, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.commentUnreadBadge = commentUnreadBadge;
    this.contactUnreadBadge = contactUnreadBadge;
    this.likeUnreadBadge = likeUnreadBadge;
    this.llAddFriend = llAddFriend;
    this.llComment = llComment;
    this.llLike = llLike;
    this.llNewFriend = llNewFriend;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes have no parent to build params from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params for it, but attachToRoot is false
    // because inflate would otherwise return the parent rather than the new root that bind needs;
    // attaching is done just below instead.
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    // Precondition: attachToParent set to true needs a non-null parent, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup break straight to the error path below, so reaching
    // the return means all eight views were found.
    missingId: {
      id = R.id.comment_unread_badge;
      UnreadCountTextView commentUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (commentUnreadBadge == null) {
        break missingId;
      }

      // Lookups run in id name order, so the earliest missing one is reported: if
      // comment_unread_badge is found but contact_unread_badge is not, id still holds
      // R.id.contact_unread_badge when the break runs.
      id = R.id.contact_unread_badge;
      UnreadCountTextView contactUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (contactUnreadBadge == null) {
        break missingId;
      }

      id = R.id.like_unread_badge;
      UnreadCountTextView likeUnreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (likeUnreadBadge == null) {
        break missingId;
      }

      id = R.id.ll_add_friend;
      LinearLayout llAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (llAddFriend == null) {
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

      id = R.id.ll_new_friend;
      LinearLayout llNewFriend = ViewBindings.findChildViewById(rootView, id);
      if (llNewFriend == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new FragmentConversationBinding((LinearLayout) rootView, commentUnreadBadge,
          contactUnreadBadge, likeUnreadBadge, llAddFriend, llComment, llLike, llNewFriend,
          recyclerView);
    }
    // Reached only through a break. getResourceName turns the id left over from the failed lookup
    // into a package:id/name string, for example one ending in id/contact_unread_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

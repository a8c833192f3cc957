/*
 * Gives typed access to the six child views of dialog_share_bottom_sheet: backgroundOverlay,
 * contentCard, a btnCancel TextView and three LinearLayout share rows. Callers either inflate the
 * layout or bind a view they already inflated, and both routes end in bind. bind resolves each id
 * in turn, casts the root to LinearLayout and returns a holder whose fields stay fixed. A missing
 * child stops binding with a NullPointerException that names the id, rather than leaving a null
 * field to fail later.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class DialogShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnShareFriend;

  @NonNull
  public final LinearLayout btnShareMoments;

  @NonNull
  public final LinearLayout btnShareWechat;

  @NonNull
  public final LinearLayout contentCard;

  /**
   * The constructor is private; each instance comes from bind after all six views were found
   * non-null.
   */
  private DialogShareBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View backgroundOverlay, @NonNull TextView btnCancel,
      @NonNull LinearLayout btnShareFriend, @NonNull LinearLayout btnShareMoments,
      @NonNull LinearLayout btnShareWechat, @NonNull LinearLayout contentCard) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.btnCancel = btnCancel;
    this.btnShareFriend = btnShareFriend;
    this.btnShareMoments = btnShareMoments;
    this.btnShareWechat = btnShareWechat;
    this.contentCard = contentCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is returned detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // The six lookups run in alphabetical order of id. For a layout lacking both btn_share_friend
    // and content_card, the third lookup breaks out and only btn_share_friend is named.
    missingId: {
      id = R.id.background_overlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_share_friend;
      LinearLayout btnShareFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnShareFriend == null) {
        break missingId;
      }

      id = R.id.btn_share_moments;
      LinearLayout btnShareMoments = ViewBindings.findChildViewById(rootView, id);
      if (btnShareMoments == null) {
        break missingId;
      }

      id = R.id.btn_share_wechat;
      LinearLayout btnShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnShareWechat == null) {
        break missingId;
      }

      id = R.id.content_card;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // after the lookups succeed.
      return new DialogShareBottomSheetBinding((LinearLayout) rootView, backgroundOverlay,
          btnCancel, btnShareFriend, btnShareMoments, btnShareWechat, contentCard);
    }
    // The resource name gives the id as written in the layout, which makes the message traceable
    // to the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

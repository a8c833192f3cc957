/*
 * Connects the dialog_message_action_bottom_sheet_new layout to a holder with five child views:
 * backgroundOverlay, contentCard and the controls btnAlbumImage, btnCancel and btnRecordAudio. The
 * layout's root must be a LinearLayout. inflate creates the view tree and hands its root to bind,
 * which resolves every child by id and then either builds the holder or throws. No holder is ever
 * returned with a null field.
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

public final class DialogMessageActionBottomSheetNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed only as View, so callers get just the base View methods without a cast.
   */
  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final LinearLayout btnAlbumImage;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnRecordAudio;

  @NonNull
  public final LinearLayout contentCard;

  private DialogMessageActionBottomSheetNewBinding(@NonNull LinearLayout rootView,
      @NonNull View backgroundOverlay, @NonNull LinearLayout btnAlbumImage,
      @NonNull TextView btnCancel, @NonNull LinearLayout btnRecordAudio,
      @NonNull LinearLayout contentCard) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.btnAlbumImage = btnAlbumImage;
    this.btnCancel = btnCancel;
    this.btnRecordAudio = btnRecordAudio;
    this.contentCard = contentCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageActionBottomSheetNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied after inflating rather than passed to the inflater, so the returned
   * root is always the layout's own root, even when it is added to parent.
   */
  @NonNull
  public static DialogMessageActionBottomSheetNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_message_action_bottom_sheet_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageActionBottomSheetNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // Five lookups precede the constructor, and id is reassigned before each one so that after a
    // break it names the lookup that failed. For example, if content_card is missing after the
    // other four succeed, the message reports content_card.
    missingId: {
      id = R.id.background_overlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.btn_album_image;
      LinearLayout btnAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumImage == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_record_audio;
      LinearLayout btnRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordAudio == null) {
        break missingId;
      }

      id = R.id.content_card;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      // The LinearLayout cast is unchecked until this point, and a different root type fails with
      // ClassCastException.
      return new DialogMessageActionBottomSheetNewBinding((LinearLayout) rootView,
          backgroundOverlay, btnAlbumImage, btnCancel, btnRecordAudio, contentCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

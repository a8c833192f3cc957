/*
 * Holds typed references to the three views of dialog_message_action_bottom_sheet under a
 * LinearLayout root: two LinearLayout rows, btnAlbumImage and btnRecordAudio, and the TextView
 * btnCancel. Both inflate overloads funnel into bind, so a holder exists only once all three views
 * have been found. The references are final and never change afterwards.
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

public final class DialogMessageActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAlbumImage;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnRecordAudio;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument for null.
   */
  private DialogMessageActionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAlbumImage, @NonNull TextView btnCancel,
      @NonNull LinearLayout btnRecordAudio) {
    this.rootView = rootView;
    this.btnAlbumImage = btnAlbumImage;
    this.btnCancel = btnCancel;
    this.btnRecordAudio = btnRecordAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_message_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageActionBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both btn_cancel and
    // btn_record_audio are absent, only btn_cancel is reported, because id still holds it when
    // control breaks out.
    missingId: {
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

      return new DialogMessageActionBottomSheetBinding((LinearLayout) rootView, btnAlbumImage,
          btnCancel, btnRecordAudio);
    }
    // getResourceName gives the package-qualified form, package:id/entry, so the message names the
    // id as it is declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

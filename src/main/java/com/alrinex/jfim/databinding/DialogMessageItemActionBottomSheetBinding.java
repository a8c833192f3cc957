/*
 * Exposes the eight child views of dialog_message_item_action_bottom_sheet: an overlay, a content
 * card, three LinearLayout action rows (btnReply, btnDelete, btnReport), a cancel TextView and two
 * plain View dividers, lineReply and lineDelete. bind checks them one at a time, in alphabetical
 * order of their id names, and constructs the holder only once all eight are present. Every public
 * field is therefore non-null for the holder's whole life. inflate is a thin front for bind that
 * first builds the tree from the layout resource.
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

public final class DialogMessageItemActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnReply;

  @NonNull
  public final LinearLayout btnReport;

  @NonNull
  public final LinearLayout contentCard;

  /**
   * lineDelete and lineReply are plain View references, so only base View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View lineDelete;

  @NonNull
  public final View lineReply;

  private DialogMessageItemActionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View backgroundOverlay, @NonNull TextView btnCancel,
      @NonNull LinearLayout btnDelete, @NonNull LinearLayout btnReply,
      @NonNull LinearLayout btnReport, @NonNull LinearLayout contentCard, @NonNull View lineDelete,
      @NonNull View lineReply) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnReply = btnReply;
    this.btnReport = btnReport;
    this.contentCard = contentCard;
    this.lineDelete = lineDelete;
    this.lineReply = lineReply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageItemActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, the one combination in which the null
    // parent never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageItemActionBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_message_item_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageItemActionBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // Because lookups run in alphabetical order, a layout missing both btn_report and line_reply
    // throws for btn_report and never searches for line_reply. Fixing one missing id can therefore
    // reveal the next one on the following run.
    missingId: {
      id = R.id.background_overlay;
      // findChildViewById searches the descendants of rootView, not rootView itself, so an id
      // placed on the root element would not be found.
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_reply;
      LinearLayout btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.btn_report;
      LinearLayout btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.content_card;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.line_delete;
      View lineDelete = ViewBindings.findChildViewById(rootView, id);
      if (lineDelete == null) {
        break missingId;
      }

      id = R.id.line_reply;
      View lineReply = ViewBindings.findChildViewById(rootView, id);
      if (lineReply == null) {
        break missingId;
      }

      // The root cast comes after all eight lookups, so a wrong root type shows up as a
      // ClassCastException only when every child exists.
      return new DialogMessageItemActionBottomSheetBinding((LinearLayout) rootView,
          backgroundOverlay, btnCancel, btnDelete, btnReply, btnReport, contentCard, lineDelete,
          lineReply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_ai_message layout, whose root is a CardView, to five child views: a Material
 * ChipGroup, an EditText, a LinearLayout, a TextView and WaveBorderView from the ui.mesage
 * package. inflate creates the tree and optionally attaches it, bind finds each child by id in
 * field order, and the private constructor stores them. bind throws a NullPointerException naming
 * the first id it cannot find, so a built instance never holds a null field.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.WaveBorderView;

public final class ViewAiMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ChipGroup chipGroupCn;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final LinearLayout llAiHelpWrite;

  @NonNull
  public final TextView tvAiText;

  @NonNull
  public final WaveBorderView waveBorderView;

  private ViewAiMessageBinding(@NonNull CardView rootView, @NonNull ChipGroup chipGroupCn,
      @NonNull EditText etDesc, @NonNull LinearLayout llAiHelpWrite, @NonNull TextView tvAiText,
      @NonNull WaveBorderView waveBorderView) {
    this.rootView = rootView;
    this.chipGroupCn = chipGroupCn;
    this.etDesc = etDesc;
    this.llAiHelpWrite = llAiHelpWrite;
    this.tvAiText = tvAiText;
    this.waveBorderView = waveBorderView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only guides layout-param creation; attachToParent true requires a non-null parent,
    // and the root is attached before bind runs.
    View root = inflater.inflate(R.layout.view_ai_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If chip_group_cn and wave_border_view were both absent, the block would be left at
      // chip_group_cn, so the message names only that one.
      id = R.id.chip_group_cn;
      ChipGroup chipGroupCn = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCn == null) {
        break missingId;
      }

      id = R.id.et_desc;
      // A view at et_desc that is not an EditText throws ClassCastException at this assignment
      // instead of reaching the missing-view path.
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.ll_ai_help_write;
      LinearLayout llAiHelpWrite = ViewBindings.findChildViewById(rootView, id);
      if (llAiHelpWrite == null) {
        break missingId;
      }

      id = R.id.tv_ai_text;
      TextView tvAiText = ViewBindings.findChildViewById(rootView, id);
      if (tvAiText == null) {
        break missingId;
      }

      id = R.id.wave_border_view;
      WaveBorderView waveBorderView = ViewBindings.findChildViewById(rootView, id);
      if (waveBorderView == null) {
        break missingId;
      }

      return new ViewAiMessageBinding((CardView) rootView, chipGroupCn, etDesc, llAiHelpWrite,
          tvAiText, waveBorderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_feedback layout, whose ScrollView root contains four chip
 * TextViews, a FlexboxLayout, an EditText, a close ImageView and a submit TextView. Both inflate
 * methods feed the new tree into bind, which checks eight ids in a fixed order and throws on the
 * first absent one. Chip selection, the entered text and the response to submit or close are
 * handled outside this class, which only keeps the references.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.alrinex.jfim.R;

public final class DialogFeedbackBinding implements ViewBinding {
  /**
   * Typed as ScrollView, unlike the LinearLayout roots of the other bindings, so getRoot returns a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A TextView, not a Button, so only TextView methods are available without a cast.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView chipFalseInfo;

  @NonNull
  public final TextView chipHarmful;

  @NonNull
  public final TextView chipNotHelpful;

  @NonNull
  public final TextView chipOther;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final ImageView ivClose;

  /**
   * FlexboxLayout comes from the Google flexbox library; the four chip fields are bound by their
   * own ids, so their lookups do not go through this view.
   */
  @NonNull
  public final FlexboxLayout llReasonChips;

  private DialogFeedbackBinding(@NonNull ScrollView rootView, @NonNull TextView btnSubmit,
      @NonNull TextView chipFalseInfo, @NonNull TextView chipHarmful,
      @NonNull TextView chipNotHelpful, @NonNull TextView chipOther, @NonNull EditText etFeedback,
      @NonNull ImageView ivClose, @NonNull FlexboxLayout llReasonChips) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.chipFalseInfo = chipFalseInfo;
    this.chipHarmful = chipHarmful;
    this.chipNotHelpful = chipNotHelpful;
    this.chipOther = chipOther;
    this.etFeedback = etFeedback;
    this.ivClose = ivClose;
    this.llReasonChips = llReasonChips;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives layout params suited to parent, while keeping
    // the returned view the ScrollView root that bind casts.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id.
    int id;
    // The checks run btn_submit, the four chips, et_feedback, iv_close, then ll_reason_chips; if
    // both chip_harmful and iv_close are absent, the exception names chip_harmful.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chip_false_info;
      TextView chipFalseInfo = ViewBindings.findChildViewById(rootView, id);
      if (chipFalseInfo == null) {
        break missingId;
      }

      id = R.id.chip_harmful;
      TextView chipHarmful = ViewBindings.findChildViewById(rootView, id);
      if (chipHarmful == null) {
        break missingId;
      }

      id = R.id.chip_not_helpful;
      TextView chipNotHelpful = ViewBindings.findChildViewById(rootView, id);
      if (chipNotHelpful == null) {
        break missingId;
      }

      id = R.id.chip_other;
      TextView chipOther = ViewBindings.findChildViewById(rootView, id);
      if (chipOther == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_reason_chips;
      FlexboxLayout llReasonChips = ViewBindings.findChildViewById(rootView, id);
      if (llReasonChips == null) {
        break missingId;
      }

      // Casts to ScrollView; a root of any other type fails here with ClassCastException after all
      // eight views were found.
      return new DialogFeedbackBinding((ScrollView) rootView, btnSubmit, chipFalseInfo, chipHarmful,
          chipNotHelpful, chipOther, etFeedback, ivClose, llReasonChips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the report layout activity_report, whose RelativeLayout root holds a title bar, a scroll
 * view, a RadioGroup and two RadioButtons, a text input, a clear image button and a submit button.
 * The two inflate overloads lead into bind, which looks up the eight views by id in a fixed order.
 * It throws with the name of the first one absent, and otherwise builds the binding through the
 * private constructor.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RadioButton rbReasonInsult;

  @NonNull
  public final RadioButton rbReasonPorn;

  @NonNull
  public final RadioGroup rgReasons;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Private so that bind is the only caller and each stored reference has already been checked for
   * null.
   */
  private ActivityReportBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnClear,
      @NonNull Button btnSubmit, @NonNull EditText etInput, @NonNull RadioButton rbReasonInsult,
      @NonNull RadioButton rbReasonPorn, @NonNull RadioGroup rgReasons,
      @NonNull ScrollView scrollView, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnSubmit = btnSubmit;
    this.etInput = etInput;
    this.rbReasonInsult = rbReasonInsult;
    this.rbReasonPorn = rbReasonPorn;
    this.rgReasons = rgReasons;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; inflating with true would return the parent
    // rather than the root that bind needs, so attaching happens separately and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the id being checked, so a break reports the first missing view in this
    // order. If rb_reason_insult and rg_reasons are both absent, only rb_reason_insult is named.
    missingId: {
      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.rb_reason_insult;
      RadioButton rbReasonInsult = ViewBindings.findChildViewById(rootView, id);
      if (rbReasonInsult == null) {
        break missingId;
      }

      id = R.id.rb_reason_porn;
      RadioButton rbReasonPorn = ViewBindings.findChildViewById(rootView, id);
      if (rbReasonPorn == null) {
        break missingId;
      }

      id = R.id.rg_reasons;
      RadioGroup rgReasons = ViewBindings.findChildViewById(rootView, id);
      if (rgReasons == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root given to bind is not a RelativeLayout,
      // even if all eight views were found.
      return new ActivityReportBinding((RelativeLayout) rootView, btnClear, btnSubmit, etInput,
          rbReasonInsult, rbReasonPorn, rgReasons, scrollView, titleBar);
    }
    // The name has the form package:id/entry, for example com.alrinex.jfim:id/btn_clear, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

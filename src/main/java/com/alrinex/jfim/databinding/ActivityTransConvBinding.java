/*
 * Binds the conversation translation screen: a title bar, a LangSelectorView, a RecyclerView, two
 * ImageButtons with their label TextViews and LinearLayout rows, and a group of recording views
 * with an icon, tip text and countdown text. inflate turns R.layout.activity_trans_conv into a
 * view tree and hands its root to bind. bind resolves all fourteen children by id before it calls
 * the private constructor, so an instance exists only when every view is present. Callers then
 * read the public final fields directly, and getRoot returns the ConstraintLayout root.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.LangSelectorView;

public final class ActivityTransConvBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomRecordArea;

  @NonNull
  public final ImageButton btnRecordChinese;

  @NonNull
  public final ImageButton btnRecordRussian;

  /**
   * The type comes from com.alrinex.jfim.trans rather than the platform. The id in the layout must
   * be on a LangSelectorView, or the assignment in bind fails.
   */
  @NonNull
  public final LangSelectorView languageSelector;

  @NonNull
  public final LinearLayout llRecordChinese;

  @NonNull
  public final LinearLayout llRecordRussian;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingTips;

  @NonNull
  public final RecyclerView rvTransConv;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvLangChinese;

  @NonNull
  public final TextView tvLangRussian;

  @NonNull
  public final TextView voiceCountDownTv;

  @NonNull
  public final LinearLayout voiceRecordingView;

  /**
   * Private, so bind is the only way to get an instance. It passes the fourteen views in the same
   * order as the fields.
   */
  private ActivityTransConvBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomRecordArea, @NonNull ImageButton btnRecordChinese,
      @NonNull ImageButton btnRecordRussian, @NonNull LangSelectorView languageSelector,
      @NonNull LinearLayout llRecordChinese, @NonNull LinearLayout llRecordRussian,
      @NonNull ImageView recordingIcon, @NonNull TextView recordingTips,
      @NonNull RecyclerView rvTransConv, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvLangChinese, @NonNull TextView tvLangRussian,
      @NonNull TextView voiceCountDownTv, @NonNull LinearLayout voiceRecordingView) {
    this.rootView = rootView;
    this.bottomRecordArea = bottomRecordArea;
    this.btnRecordChinese = btnRecordChinese;
    this.btnRecordRussian = btnRecordRussian;
    this.languageSelector = languageSelector;
    this.llRecordChinese = llRecordChinese;
    this.llRecordRussian = llRecordRussian;
    this.recordingIcon = recordingIcon;
    this.recordingTips = recordingTips;
    this.rvTransConv = rvTransConv;
    this.titleBar = titleBar;
    this.tvLangChinese = tvLangChinese;
    this.tvLangRussian = tvLangRussian;
    this.voiceCountDownTv = voiceCountDownTv;
    this.voiceRecordingView = voiceRecordingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransConvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and has no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransConvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, because an attaching inflate would return the parent rather than the
    // inflated root. The parent here only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_trans_conv, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps root as the inflated ConstraintLayout. attachToParent set to true
      // needs a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransConvBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      // The checks run in field-name order, and that order decides which id is reported when
      // several are missing. With both title_bar and voice_recording_view absent, bind stops at
      // title_bar because it is checked first.
      id = R.id.bottom_record_area;
      LinearLayout bottomRecordArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecordArea == null) {
        break missingId;
      }

      id = R.id.btn_record_chinese;
      ImageButton btnRecordChinese = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordChinese == null) {
        break missingId;
      }

      id = R.id.btn_record_russian;
      ImageButton btnRecordRussian = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordRussian == null) {
        break missingId;
      }

      id = R.id.language_selector;
      // The result is assigned to a LangSelectorView local. A view of another class with this id
      // therefore fails with ClassCastException instead of producing the missing-view error.
      LangSelectorView languageSelector = ViewBindings.findChildViewById(rootView, id);
      if (languageSelector == null) {
        break missingId;
      }

      id = R.id.ll_record_chinese;
      LinearLayout llRecordChinese = ViewBindings.findChildViewById(rootView, id);
      if (llRecordChinese == null) {
        break missingId;
      }

      id = R.id.ll_record_russian;
      LinearLayout llRecordRussian = ViewBindings.findChildViewById(rootView, id);
      if (llRecordRussian == null) {
        break missingId;
      }

      id = R.id.recording_icon;
      ImageView recordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingIcon == null) {
        break missingId;
      }

      id = R.id.recording_tips;
      TextView recordingTips = ViewBindings.findChildViewById(rootView, id);
      if (recordingTips == null) {
        break missingId;
      }

      id = R.id.rv_trans_conv;
      RecyclerView rvTransConv = ViewBindings.findChildViewById(rootView, id);
      if (rvTransConv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_lang_chinese;
      TextView tvLangChinese = ViewBindings.findChildViewById(rootView, id);
      if (tvLangChinese == null) {
        break missingId;
      }

      id = R.id.tv_lang_russian;
      TextView tvLangRussian = ViewBindings.findChildViewById(rootView, id);
      if (tvLangRussian == null) {
        break missingId;
      }

      id = R.id.voice_count_down_tv;
      TextView voiceCountDownTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceCountDownTv == null) {
        break missingId;
      }

      id = R.id.voice_recording_view;
      LinearLayout voiceRecordingView = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordingView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast then requires the bound
      // root to be a ConstraintLayout.
      return new ActivityTransConvBinding((ConstraintLayout) rootView, bottomRecordArea,
          btnRecordChinese, btnRecordRussian, languageSelector, llRecordChinese, llRecordRussian,
          recordingIcon, recordingTips, rvTransConv, titleBar, tvLangChinese, tvLangRussian,
          voiceCountDownTv, voiceRecordingView);
    }
    // getResourceName returns the full form, e.g. "com.alrinex.jfim:id/title_bar", so the message
    // names the package as well as the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind need no throws clause, and callers
    // see the failure only at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

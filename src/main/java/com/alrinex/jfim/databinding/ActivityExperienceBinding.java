/*
 * Gives typed access to the views of the activity_experience layout. Either inflate overload
 * builds the view tree and hands its root to bind, which finds twelve required descendant views by
 * id and passes them, with the root, to the private constructor. If any of them is absent, bind
 * throws instead of returning a partly filled object. The resulting instance only holds final
 * references into that one tree, and getRoot hands back its top view for the caller to display or
 * attach.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.alrinex.jfim.trans.LanguageSpinner;
import com.alrinex.jfim.ui.mesage.MockWaveView;

/**
 * Implements ViewBinding so code working with any binding can reach the root through getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityExperienceBinding implements ViewBinding {
  /**
   * Top of the inflated tree, exposed only through getRoot; it must be a ConstraintLayout because
   * bind casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and is set once by the constructor to a view that bind found
   * under the root, so none is null on a constructed binding.
   */
  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final LinearLayout controlButtonsContainer;

  @NonNull
  public final ImageView ivSwapLanguages;

  @NonNull
  public final LinearLayout languageSelectionContainer;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final LanguageSpinner spinnerSourceLang;

  @NonNull
  public final LanguageSpinner spinnerTargetLang;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvRecordingStatus;

  @NonNull
  public final FrameLayout voiceRecordingOverlay;

  @NonNull
  public final MockWaveView waveView;

  /**
   * Parameters follow the same order as bind's lookups and its constructor call. A new view needs
   * a field, a parameter here and a matching lookup and argument in bind.
   */
  private ActivityExperienceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnStart,
      @NonNull Button btnStop, @NonNull LinearLayout controlButtonsContainer,
      @NonNull ImageView ivSwapLanguages, @NonNull LinearLayout languageSelectionContainer,
      @NonNull RecyclerView rvMessages, @NonNull LanguageSpinner spinnerSourceLang,
      @NonNull LanguageSpinner spinnerTargetLang, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvRecordingStatus, @NonNull FrameLayout voiceRecordingOverlay,
      @NonNull MockWaveView waveView) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.controlButtonsContainer = controlButtonsContainer;
    this.ivSwapLanguages = ivSwapLanguages;
    this.languageSelectionContainer = languageSelectionContainer;
    this.rvMessages = rvMessages;
    this.spinnerSourceLang = spinnerSourceLang;
    this.spinnerTargetLang = spinnerTargetLang;
    this.titleBar = titleBar;
    this.tvRecordingStatus = tvRecordingStatus;
    this.voiceRecordingOverlay = voiceRecordingOverlay;
    this.waveView = waveView;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout; it is the same object bind
   * received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflater ignores the root's own layout_ attributes and the tree is left
   * unattached.
   */
  @NonNull
  public static ActivityExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always with false, so the root gets layout params built for that parent
    // without being attached yet. Attaching, when asked, happens next through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExperienceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block
    // with its id still set, which is then reported in the exception.
    int id;
    // Example: if both btn_stop and wave_view were absent, the break at btn_stop fires first, so
    // the message names btn_stop and wave_view is never checked.
    missingId: {
      id = R.id.btn_start;
      // findChildViewById searches below rootView and returns the match as the target type. A view
      // with this id but an incompatible class throws ClassCastException at this assignment rather
      // than taking the missing-view path.
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.control_buttons_container;
      LinearLayout controlButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonsContainer == null) {
        break missingId;
      }

      id = R.id.iv_swap_languages;
      ImageView ivSwapLanguages = ViewBindings.findChildViewById(rootView, id);
      if (ivSwapLanguages == null) {
        break missingId;
      }

      id = R.id.language_selection_container;
      LinearLayout languageSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageSelectionContainer == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.spinner_source_lang;
      LanguageSpinner spinnerSourceLang = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSourceLang == null) {
        break missingId;
      }

      id = R.id.spinner_target_lang;
      LanguageSpinner spinnerTargetLang = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTargetLang == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_recording_status;
      TextView tvRecordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingStatus == null) {
        break missingId;
      }

      id = R.id.voice_recording_overlay;
      FrameLayout voiceRecordingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordingOverlay == null) {
        break missingId;
      }

      id = R.id.wave_view;
      MockWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type fails here
      // with ClassCastException, after every lookup has already passed.
      return new ActivityExperienceBinding((ConstraintLayout) rootView, btnStart, btnStop,
          controlButtonsContainer, ivSwapLanguages, languageSelectionContainer, rvMessages,
          spinnerSourceLang, spinnerTargetLang, titleBar, tvRecordingStatus, voiceRecordingOverlay,
          waveView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

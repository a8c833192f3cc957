/*
 * Binds the fragment_agent_ui layout: a ConstraintLayout root holding twenty-three required views
 * of mixed types, including LinearLayouts, TextViews, ImageViews, a CardView, two RecyclerViews, a
 * NestedScrollView, an AppCompatEditText, a RelativeLayout, a MockWaveView and one plain View.
 * inflate creates the tree and passes its root to bind, which resolves every view once by id and
 * hands them to the private constructor. From then on, callers reach the views through the final
 * public fields. bind either returns a complete binding or throws, so no field is null after
 * construction, and each instance is tied to one view tree.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MockWaveView;

public final class FragmentAgentUiBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomA;

  /**
   * Typed as a plain View, so a widget of any class with the bottom_view id satisfies the lookup.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final LinearLayout btnChangeQuestions;

  @NonNull
  public final TextView btnHoldToTalk;

  @NonNull
  public final TextView btnOverlaySend;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final LinearLayout inputCapsuleContainer;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivFlame;

  @NonNull
  public final ImageView ivMoreOptions;

  @NonNull
  public final ImageView ivRabbitTop;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivVoiceSwitch;

  @NonNull
  public final LinearLayout llAiAssistant;

  /**
   * Declared as CardView, so the layout's ll_red_question element must be a CardView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CardView llRedQuestion;

  @NonNull
  public final TextView recognitionBubbleText;

  @NonNull
  public final RecyclerView rvSuggestedQuestions;

  @NonNull
  public final RecyclerView rvTranslationOptions;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvHotQuestions;

  /**
   * An AppCompatEditText, so its text is editable, unlike the TextView fields.
   */
  @NonNull
  public final AppCompatEditText tvSearchHint;

  @NonNull
  public final RelativeLayout voiceOverlayContainer;

  /**
   * Custom view class from the app's ui.mesage package. bind requires the voice_wave_view element
   * to be this class or a subclass.
   */
  @NonNull
  public final MockWaveView voiceWaveView;

  /**
   * Private; only bind calls it, after checking that all twenty-four views, root included, are
   * present.
   */
  private FragmentAgentUiBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomA,
      @NonNull View bottomView, @NonNull LinearLayout btnChangeQuestions,
      @NonNull TextView btnHoldToTalk, @NonNull TextView btnOverlaySend,
      @NonNull LinearLayout inputBar, @NonNull LinearLayout inputCapsuleContainer,
      @NonNull ImageView ivCamera, @NonNull ImageView ivFlame, @NonNull ImageView ivMoreOptions,
      @NonNull ImageView ivRabbitTop, @NonNull ImageView ivSearch,
      @NonNull ImageView ivVoiceSwitch, @NonNull LinearLayout llAiAssistant,
      @NonNull CardView llRedQuestion, @NonNull TextView recognitionBubbleText,
      @NonNull RecyclerView rvSuggestedQuestions, @NonNull RecyclerView rvTranslationOptions,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvHotQuestions,
      @NonNull AppCompatEditText tvSearchHint, @NonNull RelativeLayout voiceOverlayContainer,
      @NonNull MockWaveView voiceWaveView) {
    this.rootView = rootView;
    this.bottomA = bottomA;
    this.bottomView = bottomView;
    this.btnChangeQuestions = btnChangeQuestions;
    this.btnHoldToTalk = btnHoldToTalk;
    this.btnOverlaySend = btnOverlaySend;
    this.inputBar = inputBar;
    this.inputCapsuleContainer = inputCapsuleContainer;
    this.ivCamera = ivCamera;
    this.ivFlame = ivFlame;
    this.ivMoreOptions = ivMoreOptions;
    this.ivRabbitTop = ivRabbitTop;
    this.ivSearch = ivSearch;
    this.ivVoiceSwitch = ivVoiceSwitch;
    this.llAiAssistant = llAiAssistant;
    this.llRedQuestion = llRedQuestion;
    this.recognitionBubbleText = recognitionBubbleText;
    this.rvSuggestedQuestions = rvSuggestedQuestions;
    this.rvTranslationOptions = rvTranslationOptions;
    this.scrollView = scrollView;
    this.tvHotQuestions = tvHotQuestions;
    this.tvSearchHint = tvSearchHint;
    this.voiceOverlayContainer = voiceOverlayContainer;
    this.voiceWaveView = voiceWaveView;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the object the inflate methods
   * produced.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params on the XML root are not applied. Use the
   * three-argument form with a container when those params matter.
   */
  @NonNull
  public static FragmentAgentUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires parent to be non-null, because addView is called on it. The
   * inflater is told not to attach, so the inflated root, not the parent, is what bind receives
   * and what getRoot later returns.
   */
  @NonNull
  public static FragmentAgentUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agent_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in a fixed order and stores each one in id before its lookup. The first null
   * result breaks out of the labeled block with id still naming that view, and the later lookups
   * are skipped. Example: if bottom_a through iv_flame exist but iv_more_options does not, id ends
   * as R.id.iv_more_options and the thirteen lookups after it never run.
   */
  @NonNull
  public static FragmentAgentUiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_a;
      // Each result is cast to its declared type on assignment, so a view of the wrong class
      // throws ClassCastException here rather than being treated as missing.
      LinearLayout bottomA = ViewBindings.findChildViewById(rootView, id);
      if (bottomA == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btn_change_questions;
      LinearLayout btnChangeQuestions = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeQuestions == null) {
        break missingId;
      }

      id = R.id.btn_hold_to_talk;
      TextView btnHoldToTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnHoldToTalk == null) {
        break missingId;
      }

      id = R.id.btn_overlay_send;
      TextView btnOverlaySend = ViewBindings.findChildViewById(rootView, id);
      if (btnOverlaySend == null) {
        break missingId;
      }

      id = R.id.input_bar;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.input_capsule_container;
      LinearLayout inputCapsuleContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputCapsuleContainer == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_flame;
      ImageView ivFlame = ViewBindings.findChildViewById(rootView, id);
      if (ivFlame == null) {
        break missingId;
      }

      id = R.id.iv_more_options;
      ImageView ivMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreOptions == null) {
        break missingId;
      }

      id = R.id.iv_rabbit_top;
      ImageView ivRabbitTop = ViewBindings.findChildViewById(rootView, id);
      if (ivRabbitTop == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_voice_switch;
      ImageView ivVoiceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceSwitch == null) {
        break missingId;
      }

      id = R.id.ll_ai_assistant;
      LinearLayout llAiAssistant = ViewBindings.findChildViewById(rootView, id);
      if (llAiAssistant == null) {
        break missingId;
      }

      id = R.id.ll_red_question;
      CardView llRedQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llRedQuestion == null) {
        break missingId;
      }

      id = R.id.recognition_bubble_text;
      TextView recognitionBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (recognitionBubbleText == null) {
        break missingId;
      }

      id = R.id.rv_suggested_questions;
      RecyclerView rvSuggestedQuestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSuggestedQuestions == null) {
        break missingId;
      }

      id = R.id.rv_translation_options;
      RecyclerView rvTranslationOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvTranslationOptions == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_hot_questions;
      TextView tvHotQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvHotQuestions == null) {
        break missingId;
      }

      id = R.id.tv_search_hint;
      AppCompatEditText tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }

      id = R.id.voice_overlay_container;
      RelativeLayout voiceOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceOverlayContainer == null) {
        break missingId;
      }

      id = R.id.voice_wave_view;
      // Last of the twenty-three lookups; reaching the return below means every view was found.
      MockWaveView voiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (voiceWaveView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several arguments share a
      // type, so swapping two of them would still compile.
      return new FragmentAgentUiBinding((ConstraintLayout) rootView, bottomA, bottomView,
          btnChangeQuestions, btnHoldToTalk, btnOverlaySend, inputBar, inputCapsuleContainer,
          ivCamera, ivFlame, ivMoreOptions, ivRabbitTop, ivSearch, ivVoiceSwitch, llAiAssistant,
          llRedQuestion, recognitionBubbleText, rvSuggestedQuestions, rvTranslationOptions,
          scrollView, tvHotQuestions, tvSearchHint, voiceOverlayContainer, voiceWaveView);
    }
    // The resource name has the form "com.alrinex.jfim:id/scroll_view", which puts the layout id in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_trans_text layout so callers can reach them
 * without repeated lookups. A caller either uses inflate, which inflates the layout and hands its
 * root to bind, or calls bind directly on a view it already has. bind looks up the twenty required
 * ids in a fixed order and stops at the first one not found, throwing with that id's resource
 * name. It calls the private constructor only when every view is present, so an instance is either
 * complete or never made, and its fields never change afterwards.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.LangSelectorView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the layout root
 * through getRoot.
 */
public final class ActivityTransTextBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the exact view that bind was
   * given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomActionArea;

  @NonNull
  public final ImageButton btnClear;

  /**
   * Declared as LinearLayout despite its name; bind assigns the lookup result to this type, so a
   * btn_copy of another class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final Button btnNewTranslate;

  @NonNull
  public final ImageButton btnPaste;

  /**
   * A TextView rather than a Button; any TextView subclass, Button included, passes the cast in
   * bind.
   */
  @NonNull
  public final TextView btnTranslate;

  @NonNull
  public final CardView cardInput;

  @NonNull
  public final CardView cardResult;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView imAudioPlay;

  @NonNull
  public final LangSelectorView langselector;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final View viewPlaceholderLeft;

  @NonNull
  public final View viewPlaceholderRight;

  /**
   * Private, so bind is the only way to get an instance and every argument it stores has already
   * been checked for null.
   */
  private ActivityTransTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomActionArea, @NonNull ImageButton btnClear,
      @NonNull LinearLayout btnCopy, @NonNull Button btnNewTranslate,
      @NonNull ImageButton btnPaste, @NonNull TextView btnTranslate, @NonNull CardView cardInput,
      @NonNull CardView cardResult, @NonNull View divider, @NonNull EditText etInput,
      @NonNull ImageView imAudioPlay, @NonNull LangSelectorView langselector,
      @NonNull LinearLayout llContent, @NonNull FrameLayout loadingOverlay,
      @NonNull NestedScrollView scrollContent, @NonNull TitleBarLayout titleBar,
      @NonNull TextView tvLoadingText, @NonNull TextView tvResult,
      @NonNull View viewPlaceholderLeft, @NonNull View viewPlaceholderRight) {
    this.rootView = rootView;
    this.bottomActionArea = bottomActionArea;
    this.btnClear = btnClear;
    this.btnCopy = btnCopy;
    this.btnNewTranslate = btnNewTranslate;
    this.btnPaste = btnPaste;
    this.btnTranslate = btnTranslate;
    this.cardInput = cardInput;
    this.cardResult = cardResult;
    this.divider = divider;
    this.etInput = etInput;
    this.imAudioPlay = imAudioPlay;
    this.langselector = langselector;
    this.llContent = llContent;
    this.loadingOverlay = loadingOverlay;
    this.scrollContent = scrollContent;
    this.titleBar = titleBar;
    this.tvLoadingText = tvLoadingText;
    this.tvResult = tvResult;
    this.viewPlaceholderLeft = viewPlaceholderLeft;
    this.viewPlaceholderRight = viewPlaceholderRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root cannot be turned into layout params, and
    // the caller must add the returned root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when attachToParent is true, because LayoutInflater would
    // then return the parent instead of the new root; passing parent still lets it build layout
    // params for the root that match the parent's type.
    View root = inflater.inflate(R.layout.activity_trans_text, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so freshly inflated views get the same checks as a view handed
    // straight to bind.
    return bind(root);
  }

  @NonNull
  public static ActivityTransTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so after a break id still names the view that failed.
      id = R.id.bottom_action_area;
      // findChildViewById returns null when the id is not found; its generic result is cast to the
      // declared local type, so a view of the wrong class throws ClassCastException here instead.
      LinearLayout bottomActionArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionArea == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      LinearLayout btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_new_translate;
      Button btnNewTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTranslate == null) {
        break missingId;
      }

      id = R.id.btn_paste;
      ImageButton btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.btn_translate;
      TextView btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.card_input;
      CardView cardInput = ViewBindings.findChildViewById(rootView, id);
      if (cardInput == null) {
        break missingId;
      }

      id = R.id.card_result;
      CardView cardResult = ViewBindings.findChildViewById(rootView, id);
      if (cardResult == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.im_audio_play;
      ImageView imAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (imAudioPlay == null) {
        break missingId;
      }

      id = R.id.langselector;
      LangSelectorView langselector = ViewBindings.findChildViewById(rootView, id);
      if (langselector == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.view_placeholder_left;
      View viewPlaceholderLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholderLeft == null) {
        break missingId;
      }

      id = R.id.view_placeholder_right;
      View viewPlaceholderRight = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholderRight == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException, and only after all twenty child checks have passed.
      return new ActivityTransTextBinding((ConstraintLayout) rootView, bottomActionArea, btnClear,
          btnCopy, btnNewTranslate, btnPaste, btnTranslate, cardInput, cardResult, divider,
          etInput, imAudioPlay, langselector, llContent, loadingOverlay, scrollContent, titleBar,
          tvLoadingText, tvResult, viewPlaceholderLeft, viewPlaceholderRight);
    }
    // Reached only through a break. For example, if bottom_action_area is found but btn_clear is
    // not, id holds R.id.btn_clear and getResourceName returns a name of the form
    // package:id/btn_clear.
    String missingId = rootView.getResources().getResourceName(id);
    // Later ids are never looked up, so the message reports only the first missing view even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

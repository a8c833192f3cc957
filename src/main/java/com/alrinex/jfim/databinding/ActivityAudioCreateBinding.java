/*
 * Binds the activity_audio_create layout, whose root is a ConstraintLayout rather than a
 * LinearLayout. Its twelve fields cover a plain View, five LinearLayouts, a FrameLayout, an
 * ImageView, three text views and a MockWaveView. bind resolves them in alphabetical order of
 * field name and builds the holder only when every one is found, so the root and all fields are
 * non-null together.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MockWaveView;

public final class ActivityAudioCreateBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, and getRoot returns that type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts a view of any class with this ID.
   */
  @NonNull
  public final View backgroundOverlay;

  @NonNull
  public final LinearLayout contentCard;

  /**
   * Declared as LinearLayout, so the view with ID flMainButton must be one.
   */
  @NonNull
  public final LinearLayout flMainButton;

  @NonNull
  public final ImageView ivButtonIcon;

  @NonNull
  public final LinearLayout llActionButtons;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final LinearLayout llRerecord;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final MockWaveView waveView;

  /**
   * Argument order matches bind's lookup order. Five parameters share the LinearLayout type, so a
   * swap among them would compile unnoticed.
   */
  private ActivityAudioCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundOverlay, @NonNull LinearLayout contentCard,
      @NonNull LinearLayout flMainButton, @NonNull ImageView ivButtonIcon,
      @NonNull LinearLayout llActionButtons, @NonNull LinearLayout llConfirm,
      @NonNull LinearLayout llRerecord, @NonNull FrameLayout loadingOverlay,
      @NonNull TextView tvLoadingText, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull MockWaveView waveView) {
    this.rootView = rootView;
    this.backgroundOverlay = backgroundOverlay;
    this.contentCard = contentCard;
    this.flMainButton = flMainButton;
    this.ivButtonIcon = ivButtonIcon;
    this.llActionButtons = llActionButtons;
    this.llConfirm = llConfirm;
    this.llRerecord = llRerecord;
    this.loadingOverlay = loadingOverlay;
    this.tvLoadingText = tvLoadingText;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's own ConstraintLayout, which
    // bind needs for its cast; with true it would return parent.
    View root = inflater.inflate(R.layout.activity_audio_create, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioCreateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.background_overlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.content_card;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      // IDs in this layout mix forms such as flMainButton and content_card, and each lookup uses
      // the R.id name exactly as declared. Renaming an ID in the layout removes that R.id
      // constant, so this line must change with it.
      id = R.id.flMainButton;
      LinearLayout flMainButton = ViewBindings.findChildViewById(rootView, id);
      if (flMainButton == null) {
        break missingId;
      }

      id = R.id.ivButtonIcon;
      ImageView ivButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonIcon == null) {
        break missingId;
      }

      id = R.id.llActionButtons;
      LinearLayout llActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llActionButtons == null) {
        break missingId;
      }

      id = R.id.llConfirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.llRerecord;
      LinearLayout llRerecord = ViewBindings.findChildViewById(rootView, id);
      if (llRerecord == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.wave_view;
      // MockWaveView is found and cast the same way as the platform widgets; a view with this ID
      // of another class throws ClassCastException here.
      MockWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the ConstraintLayout cast throws
      // ClassCastException if bind was given a root of another type.
      return new ActivityAudioCreateBinding((ConstraintLayout) rootView, backgroundOverlay,
          contentCard, flMainButton, ivButtonIcon, llActionButtons, llConfirm, llRerecord,
          loadingOverlay, tvLoadingText, tvStatus, tvTime, waveView);
    }
    // For example, if tvStatus is missing, the nine earlier lookups succeed, the break leaves id
    // at R.id.tvStatus, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

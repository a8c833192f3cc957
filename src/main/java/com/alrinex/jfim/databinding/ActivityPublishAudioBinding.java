/*
 * Holds typed, non-null references to the views of the activity_publish_audio layout, so callers
 * do not repeat findViewById lookups. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up twenty-one child views by id, in a fixed order, and builds the object
 * only if every one is found. When a lookup returns null, bind stops there and throws a
 * NullPointerException naming the resource of that id. All references are final and are set once
 * through the private constructor, and getRoot returns the same root view that bind received.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.LineControllerViewNew;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.AiMessageView;
import com.alrinex.jfim.ui.mesage.MockWaveView;

/**
 * Helps access views of {@link R.layout#activity_publish_audio}.
 */
public final class ActivityPublishAudioBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept so getRoot can return it. bind casts whatever root it
   * receives to ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Discovered view of {@link R.id#ai_message_view}.
   */
  @NonNull
  public final AiMessageView aiMessageView;

  /**
   * Discovered view of {@link R.id#bottom_bar}.
   */
  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Discovered view of {@link R.id#btn_scope_friends}.
   */
  @NonNull
  public final TextView btnScopeFriends;

  /**
   * Discovered view of {@link R.id#btn_scope_public}.
   */
  @NonNull
  public final TextView btnScopePublic;

  /**
   * Discovered view of {@link R.id#iv_add_audio}.
   */
  @NonNull
  public final ImageView ivAddAudio;

  /**
   * Discovered view of {@link R.id#iv_audio_left}.
   */
  @NonNull
  public final ImageView ivAudioLeft;

  /**
   * Discovered view of {@link R.id#iv_delete_audio}.
   */
  @NonNull
  public final ImageView ivDeleteAudio;

  /**
   * Discovered view of {@link R.id#layout_audio_player}.
   */
  @NonNull
  public final LinearLayout layoutAudioPlayer;

  /**
   * Discovered view of {@link R.id#layout_publish_scope}.
   */
  @NonNull
  public final LinearLayout layoutPublishScope;

  /**
   * Discovered view of {@link R.id#layout_scope_segment}.
   */
  @NonNull
  public final LinearLayout layoutScopeSegment;

  /**
   * Discovered view of {@link R.id#ll_add_audio_container}.
   */
  @NonNull
  public final LinearLayout llAddAudioContainer;

  /**
   * Discovered view of {@link R.id#mockVoiceWaveView}.
   */
  @NonNull
  public final MockWaveView mockVoiceWaveView;

  /**
   * Discovered view of {@link R.id#nested_scroll_view}.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Discovered view of {@link R.id#pb_publish_loading}.
   */
  @NonNull
  public final ProgressBar pbPublishLoading;

  /**
   * Discovered view of {@link R.id#publish_overlay}.
   */
  @NonNull
  public final FrameLayout publishOverlay;

  /**
   * Discovered view of {@link R.id#tb_audio_duration}.
   */
  @NonNull
  public final TextView tbAudioDuration;

  /**
   * Discovered view of {@link R.id#title_bar}.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Discovered view of {@link R.id#tv_publish}.
   */
  @NonNull
  public final AppCompatButton tvPublish;

  /**
   * Discovered view of {@link R.id#tv_publish_loading_text}.
   */
  @NonNull
  public final TextView tvPublishLoadingText;

  /**
   * Discovered view of {@link R.id#tv_publish_position}.
   */
  @NonNull
  public final LineControllerViewNew tvPublishPosition;

  /**
   * Discovered view of {@link R.id#tv_publish_scope_label}.
   */
  @NonNull
  public final TextView tvPublishScopeLabel;

  /**
   * Private, so an instance can only come from bind, either directly or through inflate. bind
   * reaches this call only after every argument has been found and checked against null.
   */
  private ActivityPublishAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AiMessageView aiMessageView, @NonNull LinearLayout bottomBar,
      @NonNull TextView btnScopeFriends, @NonNull TextView btnScopePublic,
      @NonNull ImageView ivAddAudio, @NonNull ImageView ivAudioLeft,
      @NonNull ImageView ivDeleteAudio, @NonNull LinearLayout layoutAudioPlayer,
      @NonNull LinearLayout layoutPublishScope, @NonNull LinearLayout layoutScopeSegment,
      @NonNull LinearLayout llAddAudioContainer, @NonNull MockWaveView mockVoiceWaveView,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar pbPublishLoading,
      @NonNull FrameLayout publishOverlay, @NonNull TextView tbAudioDuration,
      @NonNull TitleBarLayout titleBar, @NonNull AppCompatButton tvPublish,
      @NonNull TextView tvPublishLoadingText, @NonNull LineControllerViewNew tvPublishPosition,
      @NonNull TextView tvPublishScopeLabel) {
    // Each parameter is stored unchanged in the field of the same name. No lookup happens after
    // construction, so the fields show the view tree as it was when bind ran.
    this.rootView = rootView;
    this.aiMessageView = aiMessageView;
    this.bottomBar = bottomBar;
    this.btnScopeFriends = btnScopeFriends;
    this.btnScopePublic = btnScopePublic;
    this.ivAddAudio = ivAddAudio;
    this.ivAudioLeft = ivAudioLeft;
    this.ivDeleteAudio = ivDeleteAudio;
    this.layoutAudioPlayer = layoutAudioPlayer;
    this.layoutPublishScope = layoutPublishScope;
    this.layoutScopeSegment = layoutScopeSegment;
    this.llAddAudioContainer = llAddAudioContainer;
    this.mockVoiceWaveView = mockVoiceWaveView;
    this.nestedScrollView = nestedScrollView;
    this.pbPublishLoading = pbPublishLoading;
    this.publishOverlay = publishOverlay;
    this.tbAudioDuration = tbAudioDuration;
    this.titleBar = titleBar;
    this.tvPublish = tvPublish;
    this.tvPublishLoadingText = tvPublishLoadingText;
    this.tvPublishPosition = tvPublishPosition;
    this.tvPublishScopeLabel = tvPublishScopeLabel;
  }

  /**
   * This is the ViewBinding root view, the identical object that bind was given, typed as
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; with a null parent the inflater has no container
   * from which to build layout parameters for the root.
   */
  @NonNull
  public static ActivityPublishAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater uses parent only to build layout parameters and does
    // not add the view. Attaching is done separately below, so bind always receives the layout's
    // own root rather than the parent, which is what inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_publish_audio, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishAudioBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Each failed lookup breaks out to the error path below, and success returns from inside the
    // block, so leaving the block always means a view was missing.
    missingId: {
      // The id is assigned before each lookup because the error path reads it after the break. For
      // example, if ai_message_view is found but bottom_bar is not, id holds R.id.bottom_bar when
      // the block exits, and that name is reported.
      id = R.id.ai_message_view;
      // findChildViewById searches below rootView and returns null, rather than throwing, when no
      // view has this id.
      AiMessageView aiMessageView = ViewBindings.findChildViewById(rootView, id);
      if (aiMessageView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_scope_friends;
      TextView btnScopeFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnScopeFriends == null) {
        break missingId;
      }

      id = R.id.btn_scope_public;
      TextView btnScopePublic = ViewBindings.findChildViewById(rootView, id);
      if (btnScopePublic == null) {
        break missingId;
      }

      id = R.id.iv_add_audio;
      ImageView ivAddAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAddAudio == null) {
        break missingId;
      }

      id = R.id.iv_audio_left;
      ImageView ivAudioLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioLeft == null) {
        break missingId;
      }

      id = R.id.iv_delete_audio;
      ImageView ivDeleteAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAudio == null) {
        break missingId;
      }

      id = R.id.layout_audio_player;
      LinearLayout layoutAudioPlayer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioPlayer == null) {
        break missingId;
      }

      id = R.id.layout_publish_scope;
      LinearLayout layoutPublishScope = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublishScope == null) {
        break missingId;
      }

      id = R.id.layout_scope_segment;
      LinearLayout layoutScopeSegment = ViewBindings.findChildViewById(rootView, id);
      if (layoutScopeSegment == null) {
        break missingId;
      }

      id = R.id.ll_add_audio_container;
      LinearLayout llAddAudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddAudioContainer == null) {
        break missingId;
      }

      // The lookups run in a fixed sequence, so when several views are missing only the first one
      // in this order is named in the exception.
      id = R.id.mockVoiceWaveView;
      MockWaveView mockVoiceWaveView = ViewBindings.findChildViewById(rootView, id);
      if (mockVoiceWaveView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.pb_publish_loading;
      ProgressBar pbPublishLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbPublishLoading == null) {
        break missingId;
      }

      id = R.id.publish_overlay;
      FrameLayout publishOverlay = ViewBindings.findChildViewById(rootView, id);
      if (publishOverlay == null) {
        break missingId;
      }

      id = R.id.tb_audio_duration;
      TextView tbAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tbAudioDuration == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      AppCompatButton tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tv_publish_loading_text;
      TextView tvPublishLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_publish_position;
      LineControllerViewNew tvPublishPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishPosition == null) {
        break missingId;
      }

      // This is the last required view. Getting past this check means all twenty-one lookups
      // returned non-null.
      id = R.id.tv_publish_scope_label;
      TextView tvPublishScopeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishScopeLabel == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException, even after every child lookup has succeeded.
      return new ActivityPublishAudioBinding((ConstraintLayout) rootView, aiMessageView,
          bottomBar, btnScopeFriends, btnScopePublic, ivAddAudio, ivAudioLeft, ivDeleteAudio,
          layoutAudioPlayer, layoutPublishScope, layoutScopeSegment, llAddAudioContainer,
          mockVoiceWaveView, nestedScrollView, pbPublishLoading, publishOverlay, tbAudioDuration,
          titleBar, tvPublish, tvPublishLoadingText, tvPublishPosition, tvPublishScopeLabel);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and of both inflate overloads never
    // get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

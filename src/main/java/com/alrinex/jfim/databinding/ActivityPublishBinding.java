/*
 * Binds the activity_publish layout to sixteen typed, non-null view references that are set once
 * and never reassigned. Both inflate overloads inflate that layout without attaching it,
 * optionally add it to the given parent, and then pass the root to bind. bind resolves each child
 * id in turn inside a labeled block. The first lookup that yields null ends the block, and the
 * method throws a NullPointerException carrying that id's resource name, so no instance exists
 * unless every view was present.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.alrinex.jfim.ui.mesage.MediaSelectView;

/**
 * Helps access views of {@link R.layout#activity_publish}.
 */
public final class ActivityPublishBinding implements ViewBinding {
  /**
   * Top-level view handed back by getRoot. Because bind casts its argument to ConstraintLayout,
   * the activity_publish layout must have that as its root element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Discovered view of {@link R.id#abou}.
   */
  @NonNull
  public final LineControllerViewNew abou;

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
   * Discovered view of {@link R.id#btn_publish}.
   */
  @NonNull
  public final AppCompatButton btnPublish;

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
   * Discovered view of {@link R.id#rv_media}.
   */
  @NonNull
  public final MediaSelectView rvMedia;

  /**
   * Discovered view of {@link R.id#title_bar}.
   */
  @NonNull
  public final TitleBarLayout titleBar;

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
   * Reachable only from bind, which has already confirmed that none of the sixteen child views is
   * null before calling it.
   */
  private ActivityPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineControllerViewNew abou, @NonNull AiMessageView aiMessageView,
      @NonNull LinearLayout bottomBar, @NonNull AppCompatButton btnPublish,
      @NonNull TextView btnScopeFriends, @NonNull TextView btnScopePublic,
      @NonNull LinearLayout layoutPublishScope, @NonNull LinearLayout layoutScopeSegment,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar pbPublishLoading,
      @NonNull FrameLayout publishOverlay, @NonNull MediaSelectView rvMedia,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvPublishLoadingText,
      @NonNull LineControllerViewNew tvPublishPosition, @NonNull TextView tvPublishScopeLabel) {
    this.rootView = rootView;
    this.abou = abou;
    this.aiMessageView = aiMessageView;
    this.bottomBar = bottomBar;
    this.btnPublish = btnPublish;
    this.btnScopeFriends = btnScopeFriends;
    this.btnScopePublic = btnScopePublic;
    this.layoutPublishScope = layoutPublishScope;
    this.layoutScopeSegment = layoutScopeSegment;
    this.nestedScrollView = nestedScrollView;
    this.pbPublishLoading = pbPublishLoading;
    this.publishOverlay = publishOverlay;
    this.rvMedia = rvMedia;
    this.titleBar = titleBar;
    this.tvPublishLoadingText = tvPublishLoadingText;
    this.tvPublishPosition = tvPublishPosition;
    this.tvPublishScopeLabel = tvPublishScopeLabel;
  }

  /**
   * Returns the root passed to bind, not a new view and not the parent given to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with a null parent and attachToParent false, so the
   * view is left detached.
   */
  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. Otherwise inflate would return the parent,
    // and bind would then search the parent's tree and cast the parent instead of this layout's
    // root.
    View root = inflater.inflate(R.layout.activity_publish, parent, false);
    // Attaching by hand calls addView on parent, so this branch needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that the error path can still see which id was being
    // looked up when the break happened.
    int id;
    // The labeled block exits in one of two ways: a return with a complete binding, or a break to
    // the exception code after it.
    missingId: {
      // Setting id before every lookup is what lets the message name the right view. If abou
      // resolves but ai_message_view does not, the break leaves id equal to R.id.ai_message_view.
      id = R.id.abou;
      LineControllerViewNew abou = ViewBindings.findChildViewById(rootView, id);
      if (abou == null) {
        break missingId;
      }

      id = R.id.ai_message_view;
      AiMessageView aiMessageView = ViewBindings.findChildViewById(rootView, id);
      if (aiMessageView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      AppCompatButton btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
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

      // rvMedia is declared as a MediaSelectView, so the view with id rv_media in the layout must
      // be of that type for this assignment to hold at runtime.
      id = R.id.rv_media;
      MediaSelectView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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

      id = R.id.tv_publish_scope_label;
      TextView tvPublishScopeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishScopeLabel == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all sixteen lookups.
      return new ActivityPublishBinding((ConstraintLayout) rootView, abou, aiMessageView, bottomBar,
          btnPublish, btnScopeFriends, btnScopePublic, layoutPublishScope, layoutScopeSegment,
          nestedScrollView, pbPublishLoading, publishOverlay, rvMedia, titleBar, tvPublishLoadingText,
          tvPublishPosition, tvPublishScopeLabel);
    }
    // Only reached after a break. getResourceName converts the failing id into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers never receive a binding with
    // missing fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

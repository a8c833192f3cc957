/*
 * Holds typed references to the views of the user detail screen so callers can reach them without
 * repeated id searches. An instance comes from inflate, which builds the layout and passes its
 * root to bind, or from bind called on a root built elsewhere. bind looks up each required child
 * in a fixed order and either returns a fully filled instance or throws naming the first id it
 * could not find.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityUserDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blockContainer;

  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Same object as rootView: bind fills it by casting the root, not by searching its children.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * Private, so instances come only from bind, after every searched child has been found non-null.
   */
  private ActivityUserDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blockContainer, @NonNull FrameLayout loadingOverlay,
      @NonNull ConstraintLayout main, @NonNull ScrollView scrollContent,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.blockContainer = blockContainer;
    this.loadingOverlay = loadingOverlay;
    this.main = main;
    this.scrollContent = scrollContent;
    this.titleBar = titleBar;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, though the parent still supplies
    // its layout params; attaching happens just below, and only on request. With attachToParent
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.block_container;
      LinearLayout blockContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockContainer == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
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

      return new ActivityUserDetailBinding((ConstraintLayout) rootView, blockContainer,
          loadingOverlay, main, scrollContent, titleBar, tvLoadingText);
    }
    // Reached only through a break, so id holds the first lookup that failed. With loading_overlay
    // absent, the message ends in that id's full resource name, of the form
    // package:id/loading_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

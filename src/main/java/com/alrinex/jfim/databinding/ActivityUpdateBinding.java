/*
 * Binds the activity_update layout to twelve typed view fields and its ConstraintLayout root.
 * inflate builds the views and passes the root to bind, or a caller passes an existing root
 * straight to bind. bind resolves the ids in a fixed order, throws with the resource name of the
 * first missing one, and otherwise builds an instance whose fields are all set and final.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Implements ViewBinding so getRoot can be called through the interface.
 */
public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blueArea;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView cloudIcon;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final LinearLayout downloadProgressContainer;

  @NonNull
  public final TextView downloadProgressText;

  @NonNull
  public final TextView downloadStatusText;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView updateLogContent;

  /**
   * A platform ScrollView; the view at update_log_scroll must be that class or a subclass, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollView updateLogScroll;

  @NonNull
  public final TextView updateLogTitle;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so bind is the only caller and every reference it receives has already been checked.
   */
  private ActivityUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout blueArea,
      @NonNull LinearLayout bottomContainer, @NonNull ImageView cloudIcon,
      @NonNull Button downloadButton, @NonNull LinearLayout downloadProgressContainer,
      @NonNull TextView downloadProgressText, @NonNull TextView downloadStatusText,
      @NonNull TitleBarLayout titleBar, @NonNull TextView updateLogContent,
      @NonNull ScrollView updateLogScroll, @NonNull TextView updateLogTitle,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.blueArea = blueArea;
    this.bottomContainer = bottomContainer;
    this.cloudIcon = cloudIcon;
    this.downloadButton = downloadButton;
    this.downloadProgressContainer = downloadProgressContainer;
    this.downloadProgressText = downloadProgressText;
    this.downloadStatusText = downloadStatusText;
    this.titleBar = titleBar;
    this.updateLogContent = updateLogContent;
    this.updateLogScroll = updateLogScroll;
    this.updateLogTitle = updateLogTitle;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, root layout_ attributes produce no layout params, and the caller
    // attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the new root rather than the parent; the
    // parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id available after a break.
      id = R.id.blue_area;
      // A null result marks the id as missing; a view of the wrong class throws ClassCastException
      // on assignment instead.
      LinearLayout blueArea = ViewBindings.findChildViewById(rootView, id);
      if (blueArea == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.cloud_icon;
      ImageView cloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (cloudIcon == null) {
        break missingId;
      }

      id = R.id.download_button;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_progress_container;
      LinearLayout downloadProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressContainer == null) {
        break missingId;
      }

      id = R.id.download_progress_text;
      TextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.download_status_text;
      TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.update_log_content;
      TextView updateLogContent = ViewBindings.findChildViewById(rootView, id);
      if (updateLogContent == null) {
        break missingId;
      }

      id = R.id.update_log_scroll;
      ScrollView updateLogScroll = ViewBindings.findChildViewById(rootView, id);
      if (updateLogScroll == null) {
        break missingId;
      }

      id = R.id.update_log_title;
      TextView updateLogTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateLogTitle == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even after all
      // twelve children were found.
      return new ActivityUpdateBinding((ConstraintLayout) rootView, blueArea, bottomContainer,
          cloudIcon, downloadButton, downloadProgressContainer, downloadProgressText,
          downloadStatusText, titleBar, updateLogContent, updateLogScroll, updateLogTitle,
          versionText);
    }
    // Reached only by a break. For example, if blue_area is found but bottom_container is not, id
    // is R.id.bottom_container and its name has the form package:id/bottom_container.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing view, because lookups stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

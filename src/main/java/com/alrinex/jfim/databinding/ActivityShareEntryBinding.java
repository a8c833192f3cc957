/*
 * Binds the activity_share_entry layout, whose root is a ConstraintLayout, to typed fields for a
 * loading container, a progress bar and three text views. inflate produces the tree and calls
 * bind. bind resolves the five children by ID, stopping at the first one it cannot find and
 * throwing NullPointerException with that ID's resource name. Every binding it does return
 * therefore holds five non-null views plus the root.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ActivityShareEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llLoadingContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvFileInfo;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so instances come only from bind once all five children are found.
   */
  private ActivityShareEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llLoadingContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView tvFileInfo, @NonNull TextView tvProgress, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.llLoadingContainer = llLoadingContainer;
    this.progressBar = progressBar;
    this.tvFileInfo = tvFileInfo;
    this.tvProgress = tvProgress;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; parent, when given, supplies layout params
    // only.
    View root = inflater.inflate(R.layout.activity_share_entry, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareEntryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Checks run in declaration order, so if tv_progress and tv_status are both absent,
      // tv_progress is the one reported.
      id = R.id.ll_loading_container;
      LinearLayout llLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new ActivityShareEntryBinding((ConstraintLayout) rootView, llLoadingContainer,
          progressBar, tvFileInfo, tvProgress, tvStatus);
    }
    // id holds the ID of the lookup that failed, resolved here to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

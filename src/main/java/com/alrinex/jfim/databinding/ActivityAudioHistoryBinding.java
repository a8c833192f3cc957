/*
 * Binds the activity_audio_history layout: a TitleBarLayout, a ProgressBar, a RecyclerView and a
 * TextView under a ConstraintLayout root. bind looks up the four IDs in turn and creates the
 * holder only if all are found. The holder does no setup of its views.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityAudioHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarLayout demoSelectTitleBar;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvTransHistory;

  @NonNull
  public final TextView tvEmpty;

  private ActivityAudioHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarLayout demoSelectTitleBar, @NonNull ProgressBar loadingView,
      @NonNull RecyclerView rvTransHistory, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.demoSelectTitleBar = demoSelectTitleBar;
    this.loadingView = loadingView;
    this.rvTransHistory = rvTransHistory;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root that bind casts.
    // parent is used only for layout params, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_audio_history, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioHistoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // Lookup order sets which ID is reported when more than one is absent. For example, with
      // both loading_view and tv_empty missing, the error names loading_view.
      id = R.id.demo_select_title_bar;
      TitleBarLayout demoSelectTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (demoSelectTitleBar == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_trans_history;
      RecyclerView rvTransHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvTransHistory == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException for any other root class.
      return new ActivityAudioHistoryBinding((ConstraintLayout) rootView, demoSelectTitleBar,
          loadingView, rvTransHistory, tvEmpty);
    }
    // Reached only through a break, so id is the unresolved ID; getResourceName turns it into a
    // readable package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

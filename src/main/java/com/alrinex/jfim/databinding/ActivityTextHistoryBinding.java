/*
 * Wraps the text-history screen layout and exposes its title bar, ProgressBar, RecyclerView and
 * empty-state TextView as non-null fields. inflate builds the view tree from
 * R.layout.activity_text_history and hands its root to bind. bind looks up all four children by id
 * and only then calls the private constructor, so an instance exists only when every view was
 * found. getRoot returns the ConstraintLayout root.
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

public final class ActivityTextHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarLayout demoSelectTitleBar;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView rvTransHistory;

  @NonNull
  public final TextView tvEmpty;

  private ActivityTextHistoryBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityTextHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes get no parent LayoutParams and the returned
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, even when attachToParent is true. An attaching inflate would
    // return the parent instead of the inflated root, so the parent only supplies LayoutParams and
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_text_history, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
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

      // Reached only after all four lookups succeed. The cast then needs the bound root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ActivityTextHistoryBinding((ConstraintLayout) rootView, demoSelectTitleBar,
          loadingView, rvTransHistory, tvEmpty);
    }
    // id still holds the lookup that failed. Because the checks run top to bottom, a layout
    // missing both demo_select_title_bar and tv_empty reports only demo_select_title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

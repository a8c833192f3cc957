/*
 * Binds the activity_doc_history layout: a ConstraintLayout root with a title bar, the
 * RecyclerView rvHistory, a ProgressBar and an empty-state TextView. bind finds the four ids in
 * order and constructs the binding only when all exist; otherwise it throws NullPointerException
 * with the first missing id's resource name.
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

/**
 * Constraint Layout 布局
 */
public final class ActivityDocHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private constructor reached only from bind, with four non-null views.
   */
  private ActivityDocHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingView, @NonNull RecyclerView rvHistory,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.rvHistory = rvHistory;
    this.titleBar = titleBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false, so the inflater returns the layout root that bind casts to ConstraintLayout;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_doc_history, parent, false);
    // Dereferences parent without a check, so attaching to a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each break carries the current id to the error path; for example, a layout lacking
    // rv_history fails with that id, and title_bar and tv_empty are never looked up.
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // All four views exist here, but a root that is not a ConstraintLayout still fails at this
      // cast.
      return new ActivityDocHistoryBinding((ConstraintLayout) rootView, loadingView, rvHistory,
          titleBar, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

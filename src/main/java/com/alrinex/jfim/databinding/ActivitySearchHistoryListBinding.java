/*
 * Binds the activity_search_history_list layout, whose root is a ConstraintLayout, to typed fields
 * for a progress bar, a RecyclerView, a title bar and a text view. inflate creates the tree and
 * hands it to bind. bind checks each required child by ID and either returns a filled binding or
 * throws NullPointerException naming the first ID it could not find.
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

public final class ActivitySearchHistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Refers to the root view itself, so main and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvEmpty;

  private ActivitySearchHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingView, @NonNull ConstraintLayout main,
      @NonNull RecyclerView rvHistory, @NonNull TitleBarLayout titleBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.main = main;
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
  public static ActivitySearchHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false; a non-null parent only lends layout params, and attaching
    // below works only when parent is non-null.
    View root = inflater.inflate(R.layout.activity_search_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchHistoryListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The checks run in this order, so with both rv_history and tv_empty absent, rv_history is
      // the ID named.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // main needs no lookup and cannot be the missing ID; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      return new ActivitySearchHistoryListBinding((ConstraintLayout) rootView, loadingView, main,
          rvHistory, titleBar, tvEmpty);
    }
    // id holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

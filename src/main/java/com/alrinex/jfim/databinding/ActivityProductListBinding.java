/*
 * Holds typed references to the product-list screen from R.layout.activity_product_list: a title
 * bar, a refresh container, a list, a progress indicator and an empty-state area. The empty-state
 * area is wrapped in its own LayoutEmptyStateBinding, built by bind, instead of being held as a
 * plain view. inflate builds the tree and passes it to bind, which either returns a complete
 * binding or throws naming the first missing id.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view, so the empty-state layout's own children are reached
   * through this object.
   */
  @NonNull
  public final LayoutEmptyStateBinding emptyView;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * The same object as rootView, so main and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TitleBarLayout titleBar;

  private ActivityProductListBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEmptyStateBinding emptyView, @NonNull ProgressBar loadingProgress,
      @NonNull LinearLayout main, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingProgress = loadingProgress;
    this.main = main;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      // Found as a plain View because only LayoutEmptyStateBinding.bind needs its concrete type.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so it already exists even when a
      // later id turns out to be missing and bind throws.
      LayoutEmptyStateBinding binding_emptyView = LayoutEmptyStateBinding.bind(emptyView);

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // No lookup and no id update here: main is the root itself, so it can never be the reported
      // missing view.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout a second time for the root field; main already did the
      // same cast, so a wrong root type has thrown before this line.
      return new ActivityProductListBinding((LinearLayout) rootView, binding_emptyView,
          loadingProgress, main, recyclerView, swipeRefresh, titleBar);
    }
    // Reached only through break; id holds the failed id, e.g. a missing swipe_refresh yields a
    // message ending in id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

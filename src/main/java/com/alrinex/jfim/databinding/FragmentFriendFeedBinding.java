/*
 * Binds the friend feed layout, whose root is a NestedScrollableHost. Its children are an included
 * empty-state layout, a loading ProgressBar, a RecyclerView and a SwipeRefreshLayout. Both inflate
 * overloads end in bind, which looks up the four children by id in name order. The included layout
 * is wrapped with LayoutEmptyStateBinding.bind before the instance is built. An absent child stops
 * bind with a NullPointerException carrying its resource name.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.widget.NestedScrollableHost;

public final class FragmentFriendFeedBinding implements ViewBinding {
  /**
   * Held as NestedScrollableHost because bind casts the root view to that type; returned as is by
   * getRoot.
   */
  @NonNull
  private final NestedScrollableHost rootView;

  /**
   * Nested binding for the included empty-state layout, built from the view found under
   * R.id.empty_view.
   */
  @NonNull
  public final LayoutEmptyStateBinding emptyView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentFriendFeedBinding(@NonNull NestedScrollableHost rootView,
      @NonNull LayoutEmptyStateBinding emptyView, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingProgress = loadingProgress;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_friend_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendFeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The include is first found as a plain View so it can be null-checked before it is wrapped
      // in its own binding.
      View emptyView;
      id = R.id.empty_view;
      emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Reached only with a non-null view; the nested binding does its own lookups inside that
      // view.
      LayoutEmptyStateBinding binding_emptyView = LayoutEmptyStateBinding.bind(emptyView);

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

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

      // A root that is not a NestedScrollableHost fails this cast with ClassCastException, after
      // all four lookups have already succeeded.
      return new FragmentFriendFeedBinding((NestedScrollableHost) rootView, binding_emptyView,
          loadingProgress, recyclerView, swipeRefresh);
    }
    // Only a break leads here, with id holding the failed lookup; for example, a missing
    // loading_progress yields a message ending in id/loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

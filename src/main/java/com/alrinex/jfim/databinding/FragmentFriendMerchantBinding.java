/*
 * Binds the friend merchant layout to typed fields. Plain views (a block container, a fixed edit
 * button, a loading bar and a NestedScrollView) sit beside two included layouts. Those includes
 * are exposed as LayoutEmptyStateBinding and LayoutMerchantStatusBinding objects. inflate builds
 * the tree from R.layout.fragment_friend_merchant, and bind finds the six children by id in name
 * order, wraps both includes and constructs the instance. A missing child makes bind throw a
 * NullPointerException with that child's resource name.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.widget.NestedScrollableHost;

public final class FragmentFriendMerchantBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final LinearLayout blockContainer;

  @NonNull
  public final Button btnFixedEditMerchant;

  /**
   * Binding for the included empty-state layout; bind creates it from the view found under
   * R.id.empty_view.
   */
  @NonNull
  public final LayoutEmptyStateBinding emptyView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Binding for the included merchant status layout, created from the view found under
   * R.id.status_view.
   */
  @NonNull
  public final LayoutMerchantStatusBinding statusView;

  private FragmentFriendMerchantBinding(@NonNull NestedScrollableHost rootView,
      @NonNull LinearLayout blockContainer, @NonNull Button btnFixedEditMerchant,
      @NonNull LayoutEmptyStateBinding emptyView, @NonNull ProgressBar loadingProgress,
      @NonNull NestedScrollView scrollView, @NonNull LayoutMerchantStatusBinding statusView) {
    this.rootView = rootView;
    this.blockContainer = blockContainer;
    this.btnFixedEditMerchant = btnFixedEditMerchant;
    this.emptyView = emptyView;
    this.loadingProgress = loadingProgress;
    this.scrollView = scrollView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendMerchantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendMerchantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_friend_merchant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendMerchantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.block_container;
      LinearLayout blockContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockContainer == null) {
        break missingId;
      }

      id = R.id.btn_fixed_edit_merchant;
      Button btnFixedEditMerchant = ViewBindings.findChildViewById(rootView, id);
      if (btnFixedEditMerchant == null) {
        break missingId;
      }

      // The first include; its raw View is null-checked here and then replaced by a nested binding
      // for the fields.
      View emptyView;
      id = R.id.empty_view;
      emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs only on a found view; if its own lookups fail, that error leaves this
      // method before status_view is checked.
      LayoutEmptyStateBinding binding_emptyView = LayoutEmptyStateBinding.bind(emptyView);

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // status_view comes last in name order, so a missing status layout is reported only when the
      // five earlier lookups succeeded.
      View statusView;
      id = R.id.status_view;
      statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      // As with the empty view, only the nested binding is passed on; the raw statusView local is
      // not stored.
      LayoutMerchantStatusBinding binding_statusView = LayoutMerchantStatusBinding.bind(statusView);

      // The root is cast to NestedScrollableHost; a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new FragmentFriendMerchantBinding((NestedScrollableHost) rootView, blockContainer,
          btnFixedEditMerchant, binding_emptyView, loadingProgress, scrollView, binding_statusView);
    }
    // id holds the outer lookup that broke out of the block, and getResourceName gives its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dynamic feed screen's layout to typed fields. There are two TextView toggles, two
 * FloatingActionButtons, the header and toggle layouts, and a ViewPager2. inflate builds the tree
 * from R.layout.fragment_dynamic_feed and gives its root to bind. bind resolves each of the seven
 * views by id in name order and builds the instance through the private constructor. If any view
 * is absent, bind throws a NullPointerException that names that view's id, and no binding object
 * is returned.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrinex.jfim.R;

public final class FragmentDynamicFeedBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind requires the root view to be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAll;

  @NonNull
  public final TextView btnFriends;

  @NonNull
  public final FloatingActionButton fabMessage;

  @NonNull
  public final FloatingActionButton fabScrollTop;

  @NonNull
  public final RelativeLayout layoutScopeHeader;

  @NonNull
  public final LinearLayout layoutToggle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Instances exist only once bind has found all seven views, so no field is ever null after
   * construction.
   */
  private FragmentDynamicFeedBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAll,
      @NonNull TextView btnFriends, @NonNull FloatingActionButton fabMessage,
      @NonNull FloatingActionButton fabScrollTop, @NonNull RelativeLayout layoutScopeHeader,
      @NonNull LinearLayout layoutToggle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnFriends = btnFriends;
    this.fabMessage = fabMessage;
    this.fabScrollTop = fabScrollTop;
    this.layoutScopeHeader = layoutScopeHeader;
    this.layoutToggle = layoutToggle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as the layout root; the optional
    // attach below is done by hand so bind still gets that root.
    View root = inflater.inflate(R.layout.fragment_dynamic_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicFeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each lookup sets id before searching, so a break out of this labeled block carries the id of
    // the view that failed.
    missingId: {
      id = R.id.btn_all;
      TextView btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_friends;
      TextView btnFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnFriends == null) {
        break missingId;
      }

      id = R.id.fab_message;
      FloatingActionButton fabMessage = ViewBindings.findChildViewById(rootView, id);
      if (fabMessage == null) {
        break missingId;
      }

      id = R.id.fab_scroll_top;
      FloatingActionButton fabScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollTop == null) {
        break missingId;
      }

      id = R.id.layout_scope_header;
      RelativeLayout layoutScopeHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutScopeHeader == null) {
        break missingId;
      }

      id = R.id.layout_toggle;
      LinearLayout layoutToggle = ViewBindings.findChildViewById(rootView, id);
      if (layoutToggle == null) {
        break missingId;
      }

      // The ViewPager2 is checked last in name order, so it is reported only when all six earlier
      // views were found.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the root type; another root type throws ClassCastException
      // even though every lookup succeeded.
      return new FragmentDynamicFeedBinding((FrameLayout) rootView, btnAll, btnFriends, fabMessage,
          fabScrollTop, layoutScopeHeader, layoutToggle, viewPager);
    }
    // For example, if fab_message were absent, id would be R.id.fab_message here and the message
    // would end with its name in package:id/fab_message form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

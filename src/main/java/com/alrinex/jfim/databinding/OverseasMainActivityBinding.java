/*
 * Binds overseas_main_activity, whose RelativeLayout root contains a CardView, a TabRecyclerView
 * and a ViewPager2. inflate creates the tree and bind resolves the three children in the order
 * main_navigation_bar, tab_list, view_pager. bind throws NullPointerException for the first one
 * that is absent. The resulting binding keeps these three views plus the root in final fields.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.alrinex.jfim.R;
import com.alrinex.jfim.main.TabRecyclerView;

public final class OverseasMainActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView mainNavigationBar;

  @NonNull
  public final TabRecyclerView tabList;

  @NonNull
  public final ViewPager2 viewPager;

  private OverseasMainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView mainNavigationBar, @NonNull TabRecyclerView tabList,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.mainNavigationBar = mainNavigationBar;
    this.tabList = tabList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverseasMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverseasMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root view itself; when
    // attachToParent is true it is added to parent by hand afterwards.
    View root = inflater.inflate(R.layout.overseas_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverseasMainActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      // The checks short-circuit: if main_navigation_bar is missing, tab_list and view_pager are
      // never looked up and only main_navigation_bar is reported.
      id = R.id.main_navigation_bar;
      CardView mainNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigationBar == null) {
        break missingId;
      }

      id = R.id.tab_list;
      TabRecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Needs a RelativeLayout root; another root type throws ClassCastException even when all
      // three children exist.
      return new OverseasMainActivityBinding((RelativeLayout) rootView, mainNavigationBar, tabList,
          viewPager);
    }
    // id still holds the ID of the failed lookup, so its resource name, such as
    // com.alrinex.jfim:id/view_pager, identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the product-management screen from R.layout.activity_product_manage: a
 * title bar, tabs, a pager and a floating create button under a CoordinatorLayout root. inflate
 * builds the view tree and passes it to bind, which checks four child ids in order and either
 * returns a complete binding or throws naming the first one not found.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

public final class ActivityProductManageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabCreateProduct;

  /**
   * The root itself, stored twice: main and getRoot() return the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * TabLayout and ViewPager2 are separate fields; nothing here links the tabs to the pager, so any
   * linking is up to the code that uses this binding.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityProductManageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabCreateProduct, @NonNull CoordinatorLayout main,
      @NonNull TabLayout tabLayout, @NonNull TitleBarLayout titleBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.fabCreateProduct = fabCreateProduct;
    this.main = main;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params even when attachToParent is false; attachToParent
   * true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityProductManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the inflated CoordinatorLayout and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_product_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out to the throw after this block; the return runs only when all four
    // child views are present.
    missingId: {
      id = R.id.fab_create_product;
      FloatingActionButton fabCreateProduct = ViewBindings.findChildViewById(rootView, id);
      if (fabCreateProduct == null) {
        break missingId;
      }

      // Taken from rootView without a lookup, so id is not updated and the root can never be the
      // reported missing view; a root of another class throws ClassCastException here.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Last lookup, so when several ids are missing the error names the earliest one in order,
      // e.g. tab_layout before view_pager.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityProductManageBinding((CoordinatorLayout) rootView, fabCreateProduct, main,
          tabLayout, titleBar, viewPager);
    }
    // Reached only through break, so id is the failed id; getResourceName gives the
    // package:type/entry form, ending for instance in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

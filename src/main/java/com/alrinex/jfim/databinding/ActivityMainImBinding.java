/*
 * Looks up the seven views of the activity_main_im layout once and keeps them in typed, final
 * fields behind a RelativeLayout root. inflate inflates the layout and passes the root to bind;
 * bind may also be called on an existing root. bind searches each id in a fixed order and only
 * builds an instance when all are found, otherwise it throws and names the first missing id.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarNewLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.main.CurvedBottomView;
import com.alrinex.jfim.main.TabRecyclerView;

public final class ActivityMainImBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomNavContainer;

  @NonNull
  public final ImageView btnCenterAi;

  /**
   * Typed as a plain View, so any view class under ghost_anchor passes the lookup; nothing beyond
   * View methods is available without a cast.
   */
  @NonNull
  public final View ghostAnchor;

  /**
   * A view class from the imported timcommon component package; the layout must use exactly this
   * class under main_title_bar, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TitleBarNewLayout mainTitleBar;

  @NonNull
  public final CurvedBottomView navBackground;

  @NonNull
  public final TabRecyclerView tabList;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, and argument order there must match these parameters.
   */
  private ActivityMainImBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomNavContainer, @NonNull ImageView btnCenterAi,
      @NonNull View ghostAnchor, @NonNull TitleBarNewLayout mainTitleBar,
      @NonNull CurvedBottomView navBackground, @NonNull TabRecyclerView tabList,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNavContainer = bottomNavContainer;
    this.btnCenterAi = btnCenterAi;
    this.ghostAnchor = ghostAnchor;
    this.mainTitleBar = mainTitleBar;
    this.navBackground = navBackground;
    this.tabList = tabList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; false keeps the inflated root as the return
    // value, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_main_im, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainImBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_nav_container;
      RelativeLayout bottomNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavContainer == null) {
        break missingId;
      }

      id = R.id.btn_center_ai;
      ImageView btnCenterAi = ViewBindings.findChildViewById(rootView, id);
      if (btnCenterAi == null) {
        break missingId;
      }

      // Ids are searched only below this root, so view_pager can also be used in another layout's
      // binding without clashing.
      id = R.id.ghost_anchor;
      View ghostAnchor = ViewBindings.findChildViewById(rootView, id);
      if (ghostAnchor == null) {
        break missingId;
      }

      id = R.id.main_title_bar;
      TitleBarNewLayout mainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleBar == null) {
        break missingId;
      }

      id = R.id.nav_background;
      CurvedBottomView navBackground = ViewBindings.findChildViewById(rootView, id);
      if (navBackground == null) {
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

      // The cast requires the layout's top view to be a RelativeLayout, matching the type getRoot
      // returns.
      return new ActivityMainImBinding((RelativeLayout) rootView, bottomNavContainer, btnCenterAi,
          ghostAnchor, mainTitleBar, navBackground, tabList, viewPager);
    }
    // Reached only when a lookup broke out; id then holds the first missing one in the order
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gathers every view of the user homepage layout into one object with a typed field for each, so
 * screen code can use them directly. inflate builds the layout, optionally attaches it, and then
 * calls bind. bind searches the root's children for each id in a fixed order and stops at the
 * first that is absent. It then throws with that id's resource name, so a binding is either
 * complete or not created at all. coordinatorLayout is the root view itself rather than a child.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.alrinex.jfim.R;

public final class ActivityUserHomepageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView btnChat;

  @NonNull
  public final TextView btnEditMerchant;

  @NonNull
  public final TextView btnLangCn;

  @NonNull
  public final TextView btnLangEn;

  @NonNull
  public final TextView btnLangRu;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ImageView btnVideoCall;

  @NonNull
  public final ImageView btnVoiceCall;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Refers to the same object as rootView; bind sets it by casting the root, not by looking it up.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final View divideContent;

  @NonNull
  public final FloatingActionButton fabShareMerchant;

  @NonNull
  public final FlexboxLayout flexTags;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout infoCard;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutLanguageSwitch;

  @NonNull
  public final LinearLayout llUserQdcode;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View topBlueBg;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvNamePosition;

  @NonNull
  public final TextView tvSignature;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private ActivityUserHomepageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bottomBar,
      @NonNull TextView btnChat, @NonNull TextView btnEditMerchant, @NonNull TextView btnLangCn,
      @NonNull TextView btnLangEn, @NonNull TextView btnLangRu, @NonNull ImageView btnMore,
      @NonNull ImageView btnVideoCall, @NonNull ImageView btnVoiceCall,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull View divideContent,
      @NonNull FloatingActionButton fabShareMerchant, @NonNull FlexboxLayout flexTags,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout infoCard, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout layoutLanguageSwitch, @NonNull LinearLayout llUserQdcode,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlMore,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull View toolbarDivider,
      @NonNull TextView toolbarTitle, @NonNull View topBlueBg, @NonNull TextView tvCompany,
      @NonNull TextView tvNamePosition, @NonNull TextView tvSignature) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomBar = bottomBar;
    this.btnChat = btnChat;
    this.btnEditMerchant = btnEditMerchant;
    this.btnLangCn = btnLangCn;
    this.btnLangEn = btnLangEn;
    this.btnLangRu = btnLangRu;
    this.btnMore = btnMore;
    this.btnVideoCall = btnVideoCall;
    this.btnVoiceCall = btnVoiceCall;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.divideContent = divideContent;
    this.fabShareMerchant = fabShareMerchant;
    this.flexTags = flexTags;
    this.frameLayout = frameLayout;
    this.infoCard = infoCard;
    this.ivAvatar = ivAvatar;
    this.layoutLanguageSwitch = layoutLanguageSwitch;
    this.llUserQdcode = llUserQdcode;
    this.recyclerView = recyclerView;
    this.rlMore = rlMore;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.toolbarTitle = toolbarTitle;
    this.topBlueBg = topBlueBg;
    this.tvCompany = tvCompany;
    this.tvNamePosition = tvNamePosition;
    this.tvSignature = tvSignature;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching but lets parent supply layout params; addView below
    // runs only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_user_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserHomepageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported below.
    int id;
    missingId: {
      // Lookups run in the order below and stop at the first null, so only one absent view is
      // reported even when several are missing. With both btn_chat and tv_signature absent, the
      // error names btn_chat.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      TextView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_edit_merchant;
      TextView btnEditMerchant = ViewBindings.findChildViewById(rootView, id);
      if (btnEditMerchant == null) {
        break missingId;
      }

      // Each of the three language buttons is required on its own; if any one is missing from the
      // layout, bind throws instead of returning a partial binding.
      id = R.id.btn_lang_cn;
      TextView btnLangCn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangCn == null) {
        break missingId;
      }

      id = R.id.btn_lang_en;
      TextView btnLangEn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangEn == null) {
        break missingId;
      }

      id = R.id.btn_lang_ru;
      TextView btnLangRu = ViewBindings.findChildViewById(rootView, id);
      if (btnLangRu == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_video_call;
      ImageView btnVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoCall == null) {
        break missingId;
      }

      id = R.id.btn_voice_call;
      ImageView btnVoiceCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceCall == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is cast, not searched, because this field is the root itself; a root of any other
      // type fails here with a ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.divide_content;
      // Typed only as View, so any widget with this id passes the lookup; toolbarDivider and
      // topBlueBg behave the same way.
      View divideContent = ViewBindings.findChildViewById(rootView, id);
      if (divideContent == null) {
        break missingId;
      }

      id = R.id.fab_share_merchant;
      // findChildViewById is generic in its return type, so the cast happens at this assignment. A
      // view with this id but of an unrelated class fails here with a ClassCastException, not with
      // the missing-view error.
      FloatingActionButton fabShareMerchant = ViewBindings.findChildViewById(rootView, id);
      if (fabShareMerchant == null) {
        break missingId;
      }

      id = R.id.flex_tags;
      FlexboxLayout flexTags = ViewBindings.findChildViewById(rootView, id);
      if (flexTags == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.info_card;
      LinearLayout infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layout_language_switch;
      LinearLayout layoutLanguageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageSwitch == null) {
        break missingId;
      }

      id = R.id.ll_user_qdcode;
      LinearLayout llUserQdcode = ViewBindings.findChildViewById(rootView, id);
      if (llUserQdcode == null) {
        break missingId;
      }

      // Only the view is bound here; no adapter or layout manager is attached to it in this class.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // This is the androidx Toolbar; a layout that declares the platform android.widget.Toolbar
      // under this id fails at this assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_blue_bg;
      View topBlueBg = ViewBindings.findChildViewById(rootView, id);
      if (topBlueBg == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_name_position;
      TextView tvNamePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvNamePosition == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type (TextView, ImageView, LinearLayout, View), so a swap would still compile but bind the
      // wrong widget to a field.
      return new ActivityUserHomepageBinding((CoordinatorLayout) rootView, appBarLayout, bottomBar,
          btnChat, btnEditMerchant, btnLangCn, btnLangEn, btnLangRu, btnMore, btnVideoCall,
          btnVoiceCall, collapsingToolbar, coordinatorLayout, divideContent, fabShareMerchant,
          flexTags, frameLayout, infoCard, ivAvatar, layoutLanguageSwitch, llUserQdcode,
          recyclerView, rlMore, tabLayout, toolbar, toolbarDivider, toolbarTitle, topBlueBg,
          tvCompany, tvNamePosition, tvSignature);
    }
    // Reached only by a break, so id names the earliest failed lookup in the order above.
    // getResourceName turns it into the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

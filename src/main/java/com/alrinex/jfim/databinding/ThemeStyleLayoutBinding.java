/*
 * Gives typed, non-null access to the views of the theme_style_layout resource. Both inflate
 * overloads end in bind, which finds seventeen child views by id in a fixed order beneath a
 * RelativeLayout root and passes them with the root to the private constructor. If any lookup
 * returns null, bind stops there and throws a NullPointerException naming that view's resource, so
 * an instance exists only when every field is filled. Fields are final and set once; the object
 * holds no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ThemeStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imAbout;

  @NonNull
  public final FrameLayout imTitileAbout;

  @NonNull
  public final ImageView ivLogon;

  @NonNull
  public final ImageView logoBg;

  @NonNull
  public final LinearLayout styleLayout;

  @NonNull
  public final RecyclerView styleRecyclerView;

  @NonNull
  public final RelativeLayout styleSelectLayout;

  @NonNull
  public final TextView styleSubtitle;

  @NonNull
  public final TextView styleTitle;

  @NonNull
  public final RecyclerView themeRecyclerView;

  @NonNull
  public final RelativeLayout themeSelectLayout;

  @NonNull
  public final LinearLayout themeStyle;

  @NonNull
  public final TextView themeSubtitle;

  @NonNull
  public final TextView themeTitle;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every view; the
   * constructor stores references and checks nothing itself.
   */
  private ThemeStyleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imAbout,
      @NonNull FrameLayout imTitileAbout, @NonNull ImageView ivLogon, @NonNull ImageView logoBg,
      @NonNull LinearLayout styleLayout, @NonNull RecyclerView styleRecyclerView,
      @NonNull RelativeLayout styleSelectLayout, @NonNull TextView styleSubtitle,
      @NonNull TextView styleTitle, @NonNull RecyclerView themeRecyclerView,
      @NonNull RelativeLayout themeSelectLayout, @NonNull LinearLayout themeStyle,
      @NonNull TextView themeSubtitle, @NonNull TextView themeTitle, @NonNull TextView tvLogin,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imAbout = imAbout;
    this.imTitileAbout = imTitileAbout;
    this.ivLogon = ivLogon;
    this.logoBg = logoBg;
    this.styleLayout = styleLayout;
    this.styleRecyclerView = styleRecyclerView;
    this.styleSelectLayout = styleSelectLayout;
    this.styleSubtitle = styleSubtitle;
    this.styleTitle = styleTitle;
    this.themeRecyclerView = themeRecyclerView;
    this.themeSelectLayout = themeSelectLayout;
    this.themeStyle = themeStyle;
    this.themeSubtitle = themeSubtitle;
    this.themeTitle = themeTitle;
    this.tvLogin = tvLogin;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes are dropped and the view stays detached until the caller adds getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout_ attributes become LayoutParams of the parent's
    // type; attachToRoot is kept false and attaching happens next, which is why attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.theme_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching comes before bind, so if a child view is missing the root is already inside parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout; ViewBindings.findChildViewById searches the
   * descendants through rootView's children and never matches rootView itself, so the root needs
   * no id of its own.
   */
  @NonNull
  public static ThemeStyleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow field order and id is overwritten before each one; if both im_about and
      // tv_title were absent, the block would be left at im_about, so only the first missing view
      // is reported.
      id = R.id.im_about;
      // findChildViewById is generic, so this assignment casts the found view; a view of the wrong
      // class at this id throws ClassCastException here rather than the missing-view error.
      ImageView imAbout = ViewBindings.findChildViewById(rootView, id);
      if (imAbout == null) {
        break missingId;
      }

      id = R.id.im_titile_about;
      FrameLayout imTitileAbout = ViewBindings.findChildViewById(rootView, id);
      if (imTitileAbout == null) {
        break missingId;
      }

      id = R.id.iv_logon;
      ImageView ivLogon = ViewBindings.findChildViewById(rootView, id);
      if (ivLogon == null) {
        break missingId;
      }

      id = R.id.logo_bg;
      ImageView logoBg = ViewBindings.findChildViewById(rootView, id);
      if (logoBg == null) {
        break missingId;
      }

      id = R.id.style_layout;
      LinearLayout styleLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleLayout == null) {
        break missingId;
      }

      id = R.id.style_recycler_view;
      RecyclerView styleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (styleRecyclerView == null) {
        break missingId;
      }

      id = R.id.style_select_layout;
      RelativeLayout styleSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleSelectLayout == null) {
        break missingId;
      }

      id = R.id.style_subtitle;
      TextView styleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (styleSubtitle == null) {
        break missingId;
      }

      id = R.id.style_title;
      TextView styleTitle = ViewBindings.findChildViewById(rootView, id);
      if (styleTitle == null) {
        break missingId;
      }

      id = R.id.theme_recycler_view;
      RecyclerView themeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (themeRecyclerView == null) {
        break missingId;
      }

      id = R.id.theme_select_layout;
      RelativeLayout themeSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeSelectLayout == null) {
        break missingId;
      }

      id = R.id.theme_style;
      LinearLayout themeStyle = ViewBindings.findChildViewById(rootView, id);
      if (themeStyle == null) {
        break missingId;
      }

      id = R.id.theme_subtitle;
      TextView themeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (themeSubtitle == null) {
        break missingId;
      }

      id = R.id.theme_title;
      TextView themeTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeTitle == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ThemeStyleLayoutBinding((RelativeLayout) rootView, imAbout, imTitileAbout,
          ivLogon, logoBg, styleLayout, styleRecyclerView, styleSelectLayout, styleSubtitle,
          styleTitle, themeRecyclerView, themeSelectLayout, themeStyle, themeSubtitle, themeTitle,
          tvLogin, tvSubtitle, tvTitle);
    }
    // id still holds the value set just before the failed lookup; with only logo_bg missing,
    // getResourceName yields the full package:id/logo_bg form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

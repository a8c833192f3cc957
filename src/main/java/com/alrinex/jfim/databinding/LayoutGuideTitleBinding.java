/*
 * Binds the layout_guide_title layout, a RelativeLayout root with three required TextViews:
 * btn_refresh, tv_guide_subtitle and tv_guide_title. inflate builds the layout detached and hands
 * it to bind. bind looks each id up beneath the root in that order and constructs the binding only
 * when all three are found; otherwise it throws with the resource name of the first id not found.
 */
package com.alrinex.jfim.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class LayoutGuideTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView although the name reads as a button, so the view under btn_refresh must be a
   * TextView or a subclass of it for bind to succeed.
   */
  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final TextView tvGuideSubtitle;

  @NonNull
  public final TextView tvGuideTitle;

  private LayoutGuideTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnRefresh,
      @NonNull TextView tvGuideSubtitle, @NonNull TextView tvGuideTitle) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.tvGuideSubtitle = tvGuideSubtitle;
    this.tvGuideTitle = tvGuideTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideTitleBinding inflate(@NonNull LayoutInflater inflater,
      @SuppressLint("UnknownNullness") ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the RelativeLayout root; with attachToParent true,
    // a null parent makes addView fail.
    View root = inflater.inflate(R.layout.layout_guide_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.tv_guide_subtitle;
      TextView tvGuideSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutGuideTitleBinding((RelativeLayout) rootView, btnRefresh, tvGuideSubtitle,
          tvGuideTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

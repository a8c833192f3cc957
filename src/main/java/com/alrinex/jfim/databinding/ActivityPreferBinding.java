/*
 * Binds the activity_prefer layout, rooted at a RelativeLayout, to seven typed fields so callers
 * reach its views without their own lookups. An instance comes either from inflate, which inflates
 * the layout and then calls bind, or from bind on an existing tree. bind checks each ID in field
 * order and throws a NullPointerException naming the first one absent, so it never returns an
 * object with a null field.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ActivityPreferBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView rather than Button, so the view under btn_refresh may be any TextView or
   * subclass, including a Button, since Button extends TextView.
   */
  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout headerLayout2;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLoadingText;

  /**
   * Takes views that bind has already checked, so it adds no checks of its own.
   */
  private ActivityPreferBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnRefresh,
      @NonNull Button btnSubmit, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout headerLayout2, @NonNull FrameLayout loadingOverlay,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvLoadingText) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.btnSubmit = btnSubmit;
    this.headerLayout = headerLayout;
    this.headerLayout2 = headerLayout2;
    this.loadingOverlay = loadingOverlay;
    this.recyclerView = recyclerView;
    this.tvLoadingText = tvLoadingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreferBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and attachToParent false, so
    // the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prefer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in a row. For example, if header_layout is found but header_layout2 is
    // not, control leaves the block with id equal to R.id.header_layout2, and the lookups from
    // loading_overlay onward never run.
    missingId: {
      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.header_layout2;
      LinearLayout headerLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout2 == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last check; a root of any other class throws
      // ClassCastException here.
      return new ActivityPreferBinding((RelativeLayout) rootView, btnRefresh, btnSubmit,
          headerLayout, headerLayout2, loadingOverlay, recyclerView, tvLoadingText);
    }
    // Maps the numeric id back to its resource name, so the error shows a layout ID rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

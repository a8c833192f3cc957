/*
 * Wraps the view_media_select layout, a FrameLayout root holding one required RecyclerView,
 * rv_media_list. Each inflate overload creates the tree, optionally adds it to a parent, and hands
 * the root to bind. bind checks for the list and builds the holder. Callers attach an adapter to
 * rvMediaList and place getRoot() in their hierarchy.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ViewMediaSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMediaList;

  private ViewMediaSelectBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvMediaList) {
    this.rootView = rootView;
    this.rvMediaList = rvMediaList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so the returned root is always
    // this layout's FrameLayout, never the parent.
    View root = inflater.inflate(R.layout.view_media_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaSelectBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_media_list;
      RecyclerView rvMediaList = ViewBindings.findChildViewById(rootView, id);
      if (rvMediaList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a FrameLayout.
      return new ViewMediaSelectBinding((FrameLayout) rootView, rvMediaList);
    }
    // Gives a name such as "com.alrinex.jfim:id/rv_media_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

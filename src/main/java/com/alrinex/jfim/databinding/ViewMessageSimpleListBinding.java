/*
 * Binds the view_message_simple_list layout, a FrameLayout root with a single required
 * RecyclerView, rv_simple_list. Either inflate overload builds the tree, attaching it to a parent
 * only on request, then delegates to bind. bind finds the list, casts the root and returns the
 * holder, or throws if the list id is missing. Callers set up the list through rvSimpleList and
 * insert getRoot() into their views.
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

public final class ViewMessageSimpleListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSimpleList;

  private ViewMessageSimpleListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvSimpleList) {
    this.rootView = rootView;
    this.rvSimpleList = rvSimpleList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the root take layout params from the parent
    // without being added, which keeps the bound root equal to the inflated root.
    View root = inflater.inflate(R.layout.view_message_simple_list, parent, false);
    if (attachToParent) {
      // With a true flag and a null parent, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageSimpleListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_simple_list;
      RecyclerView rvSimpleList = ViewBindings.findChildViewById(rootView, id);
      if (rvSimpleList == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root passed to bind is not a FrameLayout.
      return new ViewMessageSimpleListBinding((FrameLayout) rootView, rvSimpleList);
    }
    // The message carries the full resource name, e.g. "com.alrinex.jfim:id/rv_simple_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_message_list layout, a FrameLayout root with one required RecyclerView,
 * rv_message_list. Inflation creates the tree, and bind resolves the list and returns an immutable
 * holder. The caller keeps the holder, adds getRoot() to the screen and configures rvMessageList.
 * If the list id is absent, bind throws instead of returning.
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

public final class ViewMessageListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMessageList;

  private ViewMessageListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvMessageList) {
    this.rootView = rootView;
    this.rvMessageList = rvMessageList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. A detached root has no parent layout params
    // until it is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate never attaches here, so that the value passed to bind is the layout root and not the
    // parent. addView does the attaching when requested.
    View root = inflater.inflate(R.layout.view_message_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; the parent must then be non-null, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageListBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_message_list;
      RecyclerView rvMessageList = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageList == null) {
        break missingId;
      }

      // The cast to FrameLayout is the last step and fails with ClassCastException for a root of
      // another type.
      return new ViewMessageListBinding((FrameLayout) rootView, rvMessageList);
    }
    // Yields a name such as "com.alrinex.jfim:id/rv_message_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

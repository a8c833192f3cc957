/*
 * Binds the item_ai_chat_action layout, whose root FrameLayout is itself the actionContainer, so
 * bind performs no child lookup and only checks and casts the root.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrinex.jfim.R;

public final class ItemAiChatActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * References the same object as rootView, so both fields point at one FrameLayout.
   */
  @NonNull
  public final FrameLayout actionContainer;

  private ItemAiChatActionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionContainer) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiChatActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiChatActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_chat_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiChatActionBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException labelled rootView; a root that is not a
    // FrameLayout fails instead with a ClassCastException at the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout actionContainer = (FrameLayout) rootView;

    return new ItemAiChatActionBinding((FrameLayout) rootView, actionContainer);
  }
}

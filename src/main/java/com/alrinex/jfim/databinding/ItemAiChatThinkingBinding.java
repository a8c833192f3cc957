/*
 * Binds the item_ai_chat_thinking layout, whose root LinearLayout is also exposed as
 * thinkingContainer. bind therefore does no id lookup; it only rejects null and casts the root.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrinex.jfim.R;

public final class ItemAiChatThinkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so children added here are added directly to the item root.
   */
  @NonNull
  public final LinearLayout thinkingContainer;

  private ItemAiChatThinkingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout thinkingContainer) {
    this.rootView = rootView;
    this.thinkingContainer = thinkingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiChatThinkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiChatThinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ai_chat_thinking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiChatThinkingBinding bind(@NonNull View rootView) {
    // Null gives a NullPointerException named rootView, and a root that is not a LinearLayout
    // gives a ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout thinkingContainer = (LinearLayout) rootView;

    return new ItemAiChatThinkingBinding((LinearLayout) rootView, thinkingContainer);
  }
}

/*
 * Gives typed access to the check image, progress bar and message text of the item_thinking_step
 * layout. Either inflate overload creates the tree and passes it to bind, and callers that already
 * hold an inflated tree can call bind directly. bind resolves the three children by id and stops
 * at the first one that is absent. The private constructor only stores what bind found.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemThinkingStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvMessage;

  private ItemThinkingStepBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ProgressBar progress, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.progress = progress;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThinkingStepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root carries no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThinkingStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and is never attached by the inflater. A true
    // attachToParent therefore needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.item_thinking_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThinkingStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after iv_check, progress and tv_message have all
      // been found. A root of another type therefore throws ClassCastException instead of the
      // missing-view error.
      return new ItemThinkingStepBinding((LinearLayout) rootView, ivCheck, progress, tvMessage);
    }
    // For example, if iv_check is present and progress is absent, the break leaves id at
    // R.id.progress and the exception names that entry. tv_message is not looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

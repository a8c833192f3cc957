/*
 * Binds the view_setting_item layout, a ConstraintLayout row with top and bottom divider views, a
 * disable mask, left and arrow icons, a title and a right-hand text. Inflation produces the tree
 * and bind resolves seven children in a fixed order. The root is exposed twice: through getRoot()
 * and through viewContainer. A missing child stops bind with an exception naming the first absent
 * id.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ViewSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View disableMask;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvRightText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the same object as rootView, since bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout viewContainer;

  private ViewSettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull View disableMask, @NonNull ImageView ivArrow, @NonNull ImageView ivLeftIcon,
      @NonNull View topLine, @NonNull TextView tvRightText, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.disableMask = disableMask;
    this.ivArrow = ivArrow;
    this.ivLeftIcon = ivLeftIcon;
    this.topLine = topLine;
    this.tvRightText = tvRightText;
    this.tvTitle = tvTitle;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent layout params; the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the row itself for bind. addView below attaches
    // it when asked.
    View root = inflater.inflate(R.layout.view_setting_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottom_line;
      // Plain View lookups need no cast, so the dividers and mask may be of any View type in the
      // layout.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.disable_mask;
      View disableMask = ViewBindings.findChildViewById(rootView, id);
      if (disableMask == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_left_icon;
      ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tv_right_text;
      TextView tvRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // viewContainer is the root itself, not a child found by id, so it has no entry in the
      // missing-id report.
      ConstraintLayout viewContainer = (ConstraintLayout) rootView;

      // Both cast arguments refer to the same root. A root that is not a ConstraintLayout throws
      // ClassCastException at the cast on the line above, after all seven lookups have succeeded.
      return new ViewSettingItemBinding((ConstraintLayout) rootView, bottomLine, disableMask,
          ivArrow, ivLeftIcon, topLine, tvRightText, tvTitle, viewContainer);
    }
    // Gives a name such as "com.alrinex.jfim:id/tv_right_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_clearable_edit_text layout, a RelativeLayout root holding an EditText
 * et_content and a delete ImageView iv_delete. Both inflate overloads build the tree and call
 * bind. bind resolves the two children in that order and builds the holder, or throws naming the
 * first one missing. Callers reach the text field and delete icon through the public fields and
 * place getRoot() in their hierarchy.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class WidgetClearableEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivDelete;

  private WidgetClearableEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContent, @NonNull ImageView ivDelete) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetClearableEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the root stays detached with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetClearableEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the RelativeLayout that bind expects. Attaching is
    // done by addView when requested.
    View root = inflater.inflate(R.layout.widget_clearable_edit_text, parent, false);
    if (attachToParent) {
      // A true flag with a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetClearableEditTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      // Reached only after et_content was found, so a layout lacking both views reports
      // et_content.
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is given a root that is not a RelativeLayout.
      return new WidgetClearableEditTextBinding((RelativeLayout) rootView, etContent, ivDelete);
    }
    // Yields a name such as "com.alrinex.jfim:id/iv_delete" for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_delete_trans_history layout, whose LinearLayout root carries an ImageView and a
 * TextView, to typed fields. bind resolves the two children by id and takes llDelete straight from
 * the root, so only the image and text lookups can fail.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class DialogDeleteTransHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteIcon;

  /**
   * Refers to the same object as rootView, so getRoot() and llDelete are interchangeable.
   */
  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final TextView tvDelete;

  private DialogDeleteTransHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeleteIcon, @NonNull LinearLayout llDelete, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.ivDeleteIcon = ivDeleteIcon;
    this.llDelete = llDelete;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteTransHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's own layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteTransHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_trans_history, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteTransHistoryBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id.
    int id;
    missingId: {
      id = R.id.iv_delete_icon;
      ImageView ivDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteIcon == null) {
        break missingId;
      }

      // The root layout itself is the ll_delete view.
      LinearLayout llDelete = (LinearLayout) rootView;

      // The cast above happens before this lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when tv_delete is missing.
      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      return new DialogDeleteTransHistoryBinding((LinearLayout) rootView, ivDeleteIcon, llDelete,
          tvDelete);
    }
    // Only iv_delete_icon or tv_delete can end up here; the root never reaches the missing-view
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

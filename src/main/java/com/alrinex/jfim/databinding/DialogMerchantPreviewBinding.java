/*
 * Wraps the dialog_merchant_preview layout, rooted in a NestedScrollView, and exposes the
 * LinearLayout with id block_container inside that scrolling root. inflate builds the tree and
 * delegates to bind. bind looks up that one child and, if it is absent, throws a
 * NullPointerException naming the id.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class DialogMerchantPreviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout blockContainer;

  private DialogMerchantPreviewBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout blockContainer) {
    this.rootView = rootView;
    this.blockContainer = blockContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMerchantPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMerchantPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_merchant_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMerchantPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // The labeled block lets a failed lookup skip the return and fall through to the throw below,
    // with id still holding the id that was searched for.
    missingId: {
      id = R.id.block_container;
      LinearLayout blockContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockContainer == null) {
        break missingId;
      }

      // The cast happens only after the child is found, so a root that is not a NestedScrollView
      // raises ClassCastException instead of the missing-view message.
      return new DialogMerchantPreviewBinding((NestedScrollView) rootView, blockContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

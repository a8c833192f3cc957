/*
 * Wraps the item_merchant_block_preview layout so its single FrameLayout child, previewContainer,
 * is reached through a field instead of repeated id lookups. Both inflate overloads end in bind,
 * which finds the child, checks that it exists and builds the object through the private
 * constructor.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemMerchantBlockPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout previewContainer;

  private ItemMerchantBlockPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout previewContainer) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchantBlockPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantBlockPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view; the next lines
    // attach root by hand when attachToParent is true, so true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_merchant_block_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantBlockPreviewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a LinearLayout; any other root throws
      // ClassCastException.
      return new ItemMerchantBlockPreviewBinding((LinearLayout) rootView, previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the full resource, e.g. "com.alrinex.jfim:id/preview_container".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

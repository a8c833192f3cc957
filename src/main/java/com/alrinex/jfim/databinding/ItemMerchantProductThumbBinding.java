/*
 * Binds the item_merchant_product_thumb layout: ImageViews ivProduct and ivVideoIndicator and the
 * TextView tvProductName, below a LinearLayout root. inflate produces the view and passes it to
 * bind, which looks up the three children in that order. bind builds the binding only if none is
 * absent; otherwise it names the first absent id in a NullPointerException.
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

public final class ItemMerchantProductThumbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ImageView ivVideoIndicator;

  @NonNull
  public final TextView tvProductName;

  private ItemMerchantProductThumbBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivProduct, @NonNull ImageView ivVideoIndicator,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
    this.ivVideoIndicator = ivVideoIndicator;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, narrowing the View return of ViewBinding.
    return rootView;
  }

  @NonNull
  public static ItemMerchantProductThumbBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params apply and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantProductThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines, so attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.item_merchant_product_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantProductThumbBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // If iv_product is missing, the later two are never looked up, since the break leaves the
      // block at once.
      id = R.id.iv_product;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.iv_video_indicator;
      ImageView ivVideoIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIndicator == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemMerchantProductThumbBinding((LinearLayout) rootView, ivProduct,
          ivVideoIndicator, tvProductName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full name, e.g. "com.alrinex.jfim:id/iv_video_indicator".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

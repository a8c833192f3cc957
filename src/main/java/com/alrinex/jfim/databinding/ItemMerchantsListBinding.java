/*
 * Wraps the item_merchants_list layout, whose root is a CardView rather than a LinearLayout. It
 * exposes ivMerchantLogo, the RecyclerView rvProducts and the TextViews tvCompanyName, tvMeta and
 * tvProductCount. inflate builds the tree and passes it to bind, which resolves the five children
 * by id in field order. bind either constructs the binding or throws NullPointerException naming
 * the first absent id. rvProducts is only located here; nothing in this class sets its adapter or
 * layout manager.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemMerchantsListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivMerchantLogo;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvProductCount;

  private ItemMerchantsListBinding(@NonNull CardView rootView, @NonNull ImageView ivMerchantLogo,
      @NonNull RecyclerView rvProducts, @NonNull TextView tvCompanyName, @NonNull TextView tvMeta,
      @NonNull TextView tvProductCount) {
    this.rootView = rootView;
    this.ivMerchantLogo = ivMerchantLogo;
    this.rvProducts = rvProducts;
    this.tvCompanyName = tvCompanyName;
    this.tvMeta = tvMeta;
    this.tvProductCount = tvProductCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Typed as CardView, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static ItemMerchantsListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only shapes layout params, and attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_merchants_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantsListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // With rv_products and tv_meta both missing, id is rv_products at the break, so that is the
      // name reported.
      id = R.id.iv_merchant_logo;
      ImageView ivMerchantLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMerchantLogo == null) {
        break missingId;
      }

      id = R.id.rv_products;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_product_count;
      TextView tvProductCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCount == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CardView; otherwise ClassCastException is thrown.
      return new ItemMerchantsListBinding((CardView) rootView, ivMerchantLogo, rvProducts,
          tvCompanyName, tvMeta, tvProductCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full name, e.g. "com.alrinex.jfim:id/tv_product_count".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

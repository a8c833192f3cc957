/*
 * Gives typed access to the six children of the item_merchant_edit_image layout under a
 * LinearLayout root: two ImageViews (btnDeleteItem, ivImage), two EditTexts (etTitle,
 * etDescription) and two TextViews (tvDescriptionLabel, tvItemTitle). Callers inflate the layout
 * or hand an existing root to bind. bind either returns a complete binding or throws, and it never
 * returns one with a missing field. getRoot returns the root typed as LinearLayout, so callers
 * need no cast.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemMerchantEditImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteItem;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvDescriptionLabel;

  @NonNull
  public final TextView tvItemTitle;

  private ItemMerchantEditImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteItem, @NonNull EditText etDescription, @NonNull EditText etTitle,
      @NonNull ImageView ivImage, @NonNull TextView tvDescriptionLabel,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnDeleteItem = btnDeleteItem;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.ivImage = ivImage;
    this.tvDescriptionLabel = tvDescriptionLabel;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchantEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root has no parent layout params and is left unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation rather than by the inflater, so a true value with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_merchant_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantEditImageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Lookups follow the field order; with et_title and iv_image both absent, id still holds
      // et_title when the block is left, and that name goes into the message.
      id = R.id.btn_delete_item;
      ImageView btnDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteItem == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_description_label;
      TextView tvDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type and throws ClassCastException for any
      // other root.
      return new ItemMerchantEditImageBinding((LinearLayout) rootView, btnDeleteItem, etDescription,
          etTitle, ivImage, tvDescriptionLabel, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full name, e.g. "com.alrinex.jfim:id/et_title".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

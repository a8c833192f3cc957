/*
 * Holds typed references to the children of the item_merchant_edit_text_desc layout, under a
 * LinearLayout root: btnDeleteItem (ImageView), etTitle and etDescription (EditText) and
 * tvItemTitle (TextView). Every path to an instance goes through bind, which checks the four
 * children in turn and only then calls the private constructor, so each field is non-null as
 * annotated.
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

public final class ItemMerchantEditTextDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteItem;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final TextView tvItemTitle;

  private ItemMerchantEditTextDescBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteItem, @NonNull EditText etDescription, @NonNull EditText etTitle,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnDeleteItem = btnDeleteItem;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root passed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ItemMerchantEditTextDescBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null, the root is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantEditTextDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately after inflation; parent here only informs layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_merchant_edit_text_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantEditTextDescBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // The order is btn_delete_item, et_description, et_title, tv_item_title; a layout missing
      // both EditTexts reports et_description, the earlier of the two.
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

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ItemMerchantEditTextDescBinding((LinearLayout) rootView, btnDeleteItem,
          etDescription, etTitle, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full name, e.g. "com.alrinex.jfim:id/et_description".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

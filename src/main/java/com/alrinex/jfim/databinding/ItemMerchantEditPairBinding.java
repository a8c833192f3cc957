/*
 * Binds the item_merchant_edit_pair layout: an ImageView btnDeleteItem, two EditTexts etFirst and
 * etSecond, and a TextView tvItemTitle, under a LinearLayout root. inflate creates the tree and
 * defers to bind. bind resolves the four children by id and throws NullPointerException on the
 * first absent one; otherwise it builds the binding through the private constructor.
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

public final class ItemMerchantEditPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDeleteItem;

  @NonNull
  public final EditText etFirst;

  @NonNull
  public final EditText etSecond;

  @NonNull
  public final TextView tvItemTitle;

  private ItemMerchantEditPairBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDeleteItem, @NonNull EditText etFirst, @NonNull EditText etSecond,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.btnDeleteItem = btnDeleteItem;
    this.etFirst = etFirst;
    this.etSecond = etSecond;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchantEditPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantEditPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; parent, if given, only provides layout
    // params until addView runs for attachToParent true, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_merchant_edit_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantEditPairBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // If et_first is found but et_second is not, id equals et_second at the break, and only that
      // name reaches the error.
      id = R.id.btn_delete_item;
      ImageView btnDeleteItem = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteItem == null) {
        break missingId;
      }

      id = R.id.et_first;
      EditText etFirst = ViewBindings.findChildViewById(rootView, id);
      if (etFirst == null) {
        break missingId;
      }

      id = R.id.et_second;
      EditText etSecond = ViewBindings.findChildViewById(rootView, id);
      if (etSecond == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // All four children are present here; the cast requires the layout root to be a
      // LinearLayout.
      return new ItemMerchantEditPairBinding((LinearLayout) rootView, btnDeleteItem, etFirst,
          etSecond, tvItemTitle);
    }
    // getResourceName expands the int id into package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full name, e.g. "com.alrinex.jfim:id/et_second".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

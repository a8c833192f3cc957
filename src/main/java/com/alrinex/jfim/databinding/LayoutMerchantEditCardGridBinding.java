/*
 * Binds the card grid editing sheet layout, holding typed references to etTitle, etColumns, the
 * llItems container, its scrollItems scroll view, btnAddItem, btnDone and tvSheetTitle. inflate
 * builds the view tree and hands its root to bind. bind resolves all seven children in a fixed
 * order and throws on the first one it cannot find. The fields never change after construction,
 * and each points into the tree returned by getRoot, so the binding must not outlive that tree's
 * use.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class LayoutMerchantEditCardGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, not a Button, so only TextView members are reachable through this
   * field.
   */
  @NonNull
  public final TextView btnAddItem;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etColumns;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final NestedScrollView scrollItems;

  @NonNull
  public final TextView tvSheetTitle;

  private LayoutMerchantEditCardGridBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddItem, @NonNull Button btnDone, @NonNull EditText etColumns,
      @NonNull EditText etTitle, @NonNull LinearLayout llItems,
      @NonNull NestedScrollView scrollItems, @NonNull TextView tvSheetTitle) {
    this.rootView = rootView;
    this.btnAddItem = btnAddItem;
    this.btnDone = btnDone;
    this.etColumns = etColumns;
    this.etTitle = etTitle;
    this.llItems = llItems;
    this.scrollItems = scrollItems;
    this.tvSheetTitle = tvSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMerchantEditCardGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMerchantEditCardGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view; the manual addView below does the attaching, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_merchant_edit_card_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMerchantEditCardGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // break missingId skips the return and goes to the throw; because id is set before each
    // lookup, it still names the missing view. With btn_add_item found but btn_done absent, the
    // message ends with btn_done's resource name. Views later in the order are never checked.
    missingId: {
      id = R.id.btn_add_item;
      TextView btnAddItem = ViewBindings.findChildViewById(rootView, id);
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.et_columns;
      EditText etColumns = ViewBindings.findChildViewById(rootView, id);
      if (etColumns == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ll_items;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.scroll_items;
      NestedScrollView scrollItems = ViewBindings.findChildViewById(rootView, id);
      if (scrollItems == null) {
        break missingId;
      }

      id = R.id.tv_sheet_title;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      // Casting fails with a ClassCastException unless the layout's root is a LinearLayout.
      return new LayoutMerchantEditCardGridBinding((LinearLayout) rootView, btnAddItem, btnDone,
          etColumns, etTitle, llItems, scrollItems, tvSheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

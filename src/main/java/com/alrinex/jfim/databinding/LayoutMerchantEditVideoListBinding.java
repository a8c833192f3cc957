/*
 * Binds the video-list editing layout to six typed fields: a title input, a done button, an
 * add-item control, a scroll view, a linear container and a sheet title. The path always runs from
 * inflate to bind. inflate builds the view tree from layout_merchant_edit_video_list. bind
 * resolves each id beneath the root, stopping at the first one absent and throwing with that id's
 * resource name. Since the constructor is private and called only after every check passes, a
 * binding never has a null field.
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

public final class LayoutMerchantEditVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAddItem;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final NestedScrollView scrollItems;

  @NonNull
  public final TextView tvSheetTitle;

  private LayoutMerchantEditVideoListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddItem, @NonNull Button btnDone, @NonNull EditText etTitle,
      @NonNull LinearLayout llItems, @NonNull NestedScrollView scrollItems,
      @NonNull TextView tvSheetTitle) {
    this.rootView = rootView;
    this.btnAddItem = btnAddItem;
    this.btnDone = btnDone;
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
  public static LayoutMerchantEditVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so its XML layout_
    // attributes are dropped; attach getRoot() afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMerchantEditVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the addView below is the only attach step, and it
    // dereferences parent, so parent must be set when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_merchant_edit_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMerchantEditVideoListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_add_item;
      TextView btnAddItem = ViewBindings.findChildViewById(rootView, id);
      // A null here means no descendant of rootView carries btn_add_item, or rootView is not a
      // ViewGroup at all.
      if (btnAddItem == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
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

      // Fails with ClassCastException if the root passed to bind is not a LinearLayout.
      return new LayoutMerchantEditVideoListBinding((LinearLayout) rootView, btnAddItem, btnDone,
          etTitle, llItems, scrollItems, tvSheetTitle);
    }
    // Reached only through a break, so id still holds the value that failed, e.g.
    // R.id.scroll_items if every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

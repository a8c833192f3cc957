/*
 * Binds the popup_trans_conv_action layout, giving typed access to three LinearLayout rows named
 * for copying the original, copying the translation and deleting. inflate builds the tree without
 * attaching it and passes it to bind. bind resolves the rows one at a time and returns a binding
 * only if all three exist. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class PopupTransConvActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopyOriginal;

  @NonNull
  public final LinearLayout llCopyTranslate;

  @NonNull
  public final LinearLayout llDelete;

  private PopupTransConvActionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCopyOriginal, @NonNull LinearLayout llCopyTranslate,
      @NonNull LinearLayout llDelete) {
    this.rootView = rootView;
    this.llCopyOriginal = llCopyOriginal;
    this.llCopyTranslate = llCopyTranslate;
    this.llDelete = llDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTransConvActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTransConvActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the returned root is the layout's own root, which bind needs. When
    // attachToParent is true the parent must be non-null, because the next line dereferences it.
    View root = inflater.inflate(R.layout.popup_trans_conv_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTransConvActionBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Lookups run in a fixed order and the first null wins. If ll_copy_translate and ll_delete are
    // both absent, id still holds ll_copy_translate when the break fires, so the message names
    // that one and ll_delete is never looked up.
    missingId: {
      id = R.id.ll_copy_original;
      LinearLayout llCopyOriginal = ViewBindings.findChildViewById(rootView, id);
      if (llCopyOriginal == null) {
        break missingId;
      }

      id = R.id.ll_copy_translate;
      LinearLayout llCopyTranslate = ViewBindings.findChildViewById(rootView, id);
      if (llCopyTranslate == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      return new PopupTransConvActionBinding((LinearLayout) rootView, llCopyOriginal,
          llCopyTranslate, llDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

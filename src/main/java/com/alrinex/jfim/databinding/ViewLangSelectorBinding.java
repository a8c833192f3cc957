/*
 * Binds the view_lang_selector layout: two LinearLayout buttons, each paired with a TextView, and
 * a swap ImageView. Unlike the other bindings, there is no stand-alone inflate. The layout is
 * always inflated into a caller-supplied parent, and the parent itself becomes the binding root.
 * getRoot() therefore returns that parent, typed as a plain View. bind then resolves the five
 * children, and a missing one makes it throw.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ViewLangSelectorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout btnLeft;

  @NonNull
  public final LinearLayout btnRight;

  @NonNull
  public final ImageView ivSwap;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  private ViewLangSelectorBinding(@NonNull View rootView, @NonNull LinearLayout btnLeft,
      @NonNull LinearLayout btnRight, @NonNull ImageView ivSwap, @NonNull TextView tvLeft,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.ivSwap = ivSwap;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLangSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check makes a null parent fail
    // with a clear "parent" message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value is not
    // needed, because the lookups run against parent.
    inflater.inflate(R.layout.view_lang_selector, parent);
    // The lookups search all of parent. If parent already holds another view with one of these
    // ids, that view may be returned instead of the freshly inflated one.
    return bind(parent);
  }

  @NonNull
  public static ViewLangSelectorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnLeft;
      LinearLayout btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      LinearLayout btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.ivSwap;
      ImageView ivSwap = ViewBindings.findChildViewById(rootView, id);
      if (ivSwap == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // No cast is needed because the root is stored as a plain View, so any parent type is
      // accepted.
      return new ViewLangSelectorBinding(rootView, btnLeft, btnRight, ivSwap, tvLeft, tvRight);
    }
    // Only the first id missing in the order btnLeft, btnRight, ivSwap, tvLeft, tvRight is named,
    // e.g. "com.alrinex.jfim:id/ivSwap".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

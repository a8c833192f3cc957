/*
 * Binds the dialog_style_select layout by finding fifteen child views once and keeping them in
 * final public fields, so callers use the views without further lookups. inflate builds the view
 * tree and passes its root to bind, and bind may also be called directly on a root that is already
 * inflated. The fields hold seven ImageViews and seven LinearLayouts numbered 1 to 7, plus the
 * TextView tvCancel. bind throws rather than return a binding with any of them absent.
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

public final class DialogStyleSelectBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to LinearLayout, so the layout's top
   * element must be a LinearLayout or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * These check images and the style rows below refer into the same view tree as rootView. The
   * constructor sets each one once and nothing reassigns it.
   */
  @NonNull
  public final ImageView ivCheck1;

  @NonNull
  public final ImageView ivCheck2;

  @NonNull
  public final ImageView ivCheck3;

  @NonNull
  public final ImageView ivCheck4;

  @NonNull
  public final ImageView ivCheck5;

  @NonNull
  public final ImageView ivCheck6;

  @NonNull
  public final ImageView ivCheck7;

  @NonNull
  public final LinearLayout llStyle1;

  @NonNull
  public final LinearLayout llStyle2;

  @NonNull
  public final LinearLayout llStyle3;

  @NonNull
  public final LinearLayout llStyle4;

  @NonNull
  public final LinearLayout llStyle5;

  @NonNull
  public final LinearLayout llStyle6;

  @NonNull
  public final LinearLayout llStyle7;

  @NonNull
  public final TextView tvCancel;

  private DialogStyleSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck1,
      @NonNull ImageView ivCheck2, @NonNull ImageView ivCheck3, @NonNull ImageView ivCheck4,
      @NonNull ImageView ivCheck5, @NonNull ImageView ivCheck6, @NonNull ImageView ivCheck7,
      @NonNull LinearLayout llStyle1, @NonNull LinearLayout llStyle2,
      @NonNull LinearLayout llStyle3, @NonNull LinearLayout llStyle4, @NonNull LinearLayout llStyle5,
      @NonNull LinearLayout llStyle6, @NonNull LinearLayout llStyle7, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.ivCheck1 = ivCheck1;
    this.ivCheck2 = ivCheck2;
    this.ivCheck3 = ivCheck3;
    this.ivCheck4 = ivCheck4;
    this.ivCheck5 = ivCheck5;
    this.ivCheck6 = ivCheck6;
    this.ivCheck7 = ivCheck7;
    this.llStyle1 = llStyle1;
    this.llStyle2 = llStyle2;
    this.llStyle3 = llStyle3;
    this.llStyle4 = llStyle4;
    this.llStyle5 = llStyle5;
    this.llStyle6 = llStyle6;
    this.llStyle7 = llStyle7;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params on the XML root are not applied. The caller must
   * place the returned root somewhere itself.
   */
  @NonNull
  public static DialogStyleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it. The inflater is
   * always told not to attach, so the binding wraps the inflated layout rather than the parent.
   */
  @NonNull
  public static DialogStyleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_style_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and writes its id into id before the search, so
   * a null result breaks out with id naming the first missing view. Example: if iv_check_1 to
   * iv_check_7 and ll_style_1 are found but ll_style_2 is not, control leaves the block with id
   * equal to R.id.ll_style_2, and ll_style_3 onward are never searched.
   */
  @NonNull
  public static DialogStyleSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_check_1;
      // findChildViewById is generic, so its result is cast to ImageView on assignment. A view
      // with this id but another type throws ClassCastException instead of counting as missing.
      ImageView ivCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck1 == null) {
        break missingId;
      }

      id = R.id.iv_check_2;
      ImageView ivCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck2 == null) {
        break missingId;
      }

      id = R.id.iv_check_3;
      ImageView ivCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck3 == null) {
        break missingId;
      }

      id = R.id.iv_check_4;
      ImageView ivCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck4 == null) {
        break missingId;
      }

      id = R.id.iv_check_5;
      ImageView ivCheck5 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck5 == null) {
        break missingId;
      }

      id = R.id.iv_check_6;
      ImageView ivCheck6 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck6 == null) {
        break missingId;
      }

      id = R.id.iv_check_7;
      ImageView ivCheck7 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck7 == null) {
        break missingId;
      }

      id = R.id.ll_style_1;
      LinearLayout llStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle1 == null) {
        break missingId;
      }

      id = R.id.ll_style_2;
      LinearLayout llStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle2 == null) {
        break missingId;
      }

      id = R.id.ll_style_3;
      LinearLayout llStyle3 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle3 == null) {
        break missingId;
      }

      id = R.id.ll_style_4;
      LinearLayout llStyle4 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle4 == null) {
        break missingId;
      }

      id = R.id.ll_style_5;
      LinearLayout llStyle5 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle5 == null) {
        break missingId;
      }

      id = R.id.ll_style_6;
      LinearLayout llStyle6 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle6 == null) {
        break missingId;
      }

      id = R.id.ll_style_7;
      LinearLayout llStyle7 = ViewBindings.findChildViewById(rootView, id);
      if (llStyle7 == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogStyleSelectBinding((LinearLayout) rootView, ivCheck1, ivCheck2, ivCheck3,
          ivCheck4, ivCheck5, ivCheck6, ivCheck7, llStyle1, llStyle2, llStyle3, llStyle4, llStyle5,
          llStyle6, llStyle7, tvCancel);
    }
    // getResourceName gives the package:type/entry form, e.g. "com.alrinex.jfim:id/iv_check_4", so
    // the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

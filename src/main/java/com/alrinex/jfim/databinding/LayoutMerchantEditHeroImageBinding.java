/*
 * Binds the hero image editing sheet layout, holding typed references to etTitle, etSubtitle, the
 * ivImage ImageView, btnDone and tvSheetTitle under a LinearLayout root. The inflate overloads
 * build the tree and pass its root to bind. bind finds the five children in a fixed order and
 * rejects a layout lacking any of them. The references are set once and all belong to the tree
 * returned by getRoot.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class LayoutMerchantEditHeroImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText etSubtitle;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvSheetTitle;

  private LayoutMerchantEditHeroImageBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDone, @NonNull EditText etSubtitle, @NonNull EditText etTitle,
      @NonNull ImageView ivImage, @NonNull TextView tvSheetTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etSubtitle = etSubtitle;
    this.etTitle = etTitle;
    this.ivImage = ivImage;
    this.tvSheetTitle = tvSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMerchantEditHeroImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMerchantEditHeroImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; the view is attached by the addView call
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_merchant_edit_hero_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMerchantEditHeroImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so on a break it names the first view not found. A
    // layout with btn_done but no et_subtitle reports et_subtitle and stops there.
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.et_subtitle;
      EditText etSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (etSubtitle == null) {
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

      id = R.id.tv_sheet_title;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      // Succeeds only when the layout's root view is a LinearLayout, because of the cast.
      return new LayoutMerchantEditHeroImageBinding((LinearLayout) rootView, btnDone, etSubtitle,
          etTitle, ivImage, tvSheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

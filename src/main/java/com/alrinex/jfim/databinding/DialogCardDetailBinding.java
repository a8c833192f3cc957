/*
 * Binds the dialog_card_detail layout, a LinearLayout root with one ImageView and two TextViews,
 * to typed fields. The views are looked up once in bind; the binding keeps the references but
 * never fills the image or the texts itself.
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

public final class DialogCardDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDetailImage;

  @NonNull
  public final TextView tvDetailDesc;

  @NonNull
  public final TextView tvDetailTitle;

  /**
   * The arguments are stored without checks because bind has already rejected nulls.
   */
  private DialogCardDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDetailImage, @NonNull TextView tvDetailDesc,
      @NonNull TextView tvDetailTitle) {
    this.rootView = rootView;
    this.ivDetailImage = ivDetailImage;
    this.tvDetailDesc = tvDetailDesc;
    this.tvDetailTitle = tvDetailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a root with no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_card_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id.
    int id;
    // Example: a tree that has iv_detail_image and tv_detail_title but lacks tv_detail_desc stops
    // at the second check, and the exception names tv_detail_desc.
    missingId: {
      id = R.id.iv_detail_image;
      ImageView ivDetailImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailImage == null) {
        break missingId;
      }

      id = R.id.tv_detail_desc;
      TextView tvDetailDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDesc == null) {
        break missingId;
      }

      id = R.id.tv_detail_title;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views; the LinearLayout cast can still throw
      // ClassCastException for any other root type.
      return new DialogCardDetailBinding((LinearLayout) rootView, ivDetailImage, tvDetailDesc,
          tvDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

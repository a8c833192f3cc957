/*
 * Gives typed access to the two text views of the item_trans_text_detail layout under a
 * LinearLayout root. An inflate overload creates the tree and calls bind, which finds tv_item_dst
 * and then tv_item_src. The private constructor stores both only if both are present.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemTransTextDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItemDst;

  @NonNull
  public final TextView tvItemSrc;

  private ItemTransTextDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemDst,
      @NonNull TextView tvItemSrc) {
    this.rootView = rootView;
    this.tvItemDst = tvItemDst;
    this.tvItemSrc = tvItemSrc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransTextDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransTextDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params, because the inflater never attaches; addView below
    // handles attachment and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_trans_text_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransTextDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.tv_item_dst;
      TextView tvItemDst = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDst == null) {
        break missingId;
      }

      id = R.id.tv_item_src;
      TextView tvItemSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemSrc == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once both text views exist, so a wrong root type shows up
      // as ClassCastException.
      return new ItemTransTextDetailBinding((LinearLayout) rootView, tvItemDst, tvItemSrc);
    }
    // The lookup order decides what is reported: with both views absent, the message names
    // tv_item_dst, because the block is left before tv_item_src is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_location_poi layout: a LinearLayout root plus an ImageView and two TextViews
 * found by id and exposed as final fields. Both inflate overloads end in bind, which either
 * returns a fully populated binding or throws on the first missing view.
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

public final class ItemLocationPoiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvPoiAddress;

  @NonNull
  public final TextView tvPoiTitle;

  private ItemLocationPoiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvPoiAddress, @NonNull TextView tvPoiTitle) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvPoiAddress = tvPoiAddress;
    this.tvPoiTitle = tvPoiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationPoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root takes layout params from parent but is added to it only when attachToParent is true,
   * so that case needs a non-null parent.
   */
  @NonNull
  public static ItemLocationPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_location_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up iv_check, tv_poi_address and tv_poi_title in that order, recording each id before its
   * search. For example, if tv_poi_address is missing, iv_check is found, the second search
   * returns null, id holds R.id.tv_poi_address, and the thrown message names that id rather than
   * tv_poi_title.
   */
  @NonNull
  public static ItemLocationPoiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_poi_address;
      TextView tvPoiAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiAddress == null) {
        break missingId;
      }

      id = R.id.tv_poi_title;
      TextView tvPoiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiTitle == null) {
        break missingId;
      }

      // All three children were found. The root is cast here and is not itself searched, so it
      // must be a LinearLayout.
      return new ItemLocationPoiBinding((LinearLayout) rootView, ivCheck, tvPoiAddress, tvPoiTitle);
    }
    // Reached only after a break, while id still holds the id of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

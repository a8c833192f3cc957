/*
 * Gives typed access to five text views of the item_trans_history layout: direction, original,
 * translation, time and type. The layout's root is itself a CardView. Inflation feeds bind, and
 * bind looks up each text view by id, stops on the first absent one, and otherwise passes all five
 * to the private constructor. Callers holding an already inflated tree can use bind alone.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemTransHistoryBinding implements ViewBinding {
  /**
   * The CardView is the root itself, so bind requires the layout's top element to be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvLangDirection;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTransTime;

  @NonNull
  public final TextView tvTransType;

  @NonNull
  public final TextView tvTranslate;

  private ItemTransHistoryBinding(@NonNull CardView rootView,
      @NonNull TextView tvLangDirection, @NonNull TextView tvOriginal,
      @NonNull TextView tvTransTime, @NonNull TextView tvTransType,
      @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.tvLangDirection = tvLangDirection;
    this.tvOriginal = tvOriginal;
    this.tvTransTime = tvTransTime;
    this.tvTransType = tvTransType;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here supplies only layout params, because the inflater is told not to attach. A
    // true attachToParent then calls addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.item_trans_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.tv_lang_direction;
      TextView tvLangDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvLangDirection == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_trans_time;
      TextView tvTransTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTransTime == null) {
        break missingId;
      }

      id = R.id.tv_trans_type;
      TextView tvTransType = ViewBindings.findChildViewById(rootView, id);
      if (tvTransType == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only after the five text views are found. A root that is not a CardView makes this
      // cast throw ClassCastException.
      return new ItemTransHistoryBinding((CardView) rootView, tvLangDirection, tvOriginal,
          tvTransTime, tvTransType, tvTranslate);
    }
    // For example, if tv_lang_direction and tv_original are found but tv_trans_time is not, id is
    // R.id.tv_trans_time here, and tv_trans_type and tv_translate are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

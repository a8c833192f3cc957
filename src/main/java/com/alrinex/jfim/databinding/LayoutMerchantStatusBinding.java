/*
 * Binds the status card layout, whose root is a CardView containing an icon, a title and a
 * message. inflate creates it from layout_merchant_status and calls bind. bind looks up the icon,
 * message and title among the root's descendants and reuses the root itself as statusCard. If any
 * of those lookups fails, it throws with the resource name of the first id not found.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class LayoutMerchantStatusBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivStatusIcon;

  /**
   * Same object as rootView and getRoot(), exposed under the card's own field name.
   */
  @NonNull
  public final androidx.cardview.widget.CardView statusCard;

  @NonNull
  public final TextView tvStatusMessage;

  @NonNull
  public final TextView tvStatusTitle;

  private LayoutMerchantStatusBinding(@NonNull CardView rootView, @NonNull ImageView ivStatusIcon,
      @NonNull androidx.cardview.widget.CardView statusCard, @NonNull TextView tvStatusMessage,
      @NonNull TextView tvStatusTitle) {
    this.rootView = rootView;
    this.ivStatusIcon = ivStatusIcon;
    this.statusCard = statusCard;
    this.tvStatusMessage = tvStatusMessage;
    this.tvStatusTitle = tvStatusTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMerchantStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMerchantStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the root through parent.addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_merchant_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMerchantStatusBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_status_icon;
      ImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      // The card is the root, and findChildViewById only searches below the root, so it is taken
      // by cast instead of a lookup; no null check is needed, but a root that is not a CardView
      // throws ClassCastException.
      androidx.cardview.widget.CardView statusCard = (androidx.cardview.widget.CardView) rootView;

      id = R.id.tv_status_message;
      TextView tvStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusMessage == null) {
        break missingId;
      }

      id = R.id.tv_status_title;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      return new LayoutMerchantStatusBinding((CardView) rootView, ivStatusIcon, statusCard,
          tvStatusMessage, tvStatusTitle);
    }
    // Only a failed child lookup reaches here, so id names the icon, message or title view, never
    // the card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the card, audio image, more image, and original and translated texts of
 * the item_trans_conv_right layout, whose root is a LinearLayout. The inflate overloads build the
 * tree and forward it to bind, and bind can also take an existing tree. bind checks the five ids
 * in declaration order and throws on the first that is not found. Only then does the private
 * constructor store the views in final fields, so every instance holds all five.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemTransConvRightBinding implements ViewBinding {
  /**
   * Typed LinearLayout here, while ItemTransConvLeftBinding keeps a ConstraintLayout under the
   * same field names.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardMessage;

  @NonNull
  public final ImageView imAudioPlay;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTranslate;

  private ItemTransConvRightBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardMessage, @NonNull ImageView imAudioPlay, @NonNull ImageView ivMore,
      @NonNull TextView tvOriginal, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.cardMessage = cardMessage;
    this.imAudioPlay = imAudioPlay;
    this.ivMore = ivMore;
    this.tvOriginal = tvOriginal;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransConvRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransConvRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, so the parent contributes only layout params. Attaching
    // is done by the explicit addView below, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_trans_conv_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransConvRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.card_message;
      CardView cardMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMessage == null) {
        break missingId;
      }

      id = R.id.im_audio_play;
      ImageView imAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (imAudioPlay == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // All five children were found to reach this line. The cast still throws ClassCastException
      // if the root is not a LinearLayout.
      return new ItemTransConvRightBinding((LinearLayout) rootView, cardMessage, imAudioPlay,
          ivMore, tvOriginal, tvTranslate);
    }
    // For example, if everything through tv_original is found but tv_translate is not, id holds
    // R.id.tv_translate when the block is left, and getResourceName yields the name shown in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

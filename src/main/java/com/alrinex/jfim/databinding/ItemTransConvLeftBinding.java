/*
 * Gives typed access to the children of the item_trans_conv_left layout: the message card, the
 * audio play image, a more image, and the original and translated texts under a ConstraintLayout
 * root. Inflation and binding are split, so a view tree from any source can go through bind. bind
 * checks each id in turn and throws on the first absent one before the private constructor stores
 * the five children. The child fields share their names and types with ItemTransConvRightBinding,
 * and only the root type differs.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemTransConvLeftBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match the cast in bind; the right-hand variant uses LinearLayout at
   * this position.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  private ItemTransConvLeftBinding(@NonNull ConstraintLayout rootView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransConvLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransConvLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only provides layout params. The
    // manual addView below then runs only when requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_trans_conv_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransConvLeftBinding bind(@NonNull View rootView) {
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

      // Construction happens only when all five lookups have returned views. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view exception.
      return new ItemTransConvLeftBinding((ConstraintLayout) rootView, cardMessage, imAudioPlay,
          ivMore, tvOriginal, tvTranslate);
    }
    // For example, if card_message and im_audio_play are found but iv_more is absent, id is
    // R.id.iv_more here, and the message reports that name. tv_original and tv_translate are not
    // looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

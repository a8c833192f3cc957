/*
 * Gives typed access to eight child views of the item_trans_conv layout. Its ConstraintLayout root
 * holds a message card, an audio image, the original and translated texts, a direction label, and
 * three text views bound under the ll_ ids. Creation runs from an inflate overload, through bind,
 * to the private constructor, which stores each view once in a final field. bind checks all eight
 * children in the order of the fields before building anything, so no partly bound instance is
 * ever returned.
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

public final class ItemTransConvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardMessage;

  @NonNull
  public final ImageView imAudioPlay;

  /**
   * This field is typed as TextView, as are llCopyTranslate and llDelete. bind assigns the
   * looked-up view to that type, so a view of another type under ll_copy_original throws
   * ClassCastException.
   */
  @NonNull
  public final TextView llCopyOriginal;

  @NonNull
  public final TextView llCopyTranslate;

  @NonNull
  public final TextView llDelete;

  @NonNull
  public final TextView tvLangDirection;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvTranslate;

  private ItemTransConvBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardMessage,
      @NonNull ImageView imAudioPlay, @NonNull TextView llCopyOriginal,
      @NonNull TextView llCopyTranslate, @NonNull TextView llDelete,
      @NonNull TextView tvLangDirection, @NonNull TextView tvOriginal,
      @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.cardMessage = cardMessage;
    this.imAudioPlay = imAudioPlay;
    this.llCopyOriginal = llCopyOriginal;
    this.llCopyTranslate = llCopyTranslate;
    this.llDelete = llDelete;
    this.tvLangDirection = tvLangDirection;
    this.tvOriginal = tvOriginal;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root with the ConstraintLayout type it was cast to in bind, so callers need no
    // cast of their own.
    return rootView;
  }

  @NonNull
  public static ItemTransConvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no parent-derived layout params until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransConvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps control of attachment here. The parent only shapes
    // the layout params, and addView below runs only on request, which also requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_trans_conv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransConvBinding bind(@NonNull View rootView) {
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

      id = R.id.ll_copy_original;
      TextView llCopyOriginal = ViewBindings.findChildViewById(rootView, id);
      if (llCopyOriginal == null) {
        break missingId;
      }

      id = R.id.ll_copy_translate;
      TextView llCopyTranslate = ViewBindings.findChildViewById(rootView, id);
      if (llCopyTranslate == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      TextView llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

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

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast to ConstraintLayout fails with
      // ClassCastException for any other root type, even though every child was found.
      return new ItemTransConvBinding((ConstraintLayout) rootView, cardMessage, imAudioPlay,
          llCopyOriginal, llCopyTranslate, llDelete, tvLangDirection, tvOriginal, tvTranslate);
    }
    // For example, if the first seven children are found and tv_translate is not, id equals
    // R.id.tv_translate here. getResourceName turns it into the resource's full name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the four required child views of the item_voice_conversation_message layout under a
 * LinearLayout root: one LinearLayout container and three TextViews. Instances come only from
 * bind, reached directly or through inflate. bind checks translation_container, tv_original_text,
 * tv_time and tv_translated_text in that order and throws for the first one it cannot find. Every
 * field is final and non-null once construction succeeds.
 */
package com.alrinex.jfim.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemVoiceConversationMessageBinding implements ViewBinding {
  /**
   * Private and returned through getRoot typed as LinearLayout; it is distinct from
   * translationContainer, which is a child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout translationContainer;

  @NonNull
  public final TextView tvOriginalText;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTranslatedText;

  private ItemVoiceConversationMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout translationContainer, @NonNull TextView tvOriginalText,
      @NonNull TextView tvTime, @NonNull TextView tvTranslatedText) {
    this.rootView = rootView;
    this.translationContainer = translationContainer;
    this.tvOriginalText = tvOriginalText;
    this.tvTime = tvTime;
    this.tvTranslatedText = tvTranslatedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceConversationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceConversationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @SuppressLint("UnknownNullness") ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's LinearLayout root;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_voice_conversation_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceConversationMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.translation_container;
      // Each id is looked up from the root, not from translationContainer, so bind succeeds
      // wherever tv_translated_text sits in the tree below the root.
      LinearLayout translationContainer = ViewBindings.findChildViewById(rootView, id);
      if (translationContainer == null) {
        break missingId;
      }

      id = R.id.tv_original_text;
      TextView tvOriginalText = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_translated_text;
      TextView tvTranslatedText = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslatedText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemVoiceConversationMessageBinding((LinearLayout) rootView,
          translationContainer, tvOriginalText, tvTime, tvTranslatedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_translate_result layout, a LinearLayout root holding a play-voice ImageView and
 * source, status and target TextViews. The root is exposed both as getRoot() and as
 * layoutTranslateResult. Inflation builds the tree and passes it to bind. bind resolves the four
 * children in order and throws on the first one it cannot find.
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

public final class ViewTranslateResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlayVoice;

  /**
   * Holds the same LinearLayout as rootView, because bind assigns both from the root.
   */
  @NonNull
  public final LinearLayout layoutTranslateResult;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTarget;

  private ViewTranslateResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnPlayVoice, @NonNull LinearLayout layoutTranslateResult,
      @NonNull TextView tvSource, @NonNull TextView tvStatus, @NonNull TextView tvTarget) {
    this.rootView = rootView;
    this.btnPlayVoice = btnPlayVoice;
    this.layoutTranslateResult = layoutTranslateResult;
    this.tvSource = tvSource;
    this.tvStatus = tvStatus;
    this.tvTarget = tvTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the layout root, which is what bind must search.
    // addView handles attaching.
    View root = inflater.inflate(R.layout.view_translate_result, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslateResultBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_play_voice;
      ImageView btnPlayVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayVoice == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here once btn_play_voice is found. This occurs before the three
      // TextView lookups run.
      LinearLayout layoutTranslateResult = (LinearLayout) rootView;

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail once the cast above has passed.
      return new ViewTranslateResultBinding((LinearLayout) rootView, btnPlayVoice,
          layoutTranslateResult, tvSource, tvStatus, tvTarget);
    }
    // Only the first missing child is reported, e.g. "com.alrinex.jfim:id/tv_status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_doc_history layout by inflating it or accepting an existing CardView root, then
 * finding nine child views by id and exposing them as public final fields for callers to fill.
 * Both inflate overloads end in bind, and bind is the only path that builds an instance, so every
 * field is non-null once construction returns. If a child is missing, binding stops with a
 * NullPointerException that names the first id not found.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemDocHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final FrameLayout layoutSource;

  @NonNull
  public final FrameLayout layoutTranslated;

  @NonNull
  public final TextView tvLang;

  @NonNull
  public final TextView tvSourcePreview;

  @NonNull
  public final TextView tvTagTranslated;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTranslatedPreview;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each of
   * the nine views for null.
   */
  private ItemDocHistoryBinding(@NonNull CardView rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnShare, @NonNull FrameLayout layoutSource,
      @NonNull FrameLayout layoutTranslated, @NonNull TextView tvLang,
      @NonNull TextView tvSourcePreview, @NonNull TextView tvTagTranslated,
      @NonNull TextView tvTime, @NonNull TextView tvTranslatedPreview) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnShare = btnShare;
    this.layoutSource = layoutSource;
    this.layoutTranslated = layoutTranslated;
    this.tvLang = tvLang;
    this.tvSourcePreview = tvSourcePreview;
    this.tvTagTranslated = tvTagTranslated;
    this.tvTime = tvTime;
    this.tvTranslatedPreview = tvTranslatedPreview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the layout_ parameters declared on the layout's root and
   * attaches nothing, so the caller must set layout params or add the view itself.
   */
  @NonNull
  public static ItemDocHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false so the root still gets layout params
   * generated from parent, then adds it by hand only when asked. attachToParent true therefore
   * needs a non-null parent. Because bind runs after the add, a missing child throws after the
   * root is already in parent.
   */
  @NonNull
  public static ItemDocHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_doc_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each required child in a fixed order and stores the wanted id in id before each
   * search. The first search that returns null breaks out of the labeled block, and the code after
   * the block turns that id into a resource name for the message. For example, if tv_lang is
   * absent, btn_delete through layout_translated are found, id holds R.id.tv_lang, and the
   * exception names that id.
   */
  @NonNull
  public static ItemDocHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.layout_source;
      FrameLayout layoutSource = ViewBindings.findChildViewById(rootView, id);
      if (layoutSource == null) {
        break missingId;
      }

      id = R.id.layout_translated;
      FrameLayout layoutTranslated = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslated == null) {
        break missingId;
      }

      id = R.id.tv_lang;
      TextView tvLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLang == null) {
        break missingId;
      }

      id = R.id.tv_source_preview;
      TextView tvSourcePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvSourcePreview == null) {
        break missingId;
      }

      id = R.id.tv_tag_translated;
      TextView tvTagTranslated = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTranslated == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_translated_preview;
      TextView tvTranslatedPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslatedPreview == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root itself is not searched by
      // findChildViewById and is cast here, so a root of any other type fails with
      // ClassCastException.
      return new ItemDocHistoryBinding((CardView) rootView, btnDelete, btnShare, layoutSource,
          layoutTranslated, tvLang, tvSourcePreview, tvTagTranslated, tvTime, tvTranslatedPreview);
    }
    // Runs only after a break, while id still holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

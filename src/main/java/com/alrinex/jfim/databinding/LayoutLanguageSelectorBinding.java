/*
 * Wraps the language selector layout so callers get typed references to its two LanguageSpinner
 * views and the tvTransDirection ImageView instead of looking each up by id. Both inflate
 * overloads inflate the layout and pass its root to bind, and bind can also be called directly on
 * an existing root. bind resolves every child once, so the fields stay fixed and all point into
 * the tree returned by getRoot.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.LanguageSpinner;

public final class LayoutLanguageSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LanguageSpinner spinnerFromLang;

  @NonNull
  public final LanguageSpinner spinnerToLang;

  @NonNull
  public final ImageView tvTransDirection;

  private LayoutLanguageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LanguageSpinner spinnerFromLang, @NonNull LanguageSpinner spinnerToLang,
      @NonNull ImageView tvTransDirection) {
    this.rootView = rootView;
    this.spinnerFromLang = spinnerFromLang;
    this.spinnerToLang = spinnerToLang;
    this.tvTransDirection = tvTransDirection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLanguageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params, and attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_language_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLanguageSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out of this block leaves it naming the first view
    // not found; for example, if spinner_to_lang is absent, the exception names that resource.
    missingId: {
      id = R.id.spinner_from_lang;
      LanguageSpinner spinnerFromLang = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFromLang == null) {
        break missingId;
      }

      id = R.id.spinner_to_lang;
      LanguageSpinner spinnerToLang = ViewBindings.findChildViewById(rootView, id);
      if (spinnerToLang == null) {
        break missingId;
      }

      id = R.id.tv_trans_direction;
      ImageView tvTransDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvTransDirection == null) {
        break missingId;
      }

      // Casting fails unless the layout's root view is a LinearLayout.
      return new LayoutLanguageSelectorBinding((LinearLayout) rootView, spinnerFromLang,
          spinnerToLang, tvTransDirection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the spinner_language_dropdown_item layout, whose root is a single TextView
 * with no child views to bind. inflate builds the view and passes it to bind, which only checks it
 * for null and wraps it.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrinex.jfim.R;

public final class SpinnerLanguageDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SpinnerLanguageDropdownItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerLanguageDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLanguageDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_language_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLanguageDropdownItemBinding bind(@NonNull View rootView) {
    // With no child lookups, the null check is the only validation here; casting null alone would
    // not throw, so without it a binding with a null root could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView.
    return new SpinnerLanguageDropdownItemBinding((TextView) rootView);
  }
}

/*
 * Binds the item_language layout, whose root is itself the single TextView, so no child lookup is
 * done. Both inflate overloads end in bind, which casts the root and wraps it.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as rootView: bind casts the root once and stores it in both fields, so changes
   * made through either field show on the one view.
   */
  @NonNull
  public final TextView tvLangName;

  private ItemLanguageBinding(@NonNull TextView rootView, @NonNull TextView tvLangName) {
    this.rootView = rootView;
    this.tvLangName = tvLangName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the inflated root is added with
   * parent.addView.
   */
  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView before any cast. A root
    // that is not a TextView then fails with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvLangName = (TextView) rootView;

    return new ItemLanguageBinding((TextView) rootView, tvLangName);
  }
}

/*
 * Binds the item_media_add_gray layout, a FrameLayout root with one ImageView under the id
 * iv_add_icon, the same id that ItemMediaAddBinding looks up. Both inflate overloads end in bind,
 * which alone builds an instance.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemMediaAddGrayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAddIcon;

  private ItemMediaAddGrayBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAddIcon) {
    this.rootView = rootView;
    this.ivAddIcon = ivAddIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaAddGrayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent for layout params and attaches the root only when asked, in which case
   * parent must not be null.
   */
  @NonNull
  public static ItemMediaAddGrayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_add_gray, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only iv_add_icon is required. If it is missing, the code breaks out of the labeled block and
   * throws a NullPointerException naming that id, and a non-FrameLayout root fails the cast.
   */
  @NonNull
  public static ItemMediaAddGrayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_add_icon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      return new ItemMediaAddGrayBinding((FrameLayout) rootView, ivAddIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

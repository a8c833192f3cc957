/*
 * Binds the view_edit_block_video_list layout, whose root is a LinearLayout, to typed references
 * for a title, a RecyclerView carousel, an action-button container and four image buttons. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child by id
 * and, only if all seven are found, builds the holder. Callers place getRoot() in their hierarchy
 * and wire listeners and adapters through the public fields. A layout without any of these ids
 * makes bind throw, so a partly filled binding never exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ViewEditBlockVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final ImageView btnMoveDown;

  @NonNull
  public final ImageView btnMoveUp;

  @NonNull
  public final RecyclerView rvCarousel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller and every field holds a view that a lookup actually
   * returned.
   */
  private ViewEditBlockVideoListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull ImageView btnMoveDown, @NonNull ImageView btnMoveUp,
      @NonNull RecyclerView rvCarousel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnMoveDown = btnMoveDown;
    this.btnMoveUp = btnMoveUp;
    this.rvCarousel = rvCarousel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditBlockVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditBlockVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the parent only supplies layout params. If
    // attach were true, inflate would return the parent, and bind would then search and cast the
    // parent instead of the layout's own root.
    View root = inflater.inflate(R.layout.view_edit_block_video_list, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException; the
    // one-argument overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditBlockVideoListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so on a break the variable still names the view
      // that was not found.
      id = R.id.action_buttons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_move_down;
      ImageView btnMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveDown == null) {
        break missingId;
      }

      id = R.id.btn_move_up;
      ImageView btnMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveUp == null) {
        break missingId;
      }

      id = R.id.rv_carousel;
      RecyclerView rvCarousel = ViewBindings.findChildViewById(rootView, id);
      if (rvCarousel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. It throws ClassCastException if bind is
      // handed a root that is not a LinearLayout.
      return new ViewEditBlockVideoListBinding((LinearLayout) rootView, actionButtons, btnDelete,
          btnEdit, btnMoveDown, btnMoveUp, rvCarousel, tvTitle);
    }
    // Only the first missing id in lookup order is reported, e.g. "com.alrinex.jfim:id/btn_edit"
    // when btn_edit is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on every public field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

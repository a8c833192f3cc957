/*
 * Holds typed references to the twelve views of the company editing layout, which has a
 * ConstraintLayout root. The views include an avatar area, a company-name field, a city selector,
 * error texts, a submit row and a skip text. inflate builds the tree from
 * R.layout.activity_edit_company and hands its root to bind. bind looks up each child by id in a
 * fixed sequence and either returns a fully populated holder or throws on the first id that is
 * missing. The fields are final and are assigned only by the private constructor.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.alrinex.jfim.R;

public final class ActivityEditCompanyBinding implements ViewBinding {
  /**
   * The root passed to bind after its cast; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  /**
   * Although it is named like an edit field, it is bound as a plain TextView, so only TextView
   * methods are reachable through this reference.
   */
  @NonNull
  public final TextView etCitySelect;

  /**
   * The only input field here uses the Material TextInputEditText type; the layout must declare
   * that class or a subclass of it.
   */
  @NonNull
  public final TextInputEditText etCompanyName;

  /**
   * Looked up directly from the root, like ivAvatar and ivEditPencil, so those two are found
   * wherever they sit below the root, not only inside this container.
   */
  @NonNull
  public final FrameLayout flAvatarContainer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivEditPencil;

  @NonNull
  public final LinearLayout llCitySelect;

  @NonNull
  public final LinearLayout llCompanyName;

  /**
   * Both the llSubmit row and btnSubmit are bound separately, so click listeners may be set on
   * either without the other being involved.
   */
  @NonNull
  public final LinearLayout llSubmit;

  /**
   * tvCityError and tvCompanyError are ordinary TextViews; showing and hiding them is left
   * entirely to the caller.
   */
  @NonNull
  public final TextView tvCityError;

  @NonNull
  public final TextView tvCompanyError;

  @NonNull
  public final TextView tvSkip;

  /**
   * The parameter order follows the alphabetical lookup order in bind. Any new view needs a field,
   * a parameter, an assignment and a lookup added in matching positions.
   */
  private ActivityEditCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSubmit, @NonNull TextView etCitySelect,
      @NonNull TextInputEditText etCompanyName, @NonNull FrameLayout flAvatarContainer,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivEditPencil,
      @NonNull LinearLayout llCitySelect, @NonNull LinearLayout llCompanyName,
      @NonNull LinearLayout llSubmit, @NonNull TextView tvCityError,
      @NonNull TextView tvCompanyError, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etCitySelect = etCitySelect;
    this.etCompanyName = etCompanyName;
    this.flAvatarContainer = flAvatarContainer;
    this.ivAvatar = ivAvatar;
    this.ivEditPencil = ivEditPencil;
    this.llCitySelect = llCitySelect;
    this.llCompanyName = llCompanyName;
    this.llSubmit = llSubmit;
    this.tvCityError = tvCityError;
    this.tvCompanyError = tvCompanyError;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a detached root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the value is always the layout root. When attachToParent is
    // true it is added manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCompanyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    // The sequence runs btn_submit first and tv_skip last; when several ids are absent, only the
    // earliest in that order appears in the error.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_city_select;
      TextView etCitySelect = ViewBindings.findChildViewById(rootView, id);
      if (etCitySelect == null) {
        break missingId;
      }

      id = R.id.et_company_name;
      TextInputEditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.fl_avatar_container;
      FrameLayout flAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_edit_pencil;
      ImageView ivEditPencil = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPencil == null) {
        break missingId;
      }

      id = R.id.ll_city_select;
      LinearLayout llCitySelect = ViewBindings.findChildViewById(rootView, id);
      if (llCitySelect == null) {
        break missingId;
      }

      id = R.id.ll_company_name;
      LinearLayout llCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (llCompanyName == null) {
        break missingId;
      }

      id = R.id.ll_submit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.tv_city_error;
      TextView tvCityError = ViewBindings.findChildViewById(rootView, id);
      if (tvCityError == null) {
        break missingId;
      }

      id = R.id.tv_company_error;
      TextView tvCompanyError = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyError == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Runs only after all twelve lookups return views. A root that is not a ConstraintLayout
      // makes the cast throw ClassCastException.
      return new ActivityEditCompanyBinding((ConstraintLayout) rootView, btnSubmit, etCitySelect,
          etCompanyName, flAvatarContainer, ivAvatar, ivEditPencil, llCitySelect, llCompanyName,
          llSubmit, tvCityError, tvCompanyError, tvSkip);
    }
    // The full package:type/entry name replaces the raw integer id, so a failure reads, for
    // example, ...:id/tv_skip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

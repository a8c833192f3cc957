/*
 * Holds typed references to every view in the product-create screen, resolved once so callers
 * avoid repeated id lookups. An instance comes from inflate, which builds the tree from
 * R.layout.activity_product_create and passes it to bind, or from bind called directly on an
 * existing tree. bind finds each of the 23 required ids beneath the root and hands them, with the
 * root, to the private constructor, or throws naming the first id it could not find. The object
 * holds nothing but these final references.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.alrinex.jfim.R;

/**
 * Implementing ViewBinding lets code that handles bindings generically reach the root view through
 * getRoot without knowing this class.
 */
public final class ActivityProductCreateBinding implements ViewBinding {
  /**
   * Top-level view of the layout, exposed only through getRoot; bind fills it by casting the view
   * it was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once by the constructor, so a reference read from a
   * binding stays the same view for the binding's whole life.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Button btnAddSpec;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final LinearLayout btnPickDocument;

  @NonNull
  public final LinearLayout btnPickImage;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etMarketingCopy;

  @NonNull
  public final EditText etMaterialDescription;

  @NonNull
  public final EditText etProductName;

  @NonNull
  public final LinearLayout layoutEditing;

  @NonNull
  public final LinearLayout layoutGenerating;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final LinearLayout layoutSteps;

  @NonNull
  public final FrameLayout layoutSubmitting;

  @NonNull
  public final ProgressBar progressGenerate;

  @NonNull
  public final RecyclerView rvFiles;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvSpecs;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final Spinner spinnerStatus;

  /**
   * Unlike the other fields, this type comes from the timcommon component package rather than the
   * Android framework, but bind finds it by the same id lookup.
   */
  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tvGenerateStep;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after every
   * lookup has returned non-null.
   */
  private ActivityProductCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull Button btnAddSpec, @NonNull Button btnGenerate,
      @NonNull LinearLayout btnPickDocument, @NonNull LinearLayout btnPickImage,
      @NonNull Button btnSubmit, @NonNull EditText etDescription,
      @NonNull EditText etMarketingCopy, @NonNull EditText etMaterialDescription,
      @NonNull EditText etProductName, @NonNull LinearLayout layoutEditing,
      @NonNull LinearLayout layoutGenerating, @NonNull LinearLayout layoutInput,
      @NonNull LinearLayout layoutSteps, @NonNull FrameLayout layoutSubmitting,
      @NonNull ProgressBar progressGenerate, @NonNull RecyclerView rvFiles,
      @NonNull RecyclerView rvImages, @NonNull RecyclerView rvSpecs,
      @NonNull NestedScrollView scrollContent, @NonNull Spinner spinnerStatus,
      @NonNull TitleBarLayout titleBar, @NonNull TextView tvGenerateStep) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnAddSpec = btnAddSpec;
    this.btnGenerate = btnGenerate;
    this.btnPickDocument = btnPickDocument;
    this.btnPickImage = btnPickImage;
    this.btnSubmit = btnSubmit;
    this.etDescription = etDescription;
    this.etMarketingCopy = etMarketingCopy;
    this.etMaterialDescription = etMaterialDescription;
    this.etProductName = etProductName;
    this.layoutEditing = layoutEditing;
    this.layoutGenerating = layoutGenerating;
    this.layoutInput = layoutInput;
    this.layoutSteps = layoutSteps;
    this.layoutSubmitting = layoutSubmitting;
    this.progressGenerate = progressGenerate;
    this.rvFiles = rvFiles;
    this.rvImages = rvImages;
    this.rvSpecs = rvSpecs;
    this.scrollContent = scrollContent;
    this.spinnerStatus = spinnerStatus;
    this.titleBar = titleBar;
    this.tvGenerateStep = tvGenerateStep;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without layout params from any container and is
   * attached nowhere.
   */
  @NonNull
  public static ActivityProductCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given: the parent only supplies
    // layout params, and attaching is done below so that root stays the inflated layout itself
    // rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_product_create, parent, false);
    // attachToParent true requires a non-null parent; with parent null, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityProductCreateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Labeled block: any failed lookup breaks out to the throw after it and skips the constructor,
    // so reaching the return means all 23 views were found.
    missingId: {
      // Lookups run in field order and stop at the first gap; if both et_description and rv_files
      // were absent, only et_description would be reported.
      id = R.id.bottom_bar;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself; the result is cast to the variable's type, so a view with this id but another
      // class throws ClassCastException instead of taking the missing-id path.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_add_spec;
      Button btnAddSpec = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSpec == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btn_pick_document;
      LinearLayout btnPickDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDocument == null) {
        break missingId;
      }

      id = R.id.btn_pick_image;
      LinearLayout btnPickImage = ViewBindings.findChildViewById(rootView, id);
      if (btnPickImage == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_marketing_copy;
      EditText etMarketingCopy = ViewBindings.findChildViewById(rootView, id);
      if (etMarketingCopy == null) {
        break missingId;
      }

      id = R.id.et_material_description;
      EditText etMaterialDescription = ViewBindings.findChildViewById(rootView, id);
      if (etMaterialDescription == null) {
        break missingId;
      }

      id = R.id.et_product_name;
      EditText etProductName = ViewBindings.findChildViewById(rootView, id);
      if (etProductName == null) {
        break missingId;
      }

      id = R.id.layout_editing;
      LinearLayout layoutEditing = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditing == null) {
        break missingId;
      }

      id = R.id.layout_generating;
      LinearLayout layoutGenerating = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenerating == null) {
        break missingId;
      }

      id = R.id.layout_input;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_steps;
      LinearLayout layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }

      id = R.id.layout_submitting;
      FrameLayout layoutSubmitting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmitting == null) {
        break missingId;
      }

      id = R.id.progress_generate;
      ProgressBar progressGenerate = ViewBindings.findChildViewById(rootView, id);
      if (progressGenerate == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rv_specs;
      RecyclerView rvSpecs = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecs == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.spinner_status;
      Spinner spinnerStatus = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStatus == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_generate_step;
      TextView tvGenerateStep = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateStep == null) {
        break missingId;
      }

      // The root cast is checked only after every child lookup succeeds, so a layout whose
      // top-level view is not a ConstraintLayout fails here with ClassCastException.
      return new ActivityProductCreateBinding((ConstraintLayout) rootView, bottomBar, btnAddSpec,
          btnGenerate, btnPickDocument, btnPickImage, btnSubmit, etDescription, etMarketingCopy,
          etMaterialDescription, etProductName, layoutEditing, layoutGenerating, layoutInput,
          layoutSteps, layoutSubmitting, progressGenerate, rvFiles, rvImages, rvSpecs,
          scrollContent, spinnerStatus, titleBar, tvGenerateStep);
    }
    // Reached only through break, so id holds the id that failed; getResourceName returns the
    // package:type/entry form, e.g. a missing tv_generate_step yields a message ending in
    // id/tv_generate_step.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the NonNull promise on bind and on both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the bottom_sheet_product_material layout: three Buttons, one EditText and
 * one RecyclerView under a LinearLayout root. Both inflate methods build the view tree and hand it
 * to bind, which can also be called on a tree that already exists. bind checks the five children
 * in a fixed order, and either returns an instance with every field set or throws.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class BottomSheetProductMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final Button btnUploadDocument;

  @NonNull
  public final Button btnUploadImage;

  @NonNull
  public final EditText etDescription;

  /**
   * Returned exactly as found in the tree; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvFiles;

  /**
   * Private, so bind is the only caller, and every field has already passed its null check once an
   * instance exists.
   */
  private BottomSheetProductMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGenerate, @NonNull Button btnUploadDocument,
      @NonNull Button btnUploadImage, @NonNull EditText etDescription,
      @NonNull RecyclerView rvFiles) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.btnUploadDocument = btnUploadDocument;
    this.btnUploadImage = btnUploadImage;
    this.etDescription = etDescription;
    this.rvFiles = rvFiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetProductMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so layout attributes
    // on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetProductMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's own root rather than the
    // parent; bind needs that root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.bottom_sheet_product_material, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetProductMaterialBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id.
    int id;
    missingId: {
      id = R.id.btn_generate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btn_upload_document;
      Button btnUploadDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadDocument == null) {
        break missingId;
      }

      id = R.id.btn_upload_image;
      Button btnUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.rv_files;
      RecyclerView rvFiles = ViewBindings.findChildViewById(rootView, id);
      if (rvFiles == null) {
        break missingId;
      }

      return new BottomSheetProductMaterialBinding((LinearLayout) rootView, btnGenerate,
          btnUploadDocument, btnUploadImage, etDescription, rvFiles);
    }
    // Example: if only rv_files is absent, id still holds that id after the break, and the message
    // ends with its name in package:id/rv_files form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

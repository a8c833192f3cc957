/*
 * Binds the item_merchant_create_file layout to typed fields under a LinearLayout root: an
 * ImageView btnRemoveFile, a ProgressBar progressFile and two TextViews, tvFileName and
 * tvFileStatus. inflate builds the view tree and passes it to bind, which fetches each child by id
 * in a fixed order and constructs the binding only when all four are found. The fields are final,
 * so one instance stays tied to one view tree.
 */
package com.alrinex.jfim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrinex.jfim.R;

public final class ItemMerchantCreateFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRemoveFile;

  @NonNull
  public final ProgressBar progressFile;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileStatus;

  private ItemMerchantCreateFileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRemoveFile, @NonNull ProgressBar progressFile,
      @NonNull TextView tvFileName, @NonNull TextView tvFileStatus) {
    this.rootView = rootView;
    this.btnRemoveFile = btnRemoveFile;
    this.progressFile = progressFile;
    this.tvFileName = tvFileName;
    this.tvFileStatus = tvFileStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMerchantCreateFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMerchantCreateFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, though parent still shapes root's layout params; attaching
    // happens next, which is why attachToParent true needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_merchant_create_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMerchantCreateFileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    missingId: {
      // Checks run btn_remove_file, progress_file, tv_file_name, tv_file_status, and id keeps the
      // last one tried; if the second and third are both absent, the error names progress_file.
      id = R.id.btn_remove_file;
      ImageView btnRemoveFile = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFile == null) {
        break missingId;
      }

      id = R.id.progress_file;
      ProgressBar progressFile = ViewBindings.findChildViewById(rootView, id);
      if (progressFile == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_status;
      TextView tvFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFileStatus == null) {
        break missingId;
      }

      // Reaching this line means all four lookups succeeded; the root must be a LinearLayout or
      // the cast fails.
      return new ItemMerchantCreateFileBinding((LinearLayout) rootView, btnRemoveFile, progressFile,
          tvFileName, tvFileStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the full name, e.g. "Missing required view with ID:
    // com.alrinex.jfim:id/progress_file".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

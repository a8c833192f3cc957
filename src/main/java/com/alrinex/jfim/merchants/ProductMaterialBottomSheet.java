/*
 * Shows a bottom sheet where a merchant enters a product description, sees attached files and taps
 * buttons to upload an image, upload a document or generate. The sheet does no work itself: each
 * button forwards to the OnActionListener, and the host pushes files and the description back in
 * through setFiles and setDescription. Views exist only after onCreate, which runs when the sheet
 * is shown.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.model.MerchantCreateFile;
import com.alrinex.jfim.merchants.model.ProductCreateFile;

import java.util.List;

public class ProductMaterialBottomSheet extends BottomSheetDialog {
    private OnActionListener listener;
    private EditText etDescription;
    private RecyclerView rvFiles;
    private Button btnUploadImage;
    private Button btnUploadDocument;
    private Button btnGenerate;
    private MerchantCreateFileAdapter fileAdapter;

    public interface OnActionListener {
        void onUploadImage();
        void onUploadDocument();
        void onGenerate(String description);
    }

    public ProductMaterialBottomSheet(Context context, OnActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_product_material);
        initViews();
    }

    private void initViews() {
        etDescription = findViewById(R.id.et_description);
        rvFiles = findViewById(R.id.rv_files);
        btnUploadImage = findViewById(R.id.btn_upload_image);
        btnUploadDocument = findViewById(R.id.btn_upload_document);
        btnGenerate = findViewById(R.id.btn_generate);

        // The remove and click handlers are empty, so from this sheet the file list is display
        // only.
        fileAdapter = new MerchantCreateFileAdapter(new MerchantCreateFileAdapter.OnFileActionListener() {
            @Override
            public void onRemove(int position) {
            }

            @Override
            public void onClick(MerchantCreateFile item) {
            }
        });
        rvFiles.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFiles.setAdapter(fileAdapter);

        btnUploadImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUploadImage();
            }
        });

        btnUploadDocument.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUploadDocument();
            }
        });

        btnGenerate.setOnClickListener(v -> {
            if (listener != null) {
                // The text is trimmed and may be empty; the listener decides what to do with a
                // blank description.
                String desc = etDescription.getText().toString().trim();
                listener.onGenerate(desc);
            }
        });
    }

    /**
     * Needs onCreate to have run, since rvFiles and fileAdapter are set there; a null or empty
     * list hides the list without clearing the adapter.
     */
    public void setFiles(List<ProductCreateFile> files) {
        if (files == null || files.isEmpty()) {
            rvFiles.setVisibility(View.GONE);
        } else {
            rvFiles.setVisibility(View.VISIBLE);
            fileAdapter.setFiles(files);
        }
    }

    public void setDescription(String description) {
        // Before onCreate the field is null and the call is ignored.
        if (etDescription != null) {
            etDescription.setText(description);
        }
    }

    /**
     * show creates the dialog and runs onCreate, so the returned sheet can take setFiles and
     * setDescription right away.
     */
    public static ProductMaterialBottomSheet show(Context context, OnActionListener listener) {
        ProductMaterialBottomSheet sheet = new ProductMaterialBottomSheet(context, listener);
        sheet.show();
        return sheet;
    }
}

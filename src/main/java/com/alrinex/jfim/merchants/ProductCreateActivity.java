/*
 * Runs one product through AI creation or editing on a single screen with three sections: material
 * input, a generating overlay and the editor. In create mode, picked images and documents upload
 * at once into files. startGenerate sends their server URLs and the text, and the returned task id
 * is polled through pollRunnable on the main-thread handler until the task finishes, fails or
 * three minutes pass. A finished task fills product and the media grid, and bindProduct moves to
 * the editor; in edit mode, the product detail is loaded into the same editor instead. submit
 * writes the typed texts into the current language and sends either a create or an update, and
 * onDestroy stops polling and pending requests.
 */
package com.alrinex.jfim.merchants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.SelectMimeType;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.ActivityProductCreateBinding;
import com.alrinex.jfim.merchants.model.EditableProduct;
import com.alrinex.jfim.merchants.model.MerchantCreateFile;
import com.alrinex.jfim.merchants.model.ProductCreateFile;
import com.alrinex.jfim.merchants.model.ProductGenerateStartResult;
import com.alrinex.jfim.merchants.model.ProductGenerateStatus;
import com.alrinex.jfim.merchants.model.ProductGenerateStep;
import com.alrinex.jfim.merchants.model.ProductImage;
import com.alrinex.jfim.merchants.model.ProductSpec;
import com.alrinex.jfim.ui.mesage.helper.MediaPickerHelper;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.userdetail.model.I18nText;
import com.alrinex.jfim.userdetail.model.ProductItem;
import com.alrinex.jfim.utils.PictureSelectorUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 商品 AI 创建 / 编辑页面：上传图片/文档与描述 -> generate -> 轮询 generate-status -> 编辑 -> submit；
 * 编辑模式（edit_mode, product_id）读取商品详情直接编辑，保存走 update。
 */
public class ProductCreateActivity extends BaseLightActivity {
    public static final String EXTRA_EDIT_MODE = "edit_mode";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    private static final int REQUEST_PICK_DOCUMENT = 0x1007;
    /**
     * Cap on product images and videos together in the grid; pickProductMedia asks only for what
     * is left.
     */
    private static final int MAX_MEDIA = 9;
    /**
     * Three minutes, counted from pollStartAt across all polls rather than per request.
     */
    private static final long POLL_TIMEOUT_MS = 180_000L;

    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Material uploads in pick order. The inline file list and the material sheet share this list,
     * and uploadedUrls reads it.
     */
    private final List<ProductCreateFile> files = new ArrayList<>();

    private ActivityProductCreateBinding binding;
    private MerchantCreateFileAdapter fileAdapter;
    private ProductImageAdapter imageAdapter;
    private ProductSpecParamAdapter specAdapter;
    private ProductMaterialBottomSheet materialSheet;
    /**
     * Never null: it is replaced by a generated or loaded product, and bindProduct fills its empty
     * fields before the editor reads them.
     */
    private EditableProduct product = new EditableProduct();
    private String lang;
    private boolean editMode;
    /**
     * Product id from the intent in edit mode. In create mode it can be set by the generate
     * result, and it is sent with submit when positive.
     */
    private int productId;
    /**
     * Id of the running generate task, or null when none runs; fetchStatus stops the poll chain on
     * null.
     */
    private String taskId;
    private long pollStartAt;
    /**
     * Delay before the next poll: 2 s normally, growing while status requests fail.
     */
    private long pollDelay = 2000L;
    private final Runnable pollRunnable = this::fetchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProductCreateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ProductCreateService.getInstance().init();
        ProductManageService.getInstance().init();
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        productId = getIntent().getIntExtra(EXTRA_PRODUCT_ID, 0);
        String now = TUIThemeManager.getInstance().getNowLanguage();
        // Maps the UI language to the three text keys. For example, "en-US" gives en and "ru"
        // gives ru; anything else, including null, gives cn.
        lang = now != null && now.startsWith("ru") ? "ru" : now != null && now.startsWith("en") ? "en" : "cn";
        initViews();
        if (editMode) {
            // Edit mode needs a positive id; otherwise the screen closes with a toast.
            if (productId <= 0) {
                ToastUtil.toastShortMessage(getString(R.string.product_id_empty));
                finish();
                return;
            }
            loadProduct();
        } else {
            showSection(binding.layoutInput);
        }
    }

    private void initViews() {
        binding.titleBar.setTitle(getString(editMode ? R.string.product_edit_title : R.string.product_create_title), ITitleBarLayout.Position.MIDDLE);
        binding.titleBar.getLeftGroup().setOnClickListener(v -> finish());

        fileAdapter = new MerchantCreateFileAdapter(new MerchantCreateFileAdapter.OnFileActionListener() {
            @Override
            public void onRemove(int position) {
                // Removes by position, then refreshes both the inline list and any open sheet.
                files.remove(position);
                refreshFiles();
            }

            @Override
            public void onClick(MerchantCreateFile file) {
            }
        });
        binding.rvFiles.setLayoutManager(new LinearLayoutManager(this));
        binding.rvFiles.setAdapter(fileAdapter);
        binding.btnPickImage.setOnClickListener(v -> pickMaterialImages());
        binding.btnPickDocument.setOnClickListener(v -> pickDocuments());
        binding.btnGenerate.setOnClickListener(v -> startGenerate(binding.etMaterialDescription.getText().toString().trim()));

        imageAdapter = new ProductImageAdapter(new ProductImageAdapter.OnImageActionListener() {
            @Override
            public void onAdd() {
                pickProductMedia();
            }

            @Override
            public void onRemove(int position) {
                imageAdapter.getImages().remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(int position) {
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<Integer> types = new ArrayList<>();
                for (ProductImage image : imageAdapter.getImages()) {
                    // Items not yet uploaded preview from their local URI; uploaded or loaded
                    // items preview from the server URL. The types go along so that videos play in
                    // the preview.
                    urls.add(image.localUri != null ? image.localUri.toString() : image.getImageUrl());
                    types.add(image.getMediaType());
                }
                startActivity(MediaPreviewActivity.createIntent(ProductCreateActivity.this, urls, types, null, position));
            }
        });
        imageAdapter.setMaxCount(MAX_MEDIA);
        binding.rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rvImages.setAdapter(imageAdapter);

        specAdapter = new ProductSpecParamAdapter(new ProductSpecParamAdapter.OnSpecActionListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onRemove(int position) {
                // A position outside the current list is ignored.
                if (position >= 0 && position < specAdapter.getSpecs().size()) {
                    specAdapter.getSpecs().remove(position);
                    specAdapter.notifyItemRemoved(position);
                }
            }
        });
        binding.rvSpecs.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSpecs.setAdapter(specAdapter);
        binding.btnAddSpec.setOnClickListener(v -> {
            specAdapter.getSpecs().add(new ProductSpec());
            specAdapter.notifyItemInserted(specAdapter.getSpecs().size() - 1);
        });

        // Position 0 = published (status 1), 1 = unpublished (status 0).
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{getString(R.string.product_status_published), getString(R.string.product_status_unpublished)});
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerStatus.setAdapter(statusAdapter);
        binding.btnSubmit.setOnClickListener(v -> submit());
    }

    private void showSection(View section) {
        // Exactly one of input and editing is shown. The generating and submitting overlays are
        // hidden, and the bottom bar belongs to the editor.
        binding.layoutInput.setVisibility(section == binding.layoutInput ? View.VISIBLE : View.GONE);
        binding.layoutEditing.setVisibility(section == binding.layoutEditing ? View.VISIBLE : View.GONE);
        binding.bottomBar.setVisibility(section == binding.layoutEditing ? View.VISIBLE : View.GONE);
        binding.layoutGenerating.setVisibility(View.GONE);
        binding.layoutSubmitting.setVisibility(View.GONE);
        // While editing, the title bar's right button reopens the materials to generate again.
        binding.titleBar.getRightGroup().setVisibility(section == binding.layoutEditing ? View.VISIBLE : View.GONE);
        binding.titleBar.getRightTitle().setText(getString(R.string.merchant_btn_regenerate));
        binding.titleBar.setOnRightClickListener(v -> openMaterialSheet());
    }

    private void openMaterialSheet() {
        // Kept in materialSheet so refreshFiles can push upload progress into the sheet while it
        // is open.
        materialSheet = ProductMaterialBottomSheet.show(this, new ProductMaterialBottomSheet.OnActionListener() {
            @Override
            public void onUploadImage() {
                pickMaterialImages();
            }

            @Override
            public void onUploadDocument() {
                pickDocuments();
            }

            @Override
            public void onGenerate(String description) {
                // Generation uses the description typed in the sheet, not the inline field.
                materialSheet.dismiss();
                startGenerate(description);
            }
        });
        // The sheet starts with the inline description and the same files list.
        materialSheet.setDescription(binding.etMaterialDescription.getText().toString());
        materialSheet.setFiles(files);
    }

    private void refreshFiles() {
        fileAdapter.setFiles(files);
        if (materialSheet != null && materialSheet.isShowing()) {
            materialSheet.setFiles(files);
        }
    }

    // ==================== 素材 ====================

    private void pickMaterialImages() {
        // Up to 20 images per pick; each one is added and uploaded on its own.
        PictureSelectorUtils.toSelectorPic(this, 20, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> result) {
                if (result == null) return;
                for (MediaItem item : result) {
                    addMaterial(item.uri, MerchantCreateFile.TYPE_IMAGE);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void pickDocuments() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The offered types are PDF, Word (doc and docx) and plain text, and several may be picked
        // at once.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_DOCUMENT || resultCode != RESULT_OK || data == null) return;
        // Multiple picks arrive in ClipData and a single one in getData; only one of the two is
        // used.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addMaterial(data.getClipData().getItemAt(i).getUri(), MerchantCreateFile.TYPE_DOCUMENT);
            }
        } else if (data.getData() != null) {
            addMaterial(data.getData(), MerchantCreateFile.TYPE_DOCUMENT);
        }
    }

    private void addMaterial(Uri uri, String type) {
        if (uri == null) return;
        ProductCreateFile file = new ProductCreateFile();
        file.uri = uri;
        file.type = type;
        file.name = MediaPickerHelper.getFileName(this, uri);
        file.size = MediaPickerHelper.getFileSize(this, uri);
        // The entry appears at once as uploading. The upload callbacks below update this same
        // object and refresh the lists.
        file.state = "uploading";
        files.add(file);
        refreshFiles();
        new MediaUploadHelper(this).uploadFile("business_edit", new MediaItem(uri, MediaItem.TYPE_IMAGE), "pc_company_file",
                new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        file.progress = progress;
                        refreshFiles();
                    }

                    @Override
                    public void onSuccess(String url, String thumbUrl) {
                        file.url = url;
                        file.progress = 100;
                        file.state = "success";
                        refreshFiles();
                    }

                    @Override
                    public void onFailure(String error) {
                        file.error = error;
                        file.state = "failed";
                        refreshFiles();
                    }
                });
    }

    private List<String> uploadedUrls(String type) {
        List<String> urls = new ArrayList<>();
        for (ProductCreateFile file : files) {
            // Only finished uploads of the asked type that have a URL count; uploading or failed
            // files are left out of generation.
            if ("success".equals(file.state) && !TextUtils.isEmpty(file.url) && type.equals(file.type)) {
                urls.add(file.url);
            }
        }
        return urls;
    }

    // ==================== 生成 ====================

    private void startGenerate(String text) {
        List<String> imageUrls = uploadedUrls(MerchantCreateFile.TYPE_IMAGE);
        List<String> documentUrls = uploadedUrls(MerchantCreateFile.TYPE_DOCUMENT);
        // Generation needs at least one uploaded file or some text.
        if (imageUrls.isEmpty() && documentUrls.isEmpty() && TextUtils.isEmpty(text)) {
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_upload_required));
            return;
        }
        // Stays disabled until the request is rejected or the task ends, so one tap starts one
        // task.
        binding.btnGenerate.setEnabled(false);
        disposables.add(ProductCreateService.getInstance().generate(documentUrls, imageUrls, text, new ProductCreateService.GenerateStartCallback() {
            @Override
            public void onSuccess(ProductGenerateStartResult result) {
                if (result == null || TextUtils.isEmpty(result.getTaskId())) {
                    binding.btnGenerate.setEnabled(true);
                    ToastUtil.toastShortMessage(getString(R.string.merchant_toast_generate_failed));
                    return;
                }
                taskId = result.getTaskId();
                // A positive product id from the generator is kept, so submit sends it as
                // product_id.
                if (result.getProductId() > 0) productId = result.getProductId();
                pollStartAt = System.currentTimeMillis();
                pollDelay = 2000L;
                binding.layoutInput.setVisibility(View.GONE);
                binding.layoutEditing.setVisibility(View.GONE);
                binding.bottomBar.setVisibility(View.GONE);
                binding.layoutGenerating.setVisibility(View.VISIBLE);
                binding.tvGenerateStep.setText(getString(R.string.merchant_status_created));
                binding.progressGenerate.setProgress(0);
                // Any pending poll is dropped before the first one is posted, so only one poll
                // chain runs.
                handler.removeCallbacks(pollRunnable);
                handler.post(pollRunnable);
            }

            @Override
            public void onError(String message) {
                binding.btnGenerate.setEnabled(true);
                ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? getString(R.string.merchant_toast_generate_error) : message);
            }
        }));
    }

    private void fetchStatus() {
        // A cleared taskId ends the chain, so a poll posted before the task ended does nothing.
        if (TextUtils.isEmpty(taskId)) return;
        if (System.currentTimeMillis() - pollStartAt > POLL_TIMEOUT_MS) {
            generateFailed(getString(R.string.merchant_toast_timeout));
            return;
        }
        disposables.add(ProductCreateService.getInstance().fetchStatus(taskId, new ProductCreateService.GenerateStatusCallback() {
            @Override
            public void onSuccess(ProductGenerateStatus status) {
                // A successful response resets the back-off to 2 s.
                pollDelay = 2000L;
                handleStatus(status);
            }

            @Override
            public void onError(String message) {
                // Back off 2, 4, 8, 15, 15 ... seconds while status requests fail.
                pollDelay = Math.min(pollDelay * 2, 15000L);
                binding.tvGenerateStep.setText(getString(R.string.merchant_status_query_failed, TextUtils.isEmpty(message) ? "" : message));
                handler.postDelayed(pollRunnable, pollDelay);
            }
        }));
    }

    private void handleStatus(ProductGenerateStatus status) {
        if (status == null) {
            // A null status polls again at the current delay.
            handler.postDelayed(pollRunnable, pollDelay);
            return;
        }
        renderSteps(status);
        // Lower-cased with Locale.US, so the comparison does not depend on the device locale.
        String state = status.getState() == null ? "" : status.getState().toLowerCase(Locale.US);
        if ("done".equals(state) || "success".equals(state) || "completed".equals(state)) {
            // taskId is cleared before parsing, so no further poll runs even if parsing fails.
            taskId = null;
            EditableProduct generated = null;
            try {
                generated = gson.fromJson(status.getProductJson(), EditableProduct.class);
            } catch (Exception ignored) {
            }
            if (generated == null) {
                generateFailed(getString(R.string.product_no_info_generated));
                return;
            }
            product = generated;
            // Generated media replace the grid only when the task returned some; otherwise the
            // existing items stay.
            if (status.getImages() != null && !status.getImages().isEmpty()) {
                imageAdapter.setImages(status.getImages());
            }
            binding.btnGenerate.setEnabled(true);
            bindProduct();
        } else if ("failed".equals(state) || "error".equals(state)) {
            generateFailed(TextUtils.isEmpty(status.getErrorMessage()) ? getString(R.string.merchant_toast_generate_failed) : status.getErrorMessage());
        } else {
            // Any other state, such as one still running, polls again after pollDelay.
            handler.postDelayed(pollRunnable, pollDelay);
        }
    }

    private void generateFailed(String message) {
        taskId = null;
        handler.removeCallbacks(pollRunnable);
        binding.btnGenerate.setEnabled(true);
        ToastUtil.toastShortMessage(message);
        // Returns to the editor when a product with a name in the current language is already
        // there, from an earlier run or from edit mode; otherwise it returns to the input.
        showSection(product.getName() != null && !TextUtils.isEmpty(product.getName().getText(lang)) ? binding.layoutEditing : binding.layoutInput);
    }

    private void renderSteps(ProductGenerateStatus status) {
        // Both counts are floored at 1 so the division and the step index stay valid. Example: 4
        // steps, current step 2 at 50% gives 25 + 12.5 = 37.5, cast to 37, with the result clamped
        // to 0..100.
        int total = Math.max(status.getTotalSteps(), 1);
        int current = Math.max(status.getCurrentStep(), 1);
        List<ProductGenerateStep> steps = status.getSteps();
        // A missing steps list, or one shorter than the current step, counts the current step as
        // 0%.
        int stepProgress = steps != null && current - 1 < steps.size() ? steps.get(current - 1).getProgressPercent() : 0;
        int progress = Math.max(0, Math.min(100, (int) ((current - 1) * 100f / total + stepProgress / (float) total)));
        binding.progressGenerate.setProgress(progress);
        // The shown total is the larger of the reported total and the number of listed steps.
        binding.tvGenerateStep.setText(getString(R.string.merchant_status_progress, current, Math.max(total, steps == null ? 1 : steps.size()), progress));
        // Step rows are rebuilt on every status.
        binding.layoutSteps.removeAllViews();
        if (steps == null) return;
        for (ProductGenerateStep step : steps) {
            String name = step.getKey();
            try {
                // Uses the step's name in the current language from its names JSON; a parse
                // failure or empty text falls back to the step key.
                name = I18nText.fromJson(JsonParser.parseString(step.getNamesJson()).getAsJsonObject()).getText(lang);
            } catch (Exception ignored) {
            }
            TextView row = new TextView(this);
            row.setText((TextUtils.isEmpty(name) ? step.getKey() : name) + " · " + step.getState() + " · " + step.getProgressPercent() + "%");
            row.setTextColor(0xFF4B5563);
            row.setTextSize(13);
            binding.layoutSteps.addView(row);
        }
    }

    // ==================== 编辑 ====================

    private void loadProduct() {
        disposables.add(ProductManageService.getInstance().fetchProductDetail(productId, new ProductManageService.ProductDetailCallback() {
            @Override
            public void onSuccess(ProductItem item) {
                // The edited product is rebuilt from the detail's JSON fields. Unreadable texts
                // become an empty I18nText, and unreadable specs are skipped.
                product = new EditableProduct();
                product.setName(parseI18n(item.getNameJson()));
                product.setDescription(parseI18n(item.getDescriptionJson()));
                product.setMarketingCopy(parseI18n(item.getMarketingCopyJson()));
                try {
                    List<ProductSpec> specs = gson.fromJson(item.getSpecsJson(), new TypeToken<List<ProductSpec>>() { }.getType());
                    if (specs != null) product.setSpecs(specs);
                } catch (Exception ignored) {
                }
                List<ProductImage> images = new ArrayList<>();
                if (item.getImages() != null) {
                    // Server images are copied into this screen's ProductImage type with their id,
                    // URL, media type, cover flag and order.
                    for (com.alrinex.jfim.userdetail.model.ProductImage src : item.getImages()) {
                        ProductImage image = new ProductImage();
                        image.setId(src.getId());
                        image.setImageUrl(src.getImageUrl());
                        image.setMediaType(src.getMediaType());
                        image.setIsCover(src.getIsCover());
                        image.setSortOrder(src.getSortOrder());
                        images.add(image);
                    }
                }
                imageAdapter.setImages(images);
                // Server status 1 selects the published entry (position 0); any other status
                // selects unpublished.
                binding.spinnerStatus.setSelection(item.getStatus() == 1 ? 0 : 1);
                bindProduct();
            }

            @Override
            public void onError(String message) {
                ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? getString(R.string.product_load_failed) : message);
                finish();
            }
        }));
    }

    private I18nText parseI18n(String json) {
        try {
            I18nText text = gson.fromJson(json, I18nText.class);
            // Never returns null: null JSON and parse errors both give an empty text.
            return text == null ? new I18nText() : text;
        } catch (Exception e) {
            return new I18nText();
        }
    }

    private void bindProduct() {
        // Missing parts are filled with empty values, so the editor and putText always have
        // objects to work on.
        if (product.getName() == null) product.setName(new I18nText());
        if (product.getDescription() == null) product.setDescription(new I18nText());
        if (product.getMarketingCopy() == null) product.setMarketingCopy(new I18nText());
        if (product.getSpecs() == null) product.setSpecs(new ArrayList<>());
        binding.etProductName.setText(product.getName().getText(lang));
        binding.etMarketingCopy.setText(product.getMarketingCopy().getText(lang));
        binding.etDescription.setText(product.getDescription().getText(lang));
        specAdapter.setSpecs(product.getSpecs());
        showSection(binding.layoutEditing);
    }

    /**
     * Typed text goes into the current language only; the other languages keep what the AI or
     * the server gave.
     */
    private void putText(I18nText text, String value) {
        if ("ru".equals(lang)) {
            text.setRu(value);
        } else if ("en".equals(lang)) {
            text.setEn(value);
        } else {
            text.setCn(value);
        }
    }

    private void submit() {
        String name = binding.etProductName.getText().toString().trim();
        // Only the name in the current language is required.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastShortMessage(getString(R.string.product_name_required));
            return;
        }
        for (ProductImage image : imageAdapter.getImages()) {
            // Submitting waits until no media upload is running.
            if ("uploading".equals(image.uploadState)) {
                ToastUtil.toastShortMessage(getString(R.string.uploading));
                return;
            }
        }
        putText(product.getName(), name);
        putText(product.getMarketingCopy(), binding.etMarketingCopy.getText().toString().trim());
        putText(product.getDescription(), binding.etDescription.getText().toString().trim());
        // Specs are copied from the adapter's list.
        product.setSpecs(new ArrayList<>(specAdapter.getSpecs()));

        Map<String, Object> params = new HashMap<>();
        // product_id is sent only when positive: in edit mode, or after a generation that returned
        // one.
        if (productId > 0) params.put("product_id", productId);
        params.put("name_json", gson.toJson(product.getName()));
        params.put("description_json", gson.toJson(product.getDescription()));
        params.put("marketing_copy_json", gson.toJson(product.getMarketingCopy()));
        params.put("specs_json", gson.toJson(product.getSpecs()));
        // Spinner position 0 sends status 1, and position 1 sends 0.
        params.put("status", binding.spinnerStatus.getSelectedItemPosition() == 0 ? 1 : 0);
        List<Map<String, Object>> images = new ArrayList<>();
        int sort = 0;
        for (ProductImage image : imageAdapter.getImages()) {
            // Items without a server URL, such as failed uploads, are left out. The first kept
            // item is the cover, and sort orders start at 1. Example: failed, A, B sends A as the
            // cover with order 1 and B with order 2.
            if (TextUtils.isEmpty(image.getImageUrl())) continue;
            Map<String, Object> m = new HashMap<>();
            m.put("image_url", image.getImageUrl());
            // Any media type other than 2 is sent as 1 (image).
            m.put("media_type", image.getMediaType() == 2 ? 2 : 1);
            m.put("is_cover", sort == 0 ? 1 : 0);
            m.put("sort_order", ++sort);
            images.add(m);
        }
        params.put("images", images);

        // The overlay and the disabled button stay until submitDone.
        binding.layoutSubmitting.setVisibility(View.VISIBLE);
        binding.btnSubmit.setEnabled(false);
        // Edit mode updates through the manage service; create mode submits through the create
        // service.
        if (editMode) {
            disposables.add(ProductManageService.getInstance().updateProduct(params, new ProductManageService.SimpleCallback() {
                @Override
                public void onSuccess() {
                    submitDone(null);
                }

                @Override
                public void onError(String message) {
                    submitDone(message);
                }
            }));
        } else {
            disposables.add(ProductCreateService.getInstance().submit(params, new ProductCreateService.SubmitCallback() {
                @Override
                public void onSuccess(int id) {
                    submitDone(null);
                }

                @Override
                public void onError(String message) {
                    submitDone(message);
                }
            }));
        }
    }

    private void submitDone(String error) {
        binding.layoutSubmitting.setVisibility(View.GONE);
        binding.btnSubmit.setEnabled(true);
        // A null error means success; an empty error string shows the generic failure text.
        if (error != null) {
            ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? getString(R.string.product_submit_failed) : error);
            return;
        }
        ToastUtil.toastShortMessage(getString(R.string.product_submit_success));
        // RESULT_OK tells the caller that a product was saved.
        setResult(RESULT_OK);
        finish();
    }

    // ==================== 商品图片/视频 ====================

    private void pickProductMedia() {
        // Example: with 7 items in the grid, at most 2 more can be picked.
        int remaining = MAX_MEDIA - imageAdapter.getImages().size();
        if (remaining <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.product_max_media_reached));
            return;
        }
        PictureSelectorUtils.toSelectorPicAndVideo(this, SelectMimeType.ofAll(), remaining, 1, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> result) {
                if (result == null) return;
                for (MediaItem item : result) {
                    uploadProductMedia(item);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void uploadProductMedia(MediaItem item) {
        ProductImage image = new ProductImage();
        image.localUri = item.uri;
        // Videos are stored as media type 2 and everything else as 1, matching the values submit
        // sends.
        image.setMediaType(item.media_type == MediaItem.TYPE_VIDEO ? 2 : 1);
        image.uploadState = "uploading";
        // The tile appears at once from its local URI; the callbacks update this same object.
        imageAdapter.getImages().add(image);
        imageAdapter.notifyDataSetChanged();
        new MediaUploadHelper(this).uploadFile("business_edit", item, "pc_company_file", new MediaUploadHelper.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                image.uploadProgress = progress;
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String url, String thumbUrl) {
                image.setImageUrl(url);
                image.uploadState = "success";
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // A failed item stays in the grid without a URL, so submit leaves it out.
                image.uploadState = "failed";
                image.uploadError = error;
                imageAdapter.notifyDataSetChanged();
                ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? getString(R.string.product_save_failed) : error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending polls are removed and running requests disposed before teardown, so no callback
        // reaches the views after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
        super.onDestroy();
    }
}

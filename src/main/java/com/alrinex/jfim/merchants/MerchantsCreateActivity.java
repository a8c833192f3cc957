/*
 * Runs a merchant home-page editor that either opens an existing page schema for editing or
 * gathers uploads and text for a server-side generation task. On creation it requests the block
 * types and the current merchant profile. A schema that parses into a profile with at least one
 * block after normalize opens the editing section; otherwise the input section is shown.
 * Generation sends the uploaded image and document URLs plus extra text, then polls the task
 * status on a main-thread handler, backing off after errors, until the task is done, fails or runs
 * out of time. The returned JSON then replaces the shared `profile`, which form fields, block
 * edits, moves, additions and deletions all change in place before submit serializes it. The
 * `bindingForm` flag keeps programmatic form filling from writing back or marking changes, and
 * `dirty` makes leaving ask for confirmation.
 */
package com.alrinex.jfim.merchants;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.block.BaseEditBlockView;
import com.alrinex.jfim.merchants.block.BlockViewNewFactory;
import com.alrinex.jfim.merchants.model.BlockTypeItem;
import com.alrinex.jfim.merchants.model.EditableBlock;
import com.alrinex.jfim.merchants.model.EditableMerchantProfile;
import com.alrinex.jfim.merchants.model.MerchantCreateFile;
import com.alrinex.jfim.merchants.model.MerchantGenerateStartResult;
import com.alrinex.jfim.merchants.model.MerchantGenerateStatus;
import com.alrinex.jfim.merchants.model.MerchantGenerateStep;
import com.alrinex.jfim.merchants.model.MerchantInfoDraft;
import com.alrinex.jfim.ui.mesage.helper.MeSandboxFileEngine;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.helper.PictureSelectorCompressEngine;
import com.alrinex.jfim.ui.mesage.helper.PictureSelectorGlideEngine;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.ui.share.MediaCompressHelperNew;
import com.alrinex.jfim.userdetail.UserDetailService;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.userdetail.model.PageBlock;
import com.alrinex.jfim.userdetail.model.PageSchema;
import com.alrinex.jfim.utils.PictureSelectorUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 商户主页 AI 创建 / 编辑页面。
 * 进入时拉取当前商户资料：已有可用的页面配置则直接进入编辑，否则进入 AI 生成输入。
 */
public class MerchantsCreateActivity extends BaseLightActivity {
    /**
     * Intent extras are read once in onCreate. The edit-mode flag only chooses the title. The
     * merchant id defaults to 0 and is overwritten from the loaded profile or from a started task.
     */
    public static final String EXTRA_EDIT_MODE = "edit_mode";
    public static final String EXTRA_MERCHANT_ID = "merchant_id";

    /**
     * Request code that links onActivityResult back to the document picker launched by
     * pickDocuments.
     */
    private static final int REQUEST_PICK_DOCUMENT = 0x1006;
    /**
     * Upper bound on total polling time, measured from pollStartAt (180 000 ms is three minutes).
     * Once it is exceeded, the next poll tick resets to idle instead of querying.
     */
    private static final long POLL_TIMEOUT_MS = 180_000L;

    private final Gson gson = new Gson();
    /**
     * Main-looper handler, so poll ticks and the UI updates they cause run on the UI thread.
     * pollRunnable is the only runnable posted to it, and onDestroy clears all of its messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Picked attachments in the order they were chosen. Upload callbacks change each entry in
     * place, and the adapter is handed the whole list again after every change.
     */
    private final List<MerchantCreateFile> files = new ArrayList<>();

    private boolean editMode;
    private int merchantId;
    /**
     * Set by markDirty on any user change. Cleared after a remote profile is bound, when the input
     * section is entered, or after a successful submit. onBackPressed asks for confirmation while
     * it is true.
     */
    private boolean dirty;
    /**
     * Id of the running generation task; null or empty means there is nothing to poll.
     */
    private String taskId;
    private long pollStartAt;
    /**
     * Delay before the next poll. It starts at 2000 ms and doubles after each failed status
     * request, up to 15000 ms. Any successful reply or reset sets it back to 2000 ms.
     */
    private long nextPollDelay = 2000L;
    /**
     * True whenever no generation is running. It starts true so onStart does not poll before a
     * task exists, and stopPolling sets it again so ticks posted later return at once.
     */
    private boolean taskFinished = true;
    /**
     * Raised while bindMerchantInfo writes profile values into the EditTexts, so the text watchers
     * neither copy them back into the model nor mark the page dirty.
     */
    private boolean bindingForm;

    private LinearLayout layoutInput;
    private LinearLayout layoutGenerating;
    private LinearLayout layoutSteps;
    private LinearLayout layoutEditing;
    private View bottomBar;
    private NestedScrollView scrollContent;

    private EditText etExtraContent;
    private EditText etCompanyName;
    private EditText etBusinessScope;
    private EditText etCompanyIntro;
    private EditText etContactName;
    private EditText etContactPosition;
    private EditText etCityName;
    private EditText etLocationName;

    private Button btnGenerate;
    private Button btnSubmit;
    private TextView tvGenerateStep;
    private ProgressBar progressGenerate;
    private RecyclerView rvBlocks;

    private MerchantCreateFileAdapter fileAdapter;
    private MerchantBlockPreviewAdapter blockAdapter;

    /**
     * The single model edited on this screen. It is replaced by a new object whenever JSON is
     * loaded or the input section is entered, so a reference kept from before a reload points at
     * the discarded object.
     */
    private EditableMerchantProfile profile = new EditableMerchantProfile();

    /**
     * Handles for service requests, all disposed in onDestroy. statusDisposable and
     * detailDisposable are also disposed before each new request of their kind.
     */
    private Disposable generateDisposable;
    private Disposable statusDisposable;
    private Disposable submitDisposable;
    private Disposable detailDisposable;
    private Disposable blockTypesDisposable;

    /**
     * Block types offered by the add-block picker. It stays empty until fetchBlockTypes replies,
     * and is set to an empty list on error or on a null result.
     */
    private List<BlockTypeItem> blockTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_create);
        // Both services are initialised before any request is made. The block-type request and the
        // profile request are then started without waiting on each other.
        MerchantsCreateService.getInstance().init();
        UserDetailService.getInstance().init();
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, false);
        merchantId = getIntent().getIntExtra(EXTRA_MERCHANT_ID, 0);
        // Views must be bound before the loads start, because the load callbacks write to the
        // layout fields.
        initViews();
        loadBlockTypes();
        loadMerchantProfileFromServer();
    }

    /**
     * Binds every view and wires every listener. All handlers feed their changes into `profile` or
     * `files` and then call markDirty.
     */
    private void initViews() {
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        // The title depends only on the edit-mode extra, not on whether a usable schema is found
        // later.
        titleBar.setTitle(getString(editMode ? R.string.merchant_edit_title : R.string.merchant_create_title), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> onBackPressed());

        layoutInput = findViewById(R.id.layout_input);
        layoutGenerating = findViewById(R.id.layout_generating);
        layoutSteps = findViewById(R.id.layout_steps);
        layoutEditing = findViewById(R.id.layout_editing);
        bottomBar = findViewById(R.id.bottom_bar);
        scrollContent = findViewById(R.id.scroll_content);

        etExtraContent = findViewById(R.id.et_extra_content);
        etCompanyName = findViewById(R.id.et_company_name);
        etBusinessScope = findViewById(R.id.et_business_scope);
        etCompanyIntro = findViewById(R.id.et_company_intro);
        etContactName = findViewById(R.id.et_contact_name);
        etContactPosition = findViewById(R.id.et_contact_position);
        etCityName = findViewById(R.id.et_city_name);
        etLocationName = findViewById(R.id.et_location_name);
        etBusinessScope.setVerticalScrollBarEnabled(false);
        etCompanyIntro.setVerticalScrollBarEnabled(false);
        etLocationName.setVerticalScrollBarEnabled(false);

        btnGenerate = findViewById(R.id.btn_generate);
        btnSubmit = findViewById(R.id.btn_submit);
        tvGenerateStep = findViewById(R.id.tv_generate_step);
        progressGenerate = findViewById(R.id.progress_generate);

        NestedScrollView scrollView = findViewById(R.id.scroll_content);
        // Any vertical scroll hides the keyboard and clears focus, so the soft keyboard does not
        // stay open over a field while the page scrolls.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY != oldScrollY) {
                hideKeyboardAndClearFocus();
            }
        });

        RecyclerView rvFiles = findViewById(R.id.rv_files);
        fileAdapter = new MerchantCreateFileAdapter(new MerchantCreateFileAdapter.OnFileActionListener() {
            @Override
            public void onRemove(int position) {
                // Removing the entry also drops it from generation, because uploadedImageUrls and
                // uploadedDocumentUrls read only from this list.
                files.remove(position);
                fileAdapter.setFiles(files);
                markDirty();
            }
            @Override
            public void onClick(MerchantCreateFile file) {
                ToastUtil.toastShortMessage(getString(R.string.merchant_toast_no_preview));
            }
        });
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        rvFiles.setAdapter(fileAdapter);

        rvBlocks = findViewById(R.id.rv_blocks);
        blockAdapter = new MerchantBlockPreviewAdapter(new MerchantBlockPreviewAdapter.OnBlockActionListener() {
            @Override
            public void onEdit(int position) {
                editBlock(position);
            }

            @Override
            public void onDelete(int position) {
                // Deletion asks for confirmation first. The position is captured when delete is
                // tapped, and on confirm the block is removed, the list is normalized and the
                // adapter is refreshed.
                new AlertDialog.Builder(MerchantsCreateActivity.this)
                        .setTitle(R.string.merchant_delete_block_title)
                        .setMessage(R.string.merchant_delete_block_message)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            profile.getBlocks().remove(position);
                            normalizeAndRefreshBlocks();
                            markDirty();
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }

            @Override
            public void onMove(int fromPosition, int toPosition) {
                moveBlock(fromPosition, toPosition);
            }
        });
        rvBlocks.setLayoutManager(new LinearLayoutManager(this));
        rvBlocks.setAdapter(blockAdapter);
        // Dragging allows vertical moves only, and with swipe directions set to 0 nothing is
        // swiped away. Each drag step calls moveBlock with adapter positions, which rewrites the
        // sort numbers.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                moveBlock(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
                // Returning true tells ItemTouchHelper the move was accepted. moveBlock itself
                // ignores out-of-range positions such as NO_POSITION (-1).
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        itemTouchHelper.attachToRecyclerView(rvBlocks);

        findViewById(R.id.btn_pick_image).setOnClickListener(v -> pickImages());
        findViewById(R.id.btn_pick_document).setOnClickListener(v -> pickDocuments());
        btnGenerate.setOnClickListener(v -> {
            hideKeyboardAndClearFocus();
            startGenerate();
        });
        btnSubmit.setOnClickListener(v -> {
            hideKeyboardAndClearFocus();
            submitProfile();
        });
        // A block from the picker gets sort = current count + 1 (with two blocks already present,
        // the new one gets 3) and is appended. After layout the scroll view jumps to the bottom,
        // and 300 ms later the editor opens for the new index.
        findViewById(R.id.btn_add_block).setOnClickListener(view -> MerchantBlockPickerBottomSheet.show(this, blockTypes, block -> {
            block.setSort(profile.getBlocks().size() + 1);
            profile.getBlocks().add(block);
            normalizeAndRefreshBlocks();
            markDirty();
            // The index is taken after normalize. editBlock checks it against the list size again
            // before opening the editor.
            int newIndex = profile.getBlocks().size() - 1;
            scrollView.post(() -> {
                scrollView.fullScroll(View.FOCUS_DOWN);
                scrollView.postDelayed(() -> editBlock(newIndex), 300);
            });
        }));

        findViewById(R.id.btn_preview).setOnClickListener(v -> previewProfile());

        // The extra-content field only sets the dirty flag, because startGenerate reads its text
        // directly. Each merchant field copies its trimmed text into merchantInfo on every
        // keystroke unless bindingForm is set.
        TextWatcher watcher = simpleWatcher(this::markDirty);
        etExtraContent.addTextChangedListener(watcher);
        etCompanyName.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setCompanyName(etCompanyName.getText().toString().trim()); markDirty(); } }));
        etBusinessScope.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setBusinessScope(etBusinessScope.getText().toString().trim()); markDirty(); } }));
        etCompanyIntro.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setCompanyIntroduction(etCompanyIntro.getText().toString().trim()); markDirty(); } }));
        etContactName.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setContactName(etContactName.getText().toString().trim()); markDirty(); } }));
        etContactPosition.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setContactPosition(etContactPosition.getText().toString().trim()); markDirty(); } }));
        etCityName.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setCityName(etCityName.getText().toString().trim()); markDirty(); } }));
        etLocationName.addTextChangedListener(simpleWatcher(() -> { if (!bindingForm) { profile.getMerchantInfo().setLocationName(etLocationName.getText().toString().trim()); markDirty(); } }));
    }

    /**
     * Opens the gallery for up to 20 images, with the camera shown and GIFs excluded. Each chosen
     * image becomes its own file entry and is uploaded on its own.
     */
    private void pickImages() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureSelectorUtils.getSelectorStyle(this))
                .setImageEngine(PictureSelectorGlideEngine.createGlideEngine())
                .setCompressEngine(new PictureSelectorCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                // 多选
                .setSelectionMode(2)
                .setMaxSelectNum(20)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result is treated like a cancel.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        for (LocalMedia media : result) {
                            Uri uri = resolveSelectedImageUri(media);
                            // Items with no usable path are skipped without any message.
                            if (uri != null) {
                                addAndUploadFile(uri, "image");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Opens the system document picker for PDF, Word and plain-text files, with multiple selection
     * allowed. The type is a wildcard so that EXTRA_MIME_TYPES decides the filter.
     */
    private void pickDocuments() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain"};
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Several picked documents arrive in ClipData and a single one in getData, so both are
        // checked. ClipData is used whenever it is present.
        if (requestCode == REQUEST_PICK_DOCUMENT && resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addAndUploadFile(data.getClipData().getItemAt(i).getUri(), "document");
                }
            } else if (data.getData() != null) {
                addAndUploadFile(data.getData(), "document");
            }
        }
    }

    /**
     * Creates the tracking entry in the "uploading" state before anything is sent, so the list
     * shows it at once. Images are compressed first; documents are uploaded as picked.
     */
    private void addAndUploadFile(Uri uri, String type) {
        MerchantCreateFile file = new MerchantCreateFile();
        file.uri = uri;
        // Name and size come from the content resolver. If that fails, the name falls back to the
        // last path segment and the size to 0.
        file.name = getFileName(uri);
        file.size = getFileSize(uri);
        file.state = "uploading";
        file.type = type;
        files.add(file);
        fileAdapter.setFiles(files);
        markDirty();
        if ("image".equals(type)) {
            compressAndUploadImage(uri, file);
        } else {
            uploadFile(uri, file);
        }
    }

    /**
     * Compression needs a file path. When the URI does not resolve to one, or compression fails,
     * the original URI is uploaded instead, so every path ends in exactly one upload.
     */
    private void compressAndUploadImage(Uri sourceUri, MerchantCreateFile file) {
        String path = FileUtil.getPathFromUri(sourceUri);
        if (TextUtils.isEmpty(path)) {
            uploadFile(sourceUri, file);
            return;
        }
        MediaCompressHelperNew.compressImage(this, path, new MediaCompressHelperNew.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                uploadFile(Uri.fromFile(new File(compressedPath)), file);
            }
            @Override
            public void onError(String error) {
                uploadFile(sourceUri, file);
            }
        });
    }

    /**
     * Each call uses a new upload helper. Progress, success and failure all write into the same
     * file entry, and only success sets the url and the "success" state that generation filters
     * on.
     */
    private void uploadFile(Uri uri, MerchantCreateFile file) {
        MediaItem item = new MediaItem(uri, 1);
        new MediaUploadHelper(this).uploadFile("business_edit", item, "pc_company_file", new MediaUploadHelper.UploadCallback() {
            @Override
            public void onProgress(int percentage) {
                file.progress = percentage;
                fileAdapter.setFiles(files);
            }

            @Override
            public void onSuccess(String url, String messageUUID) {
                file.url = url;
                file.progress = 100;
                file.state = "success";
                fileAdapter.setFiles(files);
                markDirty();
            }

            @Override
            public void onFailure(String error) {
                file.error = error;
                file.state = "failed";
                fileAdapter.setFiles(files);
                markDirty();
            }
        });
    }

    /**
     * Takes the first non-empty path in this order: compressed path (only when the item is flagged
     * compressed), available path, sandbox path, real path, then raw path. Returns null when all
     * of them are empty.
     */
    private Uri resolveSelectedImageUri(LocalMedia media) {
        if (media == null) {
            return null;
        }
        String path = "";
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            path = media.getCompressPath();
        } else if (!TextUtils.isEmpty(media.getAvailablePath())) {
            path = media.getAvailablePath();
        } else if (!TextUtils.isEmpty(media.getSandboxPath())) {
            path = media.getSandboxPath();
        } else if (!TextUtils.isEmpty(media.getRealPath())) {
            path = media.getRealPath();
        } else if (!TextUtils.isEmpty(media.getPath())) {
            path = media.getPath();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Generation needs at least one uploaded image, one uploaded document or some non-blank extra
     * text. Files that are still uploading or that failed are left out of the request.
     */
    private void startGenerate() {
        List<String> imageUrls = uploadedImageUrls();
        List<String> documentUrls = uploadedDocumentUrls();
        String extraContent = etExtraContent.getText().toString().trim();
        if (imageUrls.isEmpty() && documentUrls.isEmpty() && TextUtils.isEmpty(extraContent)) {
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_upload_required));
            return;
        }
        // setBusy disables the button until the start call returns. On success, startPolling keeps
        // it disabled.
        setBusy(true);
        generateDisposable = MerchantsCreateService.getInstance().generate(documentUrls, imageUrls, extraContent, new MerchantsCreateService.GenerateStartCallback() {
            @Override
            public void onSuccess(MerchantGenerateStartResult result) {
                // A reply without a task id cannot be polled, so the screen goes back to idle and
                // shows a failure message.
                if (result == null || TextUtils.isEmpty(result.getTaskId())) {
                    resetGenerateToIdle();
                    ToastUtil.toastShortMessage(getString(R.string.merchant_toast_generate_failed));
                    return;
                }
                taskId = result.getTaskId();
                // The merchant id returned with the task replaces the id taken from the loaded
                // profile.
                merchantId = result.getMerchantId();
                startPolling();
                markDirty();
            }

            @Override
            public void onError(String message) {
                // Only the button is restored here. No task id was stored, so nothing polls.
                setBusy(false);
                ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? getString(R.string.merchant_toast_generate_error) : message);
            }
        });
    }

    /**
     * Resets the start time, the delay and the finished flag, shows the progress UI, and posts a
     * first tick right away. Pending ticks are removed first so that a restart never runs two poll
     * loops.
     */
    private void startPolling() {
        taskFinished = false;
        pollStartAt = System.currentTimeMillis();
        nextPollDelay = 2000L;
        layoutGenerating.setVisibility(View.VISIBLE);
        progressGenerate.setVisibility(View.VISIBLE);
        btnGenerate.setEnabled(false);
        btnGenerate.setText(getString(R.string.merchant_btn_generating));
        tvGenerateStep.setText(getString(R.string.merchant_status_created));
        progressGenerate.setProgress(0);
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    /**
     * A single runnable instance, so removeCallbacks cancels exactly the queued poll ticks.
     */
    private final Runnable pollRunnable = this::fetchGenerateStatus;

    /**
     * Runs one poll tick. The next tick is scheduled only from inside the reply callbacks, so at
     * most one tick chain runs, and any tick that runs after stopPolling returns at the first
     * check.
     */
    private void fetchGenerateStatus() {
        if (TextUtils.isEmpty(taskId) || taskFinished) {
            return;
        }
        // The timeout uses wall-clock time since pollStartAt, so time spent while the activity is
        // stopped also counts toward the limit.
        if (System.currentTimeMillis() - pollStartAt > POLL_TIMEOUT_MS) {
            resetGenerateToIdle();
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_timeout));
            return;
        }
        // Cancels any earlier status request before sending a new one.
        dispose(statusDisposable);
        statusDisposable = MerchantsCreateService.getInstance().fetchStatus(taskId, new MerchantsCreateService.GenerateStatusCallback() {
            @Override
            public void onSuccess(MerchantGenerateStatus status) {
                nextPollDelay = 2000L;
                handleGenerateStatus(status);
            }

            @Override
            public void onError(String message) {
                // Error backoff runs 2000, 4000, 8000, 15000, 15000 ms and so on. The failure text
                // is shown on the step line in the meantime.
                nextPollDelay = Math.min(nextPollDelay * 2, 15000L);
                tvGenerateStep.setText(getString(R.string.merchant_status_query_failed, TextUtils.isEmpty(message) ? "" : message));
                handler.postDelayed(pollRunnable, nextPollDelay);
            }
        });
    }

    /**
     * A failed step is checked before the overall state, so a failure in any step ends polling
     * even while the overall state still shows the task running.
     */
    private void handleGenerateStatus(MerchantGenerateStatus status) {
        // A null reply is not an error, so it keeps the current delay and simply polls again.
        if (status == null) {
            handler.postDelayed(pollRunnable, nextPollDelay);
            return;
        }
        renderSteps(status);
        MerchantGenerateStep failedStep = findFailedStep(status);
        if (failedStep != null) {
            resetGenerateToIdle();
            ToastUtil.toastLongMessage(buildFailureMessage(status, failedStep));
            markDirty();
            return;
        }
        // The state is compared ignoring case. Any value other than the listed done or failed
        // words, including an empty one, keeps polling.
        String state = status.getState() == null ? "" : status.getState().toLowerCase(Locale.US);
        if ("done".equals(state) || "success".equals(state) || "completed".equals(state)) {
            stopPolling();
            // Uses blocksJson and falls back to llmPreview when blocksJson is empty.
            String json = !TextUtils.isEmpty(status.getBlocksJson()) ? status.getBlocksJson() : status.getLlmPreview();
            // JSON that does not parse, or that has no blocks after normalize, counts as a failure
            // and shows the no-blocks message.
            if (loadProfileFromJson(json)) {
                btnGenerate.setEnabled(true);
                btnGenerate.setText(getString(R.string.merchant_btn_regenerate));
                enterEditing();
                markDirty();
            } else {
                resetGenerateToIdle();
                ToastUtil.toastShortMessage(getString(R.string.merchant_toast_no_blocks));
            }
        } else if ("failed".equals(state) || "error".equals(state)) {
            resetGenerateToIdle();
            stopPolling();
            ToastUtil.toastShortMessage(TextUtils.isEmpty(status.getErrorMessage()) ? getString(R.string.merchant_toast_parse_failed) : status.getErrorMessage());
        } else {
            handler.postDelayed(pollRunnable, nextPollDelay);
        }
    }

    /**
     * Returns the first step whose state is failed or error, ignoring case. Null steps are
     * skipped.
     */
    private MerchantGenerateStep findFailedStep(MerchantGenerateStatus status) {
        if (status == null || status.getSteps() == null) {
            return null;
        }
        for (MerchantGenerateStep step : status.getSteps()) {
            String currentState = step == null || step.getState() == null ? "" : step.getState().toLowerCase(Locale.US);
            if ("failed".equals(currentState) || "error".equals(currentState)) {
                return step;
            }
        }
        return null;
    }

    /**
     * Combines the localized step name with the server's error message, or with a default text
     * when that message is empty.
     */
    private String buildFailureMessage(MerchantGenerateStatus status, MerchantGenerateStep step) {
        String stepName = resolveStepName(step);
        String message = status == null ? "" : status.getErrorMessage();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.merchant_generate_error_default);
        }
        return getString(R.string.merchant_generate_error_format, stepName, message);
    }

    /**
     * Rebuilds the step list from scratch on every reply. The current step shown is at least 1,
     * and the total is the larger of the reported total and the length of the step list.
     */
    private void renderSteps(MerchantGenerateStatus status) {
        int progress = calculateProgress(status);
        progressGenerate.setProgress(progress);
        int currentStep = Math.max(status.getCurrentStep(), 1);
        int totalSteps = Math.max(status.getTotalSteps(), status.getSteps() == null ? 1 : status.getSteps().size());
        tvGenerateStep.setText(getString(R.string.merchant_status_progress, currentStep, totalSteps, progress));
        layoutSteps.removeAllViews();
        if (status.getSteps() == null) {
            return;
        }
        for (MerchantGenerateStep step : status.getSteps()) {
            TextView item = new TextView(this);
            // Each row shows the step name, the raw state and the step percent, separated by
            // middle dots.
            item.setText(resolveStepName(step) + " · " + step.getState() + " · " + step.getProgressPercent()  + "%");
            item.setTextColor(0xFF4B5563);
            item.setTextSize(13);
            item.setPadding(0, dp(6), 0, dp(2));
            layoutSteps.addView(item);
        }
    }

    /**
     * Overall percent is the share of completed steps plus the current step's share. With total 4,
     * current 3 and the step at 50%, that is 2*100/4 + 50/4 = 62.5, shown as 62. The result is
     * clamped to 0..100.
     */
    private int calculateProgress(MerchantGenerateStatus status) {
        int total = Math.max(status.getTotalSteps(), 1);
        int current = Math.max(status.getCurrentStep(), 1);
        int stepProgress = 0;
        // The current step number starts at 1, so its entry is read at current - 1, and only when
        // the list is long enough to hold it.
        if (status.getSteps() != null && current - 1 < status.getSteps().size()) {
            stepProgress = status.getSteps().get(current - 1).getProgressPercent();
        }
        float value = ((float) (current - 1) * 100 / total) + ((float) stepProgress / total);
        return Math.max(0, Math.min(100, (int) value));
    }

    /**
     * namesJson maps language codes to names. The app language's keys are tried first, then zh,
     * cn, en and ru, and the first non-empty value wins. For app language ru-RU the order is ru,
     * zh, cn, en. Malformed JSON or no match falls back to the step key, and a null step gives an
     * empty string.
     */
    private String resolveStepName(MerchantGenerateStep step) {
        if (step == null || TextUtils.isEmpty(step.getNamesJson())) {
            return step == null ? "" : step.getKey();
        }
        try {
            JsonObject object = JsonParser.parseString(step.getNamesJson()).getAsJsonObject();
            String nowLanguage = TUIThemeManager.getInstance().getNowLanguage();
            List<String> preferredKeys = new ArrayList<>();
            if (nowLanguage != null) {
                String currentLanguage = nowLanguage.toLowerCase(Locale.US);
                // Both zh and cn count as Chinese, so both keys go to the front.
                if (currentLanguage.startsWith("zh") || currentLanguage.startsWith("cn")) {
                    preferredKeys.add("zh");
                    preferredKeys.add("cn");
                } else if (currentLanguage.startsWith("ru")) {
                    preferredKeys.add("ru");
                } else if (currentLanguage.startsWith("en")) {
                    preferredKeys.add("en");
                }
            }
            if (!preferredKeys.contains("zh")) {
                preferredKeys.add("zh");
            }
            if (!preferredKeys.contains("cn")) {
                preferredKeys.add("cn");
            }
            if (!preferredKeys.contains("en")) {
                preferredKeys.add("en");
            }
            if (!preferredKeys.contains("ru")) {
                preferredKeys.add("ru");
            }
            for (String key : preferredKeys) {
                if (object.has(key) && !TextUtils.isEmpty(object.get(key).getAsString())) {
                    return object.get(key).getAsString();
                }
            }
        } catch (Exception ignored) {
        }
        return step.getKey();
    }

    /**
     * Parses and normalizes the JSON, and replaces `profile` and returns true only when at least
     * one block remains. A parse error returns false.
     */
    private boolean loadProfileFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            EditableMerchantProfile parsed = gson.fromJson(json, EditableMerchantProfile.class);
            if (parsed == null) {
                return false;
            }
            parsed.normalize();
            if (parsed.getBlocks() == null || parsed.getBlocks().isEmpty()) {
                return false;
            }
            profile = parsed;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hides every section and shows the spinner while the profile loads. A load error shows a
     * message and closes the activity.
     */
    private void loadMerchantProfileFromServer() {
        layoutInput.setVisibility(View.GONE);
        layoutGenerating.setVisibility(View.GONE);
        layoutEditing.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        progressGenerate.setVisibility(View.VISIBLE);
        dispose(detailDisposable);
        detailDisposable = UserDetailService.getInstance().fetchOwnMerchantProfile(new UserDetailService.MerchantProfileCallback() {
            @Override
            public void onSuccess(MerchantProfileData profileData, PageSchema pageSchema) {
                // Only profileData is passed on, and the schema string inside it decides which
                // section opens.
                progressGenerate.setVisibility(View.GONE);
                handleMerchantProfileLoaded(profileData);
            }

            @Override
            public void onError(String message) {
                progressGenerate.setVisibility(View.GONE);
                ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? getString(R.string.merchant_toast_load_failed) : message);
                finish();
            }
        });
    }

    protected void handleMerchantProfileLoaded(MerchantProfileData profileData) {
        bindSubmittedProfileOrShowInput(profileData);
    }

    /**
     * A schema counts as usable only when it parses and still has blocks after normalize.
     * Otherwise the input section opens with the merchant's stored fields filled in.
     */
    private void bindSubmittedProfileOrShowInput(MerchantProfileData profileData) {
        String schemaJson = profileData == null ? null : profileData.getPageSchema();
        if (hasUsableProfileSchema(schemaJson)) {
            bindRemoteMerchantProfile(profileData, schemaJson);
            return;
        }
        enterAiGenerateInput(profileData);
    }

    /**
     * Parses into a separate object, so this check leaves the live profile untouched.
     */
    private boolean hasUsableProfileSchema(String pageSchemaJson) {
        if (TextUtils.isEmpty(pageSchemaJson)) {
            return false;
        }
        try {
            EditableMerchantProfile remoteProfile = gson.fromJson(pageSchemaJson, EditableMerchantProfile.class);
            if (remoteProfile == null) {
                return false;
            }
            remoteProfile.normalize();
            return remoteProfile.getBlocks() != null && !remoteProfile.getBlocks().isEmpty();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Starts from a new profile so no earlier blocks remain. dirty is cleared because filled-in
     * server data is not a user change.
     */
    private void enterAiGenerateInput(MerchantProfileData profileData) {
        profile = new EditableMerchantProfile();
        if (profileData != null) {
            merchantId = profileData.getMerchantId();
            fillMerchantInfoFallback(profileData);
        }
        profile.normalize();
        layoutInput.setVisibility(View.VISIBLE);
        layoutGenerating.setVisibility(View.GONE);
        layoutEditing.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        progressGenerate.setVisibility(View.GONE);
        layoutSteps.removeAllViews();
        btnGenerate.setEnabled(true);
        dirty = false;
    }

    /**
     * The schema is parsed again, this time into `profile`, and an empty profile is used if that
     * fails. The profile-data fields are applied afterwards, so they overwrite the merchant info
     * that came from the schema.
     */
    private void bindRemoteMerchantProfile(MerchantProfileData profileData, String pageSchemaJson) {
        if (profileData == null) {
            enterAiGenerateInput(null);
            return;
        }
        merchantId = profileData.getMerchantId();
        if (!TextUtils.isEmpty(pageSchemaJson) && loadProfileFromJson(pageSchemaJson)) {
            profile.normalize();
        } else {
            profile = new EditableMerchantProfile();
            profile.normalize();
        }
        fillMerchantInfoFallback(profileData);
        enterEditing();
        dirty = false;
    }

    /**
     * Copies every merchant field without checking for empty values.
     */
    private void fillMerchantInfoFallback(MerchantProfileData profileData) {
        if (profileData == null) {
            return;
        }
        MerchantInfoDraft info = profile.getMerchantInfo();
        info.setCompanyName(profileData.getCompanyName());
        info.setBusinessScope(profileData.getBusinessScope());
        info.setCompanyIntroduction(profileData.getCompanyIntroduction());
        info.setContactName(profileData.getContactName());
        info.setContactPosition(profileData.getContactPosition());
        info.setCityName(profileData.getCityName());
        info.setLocationName(profileData.getLocationName());
    }

    /**
     * Shows the editing section and bottom bar, then pushes `profile` into the form and the block
     * list. The input section's visibility is left unchanged.
     */
    private void enterEditing() {
        layoutGenerating.setVisibility(View.GONE);
        layoutEditing.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_add_block).setVisibility(View.VISIBLE);
        bindMerchantInfo();
        normalizeAndRefreshBlocks();
    }

    /**
     * Syncs the form, then converts `profile` to JSON and reads it back as a PageSchema, which is
     * rendered read-only through the block view factory. Invisible blocks are skipped.
     */
    private void previewProfile() {
        syncMerchantInfoFromForm();
        profile.normalize();
        if (profile.getBlocks() == null || profile.getBlocks().isEmpty()) {
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_no_preview_blocks));
            return;
        }
        PageSchema schema = gson.fromJson(toBlocksJson(), PageSchema.class);
        showPreviewDialog(schema);
    }

    private void showPreviewDialog(PageSchema pageSchema) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_merchant_preview, null);
        LinearLayout container = dialogView.findViewById(R.id.block_container);
        String language = TUIThemeManager.getInstance().getNowLanguage();
        int gap = dp(12);
        if (pageSchema != null && pageSchema.getBlocks() != null) {
            for (PageBlock block : pageSchema.getBlocks()) {
                if (!block.isVisible()) {
                    continue;
                }
                BaseEditBlockView blockView = BlockViewNewFactory.create(this, block, language, false);
                // Blocks the factory cannot build come back as null and are left out of the
                // preview.
                if (blockView != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = gap;
                    blockView.setLayoutParams(params);
                    container.addView(blockView);
                }
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.merchant_dialog_preview_title))
                .setView(dialogView)
                .setPositiveButton(getString(R.string.merchant_dialog_preview_close), null)
                .show();
    }

    private void bindMerchantInfo() {
        bindingForm = true;
        MerchantInfoDraft info = profile.getMerchantInfo();
        etCompanyName.setText(info.getCompanyName());
        etBusinessScope.setText(info.getBusinessScope());
        etCompanyIntro.setText(info.getCompanyIntroduction());
        etContactName.setText(info.getContactName());
        etContactPosition.setText(info.getContactPosition());
        etCityName.setText(info.getCityName());
        etLocationName.setText(info.getLocationName());
        // Reset only after all setText calls. markDirty also returns early while the flag is set.
        bindingForm = false;
    }

    /**
     * The editor receives the block object from the list itself. The callback therefore only
     * re-normalizes, refreshes the adapter and marks the page dirty.
     */
    private void editBlock(int position) {
        if (position < 0 || position >= profile.getBlocks().size()) {
            return;
        }
        MerchantBlockEditBottomSheet.show(this, profile.getBlocks().get(position), () -> {
            normalizeAndRefreshBlocks();
            markDirty();
        });
    }

    /**
     * Removes the block and inserts it at the target index, then renumbers every sort value from
     * 1. Moving index 0 to 2 in [A,B,C] gives [B,C,A] with sorts 1,2,3.
     */
    private void moveBlock(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= profile.getBlocks().size() || toPosition >= profile.getBlocks().size()) {
            return;
        }
        EditableBlock block = profile.getBlocks().remove(fromPosition);
        profile.getBlocks().add(toPosition, block);
        for (int i = 0; i < profile.getBlocks().size(); i++) {
            profile.getBlocks().get(i).setSort(i + 1);
        }
        normalizeAndRefreshBlocks();
        markDirty();
    }

    /**
     * Every change to the block list goes through here, so the adapter always shows the normalized
     * list.
     */
    private void normalizeAndRefreshBlocks() {
        profile.normalize();
        blockAdapter.setBlocks(profile.getBlocks());
    }

    /**
     * Validates, then disables submit for the duration of the request. On success it clears dirty,
     * shows a message and closes; on error it only re-enables the button.
     */
    private void submitProfile() {
        if (!ensureProfileForSubmit(true)) {
            return;
        }
        setEditingButtonsEnabled(false);
        submitDisposable = MerchantsCreateService.getInstance().submit(buildMerchantSubmitParams(), new MerchantsCreateService.SimpleCallback() {
            @Override
            public void onSuccess() {
                setEditingButtonsEnabled(true);
                dirty = false;
                ToastUtil.toastShortMessage(getString(R.string.merchant_toast_submit_success));
                finish();
            }

            @Override
            public void onError(String message) {
                setEditingButtonsEnabled(true);
                ToastUtil.toastShortMessage(TextUtils.isEmpty(message) ? getString(R.string.merchant_toast_submit_failed) : message);
            }
        });
    }

    /**
     * With showError true, a company name and at least one block are required. The serialized
     * profile must also parse as a JSON object, and the invalid-JSON message shows even when
     * showError is false.
     */
    private boolean ensureProfileForSubmit(boolean showError) {
        syncMerchantInfoFromForm();
        profile.normalize();
        if (showError && TextUtils.isEmpty(profile.getMerchantInfo().getCompanyName())) {
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_company_name_required));
            return false;
        }
        if (showError && (profile.getBlocks() == null || profile.getBlocks().isEmpty())) {
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_blocks_required));
            return false;
        }
        try {
            JsonParser.parseString(toBlocksJson()).getAsJsonObject();
            return true;
        } catch (Exception e) {
            ToastUtil.toastShortMessage(getString(R.string.merchant_toast_invalid_json));
            return false;
        }
    }

    /**
     * The whole profile JSON is sent as blocks_json together with each merchant field.
     * company_logo is always sent empty.
     */
    protected Map<String, Object> buildMerchantSubmitParams() {
        Map<String, Object> params = new HashMap<>();
        MerchantInfoDraft info = profile.getMerchantInfo();
        params.put("blocks_json", toBlocksJson());
        params.put("company_name", info.getCompanyName());
        params.put("company_logo", "");
        params.put("business_scope", info.getBusinessScope());
        params.put("contact_name", info.getContactName());
        params.put("contact_position", info.getContactPosition());
        params.put("company_introduction", info.getCompanyIntroduction());
        params.put("city_name", info.getCityName());
        params.put("location_name", info.getLocationName());
        return params;
    }

    /**
     * Reads every field directly, which also covers edits the watchers skipped while bindingForm
     * was set.
     */
    private void syncMerchantInfoFromForm() {
        MerchantInfoDraft info = profile.getMerchantInfo();
        info.setCompanyName(etCompanyName.getText().toString().trim());
        info.setBusinessScope(etBusinessScope.getText().toString().trim());
        info.setCompanyIntroduction(etCompanyIntro.getText().toString().trim());
        info.setContactName(etContactName.getText().toString().trim());
        info.setContactPosition(etContactPosition.getText().toString().trim());
        info.setCityName(etCityName.getText().toString().trim());
        info.setLocationName(etLocationName.getText().toString().trim());
    }

    /**
     * Normalizes and then serializes the whole profile, merchant info included.
     */
    private String toBlocksJson() {
        profile.normalize();
        return gson.toJson(profile);
    }

    private List<String> uploadedUrls() {
        List<String> urls = new ArrayList<>();
        for (MerchantCreateFile file : files) {
            if ("success".equals(file.state) && !TextUtils.isEmpty(file.url)) {
                urls.add(file.url);
            }
        }
        return urls;
    }

    /**
     * Counts only entries in the "success" state with a non-empty URL; this method and the next
     * differ only in the type they keep.
     */
    private List<String> uploadedImageUrls() {
        List<String> urls = new ArrayList<>();
        for (MerchantCreateFile file : files) {
            if ("success".equals(file.state) && !TextUtils.isEmpty(file.url) && "image".equals(file.type)) {
                urls.add(file.url);
            }
        }
        return urls;
    }

    private List<String> uploadedDocumentUrls() {
        List<String> urls = new ArrayList<>();
        for (MerchantCreateFile file : files) {
            if ("success".equals(file.state) && !TextUtils.isEmpty(file.url) && "document".equals(file.type)) {
                urls.add(file.url);
            }
        }
        return urls;
    }

    /**
     * Queries the display-name column, and the cursor is always closed. A failure, a missing
     * column or an empty cursor falls back to the URI's last path segment.
     */
    private String getFileName(Uri uri) {
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0) {
                            return cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
        }
        return uri.getLastPathSegment();
    }

    /**
     * Same query for the size column. Returns 0 when the size cannot be read.
     */
    private long getFileSize(Uri uri) {
        try {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (index >= 0) {
                            return cursor.getLong(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {
        }
        return 0L;
    }

    /**
     * Runs the action on every onTextChanged, including changes made by setText, which is why the
     * field actions check bindingForm.
     */
    private TextWatcher simpleWatcher(Runnable runnable) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                runnable.run();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Hides the keyboard using the focused view's window token, or the decor view's when nothing
     * has focus.
     */
    private void hideKeyboardAndClearFocus() {
        View focusView = getCurrentFocus();
        View targetView = focusView != null ? focusView : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }
        if (focusView != null) {
            focusView.clearFocus();
        }
    }

    private void markDirty() {
        if (bindingForm) {
            return;
        }
        dirty = true;
    }

    /**
     * The busy text applies only while the start request is pending. startPolling and
     * resetGenerateToIdle set their own button text afterwards.
     */
    private void setBusy(boolean busy) {
        btnGenerate.setEnabled(!busy);
        btnGenerate.setText(getString(busy ? R.string.merchant_btn_submitting : R.string.merchant_btn_start_generate));
    }

    private void setEditingButtonsEnabled(boolean enabled) {
        btnSubmit.setEnabled(enabled);
    }

    /**
     * Marks the task finished and drops any queued poll ticks.
     */
    private void stopPolling() {
        taskFinished = true;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Full reset that also clears taskId and merchantId, so the next start sets both again.
     */
    private void resetGenerateToIdle() {
        stopPolling();
        taskId = null;
        merchantId = 0;
        nextPollDelay = 2000L;
        layoutGenerating.setVisibility(View.GONE);
        layoutSteps.removeAllViews();
        progressGenerate.setProgress(0);
        btnGenerate.setEnabled(true);
        btnGenerate.setText(getString(R.string.merchant_btn_start_generate));
    }

    private void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.75 gives 33 + 0.5 = 33.5, which truncates to
     * 33.
     */
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a running poll when the activity returns to the foreground, because onStop
        // removed the pending ticks.
        if (!taskFinished && !TextUtils.isEmpty(taskId)) {
            handler.post(pollRunnable);
        }
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(pollRunnable);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Without unsaved changes, back behaves normally. Otherwise a dialog asks first, and only
        // the positive button leaves.
        if (!dirty) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.merchant_dialog_confirm_leave_title))
                .setMessage(getString(R.string.merchant_dialog_confirm_leave_message))
                .setPositiveButton(getString(R.string.merchant_dialog_confirm_leave_positive), (dialog, which) -> super.onBackPressed())
                .setNegativeButton(getString(R.string.merchant_dialog_confirm_leave_negative), null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Clears all handler messages and disposes every request handle before the views are torn
        // down.
        handler.removeCallbacksAndMessages(null);
        dispose(generateDisposable);
        dispose(statusDisposable);
        dispose(submitDisposable);
        dispose(detailDisposable);
        dispose(blockTypesDisposable);
        super.onDestroy();
    }

    private void loadBlockTypes() {
        blockTypesDisposable = MerchantsCreateService.getInstance()
                .fetchBlockTypes(new MerchantsCreateService.BlockTypesCallback() {
                    @Override
                    public void onSuccess(List<BlockTypeItem> blocks) {
                        // A failure or a null result leaves an empty list, so the block picker
                        // always receives a non-null list.
                        blockTypes = blocks != null ? blocks : new ArrayList<>();
                    }

                    @Override
                    public void onError(String message) {
                        blockTypes = new ArrayList<>();
                    }
                });
    }
}

/*
 * Turns a photo from the camera or gallery into a translated image and shows the original and the
 * translation side by side. A picked URI goes through handleImageUri, which sets the isTranslating
 * guard and shows the preview with a moving scan line. It then compresses the image, uploads it,
 * and polls the translate endpoint every three seconds until the task reports completed or failed.
 * The result fills a two-page ViewPager2, and the toggle labels mirror the selected page. resetUI
 * returns to the idle layout, and both resetUI and onDestroy dispose the polling subscription.
 */
package com.alrinex.jfim.trans;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.network.PermissionListener;
import com.alrinex.jfim.network.PermissionRationaleActivity;
import com.alrinex.jfim.ui.mesage.PublishMediaPreviewActivity;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.ui.share.MediaCompressHelper;
import com.alrinex.jfim.utils.MD5Utils;
import com.alrinex.jfim.utils.PictureSelectorUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PicTranslationActivity extends BaseLightActivity {

    private static final String TAG = "PicTranslationActivity";
    /**
     * Endpoint polled by startTranslation; every tick POSTs the same request body built once
     * before polling starts.
     */
    private static final String IMAGE_YOUDAO_TRANSLATE_URL =
            "https://app.translator.example/aiTransmit/image_translate_youdao";

    // ==================== Views ====================
    private TitleBarLayout titleBar;
    /**
     * The four containers idle, preview, scan overlay and result are switched so that one screen
     * state shows at a time: idle after resetUI, preview plus overlay while scanning, result after
     * completion.
     */
    private View layoutIdle;
    private View flPreviewContainer;
    private View layoutScanOverlay;
    private View layoutResult;
    private View btnUpload;
    private Button btnRetake;
    private ImageView ivPreviewScan;
    private ImageView ivScanLine;
    private TextView tvScanHint;
    private TextView tvProcessingHint;
    private TextView tvToggleOrigin;
    private TextView tvToggleTrans;
    private TextView tvAiNoticeOverlay;
    private TextView tvDescSrc;
    private TextView tvDescDst;
    private ViewPager2 vpResultImages;

    // ==================== Network & State ====================
    private NetworkManager networkManager;
    private Gson gson;
    /**
     * Holds the running polling subscription so that resetUI and onDestroy can stop it; null when
     * nothing is polling.
     */
    private Disposable currentDisposable;

    /**
     * Filled by initLanguageSelector and read by getLangByCode, so getLangByCode must not run
     * before the first initLanguageSelector call.
     */
    private List<LanguageModel> languageList;
    /**
     * Survives onResume re-initialisation, so the selector is rebuilt with the pair the user last
     * picked.
     */
    private String fromLang = "cn";
    /**
     * Starts as the theme manager's current language; if that value matches no code in
     * buildLanguageList, the selector shows the first entry ("auto") and normalizeToLang sends
     * "ru".
     */
    private String toLang = TUIThemeManager.getInstance().getNowLanguage();

    /**
     * The shown pair of image URLs; showResultImage reads the translated one to decide whether the
     * AI notice may appear.
     */
    private String currentOriginalUrl;
    private String currentTranslatedUrl;
    /**
     * Non-null only while the scan line is animating; stopScanAnimation cancels it and clears it.
     */
    private ObjectAnimator scanAnimator;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Set before any async work in handleImageUri and cleared on completion, failure or reset, so
     * a second pick during a job is refused with a toast.
     */
    private boolean isTranslating = false;

    // ==================== Lifecycle ====================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run first because the adapter and views it creates are used by
        // initLanguageSelector and resetUI; resetUI then puts the screen into the idle state.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_translation);
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        initViews();
        initLanguageSelector();
        resetUI();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        layoutIdle = findViewById(R.id.layout_idle);
        flPreviewContainer = findViewById(R.id.fl_preview_container);
        layoutScanOverlay = findViewById(R.id.layout_scan_overlay);
        layoutResult = findViewById(R.id.layout_result);
        btnUpload = findViewById(R.id.btnUpload);
        btnRetake = findViewById(R.id.btn_retake);
        ivPreviewScan = findViewById(R.id.iv_preview_scan);
        ivScanLine = findViewById(R.id.iv_scan_line);
        tvScanHint = findViewById(R.id.tv_scan_hint);
        tvProcessingHint = findViewById(R.id.tv_processing_hint);
        tvToggleOrigin = findViewById(R.id.tv_toggle_origin);
        tvToggleTrans = findViewById(R.id.tv_toggle_trans);
        tvAiNoticeOverlay = findViewById(R.id.tv_ai_notice_overlay);
        tvDescSrc = findViewById(R.id.tv_desc_src);
        tvDescDst = findViewById(R.id.tv_desc_dst);
        vpResultImages = findViewById(R.id.vp_result_images);

        // 空闲态点击区域
        ImageView ivPicUpload = findViewById(R.id.iv_pic_ipload);
        ivPicUpload.setOnClickListener(v -> showUploadOptions());

        // ViewPager 适配
        imagePagerAdapter = new ImagePagerAdapter();
        vpResultImages.setAdapter(imagePagerAdapter);
        vpResultImages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 1 is the translated image and page 0 the original, so swiping also updates
                // the toggle styling and the AI notice.
                showResultImage(position == 1);
            }
        });

        // 切换按钮
        tvToggleOrigin.setOnClickListener(v -> vpResultImages.setCurrentItem(0, true));
        tvToggleTrans.setOnClickListener(v -> {
            // The translated toggle is disabled by updateTranslationUI when no translated URL
            // exists, so this guard keeps the pager on the original page.
            if (tvToggleTrans.isEnabled()) {
                vpResultImages.setCurrentItem(1, true);
            }
        });

        // 底部按钮
        btnRetake.setOnClickListener(v -> resetUI());
        btnUpload.setOnClickListener(v -> showUploadOptions());

        // 标题栏
        titleBar.setTitle(getResources().getString(R.string.trans_pic), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        // Resizes the right title-bar icon to the demo icon size before the history drawable is
        // set, so the icon keeps that square size.
        int size = getResources().getDimensionPixelSize(R.dimen.demo_title_bar_icon_size);
        ViewGroup.LayoutParams params = titleBar.getRightIcon().getLayoutParams();
        params.width = size;
        params.height = size;
        titleBar.getRightIcon().setLayoutParams(params);
        titleBar.setRightIcon(R.drawable.ic_history);
        // Opens the history screen through TUICore's named-activity routing with no extras.
        titleBar.setOnRightClickListener(v -> {
            TUICore.startActivity("PicHistoryActivity", null);
        });
    }

    /**
     * Order matters: index 0 ("auto") is the fallback returned by getLangByCode for an unknown
     * code.
     */
    private List<LanguageModel> buildLanguageList() {
        return Arrays.asList(new LanguageModel(getString(R.string.trans_auto), "auto"),
                new LanguageModel(getString(R.string.trans_chinese), "cn"),
                new LanguageModel(getString(R.string.trans_ru), "ru"),
                new LanguageModel(getString(R.string.trans_english), "en"));
    }

    /**
     * Rebuilds the list from string resources and hands the selector the current pair; the
     * callback only stores codes, and they are read when the next translation starts.
     */
    private void initLanguageSelector() {
        languageList = buildLanguageList();
        LangSelectorView langSelector = findViewById(R.id.langSelector);
        langSelector.init(languageList, getLangByCode(fromLang), getLangByCode(toLang),
                (from, to) -> {
                    fromLang = from.code;
                    toLang = to.code;
                });
    }

    /**
     * Linear search by code; for example "en" returns the English entry, while "fr" returns index
     * 0, the "auto" entry.
     */
    private LanguageModel getLangByCode(String code) {
        for (LanguageModel lang : languageList) {
            if (lang.code.equals(code)) return lang;
        }
        return languageList.get(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume so that the selector shows the stored fromLang/toLang and
        // freshly resolved labels.
        initLanguageSelector();
    }

    // ==================== Image Selection ====================
    private void showUploadOptions() {
        // Each call inflates a new sheet; every option dismisses it after starting its action.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialog);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.dialog_upload_menu, null);
        bottomSheetView.findViewById(R.id.tvCamera).setOnClickListener(v -> {
            openCamera();
            bottomSheetDialog.dismiss();
        });
        bottomSheetView.findViewById(R.id.tvGallery).setOnClickListener(v -> {
            openAlbum();
            bottomSheetDialog.dismiss();
        });
        bottomSheetView.findViewById(R.id.tvCancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    private void openCamera() {
        // The camera is opened only from onGranted; both denial paths just show the same long
        // toast and change no state.
        PermissionRationaleActivity.request(this, Manifest.permission.CAMERA,
                getString(R.string.permission_camera_title), getString(R.string.permission_camera_description), new PermissionListener() {
                    @Override
                    public void onGranted() {
                        openCameraSelector();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(PicTranslationActivity.this, "您拒绝了相机权限，请在设置中开启相机权限", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        Toast.makeText(PicTranslationActivity.this, "您拒绝了相机权限，请在设置中开启相机权限", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void openCameraSelector() {
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty or null result is treated like a failed capture, and the screen
                        // state is left unchanged.
                        if (result == null || result.isEmpty()) {
                            Toast.makeText(PicTranslationActivity.this, "未获取到拍照结果", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LocalMedia media = result.get(0);
                        // resolveLocalMediaUri tries several path fields, so a capture whose path
                        // fields are all empty ends here with a toast.
                        Uri uri = resolveLocalMediaUri(media);
                        if (uri == null) {
                            Toast.makeText(PicTranslationActivity.this, "拍照结果无效", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        handleImageUri(uri);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(PicTranslationActivity.this, "已取消拍照", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openAlbum() {
        // On API 33 (TIRAMISU) and later, this code requests no storage permission before opening
        // the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openAlbumSelector();
            return;
        }

        PermissionRationaleActivity.request(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                getString(R.string.permission_storage_title), getString(R.string.permission_storage_description),
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        openAlbumSelector();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(PicTranslationActivity.this, "您拒绝了存储权限，请在设置中开启存储权限", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        Toast.makeText(PicTranslationActivity.this, "您拒绝了存储权限，请在设置中开启存储权限", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void openAlbumSelector() {
        // Passes 1 as the selection count, and only the first returned item is used below.
        PictureSelectorUtils.toSelectorPic(this, 1, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> mediaItems) {
                if (mediaItems == null || mediaItems.isEmpty()) {
                    Toast.makeText(PicTranslationActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaItem mediaItem = mediaItems.get(0);
                if (mediaItem.uri == null) {
                    Toast.makeText(PicTranslationActivity.this, "图片无效，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                handleImageUri(mediaItem.uri);
            }

            @Override
            public void onFail() {
                Toast.makeText(PicTranslationActivity.this, "图片选择失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(PicTranslationActivity.this, "已取消选择", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleImageUri(Uri uri) {
        // Pickers call back asynchronously, so a result that arrives while the activity is closing
        // is ignored.
        if (isFinishing() || isDestroyed()) return;
        if (isTranslating) {
            Toast.makeText(this, "正在处理上一张图片，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the preview is shown and the upload starts, so a second pick during
        // compression or upload is refused.
        isTranslating = true;
        MediaItem mediaItem = new MediaItem(uri, MediaItem.TYPE_IMAGE);
        showPreviewAndScanning(mediaItem);
        uploadImage(mediaItem);
    }

    // ==================== Scanning UI ====================
    private void showPreviewAndScanning(MediaItem mediaItem) {
        // Hides the idle and result layouts and shows the preview with the processing hint; Glide
        // loads the local URI into the scan preview.
        if (isFinishing() || isDestroyed()) return;
        layoutIdle.setVisibility(View.GONE);
        layoutResult.setVisibility(View.GONE);
        flPreviewContainer.setVisibility(View.VISIBLE);
        layoutScanOverlay.setVisibility(View.VISIBLE);
        tvScanHint.setVisibility(View.GONE);
        tvProcessingHint.setVisibility(View.VISIBLE);

        Glide.with(this)
                .load(mediaItem.uri)
                .into(ivPreviewScan);

        startScanAnimation();
    }

    // ==================== Upload & Translate ====================
    private void uploadImage(MediaItem mediaItem) {
        // Compression is attempted first; on success the MediaItem's URI is swapped to the
        // compressed file, so the upload and the "original" page both use it.
        MediaCompressHelper.compressImage(this, mediaItem.uri, new MediaCompressHelper.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                mediaItem.uri = Uri.fromFile(new File(compressedPath));
                performUpload(mediaItem);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Image compression failed: " + error);
                // A compression error is only logged, and the uncompressed URI is uploaded
                // instead.
                performUpload(mediaItem);
            }
        });
    }

    private void performUpload(MediaItem mediaItem) {
        MediaUploadHelper helper = new MediaUploadHelper(this);
        // Uploads under the "trans_pic" scene and "trans_image" type; progress updates are ignored
        // because the scan animation stands in for progress.
        helper.uploadFile("trans_pic", mediaItem, "trans_image", new MediaUploadHelper.UploadCallback() {
            @Override
            public void onSuccess(String imageUrl, String reqKey) {
                // The local URI is preferred as the original image so that the result page shows
                // the local file, while the server only ever gets the uploaded imageUrl.
                String originalUrl = mediaItem.uri != null ? mediaItem.uri.toString() : imageUrl;
                startTranslation(imageUrl, originalUrl);
            }

            @Override
            public void onFailure(String errorMsg) {
                onTranslationFailure("上传失败: " + errorMsg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Polls with Observable.interval(0, 3 s): the first POST goes out at once, then one every
     * three seconds, each as its own Single through flatMapSingle. takeUntil passes the first
     * response that is null, has no data, or has status completed or failed, and then completes
     * the stream. The filter drops responses without data, so only responses with data reach the
     * subscriber, on the main thread. Network work runs on the io scheduler.
     */
    private void startTranslation(String imageUrl, String originalUrl) {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        // The user's main id is sent as a string in the request body.
        int userId = UserInfo.getInstance().getMain_id();
        ImageTranslateRequest request = new ImageTranslateRequest(
                normalizeFromLang(fromLang),
                normalizeToLang(toLang),
                imageUrl,
                String.valueOf(userId)
        );

        // The same header map and request object are reused on every polling tick.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-page-name", "trans_pic");

        // Poll every 3 seconds until the task completes or fails
        currentDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMapSingle(tick ->
                        networkManager.postSingle(IMAGE_YOUDAO_TRANSLATE_URL, headers, request)
                )
                .map(json -> gson.fromJson(json, ImageTranslateResponse.class))
                .takeUntil(response -> response == null || response.getData() == null
                        || "completed".equals(response.getData().getStatus())
                        || "failed".equals(response.getData().getStatus()))
                .filter(response -> response != null && response.getData() != null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A non-zero code ends the job through onTranslationFailure with errMsg; with
                    // code 0, completed shows the result, failed shows the server's errorMessage,
                    // and any other status leaves the scan running until the next tick.
                    if (response.getCode() == 0 && response.getData() != null) {
                        String status = response.getData().getStatus();
                        if ("completed".equals(status)) {
                            isTranslating = false;
                            updateTranslationUI(originalUrl, response.getData());
                        } else if ("failed".equals(status)) {
                            onTranslationFailure(response.getData().getErrorMessage());
                        }
                    } else {
                        onTranslationFailure(response.getErrMsg());
                    }
                }, e -> onTranslationFailure("网络请求失败: " + e.getMessage()));
    }

    // ==================== Result UI ====================
    private void updateTranslationUI(String currentOriginalUrl, ImageTranslateResponse.TranslateData data) {
        // Can be reached from a late polling response, so nothing is touched once the activity is
        // closing. The parameter shadows the field, which is why the assignment below uses this.
        if (isFinishing() || isDestroyed()) return;
        this.currentOriginalUrl = currentOriginalUrl;
        currentTranslatedUrl = data.getTranslatedUrl();
        // An empty or null translated URL still produces a result screen, but with the original as
        // the only page.
        boolean hasTrans = !TextUtils.isEmpty(currentTranslatedUrl);

        // Stopped before the overlay is hidden so that the infinite animator does not keep running
        // on a gone view.
        stopScanAnimation();

        // 切换为结果态
        layoutScanOverlay.setVisibility(View.GONE);
        flPreviewContainer.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        layoutIdle.setVisibility(View.GONE);

        // 更新 ViewPager 适配器
        imagePagerAdapter.setUrls(this.currentOriginalUrl, currentTranslatedUrl);

        // With a translation, the pager jumps to page 1 without animation and the toggle is
        // enabled; otherwise it stays on page 0 and the toggle is dimmed to half alpha and
        // disabled.
        if (hasTrans) {
            tvToggleTrans.setEnabled(true);
            tvToggleTrans.setAlpha(1.0f);
            vpResultImages.setCurrentItem(1, false);
            showResultImage(true);
        } else {
            tvToggleTrans.setEnabled(false);
            tvToggleTrans.setAlpha(0.5f);
            vpResultImages.setCurrentItem(0, false);
            showResultImage(false);
        }

        // Only the destination description is shown; a missing description falls back to a
        // placeholder text.
        tvDescSrc.setVisibility(View.GONE);
        tvDescDst.setText(!TextUtils.isEmpty(data.getDescription()) ? data.getDescription() : "暂无描述");
    }

    /**
     * Styles the selected toggle with the highlight background and black text and the other with
     * no background and white text. The AI notice appears only when the translated page is
     * selected and a translated URL exists.
     */
    private void showResultImage(boolean showTrans) {
        boolean hasTrans = !TextUtils.isEmpty(currentTranslatedUrl);
        tvAiNoticeOverlay.setVisibility(showTrans && hasTrans ? View.VISIBLE : View.GONE);

        if (showTrans) {
            tvToggleTrans.setBackgroundResource(R.drawable.bg_trans_toggle_selected);
            tvToggleTrans.setTextColor(Color.BLACK);
            tvToggleOrigin.setBackground(null);
            tvToggleOrigin.setTextColor(Color.WHITE);
        } else {
            tvToggleOrigin.setBackgroundResource(R.drawable.bg_trans_toggle_selected);
            tvToggleOrigin.setTextColor(Color.BLACK);
            tvToggleTrans.setBackground(null);
            tvToggleTrans.setTextColor(Color.WHITE);
        }
    }

    // ==================== State Management ====================
    private void resetUI() {
        // Stops any in-flight polling first, so that a late response cannot switch the screen back
        // to the result state after the reset.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
        isTranslating = false;
        stopScanAnimation();
        layoutIdle.setVisibility(View.VISIBLE);
        flPreviewContainer.setVisibility(View.GONE);
        layoutScanOverlay.setVisibility(View.GONE);
        layoutResult.setVisibility(View.GONE);
        currentOriginalUrl = null;
        currentTranslatedUrl = null;
        // Empty URLs make getItemCount return 0, which clears both pages.
        imagePagerAdapter.setUrls(null, null);
        tvDescDst.setText("");
    }

    private void onTranslationFailure(String message) {
        // Failure leaves a toast (a default text when the message is empty) and then returns to
        // idle through resetUI.
        if (isFinishing() || isDestroyed()) return;
        isTranslating = false;
        stopScanAnimation();
        Toast.makeText(this, TextUtils.isEmpty(message) ? "翻译失败" : message, Toast.LENGTH_SHORT).show();
        resetUI();
    }

    // ==================== Scan Animation ====================
    private void startScanAnimation() {
        // The line is reset to the top, and the animator is built after a post so that it runs
        // once the overlay has been laid out.
        ivScanLine.setVisibility(View.VISIBLE);
        ivScanLine.setTranslationY(0f);
        layoutScanOverlay.post(this::animateScanLine);
    }

    /**
     * Animates the line from the top of the overlay to its bottom edge. For example, with an
     * overlay of 600 px and a line of 4 px, endY is 596, so the line sweeps 0→596 in 2000 ms,
     * reverses, and repeats forever.
     */
    private void animateScanLine() {
        int overlayHeight = layoutScanOverlay.getHeight();
        int lineHeight = ivScanLine.getHeight();
        float startY = 0f;
        float endY = overlayHeight - lineHeight;

        // Layout not measured yet; retry on the next frame
        if (endY <= 0) {
            // An unmeasured overlay (height 0) gives endY ≤ 0, so the whole start sequence is
            // posted again until a real height is available.
            layoutScanOverlay.post(this::startScanAnimation);
            return;
        }

        // Cancels any previous animator so that two animators never drive the same line.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }

        scanAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationY", startY, endY);
        scanAnimator.setDuration(2000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.start();
    }

    private void stopScanAnimation() {
        // Safe to call when no animation is running; the line is always reset to its top position.
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
        }
        ivScanLine.setTranslationY(0f);
    }

    // ==================== Language Normalization ====================
    private String normalizeFromLang(String lang) {
        // Accepts only the four selector codes; anything else, including null, becomes "auto".
        if ("auto".equals(lang) || "cn".equals(lang) || "ru".equals(lang) || "en".equals(lang)) {
            return lang;
        }
        return "auto";
    }

    private String normalizeToLang(String lang) {
        // The target cannot be "auto", so a selected "auto" target or any unknown code is sent as
        // "ru".
        if ("cn".equals(lang) || "ru".equals(lang) || "en".equals(lang)) {
            return lang;
        }
        return "ru";
    }

    // ==================== URI Helpers ====================
    private Uri resolveLocalMediaUri(LocalMedia localMedia) {
        // Tries the available, plain, real and original path in that order and takes the first
        // non-empty one; returns null only when all four are empty.
        if (localMedia == null) return null;

        String pathCandidate = localMedia.getAvailablePath();
        if (TextUtils.isEmpty(pathCandidate)) {
            pathCandidate = localMedia.getPath();
        }
        if (TextUtils.isEmpty(pathCandidate)) {
            pathCandidate = localMedia.getRealPath();
        }
        if (TextUtils.isEmpty(pathCandidate)) {
            pathCandidate = localMedia.getOriginalPath();
        }

        if (TextUtils.isEmpty(pathCandidate)) {
            return null;
        }

        if (pathCandidate.startsWith("content://") || pathCandidate.startsWith("file://")) {
            return Uri.parse(pathCandidate);
        }
        return Uri.fromFile(new File(pathCandidate));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Disposing here stops further polling ticks and callbacks after the screen is gone; the
        // scan animator is cancelled as well.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
        stopScanAnimation();
    }

    // ==================== ViewPager Adapter ====================
    private class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {

        /**
         * Page 0 shows originalUrl and page 1 shows translatedUrl; both may be null after a reset.
         */
        private String originalUrl;
        private String translatedUrl;

        /**
         * notifyDataSetChanged rebinds both pages because the item count can change between 0, 1
         * and 2.
         */
        void setUrls(String originalUrl, String translatedUrl) {
            this.originalUrl = originalUrl;
            this.translatedUrl = translatedUrl;
            notifyDataSetChanged();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Pages are plain full-size ImageViews built in code, with FIT_CENTER so the whole
            // image stays visible.
            ImageView iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ImageViewHolder(iv);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Any position other than 0 maps to the translated URL, which matches getItemCount
            // never exceeding 2.
            String url = position == 0 ? originalUrl : translatedUrl;
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .into((ImageView) holder.itemView);

            // 点击进入大图预览
            holder.itemView.setOnClickListener(v -> {
                // Opens the full-screen preview with the original first and the translated image
                // second when present, starting at the tapped page. swipeIndex is -1 when only one
                // image exists and 1 otherwise.
                if (TextUtils.isEmpty(originalUrl)) return;
                List<MediaItem> mediaItems = new ArrayList<>();
                mediaItems.add(new MediaItem(Uri.parse(originalUrl), MediaItem.TYPE_IMAGE));
                if (!TextUtils.isEmpty(translatedUrl)) {
                    mediaItems.add(new MediaItem(Uri.parse(translatedUrl), MediaItem.TYPE_IMAGE));
                }
                int startIndex = position;
                int swipeIndex = TextUtils.isEmpty(translatedUrl) ? -1 : 1;
                PublishMediaPreviewActivity.start(PicTranslationActivity.this, mediaItems, startIndex, true, swipeIndex);
            });
        }

        @Override
        public int getItemCount() {
            // 0 pages without an original, 1 when only the original exists, and 2 when both URLs
            // are set.
            if (TextUtils.isEmpty(originalUrl)) return 0;
            return TextUtils.isEmpty(translatedUrl) ? 1 : 2;
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    // ==================== Request / Response Models ====================
    private static class ImageTranslateRequest {
        /**
         * Gson serialises these fields under the snake_case names the endpoint expects.
         */
        @SerializedName("from")
        private final String from;
        @SerializedName("to")
        private final String to;
        @SerializedName("image_url")
        private final String url;
        @SerializedName("user_id")
        private final String userId;
        @SerializedName("img_id")
        private final String image_id;
        @SerializedName("return_type")
        private final int returnType;

        ImageTranslateRequest(String from, String to, String url, String userId) {
            this.from = from;
            this.to = to;
            this.url = url;
            this.userId = userId;
            // img_id is derived from the uploaded URL through MD5Utils, so the same URL always
            // yields the same id. return_type is always sent as 2.
            this.image_id = MD5Utils.generateMD5(url);
            this.returnType = 2;
        }
    }

    private static class ImageTranslateResponse {
        /**
         * Fields are filled by Gson reflection, so they keep their default values (0 or null) when
         * the JSON omits them.
         */
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private TranslateData data;
        @SerializedName("errMsg")
        private String errMsg;

        int getCode() {
            return code;
        }

        TranslateData getData() {
            return data;
        }

        String getErrMsg() {
            return errMsg;
        }

        private static class TranslateData {
            @SerializedName("status")
            private String status;
            /**
             * Gson reads the URL from "renderedImage", or from "translatedUrl" when only that key
             * is present.
             */
            @SerializedName(value = "renderedImage", alternate = {"translatedUrl"})
            private String translatedUrl;
            @SerializedName("description")
            private String description;
            @SerializedName("errorMessage")
            private String errorMessage;

            String getStatus() {
                return status;
            }

            String getTranslatedUrl() {
                return translatedUrl;
            }

            String getDescription() {
                return description;
            }

            String getErrorMessage() {
                return errorMessage;
            }
        }
    }
}

/*
 * Runs a picture-translation screen: a back-camera preview with a looping scan line, plus a
 * shutter and an album picker that both pass the chosen image to handleImage. handleImage swaps
 * the preview for that image, then compresses and uploads it. The uploaded URL is posted to a
 * translation endpoint every three seconds through an RxJava interval until a reply reports
 * completed or failed. Each usable reply fills a two-page pager (original, translated) and a
 * description line. The fields imageCapture, camera, isTranslating, currentDisposable and the
 * current URLs link the camera, upload and polling steps, and resetUI disposes the poll and
 * restores the capture view.
 */
package com.alrinex.jfim.trans;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuicore.TUICore;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs one capture-and-translate session at a time: isTranslating and currentDisposable track the
 * running poll, and the result layout appears only after a poll reply carries a rendered image URL
 * or a description.
 */
public class TransPicFastActivity extends BaseLightActivity {

    private static final String TAG = "TransPicFastActivity";
    /**
     * Request codes matched in onRequestPermissionsResult: 110 for the camera list and 111 for
     * storage.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 110;
    private static final int REQUEST_CODE_STORAGE_PERMISSIONS = 111;
    /**
     * Checked by allPermissionsGranted before the camera is bound at startup; the camera is the
     * only entry, so the loop checks one permission.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Used for the rationale check when a storage request result arrives with code 111.
     */
    private static final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Polled repeatedly with the same request body until the reply status is terminal.
     */
    private static final String IMAGE_YOUDAO_TRANSLATE_URL = "https://api.example/aiTransmit/image_translate_youdao";

    private TitleBarLayout titleBar;
    private PreviewView previewView;
    private ImageView ivPreviewScan;
    private View layoutScanOverlay;
    private View tvScanHint;
    private View tvProcessingHint;
    private ImageView ivScanLine;

    private View layoutBottomControl;
    private View btnAlbum;
    private View btnShutter;
    private View btnFlashlight;
    private ImageView ivFlashlight;

    private View layoutResult;

    private ViewPager2 vpResultImages;
    private TextView tvToggleOrigin;
    private TextView tvToggleTrans;
    private TextView tvAiNoticeOverlay;
    private TextView tvDescSrc;
    private TextView tvDescDst;
    private RecyclerView rvTransResult;
    private TransTextAdapter adapter;
    private Button btnRetake;
    private ProgressBar progressBar;
    private LanguageSelectorView languageSelector;

    private ImagePagerAdapter imagePagerAdapter;

    private ImageCapture imageCapture;
    private ExecutorService cameraExecutor;
    private Camera camera;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Set when a second finger goes down and cleared on the first finger down, so lifting the last
     * finger after a pinch does not also trigger tap-to-focus.
     */
    private boolean isMultiTouchGesture = false;
    /**
     * Mirrors the torch state; it flips only when a bound camera reports a flash unit, so it can't
     * drift from the icon.
     */
    private boolean isFlashlightOn = false;
    /**
     * Created lazily once the overlay has a measured height; later calls to startScanAnimation
     * restart this same instance.
     */
    private ObjectAnimator scanAnimator;
    /**
     * Guards startTranslation against starting a second poll; cleared on completed, failed, stream
     * error or resetUI.
     */
    private boolean isTranslating = false;
    /**
     * Default source and target codes, shown in the language selector and sent as from/to in each
     * translation request; the selector listener overwrites both.
     */
    private String currentLanguageFrom = "cn";
    private String currentLanguageTo = "ru";
    /**
     * Subscription of the running poll; resetUI and onDestroy dispose it, and the error handler
     * clears it because the stream has already ended.
     */
    private Disposable currentDisposable;
    private NetworkManager networkManager;
    private Gson gson;
    private Context mContext;
    
    /**
     * Last uploaded image URL and last rendered-image URL from a poll reply; the translated one
     * stays empty until the server supplies it, and showResultImage and updateTranslationUI read
     * it.
     */
    private String currentOriginalUrl;
    private String currentTranslatedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_pic_fast);
        // Keeps the display awake while the camera preview and scanning run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        mContext = this;

        // initViews must run before startCameraPreviewOnly, because that method and the
        // camera-bind callback change the preview, overlay and control views it looks up.
        initViews();
        initCameraExecutor();
        startCameraPreviewOnly();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        previewView = findViewById(R.id.preview_view);
        ivPreviewScan = findViewById(R.id.iv_preview_scan);
        layoutScanOverlay = findViewById(R.id.layout_scan_overlay);
        tvScanHint = findViewById(R.id.tv_scan_hint);
        tvProcessingHint = findViewById(R.id.tv_processing_hint);
        ivScanLine = findViewById(R.id.iv_scan_line);

        layoutBottomControl = findViewById(R.id.layout_bottom_control);
        btnAlbum = findViewById(R.id.btn_album);
        btnShutter = findViewById(R.id.btn_shutter);
        btnFlashlight = findViewById(R.id.btn_flashlight);
        ivFlashlight = findViewById(R.id.iv_flashlight);

        layoutResult = findViewById(R.id.layout_result);
        vpResultImages = findViewById(R.id.vp_result_images);
        tvToggleOrigin = findViewById(R.id.tv_toggle_origin);
        tvToggleTrans = findViewById(R.id.tv_toggle_trans);
        tvAiNoticeOverlay = findViewById(R.id.tv_ai_notice_overlay);
        tvDescSrc = findViewById(R.id.tv_desc_src);
        tvDescDst = findViewById(R.id.tv_desc_dst);
        rvTransResult = findViewById(R.id.rv_trans_result);
        tvAiNoticeOverlay.setText(getString(R.string.ai_notice));
        btnRetake = findViewById(R.id.btn_retake);

        progressBar = findViewById(R.id.progress_bar);

        languageSelector = findViewById(R.id.language_selector);
        // Pushes the defaults into the selector; the listener below only stores the new codes, so
        // a poll already running keeps the codes captured in its request body.
        languageSelector.setLanguages(currentLanguageFrom, currentLanguageTo);
        languageSelector.setOnLanguageChangeListener((from, to) -> {
            currentLanguageFrom = from;
            currentLanguageTo = to;
        });

        // Setup List
        rvTransResult.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransTextAdapter();
        rvTransResult.setAdapter(adapter);

        // Setup ViewPager
        imagePagerAdapter = new ImagePagerAdapter();
        vpResultImages.setAdapter(imagePagerAdapter);
        // Page index 1 is the translated image; any other position styles the original toggle as
        // selected.
        vpResultImages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showResultImage(position == 1);
            }
        });

        // The toggles only move the pager; toggle styling follows through onPageSelected above.
        tvToggleOrigin.setOnClickListener(v -> vpResultImages.setCurrentItem(0, true));
        tvToggleTrans.setOnClickListener(v -> vpResultImages.setCurrentItem(1, true));

        titleBar.setTitle(getResources().getString(R.string.trans_pic), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        titleBar.setRightIcon(R.drawable.ic_history);
        titleBar.setOnRightClickListener(v -> {
            // Opens the history screen by its registered name with no parameters.
            TUICore.startActivity("TransHistoryActivity", null);
        });

        btnShutter.setOnClickListener(v -> openCamera());
        btnFlashlight.setOnClickListener(v -> toggleFlashlight());
        btnAlbum.setOnClickListener(v -> openAlbum());
        // Retake goes through resetUI, which also cancels any running poll.
        btnRetake.setOnClickListener(v -> resetUI());

        // Called again after a camera bind; if the overlay has no height yet here, no animator is
        // built and the later call tries again.
        startScanAnimation();
    }

    /**
     * Requests the camera permission through the rationale screen. On grant it captures at once if
     * a capture use case already exists; otherwise it binds the camera first and captures shortly
     * after binding.
     */
    private void openCamera() {
        PermissionRationaleActivity.request(
                this,
                Manifest.permission.CAMERA,
                getString(R.string.permission_camera_title),
                getString(R.string.permission_camera_description),
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (imageCapture != null) {
                            takePhoto();
                        } else {
                            startCameraAndTakePhoto();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // Both denial paths show the same long toast and leave the screen as it
                        // is, without opening settings.
                        Toast.makeText(mContext, "您拒绝了相机权限，请在设置中开启相机权限", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        Toast.makeText(mContext, "您拒绝了相机权限，请在设置中开启相机权限", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    private void initCameraExecutor() {
        // A single-thread executor that is shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Binds the preview at startup only when the camera permission is already held and never asks
     * for it. Without the permission, the preview, overlay and hint are hidden and only the bottom
     * controls remain, so the shutter's request is the way in.
     */
    private void startCameraPreviewOnly() {
        if (allPermissionsGranted()) {
            startCamera();
        } else {
            // 权限未授予时隐藏预览
            if (layoutScanOverlay != null)
                layoutScanOverlay.setVisibility(View.GONE);
            if (tvScanHint != null)
                tvScanHint.setVisibility(View.GONE);
            if (previewView != null)
                previewView.setVisibility(View.GONE);
            if (layoutBottomControl != null)
                layoutBottomControl.setVisibility(View.VISIBLE);
        }
    }

    private void startCamera() {
        // Binds a back-camera preview and an ImageCapture use case to this activity's lifecycle
        // once the provider future resolves; the listener runs on the main executor.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                // Assigned before binding; openCamera uses a non-null value to decide whether to
                // capture directly.
                imageCapture = new ImageCapture.Builder().build();

                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                try {
                    // Dropping earlier use cases first means a repeated bind replaces the bound
                    // set instead of adding to it.
                    cameraProvider.unbindAll();
                    camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);

                    // Gestures need the camera that was just bound, so they are wired only after a
                    // successful bind.
                    initCameraGestures();

                    // 相机绑定成功后，切换到真实预览界面
                    runOnUiThread(() -> {
                        if (previewView != null)
                            previewView.setVisibility(View.VISIBLE);
                        if (layoutScanOverlay != null)
                            layoutScanOverlay.setVisibility(View.VISIBLE);
                        if (tvScanHint != null)
                            tvScanHint.setVisibility(View.VISIBLE);
                        if (layoutBottomControl != null)
                            layoutBottomControl.setVisibility(View.VISIBLE);
                        startScanAnimation();
                    });

                } catch (Exception exc) {
                    // A binding failure is only logged; the views keep whatever visibility they
                    // had.
                    Log.e(TAG, "Use case binding failed", exc);
                }

            } catch (ExecutionException | InterruptedException e) {
                // Failure to obtain the provider is logged and nothing is bound.
                Log.e(TAG, "Camera initialization failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Repeats the bind done in startCamera and then takes a single photo; openCamera uses it when
     * a permission grant arrives with no capture use case yet.
     */
    private void startCameraAndTakePhoto() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider provider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());

                imageCapture = new ImageCapture.Builder().build();
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                try {
                    provider.unbindAll();
                    camera = provider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                    initCameraGestures();

                    // 相机绑定成功后，切换到真实预览界面
                    runOnUiThread(() -> {
                        if (previewView != null)
                            previewView.setVisibility(View.VISIBLE);
                        if (layoutScanOverlay != null)
                            layoutScanOverlay.setVisibility(View.VISIBLE);
                        if (tvScanHint != null)
                            tvScanHint.setVisibility(View.VISIBLE);
                        if (layoutBottomControl != null)
                            layoutBottomControl.setVisibility(View.VISIBLE);
                        startScanAnimation();

                        // 延迟一小段时间后立即拍照
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (imageCapture != null) {
                                takePhoto();
                            }
                        }, 500);
                    });

                } catch (Exception exc) {
                    Log.e(TAG, "Use case binding failed", exc);
                }

            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Camera initialization failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Wires pinch-to-zoom and tap-to-focus onto the preview; it does nothing until a camera is
     * bound.
     */
    private void initCameraGestures() {
        if (camera == null)
            return;

        // 1. 双指缩放
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                CameraInfo cameraInfo = camera.getCameraInfo();
                ZoomState zoomState = cameraInfo.getZoomState().getValue();
                // Falls back to a ratio of 1 when no zoom state is published yet. Example: a
                // current ratio of 2.0 and a scale factor of 1.1 request 2.2.
                float currentZoomRatio = zoomState != null ? zoomState.getZoomRatio() : 1f;
                float delta = detector.getScaleFactor();
                camera.getCameraControl().setZoomRatio(currentZoomRatio * delta);
                return true;
            }
        });

        // 2. 点击对焦
        previewView.setOnTouchListener((view, event) -> {
            // Every event reaches the pinch detector first, so zoom keeps tracking even when this
            // listener also handles a tap.
            scaleGestureDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) isMultiTouchGesture = false;
            else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) isMultiTouchGesture = true;
            // Focus fires only on the final finger lift of a gesture in which no second finger
            // ever touched down.
            if (event.getAction() == MotionEvent.ACTION_UP && !isMultiTouchGesture) {
                MeteringPoint point = previewView.getMeteringPointFactory().createPoint(event.getX(), event.getY());
                // Autofocus only; the metering region is cancelled automatically after 3 seconds.
                FocusMeteringAction action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                        .build();
                camera.getCameraControl().startFocusAndMetering(action);
                view.performClick();
            }
            // Consumes every event so the view keeps receiving the whole gesture stream.
            return true;
        });
    }

    /**
     * Captures one JPEG into the app-specific external files directory, named from the current
     * time to millisecond precision, and passes the saved file on as an image item.
     */
    private void takePhoto() {
        if (imageCapture == null)
            return;

        // 创建输出文件
        File photoFile = new File(getExternalFilesDir(null), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS",
                Locale.US).format(System.currentTimeMillis()) + ".jpg");
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // Callbacks run on the main executor, so handleImage and the failure toast run on the UI
        // thread.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        Uri savedUri = Uri.fromFile(photoFile);
                        MediaItem mediaItem = new MediaItem(savedUri, MediaItem.TYPE_IMAGE);
                        handleImage(mediaItem);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        Log.e(TAG, "Photo capture failed: " + exception.getMessage(), exception);
                        Toast.makeText(mContext, "拍照失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openAlbum() {
        // From API 33 the selector is opened directly with no storage permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ opens the selector without requesting storage permission
            openAlbumSelector();
            return;
        }

        PermissionRationaleActivity.request(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getString(R.string.permission_storage_title),
                getString(R.string.permission_storage_description),
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        openAlbumSelector();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(mContext, "您拒绝了存储权限，请在设置中开启存储权限", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        Toast.makeText(mContext, "您拒绝了存储权限，请在设置中开启存储权限", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void openAlbumSelector() {
        // Only the first item of the returned list is processed; cancel and failure do nothing, so
        // the capture view stays as it was.
        PictureSelectorUtils.toSelectorPic(this, 1, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> list) {
                if (list != null && !list.isEmpty()) {
                    MediaItem mediaItem = list.get(0);
                    handleImage(mediaItem);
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

    /**
     * Opens this package's system app-details page so the user can grant a permission that was
     * refused permanently.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Shows the chosen image under the scan overlay with the processing hint and hides the live
     * preview and controls. The UI part is posted through runOnUiThread, while the upload starts
     * on the calling thread without waiting for the UI change.
     */
    private void handleImage(MediaItem mediaItem) {
        runOnUiThread(() -> {
            ivPreviewScan.setVisibility(View.VISIBLE);
            Glide.with(this).load(mediaItem.uri).into(ivPreviewScan);

            previewView.setVisibility(View.GONE);
            layoutBottomControl.setVisibility(View.GONE);
            tvScanHint.setVisibility(View.GONE);

            layoutScanOverlay.setVisibility(View.VISIBLE);
            tvProcessingHint.setVisibility(View.VISIBLE);
            startScanAnimation();

            progressBar.setVisibility(View.GONE);
        });

        uploadImage(mediaItem);
    }

    /**
     * Compresses before uploading. On success the item's uri is replaced with the compressed file;
     * on failure the original uri is uploaded, so an image still goes up either way.
     */
    private void uploadImage(MediaItem mediaItem) {
        MediaCompressHelper.compressImage(this, mediaItem.uri, new MediaCompressHelper.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                mediaItem.uri = Uri.fromFile(new File(compressedPath));
                performUpload(mediaItem);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Image compression failed: " + error);
                performUpload(mediaItem);
            }
        });
    }

    /**
     * Upload progress is ignored. A success hands the remote file URL to startTranslation, and a
     * failure shows a toast and resets the screen on the UI thread.
     */
    private void performUpload(MediaItem mediaItem) {
        new MediaUploadHelper(this).uploadFile("trans_pic", mediaItem, "trans_image",
                new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(String fileUrl, String thumbnailUrl) {
                        Log.d(TAG, "Upload success:url " + fileUrl);
                        Log.d(TAG, "Upload success:thumbnailUrl " + thumbnailUrl);
                        startTranslation(fileUrl);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "Upload failed: " + error);
                        runOnUiThread(() -> {
                            Toast.makeText(mContext, "上传失败: " + error, Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                            resetUI();
                        });
                    }
                });
    }

    /**
     * Polls the translation endpoint with the uploaded URL until the job ends, feeding each usable
     * reply to updateTranslationUI or onTranslationFailure.
     */
    private void startTranslation(String imageUrl) {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        // A second upload finishing while a poll is active is dropped rather than starting a
        // parallel poll.
        if (isTranslating)
            return;
        isTranslating = true;
        Log.d(TAG, "Start translating: " + imageUrl);

        // Prepare Request
        int userId = UserInfo.getInstance().getMain_id();
        ImageTranslateRequest requestBody = new ImageTranslateRequest(currentLanguageFrom,
                currentLanguageTo, imageUrl, String.valueOf(userId));

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-page-name", "trans_pic");

        // 每 3 秒轮询一次，直到状态为 completed 或 failed
        currentDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMapSingle(aLong -> networkManager.postSingle(IMAGE_YOUDAO_TRANSLATE_URL, headers, requestBody))
                .map(jsonBody -> {
                    Log.d(TAG, "Translation poll response: " + jsonBody);
                    return gson.fromJson(jsonBody, ImageTranslateResponse.class);
                })
                .takeUntil(response -> {
                    if (response != null && response.getData() != null) {
                        String status = response.getData().getStatus();
                        return "completed".equals(status) || "failed".equals(status);
                    }
                    return true;
                })
                .filter(response -> {
                    return response != null && (response.getData() == null ||
                           "completed".equals(response.getData().getStatus()) || 
                           "failed".equals(response.getData().getStatus()) || 
                           "processing".equals(response.getData().getStatus()));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A code of 0 with data is a usable reply. A processing reply updates the UI
                    // with partial results, and a completed reply updates it and clears the flag;
                    // polling has already stopped at that point through takeUntil.
                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                        String status = response.getData().getStatus();
                        String translatedUrl = response.getData().getTranslatedUrl();
                        String description = response.getData().getDescription();
                        Log.e(TAG, "startTranslation:translatedUrl " + translatedUrl);
                        Log.e(TAG, "startTranslation:description " + description);
                        if ("completed".equals(status) || "processing".equals(status)) {
                            updateTranslationUI(imageUrl, response.getData());
                            if ("completed".equals(status)) {
                                isTranslating = false;
                            }
                        } else if ("failed".equals(status)) {
                            String errorMsg = response.getData().getErrorMessage();
                            if (TextUtils.isEmpty(errorMsg)) errorMsg = "翻译失败";
                            onTranslationFailure(errorMsg);
                            isTranslating = false;
                        }
                    } else {
                        // A non-zero code or missing data shows the server's errMsg.
                        String errMsg = response != null ? response.getErrMsg() : "翻译失败";
                        onTranslationFailure(errMsg);
                        isTranslating = false;
                    }
                }, error -> {
                    // A network or parsing error ends the stream, so the flag and the stored
                    // subscription are cleared here.
                    Log.e(TAG, "Translation request failed", error);
                    onTranslationFailure("网络请求失败: " + error.getMessage());
                    isTranslating = false;
                    currentDisposable = null;
                });
    }

    /**
     * Shows the message and returns to the capture view; resetUI also disposes the poll that
     * delivered this failure.
     */
    private void onTranslationFailure(String msg) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            resetUI();
        });
    }

    /**
     * Runs for every processing or completed reply. Before overwriting the stored translated URL
     * it records whether it was empty, which detects the reply where the rendered image first
     * appears.
     */
    private void updateTranslationUI(String originalUrl, ImageTranslateResponse.TranslateData data) {
        this.currentOriginalUrl = originalUrl;
        boolean wasTranslatedUrlEmpty = TextUtils.isEmpty(currentTranslatedUrl);
        this.currentTranslatedUrl = data.getTranslatedUrl();
        boolean isTranslatedUrlEmpty = TextUtils.isEmpty(this.currentTranslatedUrl) ;

        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);

            // The result layout replaces the scan overlay only once there is a translated URL or a
            // non-empty description; until then the scanning view stays up between polls.
            if (!isTranslatedUrlEmpty || !TextUtils.isEmpty(data.getDescription())) {
                stopScanAnimation();
                layoutScanOverlay.setVisibility(View.GONE);
                ivPreviewScan.setVisibility(View.GONE);
                tvProcessingHint.setVisibility(View.GONE);

                layoutResult.setVisibility(View.VISIBLE);
            }

            // Update adapter with new URLs
            imagePagerAdapter.setUrls(this.currentOriginalUrl, this.currentTranslatedUrl);

            // If the translated image just arrived (was empty, now isn't), switch to it
            if (wasTranslatedUrlEmpty && !isTranslatedUrlEmpty) {
                vpResultImages.setCurrentItem(1, false);
                showResultImage(true);
            } else if (isTranslatedUrlEmpty) {
                showResultImage(false);
            }

            // The translated toggle is disabled and drawn at half opacity while no rendered image
            // exists.
            tvToggleTrans.setEnabled(!isTranslatedUrlEmpty);
            tvToggleTrans.setAlpha(isTranslatedUrlEmpty ? 0.5f : 1.0f);

            // Hide description
            tvDescSrc.setVisibility(View.GONE);
            tvDescDst.setVisibility(View.GONE);

            if (data.getDescription() != null) {
                String description = data.getDescription();
                tvDescDst.setVisibility(View.VISIBLE);
                tvDescDst.setText(TextUtils.isEmpty(description) ? "暂无描述" : description);
            }

            // The line-by-line text list is emptied on every update.
            adapter.setData(new ArrayList<>()); // Clear text list
        });
    }

    /**
     * Styles the selected toggle black on its highlight background and the other white on none.
     * The AI notice appears only when the translated side is requested and a translated URL
     * exists.
     */
    private void showResultImage(boolean showTranslated) {
        boolean shouldShow = showTranslated && !TextUtils.isEmpty(currentTranslatedUrl);

        tvAiNoticeOverlay.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        if (showTranslated) {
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

    /**
     * Returns to live capture: it disposes the poll, clears the flag and the translated URL, and
     * restores the preview, controls, overlay and scan hint.
     */
    private void resetUI() {
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
        }
        currentDisposable = null;
        isTranslating = false;
        // Clearing the URL lets updateTranslationUI detect the next rendered image as a first
        // arrival and switch to it.
        currentTranslatedUrl = null;
        layoutResult.setVisibility(View.GONE);
        tvAiNoticeOverlay.setVisibility(View.GONE);
        ivPreviewScan.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
        layoutBottomControl.setVisibility(View.VISIBLE);
        layoutScanOverlay.setVisibility(View.VISIBLE);
        tvScanHint.setVisibility(View.VISIBLE);
        tvProcessingHint.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        startScanAnimation();
    }

    /**
     * Does nothing when no camera is bound or the camera reports no flash unit; otherwise the
     * torch and the icon flip together.
     */
    private void toggleFlashlight() {
        if (camera != null && camera.getCameraInfo().hasFlashUnit()) {
            isFlashlightOn = !isFlashlightOn;
            camera.getCameraControl().enableTorch(isFlashlightOn);
            ivFlashlight.setImageResource(
                    isFlashlightOn ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off);
        }
    }

    /**
     * The first successful call builds an endless back-and-forth animation after layout. Example:
     * an overlay 600 px tall and a 4 px line move translationY from 0 to 596 px in 2 seconds and
     * back.
     */
    private void startScanAnimation() {
        if (scanAnimator == null) {
            ivScanLine.setVisibility(View.VISIBLE);

            // 等待布局完成后，扫描线在 Overlay 顶部与底部之间往返移动
            layoutScanOverlay.post(() -> {
                // A zero height means layout isn't done yet, so no animator is created and
                // scanAnimator stays null for a later retry.
                if (layoutScanOverlay.getHeight() > 0) {
                    int height = layoutScanOverlay.getHeight();

                    scanAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationY", 0f,
                            (float) (height - ivScanLine.getHeight()));
                    scanAnimator.setDuration(2000);
                    scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    scanAnimator.setInterpolator(new LinearInterpolator());
                    scanAnimator.start();
                }
            });
        } else {
            // An existing animator is cancelled and started again from the top.
            scanAnimator.cancel();
            scanAnimator.start();
        }
    }

    private void stopScanAnimation() {
        if (scanAnimator != null) {
            // Cancelling leaves the scan line wherever it stopped; startScanAnimation restarts it.
            scanAnimator.cancel();
        }
    }

    /**
     * Returns true only when every entry in REQUIRED_PERMISSIONS is granted.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera results bind the preview when granted. When the system would still show a
        // rationale it returns quietly so the permission can be asked again; otherwise it shows a
        // toast and opens app settings.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                startCamera();
            } else {
                for (String permission : REQUIRED_PERMISSIONS) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // 仍可再次请求权限，不跳转设置
                        return;
                    }
                }
                Toast.makeText(this, "您拒绝了相机权限，请在设置中开启相机权限", Toast.LENGTH_LONG).show();
                openAppSettings();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_PERMISSIONS) {
            // An empty result array counts as a denial. Settings open only when the system would
            // no longer show a rationale for storage.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbumSelector();
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, STORAGE_PERMISSION)) {
                    Toast.makeText(this, "您拒绝了存储权限，请在设置中开启存储权限", Toast.LENGTH_LONG).show();
                    openAppSettings();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the poll here stops replies from reaching the views of a destroyed activity.
        super.onDestroy();
        cameraExecutor.shutdown();
        stopScanAnimation();
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
    }

    /**
     * Gson body of each poll, posted to the translation endpoint.
     */
    private static class ImageTranslateRequest {
        @SerializedName("from")
        private String from;
        @SerializedName("to")
        private String to;
        @SerializedName("image_url")
        private String url;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("img_id")
        private String imageId;
        @SerializedName("return_type")
        private int returnType;

        public ImageTranslateRequest(String from, String to, String imageUrl, String userId) {
            this.from = from;
            this.to = to;
            this.url = imageUrl;
            this.userId = userId;
            // img_id is the MD5 of the image URL, so every poll for the same upload sends the same
            // id. return_type is fixed at 2.
            this.imageId = MD5Utils.generateMD5(imageUrl);
            this.returnType = 2;
        }
    }

    /**
     * Poll reply; the subscriber treats a code of 0 with data as usable and otherwise shows
     * errMsg.
     */
    private static class ImageTranslateResponse {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private TranslateData data;
        @SerializedName("errMsg")
        private String errMsg;

        public int getCode() {
            return code;
        }

        public TranslateData getData() {
            return data;
        }

        public String getErrMsg() {
            return errMsg;
        }

        /**
         * Job state. status drives the polling loop, and the renderedImage key is read into
         * translatedUrl.
         */
        private static class TranslateData {
            @SerializedName("description")
            private String description;
            @SerializedName("errorMessage")
            private String errorMessage;
            @SerializedName("picDescription")
            private PicDescription picDescription;
            @SerializedName("status")
            private String status;
            @SerializedName("renderedImage")
            private String translatedUrl;

            public String getDescription() {
                return description;
            }

            public String getErrorMessage() {
                return errorMessage;
            }

            public PicDescription getPicDescription() {
                return picDescription;
            }

            public String getStatus() {
                return status;
            }

            public String getTranslatedUrl() {
                return translatedUrl;
            }
        }

        /**
         * Maps the "ru" key and the "cn" key, the latter into a field named zh.
         */
        private static class PicDescription {
            @SerializedName("ru")
            private String ru;
            @SerializedName("cn")
            private String zh;

            public String getRu() {
                return ru;
            }

            public String getZh() {
                return zh;
            }
        }

        /**
         * One src/dst text pair, the row type of TransTextAdapter.
         */
        public static class TranslateItem {
            @SerializedName("dst")
            private String dst;
            @SerializedName("src")
            private String src;

            public String getDst() {
                return dst;
            }

            public String getSrc() {
                return src;
            }
        }
    }

    /**
     * Lists src/dst text pairs. setData keeps the caller's list reference and refreshes every row.
     */
    private class TransTextAdapter extends RecyclerView.Adapter<TransTextAdapter.ViewHolder> {
        private List<ImageTranslateResponse.TranslateItem> list = new ArrayList<>();

        public void setData(List<ImageTranslateResponse.TranslateItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_text_detail, parent,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageTranslateResponse.TranslateItem item = list.get(position);
            holder.tvSrc.setText(item.getSrc());
            holder.tvDst.setText(item.getDst());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSrc, tvDst;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvSrc = itemView.findViewById(R.id.tv_item_src);
                tvDst = itemView.findViewById(R.id.tv_item_dst);
            }
        }
    }

    /**
     * Two-page image adapter: position 0 is the original and position 1 the translated image. It
     * shows 0 pages without an original URL, 1 page with only the original, and 2 once the
     * translated URL is non-empty.
     */
    private class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {
        private String originalUrl;
        private String translatedUrl;

        public void setUrls(String originalUrl, String translatedUrl) {
            this.originalUrl = originalUrl;
            this.translatedUrl = translatedUrl;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item views are plain full-size ImageViews built in code, scaled to fit inside the
            // page.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            String url = (position == 0) ? originalUrl : translatedUrl;
            // Load image
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .into((ImageView) holder.itemView);
            // A tap opens a media preview of the original and, when present, the translated image,
            // starting at the tapped position. The last argument is 1 with a translated image and
            // -1 without.
            holder.itemView.setOnClickListener(view -> {
                if (originalUrl == null) return;
                List<MediaItem> mediaItemList = new ArrayList<>();
                mediaItemList.add(new MediaItem(Uri.parse(originalUrl), MediaItem.TYPE_IMAGE));
                if (translatedUrl != null && !TextUtils.isEmpty(translatedUrl)) {
                    mediaItemList.add(new MediaItem(Uri.parse(translatedUrl), MediaItem.TYPE_IMAGE));
                }
                int index = (translatedUrl != null && !TextUtils.isEmpty(translatedUrl)) ? 1 : -1;
                PublishMediaPreviewActivity.start(TransPicFastActivity.this, mediaItemList, position, true, index);
            });
        }

        @Override
        public int getItemCount() {
            if (originalUrl == null) return 0;
            return (translatedUrl != null && !TextUtils.isEmpty(translatedUrl)) ? 2 : 1;
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}

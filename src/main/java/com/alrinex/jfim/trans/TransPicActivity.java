/*
 * Runs a camera-or-album photo translation screen: the user takes a photo with the back camera or
 * picks one image, and the screen shows it under a moving scan line while the image is compressed,
 * uploaded and sent to a translation service. The flow runs takePhoto or openAlbumSelector, then
 * handleImage, uploadImage, performUpload and startTranslation, which polls the service until the
 * task reports "succeeded" or "failed". onTranslationSuccess swaps the scan layout for a two-page
 * pager of the original and translated images plus two description texts, and any failure toasts
 * and calls resetUI to go back to the live preview. The language pair, the bound camera and
 * ImageCapture, the polling subscription and the isTranslating flag are shared across these steps.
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
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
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

public class TransPicActivity extends BaseLightActivity {

    private static final String TAG = "TransPicActivity";
    /**
     * Request codes matched in onRequestPermissionsResult: 10 for the camera permission and 11 for
     * storage.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10;
    private static final int REQUEST_CODE_STORAGE_PERMISSIONS = 11;
    /**
     * Permissions checked by allPermissionsGranted; it holds only the camera, so that check means
     * "camera granted".
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    private static final String STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Endpoint polled by startTranslation; each poll posts the same request body.
     */
    private static final String IMAGE_TRANSLATE_URL = "https://app.service.example/aiTransmit/submitImageTranslate";

    private TitleBarLayout titleBar;
    private PreviewView previewView;
    private ImageView ivPreviewScan;
    
    /**
     * The scan overlay holds the animated scan line and is shown both over the live preview and
     * over a still image being processed.
     */
    private View layoutScanOverlay;
    private View tvScanHint;
    private View tvProcessingHint;
    private ImageView ivScanLine;
    private ObjectAnimator scanAnimator;

    private View layoutBottomControl;
    private View btnAlbum, btnShutter, btnFlashlight;
    private ImageView ivFlashlight;

    private View layoutResult;
    private ViewPager2 vpResultImages;
    private ImagePagerAdapter imagePagerAdapter;
    private TextView tvToggleOrigin, tvToggleTrans;
    private TextView tvDescSrc, tvDescDst;
    private RecyclerView rvTransResult;
    private TransTextAdapter adapter;
    private Button btnRetake;
    private ProgressBar progressBar;

    private Context mContext;
    private TextView tvLanguageLeft, tvLanguageRight;
    private View btnSwitchLanguage;

    /**
     * Set by startCamera or startCameraAndTakePhoto once use cases are bound; openCamera uses null
     * here to decide whether the camera must be bound before capturing.
     */
    private ImageCapture imageCapture;
    private Camera camera;
    private ExecutorService cameraExecutor;
    
    private boolean isFlashlightOn = false;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * True once a second finger touches during the current gesture, so lifting after a pinch does
     * not also trigger tap-to-focus.
     */
    private boolean isMultiTouchGesture = false;
    /**
     * Guards startTranslation so a second finished upload cannot start a second polling stream
     * while one is running.
     */
    private boolean isTranslating = false;
    private Disposable currentDisposable;

    /**
     * Language codes sent to the service and read again in onTranslationSuccess to decide which
     * description goes on which side; switchLanguage swaps them.
     */
    private String currentLanguageFrom = "cn";
    private String currentLanguageTo = "ru";
    
    private NetworkManager networkManager;
    private Gson gson;

    /**
     * URLs of the last successful result, handed to the image pager.
     */
    private String currentOriginalUrl;
    private String currentTranslatedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_pic);
        // Keeps the screen on while the camera preview and scan animation run.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        mContext = this;
        
        initViews();
        initCameraExecutor();
        
        // Binds the preview only if camera permission is already granted; otherwise the camera
        // waits for the shutter button, which asks for permission first.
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
        tvDescSrc = findViewById(R.id.tv_desc_src);
        tvDescDst = findViewById(R.id.tv_desc_dst);
        rvTransResult = findViewById(R.id.rv_trans_result);
        btnRetake = findViewById(R.id.btn_retake);
        progressBar = findViewById(R.id.progress_bar);

        tvLanguageLeft = findViewById(R.id.tv_language_left);
        tvLanguageRight = findViewById(R.id.tv_language_right);
        btnSwitchLanguage = findViewById(R.id.tv_language_arrow);

        rvTransResult.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransTextAdapter();
        rvTransResult.setAdapter(adapter);
        
        imagePagerAdapter = new ImagePagerAdapter();
        vpResultImages.setAdapter(imagePagerAdapter);
        // Keeps the toggle labels in step with swipes: page 0 is the original image and page 1 the
        // translated one.
        vpResultImages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showResultImage(position == 1);
            }
        });

        // The toggle labels only move the pager; the page callback above then restyles them.
        tvToggleOrigin.setOnClickListener(v -> vpResultImages.setCurrentItem(0, true));
        tvToggleTrans.setOnClickListener(v -> vpResultImages.setCurrentItem(1, true));

        titleBar.setTitle(getResources().getString(R.string.trans_pic), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setRightIcon(R.drawable.ic_history);
        titleBar.setOnRightClickListener(v -> {
             TUICore.startActivity("TransHistoryActivity", null);
        });
        
        btnSwitchLanguage.setOnClickListener(v -> switchLanguage());

        btnShutter.setOnClickListener(v -> {
            openCamera();
        });
        btnFlashlight.setOnClickListener(v -> toggleFlashlight());
        btnAlbum.setOnClickListener(v -> openAlbum());
        
        btnRetake.setOnClickListener(v -> resetUI());
        
        // First attempt at the scan animation; it only builds the animator once the overlay has a
        // height after layout.
        startScanAnimation();
    }

    /**
     * Asks for camera permission through a rationale screen, then captures either straight away,
     * if the camera is already bound, or after binding it.
     */
    private void openCamera() {
        PermissionRationaleActivity.request(
                this,
                Manifest.permission.CAMERA,
                getString(R.string.permission_camera_title),
                getString(R.string.permission_camera_description),
                new PermissionListener() {
                    // imageCapture is non-null only after a successful bind, so the first shutter
                    // press after a permission grant goes through startCameraAndTakePhoto.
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
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * At creation, without camera permission, the preview and overlay are hidden and only the
     * bottom controls stay, so the user can still use the album.
     */
    private void startCameraPreviewOnly() {
        if (allPermissionsGranted()) {
            startCamera();
        } else {
            if (layoutScanOverlay != null) layoutScanOverlay.setVisibility(View.GONE);
            if (tvScanHint != null) tvScanHint.setVisibility(View.GONE);
            if (previewView != null) previewView.setVisibility(View.GONE);
            if (layoutBottomControl != null) layoutBottomControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a Preview and an ImageCapture on the back camera to this activity's lifecycle once the
     * provider future resolves; the listener runs on the main executor.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().build();
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                try {
                    // Unbinds earlier use cases so a repeated call does not fail on a camera
                    // already bound to this lifecycle.
                    cameraProvider.unbindAll();
                    camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                    // Gesture setup needs the bound camera for zoom and focus, so it runs only
                    // after bindToLifecycle has returned.
                    initCameraGestures();
                    runOnUiThread(() -> {
                        if (previewView != null) previewView.setVisibility(View.VISIBLE);
                        if (layoutScanOverlay != null) layoutScanOverlay.setVisibility(View.VISIBLE);
                        if (tvScanHint != null) tvScanHint.setVisibility(View.VISIBLE);
                        if (layoutBottomControl != null) layoutBottomControl.setVisibility(View.VISIBLE);
                        startScanAnimation(); 
                    });
                } catch (Exception exc) {
                    // A bind failure leaves camera and the preview hidden state unchanged; only
                    // the log records it.
                    Log.e(TAG, "Use case binding failed", exc);
                }

            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Camera initialization failed", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Same binding as startCamera, followed by a capture once the preview is shown.
     */
    private void startCameraAndTakePhoto() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().build();
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                try {
                    cameraProvider.unbindAll();
                    camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
                    initCameraGestures();
                    // Restores the views that startCameraPreviewOnly hid when permission was
                    // missing at creation.
                    runOnUiThread(() -> {
                        if (previewView != null) previewView.setVisibility(View.VISIBLE);
                        if (layoutScanOverlay != null) layoutScanOverlay.setVisibility(View.VISIBLE);
                        if (tvScanHint != null) tvScanHint.setVisibility(View.VISIBLE);
                        if (layoutBottomControl != null) layoutBottomControl.setVisibility(View.VISIBLE);
                        startScanAnimation(); 
                        
                        // Auto take photo after a short delay
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // The short wait lets the newly bound camera start before capturing;
                            // imageCapture is checked again because it is read only when the delay
                            // ends.
                            if (imageCapture != null) {
                                takePhoto();
                            }
                        }, 500); // 500ms delay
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
     * Adds pinch-to-zoom and tap-to-focus on the preview; does nothing before a camera is bound.
     */
    private void initCameraGestures() {
        if (camera == null) return;
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom scales the current ratio by the pinch factor: a ratio of 2.0 and a scale
                // factor of 1.1 request 2.2; with no zoom state yet, 1.0 is used as the base.
                ZoomState currentZoomState = camera.getCameraInfo().getZoomState().getValue();
                float currentZoomRatio = currentZoomState != null ? currentZoomState.getZoomRatio() : 1f;
                float delta = detector.getScaleFactor();
                camera.getCameraControl().setZoomRatio(currentZoomRatio * delta);
                return true;
            }
        });

        // The scale detector sees every event first; returning true consumes the touch stream so
        // ACTION_UP reaches this listener.
        previewView.setOnTouchListener((v, event) -> {
            scaleGestureDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) isMultiTouchGesture = false;
            else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) isMultiTouchGesture = true;
            // Only a single-finger tap focuses: the point under the finger is metered with
            // autofocus, and the focus is cancelled after 3 seconds so the camera goes back to
            // continuous focus.
            if (event.getAction() == MotionEvent.ACTION_UP && !isMultiTouchGesture) {
                MeteringPoint point = previewView.getMeteringPointFactory().createPoint(event.getX(), event.getY());
                FocusMeteringAction action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS).build();
                camera.getCameraControl().startFocusAndMetering(action);
                // performClick keeps accessibility click handling for a view whose touches are
                // consumed here.
                v.performClick();
            }
            return true;
        });
    }

    /**
     * Saves a JPEG into the app-specific external files directory and passes it on as an image
     * MediaItem; the callbacks run on the main executor.
     */
    private void takePhoto() {
        if (imageCapture == null) return;
        // The millisecond timestamp pattern gives each capture its own file name; Locale.US keeps
        // the digits ASCII in any device locale.
        File photoFile = new File(getExternalFilesDir(null), new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis()) + ".jpg");
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                Uri uri = Uri.fromFile(photoFile);
                MediaItem mediaItem = new MediaItem(uri, MediaItem.TYPE_IMAGE);
                handleImage(mediaItem);
            }
            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Log.e(TAG, "Photo capture failed: " + exception.getMessage(), exception);
                Toast.makeText(TransPicActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * From API 33 the storage permission request is skipped and the picker opens at once; on older
     * systems the read-storage permission is asked for first.
     */
    private void openAlbum() {
        if (Build.VERSION.SDK_INT >= 33) {
            openAlbumSelector();
            return;
        }
        
        PermissionRationaleActivity.request(
                this,
                STORAGE_PERMISSION,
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
                }
        );
    }
    
    /**
     * Opens the picker limited to one image; only the first result is used, and cancel or failure
     * leaves the screen unchanged.
     */
    private void openAlbumSelector() {
        PictureSelectorUtils.toSelectorPic(this, 1, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> result) {
                if (result != null && !result.isEmpty()) {
                    MediaItem item = result.get(0);
                    handleImage(item);
                }
            }
            @Override
            public void onCancel() {}
            @Override
            public void onFail() {}
        });
    }

    /**
     * Opens this app's system settings page so a permanently denied permission can be turned on by
     * hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
    
    /**
     * Shows the chosen image as a still under the scan overlay and hides the live preview and
     * controls, then starts the compress, upload and translate chain.
     */
    private void handleImage(MediaItem item) {
        // UI changes are posted to the main thread while the upload starts at once on the calling
        // thread.
        runOnUiThread(() -> {
            ivPreviewScan.setVisibility(View.VISIBLE);
            Glide.with(this).load(item.uri).into(ivPreviewScan);
            
            previewView.setVisibility(View.GONE);
            layoutBottomControl.setVisibility(View.GONE);
            tvScanHint.setVisibility(View.GONE);
            
            layoutScanOverlay.setVisibility(View.VISIBLE);
            tvProcessingHint.setVisibility(View.VISIBLE);
            startScanAnimation();
            
            progressBar.setVisibility(View.GONE);
        });

        uploadImage(item);
    }

    /**
     * Compresses before upload; if compression fails the original URI is uploaded instead, so a
     * bad compression does not stop the flow.
     */
    private void uploadImage(MediaItem item) {
        MediaCompressHelper.compressImage(this, item.uri, new MediaCompressHelper.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                // The item's URI is replaced so the upload reads the compressed file.
                item.uri = Uri.fromFile(new File(compressedPath));
                performUpload(item);
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "Image compression failed: " + errorMessage);
                performUpload(item);
            }
        });
    }

    /**
     * Uploads under the "trans_pic" category; only the returned url is used for translation and
     * compressedUrl is ignored.
     */
    private void performUpload(MediaItem item) {
        MediaUploadHelper uploadHelper = new MediaUploadHelper(this);
        uploadHelper.uploadFile("trans_pic", item, "trans_image", new MediaUploadHelper.UploadCallback() {
            @Override
            public void onProgress(int progress) {}

            @Override
            public void onSuccess(String url, String compressedUrl) {
                Log.d(TAG, "Upload success: " + url);
                startTranslation(url);
            }

            // An upload failure ends the flow: toast, then back to the live preview.
            @Override
            public void onFailure(String error) {
                Log.e(TAG, "Upload failed: " + error);
                runOnUiThread(() -> {
                    Toast.makeText(TransPicActivity.this, "上传失败: " + error, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    resetUI();
                });
            }
        });
    }

    private void startTranslation(String imageUrl) {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        // A second call while a polling stream is running is dropped.
        if (isTranslating) return;
        isTranslating = true;

        Log.d(TAG, "Start translating: " + imageUrl);

        // The user id is sent as a string field of the request body.
        int userId = UserInfo.getInstance().getMain_id();
        String userIdStr = String.valueOf(userId);
        ImageTranslateRequest requestBody = new ImageTranslateRequest(currentLanguageFrom, currentLanguageTo, imageUrl, userIdStr);
        
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-page-name", "trans_pic");
        
        // Poll every 3 seconds until the task has finished
        currentDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
            .flatMapSingle(tick -> networkManager.postSingle(IMAGE_TRANSLATE_URL, headers, requestBody))
            .map(responseJson -> {
                // Ticks come at 0, 3, 6 seconds and so on; flatMapSingle starts a post on each
                // tick without waiting for the previous one, and each JSON reply is parsed into an
                // ImageTranslateResponse.
                Log.d(TAG, "Translation poll response: " + responseJson);
                return gson.fromJson(responseJson, ImageTranslateResponse.class);
            })
            .takeUntil(response -> {
                // takeUntil passes the reply that meets this test and then completes the stream,
                // which stops both the ticks and the polling: for statuses "running", "running",
                // "succeeded", the third reply is the last one.
                if (response == null || response.getData() == null) return true;
                String status = response.getData().getStatus();
                return "succeeded".equals(status) || "failed".equals(status);
            })
            .filter(response -> {
                // Same test as takeUntil, so replies still in progress never reach the subscriber;
                // only the single final reply does.
                if (response == null || response.getData() == null) return true;
                String status = response.getData().getStatus();
                return "succeeded".equals(status) || "failed".equals(status);
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                response -> {
                    // A final reply counts as usable only with code 0 and data present; then
                    // status "succeeded" shows the result and "failed" shows the server's
                    // errorMessage, or a default text when it is empty.
                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                        if ("succeeded".equals(response.getData().getStatus())) {
                            onTranslationSuccess(imageUrl, response.getData()); 
                        } else {
                            String msg = response.getData().getErrorMessage();
                            onTranslationFailure(TextUtils.isEmpty(msg) ? "翻译失败" : msg);
                        }
                    } else {
                        String errMsg = response != null ? response.getErrMsg() : "翻译失败";
                        onTranslationFailure(errMsg);
                    }
                    // Cleared after the final reply so a later photo can start a new poll.
                    isTranslating = false;
                },
                error -> {
                    // A network or parse error ends the stream; the flag and the stored
                    // subscription are cleared so a new translation can start.
                    Log.e(TAG, "Translation request failed", error);
                    onTranslationFailure("网络请求失败: " + error.getMessage());
                    isTranslating = false;
                    currentDisposable = null;
                }
            );
    }
    
    /**
     * Shows the message and puts the screen back to the live preview state.
     */
    private void onTranslationFailure(String msg) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(TransPicActivity.this, msg, Toast.LENGTH_SHORT).show();
            resetUI();
        });
    }

    /**
     * Stores the two URLs, swaps the scan layout for the result layout and fills the pager and the
     * description texts.
     */
    private void onTranslationSuccess(String originalUrl, ImageTranslateResponse.TranslateData result) {
        this.currentOriginalUrl = originalUrl;
        this.currentTranslatedUrl = result.getTranslatedUrl();

        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            stopScanAnimation();
            layoutScanOverlay.setVisibility(View.GONE);
            ivPreviewScan.setVisibility(View.GONE);
            tvProcessingHint.setVisibility(View.GONE);
            
            layoutResult.setVisibility(View.VISIBLE);
            
            // Set up images
            imagePagerAdapter.setUrls(currentOriginalUrl, currentTranslatedUrl);
            // Opens on the translated page without animation; the toggle style is set directly
            // because the page callback may not fire when the current item does not change.
            vpResultImages.setCurrentItem(1, false); // Default to Trans
            showResultImage(true);
            
            String src = "";
            String dst = "";
            
            // The reply's "cn" text is the Chinese description: with currentLanguageFrom "cn",
            // Chinese goes to the source slot and Russian to the target slot, and with "ru" they
            // swap; a missing description leaves both empty, so placeholder texts are shown.
            if (result.getPicDescription() != null) {
                if ("cn".equals(currentLanguageFrom)) {
                    src = result.getPicDescription().getZh();
                    dst = result.getPicDescription().getRu();
                } else {
                    src = result.getPicDescription().getRu();
                    dst = result.getPicDescription().getZh();
                }
            }
            
            tvDescSrc.setText(TextUtils.isEmpty(src) ? "暂无原文描述" : src);
            tvDescDst.setText(TextUtils.isEmpty(dst) ? "暂无译文描述" : dst);

            // Clear texts list
            adapter.setData(new ArrayList<>());
        });
    }
    
    /**
     * Styles the selected label with the selected background and black text and the other with no
     * background and white text.
     */
    private void showResultImage(boolean isTrans) {
        if (isTrans) {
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
     * Two-page pager adapter: position 0 loads the original URL and position 1 the translated URL.
     */
    private class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {
        private String originalUrl;
        private String translatedUrl;
        
        public void setUrls(String original, String translated) {
            this.originalUrl = original;
            this.translatedUrl = translated;
            // Rebinds both pages with the new URLs.
            notifyDataSetChanged();
        }
        
        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Pages are plain full-size ImageViews built in code, with no layout resource.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ImageViewHolder(imageView);
        }
        
        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            String url = (position == 0) ? originalUrl : translatedUrl;
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .into((ImageView) holder.itemView);
            
            // A tap opens the full-screen preview with both images in pager order, starting at the
            // tapped position.
            holder.itemView.setOnClickListener(v -> {
                if (originalUrl != null && translatedUrl != null) {
                    List<MediaItem> items = new ArrayList<>();
                    // Order: Original (Index 0), Translated (Index 1)
                    items.add(new MediaItem(Uri.parse(originalUrl), MediaItem.TYPE_IMAGE));
                    items.add(new MediaItem(Uri.parse(translatedUrl), MediaItem.TYPE_IMAGE));
                    PublishMediaPreviewActivity.start(TransPicActivity.this, items, position);
                }
            });
        }
        
        @Override
        public int getItemCount() {
            // Shows no pages until both URLs are set, so a result without a translated URL leaves
            // the pager empty.
            return (originalUrl != null && translatedUrl != null) ? 2 : 0;
        }
        
        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Returns to the live-preview state: result and still image hidden, preview, controls and
     * overlay shown, scan line restarted.
     */
    private void resetUI() {
        layoutResult.setVisibility(View.GONE);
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
     * Does nothing without a bound camera or without a flash unit; otherwise it flips the stored
     * state, applies it as torch mode and updates the icon.
     */
    private void toggleFlashlight() {
        if (camera == null || !camera.getCameraInfo().hasFlashUnit()) return;
        isFlashlightOn = !isFlashlightOn;
        camera.getCameraControl().enableTorch(isFlashlightOn);
        ivFlashlight.setImageResource(isFlashlightOn ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off);
    }

    /**
     * Swaps source and target; it only affects requests built after the swap and how a later
     * result's descriptions are placed.
     */
    private void switchLanguage() {
        String temp = currentLanguageFrom;
        currentLanguageFrom = currentLanguageTo;
        currentLanguageTo = temp;
        updateLanguageUI();
    }

    /**
     * The left label shows the source language: Chinese on the left when the source is "cn",
     * Russian otherwise.
     */
    private void updateLanguageUI() {
        boolean isChinese = "cn".equals(currentLanguageFrom);
        tvLanguageLeft.setText(isChinese ? R.string.trans_chinese : R.string.trans_ru);
        tvLanguageRight.setText(isChinese ? R.string.trans_ru : R.string.trans_chinese);
    }

    /**
     * The first call builds an endless line animation after layout, because the overlay height is
     * still 0 before that; a later call restarts the existing animator from the top.
     */
    private void startScanAnimation() {
        if (scanAnimator == null) {
            ivScanLine.setVisibility(View.VISIBLE);
            layoutScanOverlay.post(() -> {
                int height = layoutScanOverlay.getHeight();
                // If layout has not given the overlay a height yet, no animator is built and the
                // next call tries again.
                if (height > 0) {
                    // The line moves from the top to the bottom edge and back: an overlay of 800
                    // px and a line of 20 px give a range of 0 to 780 px, each pass taking 2000
                    // ms.
                    scanAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationY", 0f, height - ivScanLine.getHeight());
                    scanAnimator.setDuration(2000);
                    scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    scanAnimator.setInterpolator(new LinearInterpolator());
                    scanAnimator.start();
                }
            });
        } else {
            scanAnimator.cancel();
            scanAnimator.start();
        }
    }

    private void stopScanAnimation() {
        // Cancel stops the line where it is; startScanAnimation restarts it from the beginning.
        if (scanAnimator != null) scanAnimator.cancel();
    }

    /**
     * Returns false as soon as any listed permission is not granted.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Camera result: when denied and the system would not show a rationale, meaning the user
        // chose not to be asked again, a toast is shown and app settings open; when granted, the
        // camera is bound and a photo is taken.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (!allPermissionsGranted()) {
                boolean shouldShowRationale = false;
                for (String permission : REQUIRED_PERMISSIONS) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldShowRationale = true;
                        break;
                    }
                }
                if (!shouldShowRationale) {
                    Toast.makeText(this, "您拒绝了相机权限，请在设置中开启相机权限", Toast.LENGTH_LONG).show();
                    openAppSettings();
                }
            } else {
                // Permission granted, take photo
                startCameraAndTakePhoto();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE_PERMISSIONS) {
            // Storage result: granted opens the picker; an empty result array counts as denied,
            // and a denial with no rationale to show sends the user to settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbumSelector();
            } else {
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, STORAGE_PERMISSION);
                if (!shouldShowRationale) {
                    Toast.makeText(this, "您拒绝了存储权限，请在设置中开启存储权限", Toast.LENGTH_LONG).show();
                    openAppSettings();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The executor is shut down, the scan animation stopped and any running poll disposed so
        // no reply reaches views of a destroyed activity.
        cameraExecutor.shutdown();
        stopScanAnimation();
        
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
            currentDisposable = null;
        }
    }

    // Dto
    private static class ImageTranslateRequest {
        /**
         * Request body serialised by Gson; the annotations give the JSON keys.
         */
        @SerializedName("from") private String from;
        @SerializedName("to") private String to;
        @SerializedName("image_url") private String url;
        @SerializedName("image_id") private String image_id;
        @SerializedName("user_id") private String userId;

        public ImageTranslateRequest(String from, String to, String url, String userId) {
            this.from = from;
            this.to = to;
            this.url = url;
            this.userId = userId;
            // image_id is the MD5 of the image URL, so the same URL always gives the same id.
            this.image_id = MD5Utils.generateMD5(url);
        }
    }

    /**
     * Reply envelope: code 0 means the call worked, errMsg explains other codes, and data holds
     * the task state.
     */
    private static class ImageTranslateResponse {
        @SerializedName("code") private int code;
        @SerializedName("errMsg") private String errMsg;
        @SerializedName("data") private TranslateData data;

        public int getCode() { 
            return code; 
        }

        public String getErrMsg() { 
            return errMsg;
        }

        public TranslateData getData() {
            return data; 
        }

        /**
         * Task state: status is compared with "succeeded" and "failed" to end polling;
         * translatedUrl and picDescription are read only on success.
         */
        private static class TranslateData {
            @SerializedName("picDescription") private PicDescription picDescription;
            @SerializedName("translatedUrl") private String translatedUrl;
            @SerializedName("status") private String status;
            @SerializedName("errorMessage") private String errorMessage;

            public PicDescription getPicDescription() {
                return picDescription; 
            }

            public String getTranslatedUrl() { 
                return translatedUrl; 
            }

            public String getStatus() {
                return status; 
            }

            public String getErrorMessage() { 
                return errorMessage; 
            }
        }

        /**
         * Descriptions of the picture in both languages of the pair.
         */
        private static class PicDescription {
            /**
             * The JSON key is "cn" although the field is named zh.
             */
            @SerializedName("cn") private String zh;
            @SerializedName("ru") private String ru;

            public String getZh() {
                return zh; 
            }

            public String getRu() {
                return ru; 
            }
        }

        // --- Translate Item ---
        public static class TranslateItem {
            /**
             * One source and translated text pair, the row type of TransTextAdapter.
             */
            @SerializedName("src") private String src;
            @SerializedName("dst") private String dst;

            public String getSrc() {
                return src; 
            }

            public String getDst() {
                return dst; 
            }
        }
    }

    // --- Adapters ---
    private class TransTextAdapter extends RecyclerView.Adapter<TransTextAdapter.ViewHolder> {
        /**
         * List of text pairs; setData replaces the list itself, and onTranslationSuccess always
         * passes an empty list, so the list shows no rows.
         */
        private List<ImageTranslateResponse.TranslateItem> list = new ArrayList<>();

        public void setData(List<ImageTranslateResponse.TranslateItem> data) {
            this.list = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_text_detail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows the source text above or beside its translation, as laid out in
            // item_trans_text_detail.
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
}

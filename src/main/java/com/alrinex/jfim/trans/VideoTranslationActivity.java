/*
 * Lets the user pick or record one video, shows it, and produces a translated copy through a chain
 * of callbacks. The picker result goes to handleVideoSelected, which shows the preview and starts
 * compression, then upload, then startTranslation. startTranslation polls a translation endpoint
 * until a terminal status arrives. The stages share activity fields: the picked Uri for the
 * original preview, the uploaded URL, the translated URL, the chosen language codes, and an
 * isTranslating flag with the polling Disposable. The show*State methods toggle the idle, preview,
 * result and loading-overlay views for each stage, and any upload or translation failure returns
 * the screen to the idle state.
 */
package com.alrinex.jfim.trans;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.alrinex.jfim.R;
import com.alrinex.jfim.network.PermissionListener;
import com.alrinex.jfim.network.PermissionRationaleActivity;
import com.alrinex.jfim.ui.mesage.helper.MediaPickerHelper;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.helper.OssThumbnailHelper;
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

public class VideoTranslationActivity extends BaseLightActivity {

    private static final String TAG = "VideoTranslationActivity";

    // 预览布局
    private LinearLayout layoutPreview;
    // 原视频封面 ImageView + 播放按钮
    private ImageView ivOriginalCover;
    /**
     * Play overlay on the original cover; it shares one click listener with the cover image.
     */
    private ImageView ivOriginalPlay;
    /**
     * Cover and play button for the translated result; until translatedVideoUrl is set, a click
     * only shows a toast.
     */
    private ImageView ivResultCover;
    private ImageView ivResultPlay;
    // 加载覆盖层组件
    private FrameLayout loadingOverlay;
    /**
     * Text inside the loading overlay, rewritten for each stage and for every upload progress
     * update.
     */
    private TextView tvLoadingText;
    // 保存当前视频 Uri（预览用）
    private Uri currentVideoUri;
    // 保存当前视频上传后 URL（翻译用）
    private String currentVideoUrl;
    // 保存当前翻译后视频 URL（播放用）
    private String translatedVideoUrl;
    private TitleBarLayout titleBar;
    // idle 状态视图
    private View layoutIdle;
    // 主按钮（idle 状态）
    private View btnUpload;
    // 重新翻译按钮（成功展示后显示）
    private Button btnReUpload;
    // 网络请求管理器
    private NetworkManager networkManager;
    /**
     * Parses each polling response body into VideoTranslateResponse.
     */
    private Gson gson;
    /**
     * Bound to the main looper, so cover bitmaps decoded on a background thread are applied on the
     * UI thread.
     */
    private Handler mainHandler;
    private MediaUploadHelper mediaUploadHelper;
    /**
     * Container for the translated result, hidden until showResultState makes it visible.
     */
    private FrameLayout layoutResultPreview;
    private LangSelectorView langSelector;
    private List<LanguageModel> languageList;
    /**
     * Source language code. It starts as "cn" and is updated by the selector callback, so a user's
     * choice survives the re-initialisation in onResume.
     */
    private String fromLang = "cn";
    /**
     * Read from the app's current UI language when the activity instance is built.
     * initLanguageSelector then maps it onto one of the three supported codes, and falls back to
     * "cn" if it is not one of them.
     */
    private String toLang = TUIThemeManager.getInstance().getNowLanguage();
    // 防止重复翻译
    private boolean isTranslating = false;
    // RxJava 轮询订阅，用于 onDestroy 时取消
    private Disposable currentDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_translation);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        mainHandler = new Handler(Looper.getMainLooper());
        mediaUploadHelper = new MediaUploadHelper(this);
        // initViews must run before showInitialState, which dereferences the layout fields that
        // initViews assigns.
        initViews();
        initLanguageSelector();
        showInitialState();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.trans_video), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());
        // 主按钮点击
        btnUpload = findViewById(R.id.btnUpload);
        // The idle button, the re-upload button and the empty-state illustration all open the same
        // sheet, so re-uploading restarts the whole flow from picking.
        btnUpload.setOnClickListener(v -> showUploadOptions());
        // 重新翻译按钮
        btnReUpload = findViewById(R.id.btnReUpload);
        btnReUpload.setOnClickListener(v -> showUploadOptions());
        layoutIdle = findViewById(R.id.layout_idle);
        layoutPreview = findViewById(R.id.layout_preview);
        layoutResultPreview = findViewById(R.id.layout_result_preview);
        ivOriginalCover = findViewById(R.id.iv_original_cover);
        ivOriginalPlay = findViewById(R.id.iv_original_play);
        ivResultCover = findViewById(R.id.iv_result_cover);
        ivResultPlay = findViewById(R.id.iv_result_play);
        // 加载覆盖层
        loadingOverlay = findViewById(R.id.loading_overlay);
        tvLoadingText = findViewById(R.id.tv_loading_text);
        // 空状态插画点击选视频
        findViewById(R.id.iv_video_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadOptions();
            }
        });
        // 原视频播放（点击封面或播放按钮）
        View.OnClickListener playOriginalListener = v -> {
            // 优先使用 URI，如果已上传则使用 URL
            if (currentVideoUri != null) {
                // currentVideoUri holds the Uri as picked, because it is stored before compression
                // replaces the MediaItem's Uri, so the original plays from the user's own file.
                playVideoFullscreen(currentVideoUri, "原视频", false);
            } else if (currentVideoUrl != null) {
                playVideoFullscreen(currentVideoUrl, "原视频", false);
            }
        };
        ivOriginalCover.setOnClickListener(playOriginalListener);
        ivOriginalPlay.setOnClickListener(playOriginalListener);
        // 翻译后视频播放（点击封面或播放按钮）
        View.OnClickListener playResultListener = v -> {
            if (TextUtils.isEmpty(translatedVideoUrl)) {
                ToastUtil.toastShortMessage("暂无翻译后视频");
                return;
            }
            Log.d(TAG, "点击播放翻译后视频: " + translatedVideoUrl);
            // Passes true so the full-screen player receives the AI notice flag; the original
            // video passes false.
            playVideoFullscreen(translatedVideoUrl, "翻译后视频", true);
        };
        ivResultCover.setOnClickListener(playResultListener);
        ivResultPlay.setOnClickListener(playResultListener);
    }

    private List<LanguageModel> buildLanguageList() {
        // Order matters: index 0 (code "cn") is what getLangByCode returns for any unknown code.
        // Arrays.asList returns a fixed-size list.
        return Arrays.asList(
                new LanguageModel(getString(R.string.trans_chinese), "cn"),
                new LanguageModel(getString(R.string.trans_ru), "ru"),
                new LanguageModel(getString(R.string.trans_english), "en")
        );
    }

    private void initLanguageSelector() {
        languageList = buildLanguageList();
        // Normalises toLang. A code not in the list, for example "de", becomes "cn", so the
        // selector always receives entries taken from languageList.
        toLang = getLangByCode(toLang).code;
        langSelector = findViewById(R.id.langSelector);
        // The callback keeps fromLang and toLang in step with the selector; startTranslation reads
        // both when it builds the request.
        langSelector.init(languageList, getLangByCode(fromLang), getLangByCode(toLang), (from, to) -> {
            fromLang = from.code;
            toLang = to.code;
        });
    }

    /**
     * Linear search over the three entries. A null or unknown code matches nothing and falls back
     * to the first entry, so the result is never null.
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
        // onCreate has already called this once, so on first launch the selector is initialised
        // twice. Later resumes rebuild the list and re-select the codes currently held in fromLang
        // and toLang.
        initLanguageSelector(); // 刷新选中状态并应用当前语言
    }

    // 上传选项弹窗（相机 / 相册）
    private void showUploadOptions() {
        // A new sheet is created on every tap. Each option dismisses the sheet before it starts
        // its own flow.
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_upload_video, null);

        view.findViewById(R.id.tvCamera).setOnClickListener(v -> {
            dialog.dismiss();
            recordVideo();
        });

        view.findViewById(R.id.tvGallery).setOnClickListener(v -> {
            dialog.dismiss();
            pickVideo();
        });

        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        dialog.show();
    }

    // 选择视频
    private void pickVideo() {
        // 只有低版本才显示权限说明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 不需要权限，直接打开
            doPickVideo();
        } else {
            // Below Android 13, reading the picked file requests READ_EXTERNAL_STORAGE through a
            // rationale screen. Both a denial and a permanent denial only show a toast, and
            // nothing is picked.
            PermissionRationaleActivity.request(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getString(R.string.permission_storage_title),
                getString(R.string.permission_storage_description),
                new PermissionListener() {
                    @Override
                    public void onGranted() { doPickVideo(); }

                    @Override
                    public void onDenied() {
                        ToastUtil.toastShortMessage(
                                getString(R.string.permission_storage_denied));
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        ToastUtil.toastShortMessage(
                                getString(R.string.permission_storage_denied));
                    }
                });
        }
    }

    // 真正执行选择视频
    private void doPickVideo() {
        // Only the first item of the result is used. A null or empty list is ignored silently, the
        // same as a cancel.
        PictureSelectorUtils.toSelectorVideo(this, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> result) {
                if (result == null || result.isEmpty()) return;
                MediaItem item = result.get(0);
                handleVideoSelected(item);
            }

            @Override
            public void onFail() {
                ToastUtil.toastShortMessage("选择视频失败");
            }

            @Override
            public void onCancel() {}
        });
    }

    // 拍摄视频
    private void recordVideo() {
        // 拍摄需要相机权限，说明合理
        PermissionRationaleActivity.request(
            this,
            Manifest.permission.CAMERA,
            getString(R.string.permission_camera_title),
            getString(R.string.permission_camera_description),
            new PermissionListener() {
                @Override
                public void onGranted() { doRecordVideo(); }

                @Override
                public void onDenied() {
                    ToastUtil.toastShortMessage(
                            getString(R.string.permission_camera_denied));
                }

                @Override
                public void onPermanentlyDenied() {
                    ToastUtil.toastShortMessage(
                            getString(R.string.permission_camera_denied));
                }
            });
    }

    // 真正执行拍摄视频
    private void doRecordVideo() {
        // Uses the same callback shape as the gallery path, so a recorded clip goes through the
        // same preview, compression, upload and translation steps.
        PictureSelectorUtils.toTakeVideo(this, new PictureSelectorUtils.onCallBack() {
            @Override
            public void onSuccess(ArrayList<MediaItem> result) {
                if (result == null || result.isEmpty()) return;
                MediaItem item = result.get(0);
                handleVideoSelected(item);
            }

            @Override
            public void onFail() {
                ToastUtil.toastShortMessage("拍摄视频失败");
            }

            @Override
            public void onCancel() {
                // 用户取消，不处理
            }
        });
    }

    // ====== 状态切换 ======
    // Idle：等待选择视频
    private void showInitialState() {
        // Shows only the idle picker. This is also the state the screen returns to after any
        // upload or translation failure, which hides the original preview as well.
        layoutIdle.setVisibility(View.VISIBLE);
        layoutPreview.setVisibility(View.GONE);
        layoutResultPreview.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);
        if (btnReUpload != null) {
            btnReUpload.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before the upload starts. The overlay shown here stays up through compression, upload
     * and translation until a result or a failure hides it.
     */
    private void showVideoSelectedState(Uri videoUri) {
        layoutIdle.setVisibility(View.GONE);
        layoutPreview.setVisibility(View.VISIBLE);
        layoutResultPreview.setVisibility(View.GONE);
        // 保存 Uri（用于预览）
        currentVideoUri = videoUri;
        currentVideoUrl = null; // 清空之前的 URL
        // 加载封面
        loadVideoCover(videoUri, ivOriginalCover);
        // 显示上传中
        showLoadingOverlay("正在上传...");
    }

    private void showUploadingState(int progress) {
        // The percentage is shown as given; for example, a progress of 42 shows the upload text
        // followed by " 42%".
        showLoadingOverlay("正在上传... " + progress + "%");
    }

    private void showTranslatingState() {
        showLoadingOverlay("正在翻译...");
    }

    /**
     * Keeps the original preview visible and adds the result preview next to it. The result cover
     * comes from a thumbnail address built from the translated URL.
     */
    private void showResultState(String translatedUrl) {
        // 保存翻译后视频 URL（供播放用）
        translatedVideoUrl = translatedUrl;
        hideLoadingOverlay();
        layoutResultPreview.setVisibility(View.VISIBLE);
        // 显示重新翻译按钮
        if (btnReUpload != null) {
            btnReUpload.setVisibility(View.VISIBLE);
        }
        loadVideoCoverFromUrl(translatedUrl, ivResultCover);
    }

    // ====== 加载覆盖层 ======
    private void showLoadingOverlay(String text) {
        // The null checks let overlay calls run safely even if they come before initViews has
        // assigned the views.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            if (tvLoadingText != null) {
                tvLoadingText.setText(text);
            }
        }
    }

    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    private void handleVideoSelected(MediaItem item) {
        // A missing item or Uri stops the flow before any state change, so the screen stays as it
        // was.
        if (item == null || item.uri == null) {
            ToastUtil.toastShortMessage("视频选择失败");
            return;
        }
        // 显示原视频预览
        showVideoSelectedState(item.uri);
        // 开始上传
        uploadVideo(item);
    }

    private void uploadVideo(MediaItem mediaItem) {
        // 获取真实文件路径
        String videoPath = FileUtil.getPathFromUri(mediaItem.uri);
        // If the Uri cannot be resolved to a file path, compression is skipped, because the
        // compressor takes a path; the picked Uri is uploaded as it is.
        if (videoPath == null || videoPath.isEmpty()) {
            Log.e(TAG, "获取视频路径失败，直接上传原文件");
            performUploadVideo(mediaItem);
            return;
        }
        
        // 显示压缩进度
        showLoadingOverlay("正在压缩视频...");
        
        // 压缩视频
        MediaCompressHelper.compressVideo(this, videoPath, new MediaCompressHelper.CompressCallback() {
            @Override
            public void onSuccess(String compressedPath) {
                // 压缩成功，使用压缩后的文件上传
                mediaItem.uri = Uri.fromFile(new File(compressedPath));
                // Only mediaItem.uri changes to the compressed file; currentVideoUri still points
                // at the picked file, which is used for preview playback.
                performUploadVideo(mediaItem);
            }
            
            @Override
            public void onError(String error) {
                // A compression failure does not stop the flow; the upload goes ahead with the
                // uncompressed file.
                Log.e(TAG, "视频压缩失败: " + error);
                // 压缩失败，使用原文件上传
                performUploadVideo(mediaItem);
            }
        });
    }
    
    /**
     * Uploads under the "trans_video" keys. Progress updates rewrite the overlay text, success
     * passes the returned URL on to translation, and failure shows a toast and resets to idle.
     */
    private void performUploadVideo(MediaItem mediaItem) {
        // 使用通用上传方法上传视频
        mediaUploadHelper.uploadFile(
            "trans_video",
            mediaItem,
            "trans_video",
            new MediaUploadHelper.UploadCallback() {
                @Override
                public void onProgress(int progress) {
                    // 更新进度
                    showUploadingState(progress);
                }

                @Override
                public void onSuccess(String imageUrl, String linkUrl) {
                    // The first callback argument is what is logged and stored as the uploaded
                    // video's address. It becomes both currentVideoUrl and the request's
                    // video_url.
                    Log.d(TAG, "视频上传成功: " + imageUrl);
                    // 保存上传后的 URL
                    currentVideoUrl = imageUrl;
                    // 开始翻译
                    showTranslatingState();
                    // 调用翻译接口
                    startTranslation(imageUrl);
                }

                @Override
                public void onFailure(String error) {
                    Log.e(TAG, "视频上传失败: " + error);
                    ToastUtil.toastShortMessage("上传失败: " + error);
                    showInitialState();
                }
            }
        );
    }

    // ====== 启动翻译任务 + 轮询 ======
    /**
     * 提交翻译任务并启动轮询，直到状态为 succeeded 或 failed，或响应无数据
     */
    private void startTranslation(String videoUrl) {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        // 防重复点击
        if (isTranslating) return;
        // While this flag is true, any later call returns at once. Either subscriber callback
        // clears it, and so does onDestroy.
        isTranslating = true;

        Log.d(TAG, "开始翻译视频: " + videoUrl);

        // 构造请求体
        VideoTranslateRequest request = new VideoTranslateRequest(fromLang, toLang, videoUrl, TUILogin.getLoginUser());

        // The same headers and request object are reused on every tick, so each POST sends an
        // identical body, including the MD5-based video_id.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-page-name", "trans_video");

        // RxJava 轮询：先立即请求一次，然后每 3 秒轮询一次，直到终态返回
        currentDisposable = Observable
                .interval(0, 3, TimeUnit.SECONDS)
                .flatMapSingle(tick -> {
                    // Each tick submits to the same endpoint again; the status in the response
                    // tells whether the job has finished.
                    String url = "https://api.example/aiTransmit/submitVideoTranslate";
                    // flatMapSingle starts one POST per tick and merges the replies, so a request
                    // slower than 3 seconds can overlap the next one.
                    return networkManager.postSingle(url, headers, request);
                })
                .map(responseBody -> {
                    Log.d(TAG, "翻译轮询响应: " + responseBody);
                    // Downstream, takeUntil passes the first terminal response (status succeeded
                    // or failed, or no data) and then completes, which disposes the interval.
                    // filter drops the responses in between, so the subscriber gets at most one
                    // item. Example: two responses with any other status followed by one with
                    // succeeded make three POSTs and a single onNext.
                    return gson.fromJson(responseBody, VideoTranslateResponse.class);
                })
                .takeUntil(response -> response == null
                        || response.getData() == null
                        || "succeeded".equals(response.getData().getStatus())
                        || "failed".equals(response.getData().getStatus()))
                .filter(response -> response != null
                        && (response.getData() == null
                            || "succeeded".equals(response.getData().getStatus())
                            || "failed".equals(response.getData().getStatus())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A terminal response whose code is not 0 is handled as a failure
                            // using errMsg, even when its status is succeeded. A response with no
                            // data also takes the else branch.
                            if (response != null && response.getCode() == 0
                                    && response.getData() != null) {
                                String status = response.getData().getStatus();
                                if ("succeeded".equals(status)) {
                                    onTranslationSuccess(
                                            response.getData().getTranslatedUrl()
                                    );
                                } else {
                                    // status == "failed"
                                    String errorMsg = response.getData().getErrorMessage();
                                    onTranslationFailure(
                                            !TextUtils.isEmpty(errorMsg) ? errorMsg : "翻译失败"
                                    );
                                }
                            } else {
                                String errMsg = response != null
                                        ? response.getErrMsg()
                                        : "翻译失败";
                                onTranslationFailure(errMsg);
                            }
                            // Only the flag is reset here. After takeUntil has completed the
                            // stream, nothing more is emitted.
                            isTranslating = false;
                        },
                        throwable -> {
                            // Any network or parse exception ends the polling at once, with no
                            // retry, and the screen goes back to idle.
                            Log.e(TAG, "翻译请求失败", throwable);
                            onTranslationFailure("网络请求失败: " + throwable.getMessage());
                            isTranslating = false;
                            currentDisposable = null;
                        }
                );
    }

    private void onTranslationSuccess(String translatedUrl) {
        // A succeeded status with an empty translatedUrl is handled as a failure, so the screen
        // returns to idle.
        if (TextUtils.isEmpty(translatedUrl)) {
            Log.e(TAG, "翻译成功但返回的 translatedUrl 为空");
            onTranslationFailure("翻译结果地址为空");
            return;
        }
        Log.d(TAG, "翻译成功，结果地址: " + translatedUrl);
        showResultState(translatedUrl);
    }

    private void onTranslationFailure(String errMsg) {
        // Hides the overlay, shows the message and resets to idle. The original preview is hidden
        // as well, so the user must pick a video again.
        hideLoadingOverlay();
        ToastUtil.toastShortMessage(errMsg);
        showInitialState();
    }

    /**
     * 使用公共的 MediaPickerHelper 加载视频封面
     * @param videoUri 视频 Uri
     * @param imageView 显示封面的 ImageView
     */
    private void loadVideoCover(Uri videoUri, ImageView imageView) {
        // 在后台线程执行
        ThreadUtils.execute(() -> {
            // 使用公共方法获取视频封面，限制尺寸为 800x600
            Bitmap coverBitmap = MediaPickerHelper.getVideoCover(
                    this,
                    videoUri,
                    800,
                    600
            );
            
            // A null bitmap leaves the ImageView unchanged, and nothing is posted to the main
            // thread.
            if (coverBitmap != null) {
                // 在主线程更新 UI
                mainHandler.post(() -> {
                    imageView.setImageBitmap(coverBitmap);
                });
            }
        });
    }

    private void loadVideoCoverFromUrl(String videoUrl, ImageView imageView) {
        if (TextUtils.isEmpty(videoUrl)) return;
        // The result cover is loaded from the thumbnail address that OssThumbnailHelper builds
        // from the translated URL, with 800 and 600 as the size (the same limits as the local
        // cover) and 1000 as its third argument.
        GlideEngine.loadImage(imageView, OssThumbnailHelper.getVideoCoverUrl(videoUrl, 800, 600, 1000));
    }

    // ====== 全屏视频播放 ======
    /**
     * 播放原视频（本地 Uri）
     * @param videoUri 视频 URI
     * @param title 视频标题
     * @param showAiNotice 是否显示 AI 提示
     */
    private void playVideoFullscreen(Uri videoUri, String title, boolean showAiNotice) {
        Intent intent = new Intent(this, VideoFullscreenActivity.class);
        // Local playback passes the Uri as a string under "video_uri". The URL overload uses
        // "video_url" instead, and that key is the only difference between the two overloads.
        intent.putExtra("video_uri", videoUri.toString());
        intent.putExtra("video_title", title);
        intent.putExtra("show_ai_notice", showAiNotice);
        startActivity(intent);
    }

    /**
     * 播放网络视频（URL）
     * @param videoUrl 视频 URL
     * @param title 视频标题
     * @param showAiNotice 是否显示 AI 提示
     */
    private void playVideoFullscreen(String videoUrl, String title, boolean showAiNotice) {
        Intent intent = new Intent(this, VideoFullscreenActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_title", title);
        intent.putExtra("show_ai_notice", showAiNotice);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the interval, so no further POSTs are sent and no UI callbacks reach the
        // destroyed activity.
        super.onDestroy();
        // 取消未完成的 Rx 订阅，防止内存泄漏
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
        }
        isTranslating = false;
    }

    public Context getContext() {
        return this;
    }

    // ====== 请求/响应实体 ======
    private static class VideoTranslateRequest {
        @SerializedName("from")
        private String from;

        @SerializedName("to")
        private String to;

        @SerializedName("video_url")
        private String video_url;

        @SerializedName("user_id")
        private String user_id;

        @SerializedName("video_id")
        private String video_id;

        /**
         * video_id is the MD5 of the uploaded URL, so the same upload always produces the same id.
         */
        public VideoTranslateRequest(String from, String to, String videoUrl, String userId) {
            this.from = from;
            this.to = to;
            this.video_url = videoUrl;
            this.user_id = userId;
            this.video_id = MD5Utils.generateMD5(videoUrl);
        }
    }

    /**
     * Gson fills these fields by reflection. A body without a "code" key leaves code at 0, which
     * the subscriber treats as success, and missing objects or strings stay null.
     */
    private static class VideoTranslateResponse {
        @SerializedName("code")
        private int code;

        @SerializedName("errMsg")
        private String errMsg;

        @SerializedName("data")
        private TranslateData data;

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
         * Polling stops only on a status of succeeded or failed; translatedUrl is read on success
         * and errorMessage on failure.
         */
        private static class TranslateData {
            @SerializedName("status")
            private String status;

            @SerializedName("translatedUrl")
            private String translatedUrl;

            @SerializedName("errorMessage")
            private String errorMessage;

            @SerializedName("exist")
            private boolean exist;

            public String getStatus() { return status; }
            public String getTranslatedUrl() { return translatedUrl; }
            public String getErrorMessage() { return errorMessage; }
            public boolean isExist() { return exist; }
        }
    }
}

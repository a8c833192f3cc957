/*
 * Lets the user pick or record a video, compresses and uploads it, then asks a remote service to
 * translate its speech between Chinese and Russian and shows the result. A pick or record callback
 * leads to handleVideoSelected, then uploadVideo, performUploadVideo and startTranslation, which
 * polls until a final status reaches onTranslationSuccess or onTranslationFailure. Screen states
 * are switched by the show* methods, and one loading overlay carries the compressing, uploading
 * and translating text. The language pair, the picked Uri, the uploaded URL and the result URL
 * live in fields that the click listeners read when the user taps a preview.
 */
package com.alrinex.jfim.trans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.alrinex.jfim.R;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Activity that owns the whole pick, upload, translate and preview flow; onDestroy stops any
 * polling still running.
 */
public class TransVideoActivity extends BaseLightActivity {
    private static final String TAG = "TransVideoActivity";

    private TitleBarLayout titleBar;
    private LinearLayout llOperator;
    private LinearLayout layoutPreview;
    private FrameLayout layoutResultPreview;

    private ImageView ivOriginalCover;
    private ImageView ivOriginalPlay;
    private ImageView ivResultCover;
    private ImageView ivResultPlay;

    private View btnSwitchLanguage;

    private FrameLayout loadingOverlay;
    private TextView tvLoadingText;

    private TextView tvLanguageLeft;
    private TextView tvLanguageRight;

    private MediaUploadHelper mediaUploadHelper;
    /**
     * Set just before polling starts and cleared by either subscriber callback and by onDestroy,
     * so a second startTranslation call while a job is polling returns at once.
     */
    private boolean isTranslating = false;
    /**
     * Remote URL returned by the upload; cleared when a new video is picked and set again once
     * that upload succeeds.
     */
    private String currentVideoUrl;

    private Disposable currentDisposable;
    private NetworkManager networkManager;
    private Gson gson;
    private Handler mainHandler;

    /**
     * Uri of the video as picked or recorded; compression replaces mediaItem.uri but not this
     * field, so the original preview always plays the uncompressed source.
     */
    private Uri currentVideoUri;
    /**
     * Result URL from a succeeded translation; the result listener shows a toast instead of
     * playing while it is empty.
     */
    private String translatedVideoUrl;

    /**
     * Language codes sent as from and to; they start as Chinese to Russian and switchLanguage
     * swaps them.
     */
    private String currentLanguageFrom = "cn";
    private String currentLanguageTo = "ru";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_video);

        // Keeps the display from sleeping while this window is visible, which covers the long
        // compress, upload and polling waits.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        mainHandler = new Handler(Looper.getMainLooper());

        // The helper is built with this activity and serves every upload made from this screen.
        mediaUploadHelper = new MediaUploadHelper(this);

        initViews();
        // Starts with only the pick and record buttons showing; the preview, result and overlay
        // stay hidden until a video arrives.
        showInitialState();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        llOperator = findViewById(R.id.ll_operator);
        layoutPreview = findViewById(R.id.layout_preview);
        layoutResultPreview = findViewById(R.id.layout_result_preview);

        ivOriginalCover = findViewById(R.id.iv_original_cover);
        ivOriginalPlay = findViewById(R.id.iv_original_play);
        ivResultCover = findViewById(R.id.iv_result_cover);
        ivResultPlay = findViewById(R.id.iv_result_play);

        loadingOverlay = findViewById(R.id.loading_overlay);
        tvLoadingText = findViewById(R.id.tv_loading_text);

        tvLanguageLeft = findViewById(R.id.tv_language_left);
        tvLanguageRight = findViewById(R.id.tv_language_right);
        btnSwitchLanguage = findViewById(R.id.tv_language_arrow);

        titleBar.setTitle(getResources().getString(R.string.trans_video), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Paints the labels once here so they match the initial cn to ru pair before the first
        // swap.
        btnSwitchLanguage.setOnClickListener(v -> switchLanguage());
        updateLanguageDisplay();

        // Prefers the local Uri and falls back to the remote URL, which the two
        // playVideoFullscreen overloads send under different extra keys.
        View.OnClickListener playOriginalListener = v -> {
            if (currentVideoUri != null) {
                playVideoFullscreen(currentVideoUri, "原视频", false);
            } else if (currentVideoUrl != null) {
                playVideoFullscreen(currentVideoUrl, "原视频", false);
            }
        };
        ivOriginalCover.setOnClickListener(playOriginalListener);
        ivOriginalPlay.setOnClickListener(playOriginalListener);

        // Only the translated video is opened with the AI notice flag set to true.
        View.OnClickListener playResultListener = v -> {
            if (!TextUtils.isEmpty(translatedVideoUrl)) {
                Log.d(TAG, "点击播放翻译后视频: " + translatedVideoUrl);
                playVideoFullscreen(translatedVideoUrl, "翻译后视频", true);
            } else {
                ToastUtil.toastShortMessage("暂无翻译后视频");
            }
        };
        ivResultCover.setOnClickListener(playResultListener);
        ivResultPlay.setOnClickListener(playResultListener);

        Button btnPickVideo = findViewById(R.id.btn_pick_video);
        Button btnRecordVideo = findViewById(R.id.btn_record_video);

        btnRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext is used because inside the anonymous listener this would refer to the
                // listener, not the activity.
                PictureSelectorUtils.toTakeVideo(getContext(), new PictureSelectorUtils.onCallBack() {
                    @Override
                    public void onSuccess(ArrayList<MediaItem> mediaItems) {
                        // Only the first returned item is used, and an empty or null list is
                        // ignored without a message.
                        if (mediaItems != null && !mediaItems.isEmpty()) {
                            MediaItem item = mediaItems.get(0);
                            handleVideoSelected(item);
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.toastShortMessage("拍摄视频失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        btnPickVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectorUtils.toSelectorVideo(getContext(), new PictureSelectorUtils.onCallBack() {
                    @Override
                    public void onSuccess(ArrayList<MediaItem> mediaItems) {
                        if (mediaItems != null && !mediaItems.isEmpty()) {
                            MediaItem item = mediaItems.get(0);
                            handleVideoSelected(item);
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.toastShortMessage("选择视频失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Hides everything except the operator buttons; onCreate calls it once.
     */
    private void showInitialState() {
        layoutPreview.setVisibility(View.GONE);
        llOperator.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.GONE);
        layoutResultPreview.setVisibility(View.GONE);
    }

    /**
     * Swaps the buttons for the preview, hides any earlier result and records the new source, so a
     * second pick resets the screen for the new video.
     */
    private void showVideoSelectedState(Uri videoUri) {
        llOperator.setVisibility(View.GONE);
        layoutPreview.setVisibility(View.VISIBLE);
        layoutResultPreview.setVisibility(View.GONE);
        // The Uri is stored before the cover loads, so a tap on the cover right away already plays
        // this video.
        currentVideoUri = videoUri;
        currentVideoUrl = null;

        loadVideoCover(videoUri, ivOriginalCover);

        // The overlay is shown at once, even though uploadVideo may first switch its text to the
        // compressing message.
        showLoadingOverlay("正在上传...");
    }

    /**
     * Rewrites the overlay text for each progress callback; progress 42 gives "正在上传... 42%".
     */
    private void showUploadingState(int progress) {
        showLoadingOverlay("正在上传... " + progress + "%");
    }

    private void showTranslatingState() {
        showLoadingOverlay("正在翻译...");
    }

    /**
     * Stores the URL before the preview appears, so the result listener can play it as soon as it
     * is visible.
     */
    private void showResultState(String resultUrl) {
        translatedVideoUrl = resultUrl;

        hideLoadingOverlay();
        layoutResultPreview.setVisibility(View.VISIBLE);

        loadVideoCoverFromUrl(resultUrl, ivResultCover);
    }

    /**
     * Only hides the overlay and shows a toast; the preview layout is left as it is, so the source
     * video stays on screen.
     */
    private void showErrorState(String message) {
        hideLoadingOverlay();

        ToastUtil.toastShortMessage(message);
    }

    private void showLoadingOverlay(String message) {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            if (tvLoadingText != null) {
                tvLoadingText.setText(message);
            }
        }
    }

    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * A null item or Uri stops here, before any state change or upload.
     */
    private void handleVideoSelected(MediaItem mediaItem) {
        if (mediaItem == null || mediaItem.uri == null) {
            ToastUtil.toastShortMessage("视频选择失败");
            return;
        }

        showVideoSelectedState(mediaItem.uri);
        uploadVideo(mediaItem);
    }

    /**
     * Compresses the picked file first when a file path can be resolved for its Uri, and uploads
     * the original otherwise.
     */
    private void uploadVideo(MediaItem mediaItem) {
        String videoPath = FileUtil.getPathFromUri(mediaItem.uri);
        // Without a path the compressor cannot be called, so the upload goes ahead with the picked
        // Uri unchanged.
        if (videoPath == null || videoPath.isEmpty()) {
            Log.e(TAG, "获取视频路径失败，直接上传原文件");
            performUploadVideo(mediaItem);
            return;
        }

        showLoadingOverlay("正在压缩视频...");

        // Both callbacks go on to upload, so a compression error costs size but never stops the
        // flow.
        MediaCompressHelper.compressVideo(this, videoPath,
                new MediaCompressHelper.CompressCallback() {
                    @Override
                    public void onSuccess(String compressedPath) {
                        // The compressed file's Uri replaces the item's Uri, so performUploadVideo
                        // sends the smaller file.
                        Uri compressedUri = Uri.fromFile(new File(compressedPath));
                        mediaItem.uri = compressedUri;
                        performUploadVideo(mediaItem);
                    }

                    @Override
                    public void onError(String error) {
                        Log.e(TAG, "视频压缩失败: " + error);
                        performUploadVideo(mediaItem);
                    }
                });
    }

    /**
     * Uploads the item under the "trans_video" key, shows progress in the overlay, and on success
     * stores the remote URL and hands it to startTranslation.
     */
    private void performUploadVideo(MediaItem mediaItem) {
        mediaUploadHelper.uploadFile("trans_video",
                mediaItem, "trans_video",
                new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Each progress value replaces the overlay text, which the compressing
                        // message may have set before.
                        showUploadingState(progress);
                    }

                    @Override
                    public void onSuccess(String remoteUrl, String videoFullUrl) {
                        // The remote URL, not the local Uri, is what the translation request
                        // carries as video_url.
                        Log.d(TAG, "视频上传成功: " + remoteUrl);
                        currentVideoUrl = remoteUrl;
                        showTranslatingState();
                        startTranslation(remoteUrl);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "视频上传失败: " + error);
                        showErrorState("上传失败: " + error);
                    }
                });
    }

    private void startTranslation(String videoUrl) {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        if (isTranslating) {
            return;
        }
        isTranslating = true;

        Log.d(TAG, "开始翻译视频: " + videoUrl);

        // The request is built once, so swapping languages while polling does not change the job
        // that is already running.
        VideoTranslateRequest request = new VideoTranslateRequest(
                currentLanguageFrom, currentLanguageTo,
                videoUrl, TUILogin.getLoginUser());

        // Every poll tick posts the same request to this endpoint and reads the job status from
        // the reply.
        String submitUrl = "https://app.translate.example/aiTransmit/submitVideoTranslate";

        // These headers go with every poll request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-page-name", "trans_video");

        // Poll the translation status every 3 seconds until it succeeds, fails or has no data
        currentDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMapSingle(tick ->
                        networkManager.postSingle(submitUrl, headers, request)
                )
                .map(responseBody -> {
                    // Each raw reply body is logged and then parsed with Gson into the response
                    // model.
                    Log.d(TAG, "翻译轮询响应: " + responseBody);
                    return gson.fromJson(responseBody, VideoTranslateResponse.class);
                })
                .takeUntil(response -> {
                    // takeUntil still passes on the reply that meets this test and then completes,
                    // which also stops the interval; "processing", for example, keeps polling,
                    // while "succeeded" or "failed" ends it.
                    if (response == null || response.getData() == null) {
                        return true;
                    }
                    String status = response.getData().getStatus();
                    return "succeeded".equals(status) || "failed".equals(status);
                })
                .filter(response -> {
                    // Same test as takeUntil, so replies with a status that is not final are
                    // dropped and only the closing reply reaches the subscriber.
                    if (response == null || response.getData() == null) {
                        return true;
                    }
                    String status = response.getData().getStatus();
                    return "succeeded".equals(status) || "failed".equals(status);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A reply whose code is not 0 goes to the else branch even when its
                            // status is final, and its errMsg becomes the toast text.
                            if (response != null && response.getCode() == 0 &&
                                    response.getData() != null) {
                                if ("succeeded".equals(response.getData().getStatus())) {
                                    onTranslationSuccess(response.getData().getTranslatedUrl());
                                } else {
                                    String errorMsg = response.getData().getErrorMessage();
                                    onTranslationFailure(!TextUtils.isEmpty(errorMsg) ? errorMsg : "翻译失败");
                                }
                            } else {
                                // A reply with no data shows the server's errMsg; only a null
                                // reply gets the generic text.
                                onTranslationFailure(response != null ? response.getErrMsg() : "翻译失败");
                            }
                            // Cleared after the final reply is handled, so picking another video
                            // can start a new poll.
                            isTranslating = false;
                        },
                        error -> {
                            Log.e(TAG, "翻译请求失败", error);
                            onTranslationFailure("网络请求失败: " + error.getMessage());
                            isTranslating = false;
                            // A stream that errors is already terminated, so only the reference is
                            // dropped here.
                            currentDisposable = null;
                        }
                );
    }

    /**
     * A succeeded status with an empty translatedUrl is reported as a failure, so showResultState
     * never gets an empty URL.
     */
    private void onTranslationSuccess(String resultUrl) {
        if (TextUtils.isEmpty(resultUrl)) {
            Log.e(TAG, "翻译成功但返回的 translatedUrl 为空");
            onTranslationFailure("翻译结果地址为空");
            return;
        }
        Log.d(TAG, "翻译成功，结果地址: " + resultUrl);
        showResultState(resultUrl);
    }

    private void onTranslationFailure(String error) {
        showErrorState(error);
    }

    /**
     * Swaps from and to and repaints the labels; cn to ru becomes ru to cn.
     */
    private void switchLanguage() {
        String temp = currentLanguageFrom;
        currentLanguageFrom = currentLanguageTo;
        currentLanguageTo = temp;

        updateLanguageDisplay();
    }

    /**
     * The left label follows the source language: when from is "cn" it shows trans_chinese and the
     * right one trans_ru, and after a swap the two labels trade places.
     */
    private void updateLanguageDisplay() {
        boolean isLeftChinese = "cn".equals(currentLanguageFrom);
        tvLanguageLeft.setText(isLeftChinese ? R.string.trans_chinese : R.string.trans_ru);
        tvLanguageRight.setText(isLeftChinese ? R.string.trans_ru : R.string.trans_chinese);
    }

    /**
     * The frame is fetched inside ThreadUtils.execute and handed to the view through mainHandler,
     * which is bound to the main looper, so the view is only updated there; a null bitmap leaves
     * the image unchanged.
     */
    private void loadVideoCover(Uri videoUri, ImageView imageView) {
        ThreadUtils.execute(() -> {
            Bitmap bitmap = MediaPickerHelper.getVideoCover(this, videoUri, 800, 600);
            if (bitmap != null) {
                mainHandler.post(() -> imageView.setImageBitmap(bitmap));
            }
        });
    }

    /**
     * The cover comes from a thumbnail URL built from the video URL and is loaded with Glide; an
     * empty URL does nothing.
     */
    private void loadVideoCoverFromUrl(String videoUrl, ImageView imageView) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        String coverUrl = OssThumbnailHelper.getVideoCoverUrl(videoUrl, 800, 600, 1000);
        GlideEngine.loadImage(imageView, coverUrl);
    }

    /**
     * Opens the player for a local video; the Uri goes as a string under "video_uri", apart from
     * the "video_url" key used by the other overload.
     */
    private void playVideoFullscreen(Uri videoUri, String title, boolean showAiHint) {
        Intent intent = new Intent(this, VideoFullscreenActivity.class);
        intent.putExtra("video_uri", videoUri.toString());
        intent.putExtra("video_title", title);
        intent.putExtra("show_ai_notice", showAiHint);
        startActivity(intent);
    }

    /**
     * Opens the player for a remote video under "video_url", with the same title and notice extras
     * as the Uri overload.
     */
    private void playVideoFullscreen(String videoUrl, String title, boolean showAiHint) {
        Intent intent = new Intent(this, VideoFullscreenActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_title", title);
        intent.putExtra("show_ai_notice", showAiHint);
        startActivity(intent);
    }

    /**
     * Disposing stops the interval and any pending reply, so no callback touches the views of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            currentDisposable.dispose();
        }
        isTranslating = false;
    }

    /**
     * Returns the activity itself so anonymous listeners can pass a Context.
     */
    public Context getContext() {
        return this;
    }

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

        public VideoTranslateRequest(String from, String to, String videoUrl, String userId) {
            this.from = from;
            this.to = to;
            this.video_url = videoUrl;
            this.user_id = userId;
            // The video id is computed from the uploaded URL, so each poll for the same upload
            // sends the same id.
            this.video_id = MD5Utils.generateMD5(videoUrl);
        }
    }

    /**
     * Gson model of a poll reply; code 0 together with a data object is the only case the
     * subscriber treats as a valid status.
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
         * Job state inside a reply; the subscriber acts only on the status values "succeeded" and
         * "failed", reading translatedUrl on success and errorMessage on failure.
         */
        private static class TranslateData {
            @SerializedName("exist")
            private boolean exist;
            @SerializedName("status")
            private String status;
            @SerializedName("translatedUrl")
            private String translatedUrl;
            @SerializedName("errorMessage")
            private String errorMessage;

            public boolean isExist() {
                return exist;
            }

            public String getStatus() {
                return status;
            }

            public String getTranslatedUrl() {
                return translatedUrl;
            }

            public String getErrorMessage() {
                return errorMessage;
            }
        }
    }
}

/*
 * Lets the user pick any file, uploads it, then repeatedly posts a translation request until the
 * job completes or fails, showing source and translated markdown in two tabbed pages. Control runs
 * from the picker callback to uploadFile, whose success callback derives a document id from the
 * uploaded URL and calls startTranslation. Each reply is parsed into DocTranslateResponse and
 * drives which layout is visible. The show and hide methods switch among the initial, progress,
 * result and error views and need initViews to have looked up every view first. onDestroy disposes
 * the polling stream.
 */
package com.alrinex.jfim.trans;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.model.MediaItem;
import com.alrinex.jfim.utils.MD5Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DocTranslationActivity extends BaseLightActivity {

    private static final String TAG = "DocTranslationActivity";

    private TitleBarLayout titleBar;
    private LangSelectorView langSelector;
    private View layoutInitial;
    private LinearLayout layoutProgress;
    private View layoutResult;
    private View btnUpload;
    private Button btnReupload;
    private ProgressBar progressUpload;
    private ProgressBar progressTranslate;
    private TextView tvTranslateStatus;
    private TextView tvError;
    private LinearLayout layoutUploadProgress;
    private LinearLayout layoutTranslateProgress;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private MarkdownPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private View btnFullscreen;

    /**
     * "auto" matches the first entry of getLanguageData; the target starts as the app's current
     * language code, which findLanguageByCode maps to that first entry when it is not one of the
     * four listed codes.
     */
    private String docFromLang = "auto";
    private String docToLang = TUIThemeManager.getInstance().getNowLanguage();

    private MediaUploadHelper mediaUploadHelper;
    private NetworkManager networkManager;
    private Gson gson;
    private Handler mainHandler;

    private ActivityResultLauncher<String> filePickerLauncher;
    private Uri selectedFileUri;
    private String uploadedFileUrl;
    private String docId;
    /**
     * The code actually sent as "to" in each request; the selector callback keeps it equal to
     * docToLang.
     */
    private String selectedLanguage = TUIThemeManager.getInstance().getNowLanguage();

    private String sourceMarkdown;
    private String translatedMarkdown;

    /**
     * Handle to the polling stream, kept so onDestroy can stop further requests.
     */
    private Disposable translateDisposable;
    /**
     * True while an upload is in flight so a second pick is ignored; both upload callbacks clear
     * it.
     */
    private boolean isUploading = false;
    private boolean isTranslating = false;

    private String URL_DOC_NEW="https://api.service.example/aiTransmit/submitDocLayoutTranslatePaddleOCR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doc_translation);
        // Keeps the display awake while a long upload and polling run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化
        mediaUploadHelper = new MediaUploadHelper(this);
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        // Upload callbacks post their view changes through this handler so views are touched on
        // the main thread.
        mainHandler = new Handler(Looper.getMainLooper());

        // 注册文件选择器
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        handleFileSelected(uri);
                    }
                }
        );

        initViews();
        // Runs after initViews because every state method uses the views looked up there.
        showInitialState();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        langSelector = findViewById(R.id.langSelector);
        layoutInitial = findViewById(R.id.layout_initial);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutResult = findViewById(R.id.layout_result);
        progressUpload = findViewById(R.id.progress_upload);
        progressTranslate = findViewById(R.id.progress_translate);
        tvTranslateStatus = findViewById(R.id.tv_translate_status);
        tvError = findViewById(R.id.tv_error);
        layoutUploadProgress = findViewById(R.id.layout_upload_progress);
        layoutTranslateProgress = findViewById(R.id.layout_translate_progress);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        btnUpload = findViewById(R.id.btnUpload);
        btnReupload = findViewById(R.id.btn_reupload);
        btnFullscreen = findViewById(R.id.btn_fullscreen);
        ImageView btnDocUpload = findViewById(R.id.im_doc_upload);

        btnDocUpload.setOnClickListener(v -> selectFile());

        titleBar.setTitle(getResources().getString(R.string.trans_doc), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());
        // The right icon is resized to the title-bar icon dimension before the history drawable is
        // set on it.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.demo_title_bar_icon_size);
        ViewGroup.LayoutParams layoutParams = titleBar.getRightIcon().getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        titleBar.getRightIcon().setLayoutParams(layoutParams);
        titleBar.setRightIcon(R.drawable.ic_history);
        titleBar.setOnRightClickListener(v -> {
            TUICore.startActivity("DocHistoryActivity", null);
        });

        // 全屏按钮点击
        btnFullscreen.setOnClickListener(v -> openPreview(viewPager.getCurrentItem()));
        bindDocLangSelector();
        // 点击上传按钮
        btnUpload.setOnClickListener(v -> selectFile());

        // 点击重新上传按钮
        btnReupload.setOnClickListener(v -> {
            // 重置状态
            uploadedFileUrl = null;
            docId = null;
            selectedFileUri = null;
            sourceMarkdown = null;
            translatedMarkdown = null;
            // 清空 Fragment 内容
            pagerAdapter.updateMarkdown(0, "");
            pagerAdapter.updateMarkdown(1, "");
            showInitialState();
        });

        // 创建 Fragment 列表
        fragments = new ArrayList<>();
        // 默认空 Fragment
        fragments.add(DocMarkdownFragment.newInstance(""));
        fragments.add(DocMarkdownFragment.newInstance(""));

        // 设置 Adapter
        pagerAdapter = new MarkdownPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);

        // 设置预加载页面数
        viewPager.setOffscreenPageLimit(2);


        // 绑定 TabLayout 和 ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // Any index other than 0 gets the translation label.
            if (position == 0) {
                tab.setText(DocTranslationActivity.this.getResources().getString(R.string.trans_origal));
            } else {
                tab.setText(DocTranslationActivity.this.getResources().getString(R.string.trans_trans));
            }
        }).attach();
    }
    /**
     * Order matters: findLanguageByCode falls back to the first entry, "auto", for an unknown
     * code.
     */
    private List<LanguageModel> getLanguageData() {
        return Arrays.asList(
                new LanguageModel(getResources().getString(R.string.trans_auto),"auto"),
                new LanguageModel(getResources().getString(R.string.trans_chinese),"cn"),
                new LanguageModel(getResources().getString(R.string.trans_ru),"ru"),
                new LanguageModel(getResources().getString(R.string.trans_english),"en")
        );
    }

    /**
     * Returns the first entry with a matching code, else the list's first entry, and null only for
     * an empty list; for example a code of "fr" yields the "auto" entry.
     */
    private static LanguageModel findLanguageByCode(java.util.List<LanguageModel> list, String code) {
        for (LanguageModel l : list) {
            if (l.code.equals(code)) return l;
        }
        return list.isEmpty() ? null : list.get(0);
    }


    /**
     * Builds the selector from the stored codes; choosing a pair updates both codes and
     * selectedLanguage, so the next startTranslation sends the new target.
     */
    private void bindDocLangSelector() {
        java.util.List<LanguageModel> list = getLanguageData();

        LanguageModel from = findLanguageByCode(list, docFromLang);
        LanguageModel to = findLanguageByCode(list, docToLang);

        langSelector.init(list, from, to, (f, t) -> {
            docFromLang = f.code;
            docToLang = t.code;
            selectedLanguage=t.code;
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding from the stored codes restores the last choice each time the screen comes back
        // to the front.
        bindDocLangSelector();
    }
    private void openPreview(int position) {
        // Nothing to preview until at least one text exists; an intermediate result already sets
        // sourceMarkdown.
        if (TextUtils.isEmpty(sourceMarkdown) && TextUtils.isEmpty(translatedMarkdown)) {
            return;
        }

        Intent intent = new Intent(this, DocPreviewActivity.class);
        intent.putExtra(DocPreviewActivity.EXTRA_SOURCE_CONTENT, sourceMarkdown);
        intent.putExtra(DocPreviewActivity.EXTRA_TRANSLATED_CONTENT, translatedMarkdown);
        intent.putExtra(DocPreviewActivity.EXTRA_CURRENT_POSITION, position);
        startActivity(intent);
    }

    private void selectFile() {
        filePickerLauncher.launch("*/*");
    }

    private void handleFileSelected(Uri uri) {
        this.selectedFileUri = uri;
        Log.d(TAG, "文件已选择：" + uri);

        // 直接上传
        uploadFile(uri);
    }

    private void uploadFile(Uri uri) {
        // A pick made while an upload runs is dropped.
        if (isUploading) {
            return;
        }

        isUploading = true;
        showUploadingState();

        // 调用上传接口
        MediaItem mediaItem = new MediaItem(uri, 1);
        mediaUploadHelper.uploadFile("trans_doc", mediaItem, "trans_doc", new MediaUploadHelper.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                // Skipped if the progress bar has not been looked up.
                mainHandler.post(() -> {
                    if (progressUpload != null) {
                        progressUpload.setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(String fileUrl, String fileName) {
                mainHandler.post(() -> {
                    isUploading = false;
                    uploadedFileUrl = fileUrl;
                    // 生成 docId
                    docId = MD5Utils.generateMD5(fileUrl);
                    Log.d(TAG, "文件上传成功：" + fileUrl + ", docId: " + docId);

                    // 上传完成，进入翻译流程
                    hideUploadingState();
                    // Runs only after the URL and id are set, since startTranslation returns early
                    // without them.
                    startTranslation();
                });
            }

            @Override
            public void onFailure(String error) {
                mainHandler.post(() -> {
                    // Clearing the flag lets the user pick another file after a failure.
                    isUploading = false;
                    Log.e(TAG, "文件上传失败：" + error);
                    hideUploadingState();
                    showError("上传失败：" + error);
                });
            }
        });
    }

    /**
     * Starts a stream that posts the same request repeatedly and updates the screen from each
     * parsed reply until a final one arrives.
     */
    private void startTranslation() {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        // Returns without a request when the flag is set or when the upload has not produced both
        // the URL and the id.
        if (isTranslating || TextUtils.isEmpty(uploadedFileUrl) || TextUtils.isEmpty(docId)) {
            return;
        }

        isTranslating = true;
        showTranslatingState();

        // 构建请求参数
        int userId= UserInfo.getInstance().getMain_id();
        Map<String, Object> params = new HashMap<>();
        params.put("url", uploadedFileUrl);
        params.put("to", selectedLanguage);
        params.put("file_type", 0);
        params.put("user_id", String.valueOf(userId));
        params.put("doc_id", docId);

        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("x-page-name", "trans_doc");

        Log.d(TAG, "开始翻译请求：" + params);

        // 使用 RxJava 轮询
        translateDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMapSingle(interval -> {
                    return networkManager.postSingle(URL_DOC_NEW, header, params);
                })
                .map(response -> {
                    Log.d(TAG, "翻译轮询响应：" + response);
                    // A body that is not valid JSON makes Gson throw, which ends the stream
                    // through the error handler below.
                    return gson.fromJson(response, DocTranslateResponse.class);
                })
                .takeUntil(response -> {
                    // 终止条件：无有效数据，或 status 为 completed 或 failed
                    if (response != null && response.getCode() == 0 && response.getData() != null) {
                        String status = response.getData().getStatus();
                        return "completed".equals(status) || "failed".equals(status);
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A non-zero code or missing data was also the stop condition above,
                            // so this is the last emission; it shows the server's errMsg.
                            if (response == null || response.getCode() != 0 || response.getData() == null) {
                                onTranslationFailure(response != null ? response.getErrMsg() : "翻译失败");
                                isTranslating = false;
                                return;
                            }

                            DocTranslateResponse.DocTranslateData data = response.getData();
                            String status = data.getStatus();

                            if ("completed".equals(status)) {
                                onTranslationSuccess(data.getSourceMarkdown(), data.getTranslatedMarkdown());
                            } else if ("failed".equals(status)) {
                                String errorMsg = data.getErrorMessage();
                                onTranslationFailure(TextUtils.isEmpty(errorMsg) ? "翻译失败" : errorMsg);
                            } else {
                                // 仍在翻译中，显示中间结果
                                String intermediateMarkdown = data.getSourceMarkdown();
                                // A visible progress layout marks the first such reply;
                                // showIntermediateResultState hides it, so later in-progress
                                // replies do not redraw page 0.
                                if (!TextUtils.isEmpty(intermediateMarkdown) && layoutProgress.getVisibility() == View.VISIBLE) {
                                    // 第一次返回数据，显示中间结果
                                    showIntermediateResultState(intermediateMarkdown);
                                }
                            }
                            isTranslating = false;
                        },
                        error -> {
                            // Network and parse errors terminate the stream, so no further
                            // requests follow.
                            Log.e(TAG, "翻译请求失败", error);
                            onTranslationFailure("网络请求失败：" + error.getMessage());
                            isTranslating = false;
                            translateDisposable = null;
                        }
                );
    }

    /**
     * Stores both texts so openPreview can pass them on, then swaps the progress view for the
     * result pages.
     */
    private void onTranslationSuccess(String sourceMarkdown, String translatedMarkdown) {
        Log.d(TAG, "翻译成功");

        this.sourceMarkdown = sourceMarkdown;
        this.translatedMarkdown = translatedMarkdown;

        // 隐藏进度条
        hideTranslatingState();

        // 显示结果
        showResultState(sourceMarkdown, translatedMarkdown);
    }

    /**
     * Hides progress and reports through showError, which also offers re-upload.
     */
    private void onTranslationFailure(String error) {
        Log.e(TAG, "翻译失败：" + error);
        hideTranslatingState();
        showError("翻译失败：" + error);
    }

    // UI 状态管理
    private void showInitialState() {
        layoutInitial.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.GONE);
        layoutResult.setVisibility(View.GONE);
        btnReupload.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        findViewById(R.id.viewArc).setVisibility(View.VISIBLE);
        btnUpload.setVisibility(View.VISIBLE);
    }

    /**
     * The bar is reset to 0 so a second upload does not start from the previous value.
     */
    private void showUploadingState() {
        layoutInitial.setVisibility(View.GONE);
        findViewById(R.id.viewArc).setVisibility(View.GONE);
        btnUpload.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.VISIBLE);
        layoutUploadProgress.setVisibility(View.VISIBLE);
        layoutTranslateProgress.setVisibility(View.GONE);
        progressUpload.setProgress(0);
    }

    /**
     * Hides only the upload row; the surrounding progress layout stays visible for the translation
     * row that follows.
     */
    private void hideUploadingState() {
        layoutUploadProgress.setVisibility(View.GONE);
    }

    private void showTranslatingState() {
        layoutProgress.setVisibility(View.VISIBLE);
        layoutTranslateProgress.setVisibility(View.VISIBLE);
        tvTranslateStatus.setText("翻译中...");
        // Replies carry no percentage, so the bar only shows activity.
        progressTranslate.setIndeterminate(true); // 使用不确定进度条
    }

    private void hideTranslatingState() {
        layoutProgress.setVisibility(View.GONE);
    }

    /**
     * 显示中间状态结果（边翻译边展示）
     */
    private void showIntermediateResultState(String sourceMarkdown) {
        // Stored so the full-screen button can preview the source before the translation finishes.
        this.sourceMarkdown = sourceMarkdown;
        layoutInitial.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);

        // Posted to the pager's queue so the update runs after the result layout made visible
        // above.
        viewPager.post(() -> {
            if (pagerAdapter != null) {
                // 设置原文，翻译文件显示加载中
                Log.d(TAG, "显示中间结果：sourceMarkdown length=" + (sourceMarkdown != null ? sourceMarkdown.length() : 0));
                pagerAdapter.updateMarkdown(0, sourceMarkdown != null ? sourceMarkdown : "");
                // Page 1 shows a translating placeholder until the final reply replaces it.
                pagerAdapter.showTranslating(1);
            }
        });
    }

    private void showResultState(String sourceMd, String translatedMd) {
        layoutInitial.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        // Re-upload appears with final results or an error, not with intermediate ones.
        btnReupload.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);

        // 使用 post 确保 ViewPager2 已经准备好
        viewPager.post(() -> {
            if (pagerAdapter != null) {
                // 更新 Fragment 内容
                Log.d(TAG, "更新源文档 markdown");
                Log.d(TAG, "更新翻译文档 markdown");
                pagerAdapter.updateMarkdown(0, sourceMd != null ? sourceMd : "");
                // Null texts are shown as empty pages.
                pagerAdapter.updateMarkdown(1, translatedMd != null ? translatedMd : "");
            }
        });
    }

    private void showError(String error) {
        // Other layouts are left as they are; the message, re-upload and upload buttons are shown
        // on top, plus a short toast.
        tvError.setText(error);
        tvError.setVisibility(View.VISIBLE);
        btnReupload.setVisibility(View.VISIBLE);
        findViewById(R.id.viewArc).setVisibility(View.VISIBLE);
        btnUpload.setVisibility(View.VISIBLE);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so no request or view update happens after the activity is
        // gone.
        if (translateDisposable != null && !translateDisposable.isDisposed()) {
            translateDisposable.dispose();
            translateDisposable = null;
        }
    }
}

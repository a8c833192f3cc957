/*
 * Lets the user pick a PDF, uploads it, then polls a translation endpoint until the server reports
 * a final status, and shows the source and translated Markdown in two tabs. Control runs from the
 * file picker through handleFileSelected and uploadFile; the upload callbacks are posted to the
 * main thread, and the success callback calls startTranslation. startTranslation polls every three
 * seconds and sends each parsed response to the success, failure or intermediate-result views. The
 * isUploading and isTranslating flags block a second upload or poll while one is running.
 * uploadedFileUrl and docId must be set before polling can begin, and onDestroy disposes the
 * polling subscription.
 */
package com.alrinex.jfim.trans;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUILogin;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TransDocActivity extends BaseLightActivity {

    private static final String TAG = "TransDocActivity";

    // 语言选项
    private static final String[] LANGUAGE_OPTIONS = {"中文", "Русский", "English"};
    /**
     * Matched by index with LANGUAGE_OPTIONS: spinner position 1 ("Русский") maps to "ru", so both
     * arrays must keep the same order and length.
     */
    private static final String[] LANGUAGE_CODES = {"cn", "ru", "en"};

    // UI组件
    private TitleBarLayout titleBar;
    /**
     * layoutInitial, layoutProgress and layoutResult are the three top-level panels that the show
     * and hide methods switch between; tvError is toggled separately from them.
     */
    private View layoutInitial;
    private LinearLayout layoutProgress;
    private LinearLayout layoutResult;
    private Spinner spinnerLanguage;
    private Button btnSelectFile;
    private ProgressBar progressUpload;
    private ProgressBar progressTranslate;
    private TextView tvTranslateStatus;
    private TextView tvError;
    private LinearLayout layoutUploadProgress;
    private LinearLayout layoutTranslateProgress;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    // 数据
    private String selectedLanguage = "cn";
    private Uri selectedFileUri;
    /**
     * Set only in the upload success callback, and startTranslation refuses to run while it is
     * empty.
     */
    private String uploadedFileUrl;  // 上传后的文件URL
    /**
     * Derived from uploadedFileUrl, so uploading to the same URL yields the same docId.
     */
    private String docId;  // 文档ID（MD5）
    /**
     * Set true when an upload starts and reset in both upload callbacks, so a second file picked
     * mid-upload is ignored by uploadFile.
     */
    private boolean isUploading = false;
    private boolean isTranslating = false;

    // 网络相关
    private ActivityResultLauncher<String> filePickerLauncher;
    private MediaUploadHelper mediaUploadHelper;
    private NetworkManager networkManager;
    /**
     * Handle to the polling stream; onDestroy disposes it and the error path clears it.
     */
    private Disposable translateDisposable;

    // Markdown展示
    private MarkdownPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    // 工具类
    private Gson gson;
    private Handler mainHandler;

    // API URL
    private  String URL_DOC_NEW = "https://app.example/aiTransmit/submitDocLayoutTranslatePaddleOCR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_doc);

        // 保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化工具类
        mediaUploadHelper = new MediaUploadHelper(this);
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        // Upload callbacks are re-posted through this main-looper handler before they touch views
        // or state flags.
        mainHandler = new Handler(Looper.getMainLooper());

        // 注册文件选择器
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // A cancelled picker returns null, and the screen stays as it is.
                    if (uri != null) {
                        handleFileSelected(uri);
                    }
                }
        );

        // initViews must come first because showInitialState reads the view fields it assigns.
        initViews();
        showInitialState();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        layoutInitial = findViewById(R.id.layout_initial);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutResult = findViewById(R.id.layout_result);
        spinnerLanguage = findViewById(R.id.spinner_language);
        btnSelectFile = findViewById(R.id.btn_select_file);
        progressUpload = findViewById(R.id.progress_upload);
        progressTranslate = findViewById(R.id.progress_translate);
        tvTranslateStatus = findViewById(R.id.tv_translate_status);
        tvError = findViewById(R.id.tv_error);
        layoutUploadProgress = findViewById(R.id.layout_upload_progress);
        layoutTranslateProgress = findViewById(R.id.layout_translate_progress);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        titleBar.setTitle(getResources().getString(R.string.trans_doc), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(v -> finish());

        // 初始化语言选择
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, LANGUAGE_OPTIONS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLanguage.setAdapter(adapter);
        // Position 0 matches the initial selectedLanguage of "cn".
        spinnerLanguage.setSelection(0);
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read only when startTranslation builds the request body, so changing the spinner
                // during polling does not alter the body already sent.
                selectedLanguage = LANGUAGE_CODES[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // 选择文件按钮
        btnSelectFile.setOnClickListener(v -> selectFile());

        // 初始化ViewPager和TabLayout
        fragments = new ArrayList<>();
        // Index 0 holds the source document and index 1 holds the translation; the updateMarkdown
        // and showTranslating calls rely on this order.
        fragments.add(DocMarkdownFragment.newInstance(""));
        fragments.add(DocMarkdownFragment.newInstance(""));

        pagerAdapter = new MarkdownPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments created, so updates to the
        // translated page arrive even while the source tab is showing.
        viewPager.setOffscreenPageLimit(2);

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (position == 0) {
                tab.setText("源文档");
            } else {
                tab.setText("翻译文档");
            }
        }).attach();
    }

    /**
     * 选择文件
     */
    private void selectFile() {
        // GetContent filters the picker by this MIME type.
        filePickerLauncher.launch("application/pdf");
    }

    /**
     * 处理文件选择结果
     */
    private void handleFileSelected(Uri uri) {
        selectedFileUri = uri;
        Log.d(TAG, "文件已选择: " + uri);
        // The upload starts as soon as a file is picked, using whatever language the spinner shows
        // at that moment.
        uploadFile(uri);
    }

    /**
     * 上传文件
     */
    private void uploadFile(Uri fileUri) {
        if (isUploading) return;

        isUploading = true;
        showUploadingState();

        // 创建MediaItem
        MediaItem mediaItem = new MediaItem(fileUri, 1);

        // 使用MediaUploadHelper上传
        mediaUploadHelper.uploadFile("trans_doc", mediaItem, "trans_doc", new MediaUploadHelper.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                mainHandler.post(() -> {
                    if (progressUpload != null) {
                        // Upload progress is posted to the main thread and fed directly into the
                        // bar that showUploadingState reset to 0.
                        progressUpload.setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(String url, String fileId) {
                mainHandler.post(() -> {
                    isUploading = false;
                    uploadedFileUrl = url;
                    // 生成docId：对文件URL计算MD5
                    docId = MD5Utils.generateMD5(url);
                    Log.d(TAG, "文件上传成功: " + url + ", docId: " + docId);

                    // 上传成功后，轮询翻译状态
                    hideUploadingState(); // 隐藏上传进度
                    // Hiding only the upload sub-panel keeps layoutProgress visible, so
                    // showTranslatingState can reveal its translate sub-panel in the same
                    // container.
                    startTranslation();
                });
            }

            @Override
            public void onFailure(String error) {
                mainHandler.post(() -> {
                    isUploading = false;
                    Log.e(TAG, "文件上传失败: " + error);
                    hideUploadingState();
                    showError("上传失败: " + error);
                });
            }
        });
    }

    /**
     * 开始翻译轮询
     */
    private void startTranslation() {
        // The upload may finish after the activity has started closing; no polling is started then.
        if (isFinishing() || isDestroyed()) return;
        // Blocks a second concurrent poll and polling without upload data; both values come from
        // the upload success callback.
        if (isTranslating || TextUtils.isEmpty(uploadedFileUrl) || TextUtils.isEmpty(docId)) return;

        isTranslating = true;
        showTranslatingState();

        // 获取用户ID
        int userId = UserInfo.getInstance().getMain_id();

        // 构建请求参数
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("url", uploadedFileUrl);
        bodyMap.put("to", selectedLanguage);
        bodyMap.put("file_type", 0); // PDF类型
        // The numeric main id is sent as a string.
        bodyMap.put("user_id", String.valueOf(userId)); // 用户ID作为字符串
        bodyMap.put("doc_id", docId); // 文档ID

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-page-name", "trans_doc");

        // Polling that follows uses interval(0, 3 s): the first request goes out at once, then one
        // every three seconds, each with the same headers and body map.
        Log.d(TAG, "开始翻译请求: " + bodyMap);

        // 使用takeUntil进行轮询：每3秒请求一次，直到状态为terminal
        translateDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMapSingle(tick -> networkManager.postSingle(URL_DOC_NEW, headers, bodyMap))
                .map(responseBody -> {
                    // A JSON parse error here terminates the stream through the error handler,
                    // which ends polling.
                    Log.d(TAG, "翻译轮询响应: " + responseBody);
                    // 解析响应对象
                    return gson.fromJson(responseBody, DocTranslateResponse.class);
                })
                .takeUntil(response -> {
                    // 当翻译完成、失败或响应无数据时停止轮询
                    if (response != null && response.getData() != null) {
                        // takeUntil still passes the matching response downstream before it
                        // completes, so the subscriber sees the completed or failed item.
                        String status = response.getData().getStatus();
                        return "completed".equals(status) ||
                                "failed".equals(status);
                    }
                    // A null response or missing data also stops polling; the subscriber then
                    // takes the failure branch.
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Log.e(TAG, "startTranslation: ");
                            // Success needs code 0 and non-null data; the status then decides
                            // which branch runs.
                            if (response != null && response.getCode() == 0 && response.getData() != null) {
                                DocTranslateResponse.DocTranslateData data = response.getData();
                                String status = data.getStatus();

                                if ("completed".equals(status)) {
                                    // 翻译完成，显示结果
                                    String sourceMarkdown = data.getSourceMarkdown();
                                    Log.e(TAG, "startTranslation:sourceMarkdown： " + sourceMarkdown);

                                    String translatedMarkdown = data.getTranslatedMarkdown();
                                    Log.e(TAG, "startTranslation:translatedMarkdown: " + translatedMarkdown);

                                    onTranslationSuccess(sourceMarkdown, translatedMarkdown);
                                } else if ("failed".equals(status)) {
                                    // 翻译失败（takeUntil条件会停止轮询）
                                    String errorMessage = data.getErrorMessage();
                                    // Falls back to a generic message when the server gives no
                                    // error text.
                                    onTranslationFailure(!TextUtils.isEmpty(errorMessage) ? errorMessage : "翻译失败");
                                } else {
                                    // 其他状态（如pending/processing），显示中间结果（sourceMarkdown）
                                    String sourceMarkdown = data.getSourceMarkdown();
                                    // showIntermediateResultState hides layoutProgress, so only
                                    // the first non-empty intermediate result is shown. For
                                    // example, tick 1 ("processing", with Markdown) switches to
                                    // the result view, and tick 2 is skipped because the progress
                                    // layout is now GONE.
                                    if (!TextUtils.isEmpty(sourceMarkdown) && layoutProgress.getVisibility() == View.VISIBLE) {
                                        showIntermediateResultState(sourceMarkdown);
                                    }
                                    // 轮询继续（由takeUntil控制）
                                }
                            } else {
                                // Reached for a non-zero code or missing data; a null response
                                // falls back to the generic text.
                                onTranslationFailure(response != null ? response.getErrMsg() : "翻译失败");
                            }
                            // Cleared after every emission, including intermediate ones, while the
                            // stream itself continues until takeUntil stops it.
                            isTranslating = false;
                        },
                        error -> {
                            Log.e(TAG, "翻译请求失败", error);
                            onTranslationFailure("网络请求失败: " + error.getMessage());
                            isTranslating = false;
                            // After an error the stream is already terminated, so the handle is
                            // dropped instead of disposed.
                            translateDisposable = null;
                        }
                );
    }

    /**
     * 翻译成功回调
     */
    private void onTranslationSuccess(String sourceMarkdown, String translatedMarkdown) {
        Log.d(TAG, "翻译成功");
        // Hides the whole progress container before switching to the result panel.
        hideTranslatingState();
        showResultState(sourceMarkdown, translatedMarkdown);

    }

    /**
     * 翻译失败回调
     */
    private void onTranslationFailure(String error) {
        Log.e(TAG, "翻译失败: " + error);
        hideTranslatingState();
        showError("翻译失败: " + error);
    }

    /**
     * 获取用户ID（从TUILogin获取）
     */
    private String getLoginUserIdOrZero() {
        try {
            String userId = TUILogin.getLoginUser();
            // A null or empty login user and any thrown exception all produce "0".
            return TextUtils.isEmpty(userId) ? "0" : userId;
        } catch (Exception e) {
            Log.e(TAG, "获取用户ID失败", e);
            return "0";
        }
    }

    /**
     * 显示初始状态
     */
    private void showInitialState() {
        layoutInitial.setVisibility(View.VISIBLE);
        layoutProgress.setVisibility(View.GONE);
        layoutResult.setVisibility(View.GONE);
        // A fresh screen shows only the picker panel with no stale error text.
        tvError.setVisibility(View.GONE);
    }

    /**
     * 显示上传中状态
     */
    private void showUploadingState() {
        layoutInitial.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.VISIBLE);
        layoutUploadProgress.setVisibility(View.VISIBLE);
        layoutTranslateProgress.setVisibility(View.GONE);
        // Resets the bar so a new upload starts from 0 and not from the last upload's value.
        progressUpload.setProgress(0);
    }

    /**
     * 隐藏上传中状态
     */
    private void hideUploadingState() {
        layoutUploadProgress.setVisibility(View.GONE);
    }

    /**
     * 显示翻译中状态
     */
    private void showTranslatingState() {
        layoutProgress.setVisibility(View.VISIBLE);
        layoutTranslateProgress.setVisibility(View.VISIBLE);
        tvTranslateStatus.setText("翻译中...");
        // Indeterminate because the polling responses carry a status but no percentage.
        progressTranslate.setIndeterminate(true);
    }

    /**
     * 隐藏翻译中状态
     */
    private void hideTranslatingState() {
        layoutProgress.setVisibility(View.GONE);
    }

    /**
     * 显示中间结果状态（翻译进行中）
     * @param sourceMarkdown 源文档的markdown内容（从后端的sourceMarkdown字段获取）
     */
    private void showIntermediateResultState(String sourceMarkdown) {
        layoutInitial.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);

        // 更新ViewPager: 显示源文档的markdown内容，第二个tab显示loading状态
        viewPager.post(() -> {
            if (pagerAdapter != null) {
                Log.d(TAG, "显示中间结果: sourceMarkdown length=" + 
                    (sourceMarkdown != null ? sourceMarkdown.length() : 0));
                // 第一个tab显示源文档（中间结果），第二个tab显示loading状态
                pagerAdapter.updateMarkdown(0, sourceMarkdown != null ? sourceMarkdown: "");
                // The translated tab shows a loading state until a completed response arrives.
                pagerAdapter.showTranslating(1);
            }
        });
    }

    /**
     * 显示结果状态
     */
    private void showResultState(String sourceMarkdown, String translatedMarkdown) {
        layoutInitial.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        layoutResult.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);

        // 更新ViewPager
        viewPager.post(() -> {
            if (pagerAdapter != null) {
                // Math.min keeps substring in range: a 12-character string logs all 12, and a
                // longer one logs its first 50.
                Log.d(TAG, "更新源文档markdown: " + (sourceMarkdown != null ? sourceMarkdown.substring(0, Math.min(50, sourceMarkdown.length())) : "null"));
                Log.d(TAG, "更新翻译文档markdown: " + (translatedMarkdown != null ? translatedMarkdown.substring(0, Math.min(50, translatedMarkdown.length())) : "null"));
                Log.e(TAG, "showResultState: sourceMarkdown: " + sourceMarkdown);
                Log.e(TAG, "showResultState: translatedMarkdown: " + translatedMarkdown);
                // Null Markdown becomes an empty string so each page always receives a non-null
                // value.
                pagerAdapter.updateMarkdown(0, sourceMarkdown != null ? sourceMarkdown : "");
                pagerAdapter.updateMarkdown(1, translatedMarkdown != null ? translatedMarkdown : "");
            }
        });
    }

    /**
     * 显示错误
     */
    private void showError(String error) {
        // Errors appear both inline in tvError and as a short toast.
        tvError.setText(error);
        tvError.setVisibility(View.VISIBLE);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理轮询订阅
        if (translateDisposable != null && !translateDisposable.isDisposed()) {
            translateDisposable.dispose();
            translateDisposable = null;
        }
    }
}

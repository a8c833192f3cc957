/*
 * Runs a spoken translation conversation. Holding a language button records a 16 kHz WAV clip,
 * which is uploaded through OssUploadManager and turned into source and translated text by
 * TransHelper. The pair is appended to a TransConvAdapter list, saved to server history and spoken
 * back through TtlSpeechHelper and a single ExoPlayer. Past conversations arrive either as
 * serialized details from createIntentData or as a local convid read on a worker thread. fromLang
 * and toLang hold API-form codes that drive labels, colours and target choice. isRecording,
 * currentPlayingPosition and the recording overlay's visibility decide which gestures are
 * accepted.
 */
package com.alrinex.jfim.trans;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.OssUploadManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.data.ConversationRecord;
import com.alrinex.jfim.data.LocalDbManager;
import com.alrinex.jfim.data.TranslateAudioCache;
import com.alrinex.jfim.network.PermissionListener;
import com.alrinex.jfim.network.PermissionRationaleActivity;
import com.alrinex.jfim.utils.AudioRecorderUtil;
import com.alrinex.jfim.utils.RecordConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 翻译对话界面
 */
public class TransConvActivity extends BaseLightActivity {

    private static final String TAG = "TransConvActivity";
    /**
     * Keys shared by createIntentData and handleIntentData; the details travel inside the Bundle
     * as one Gson JSON string, not as parcelable objects.
     */
    private static final String EXTRA_HISTORY_ID = "extra_audio_history_id";
    private static final String EXTRA_HISTORY_DETAILS = "extra_audio_history_details";

    private TitleBarLayout titleBar;
    private LangSelectorView languageSelector;
    private RecyclerView rvTransConv;
    private ImageButton btnRecordLeft;
    private ImageButton btnRecordRight;
    private TextView tvLangLeft;
    private TextView tvLangRight;
    private LinearLayout llRecordLeft;
    private LinearLayout llRecordRight;
    private View mRecordingGroup;
    private ImageView mRecordingIcon;
    private TextView mRecordingTips;

    private TextView recordCountDownTv;

    private TransConvAdapter adapter;
    /**
     * Source language in API form ("cn", "ru", "en"); history loaders fold a stored "zh" to "cn"
     * before it lands here, and the left record button always records this language.
     */
    private String fromLang = "cn";  // 源语言
    /**
     * Initial target comes from the theme's current language; if that value is not one of the
     * three codes in buildLanguageList, the selector shows the first entry while this field keeps
     * the raw value.
     */
    private String toLang = TUIThemeManager.getInstance().getNowLanguage();        // 目标语言
    private TransHelper transHelper;
    /**
     * Created in initData and used by worker threads and the countdown timer to post UI changes
     * back to the main looper.
     */
    private Handler mainHandler;
    
    // 录音相关
    private boolean isRecording = false;
    /**
     * Language of the button that started the current take; onFinished copies it before handing
     * off, so the upload thread translates from the language that was actually pressed.
     */
    private String currentRecordingLang = "";  // 当前录音的语言
    /**
     * Only the most recent take's path is kept, so onDestroy deletes at most this one file.
     */
    private String currentRecordFilePath;      // 当前录音文件路径
    private AnimationDrawable mVolumeAnim;
    /**
     * Created by startCountDown and cancelled and nulled by stopCountDown; at most one timer
     * exists at a time.
     */
    private Timer recordCountDownTimer;

    // 录音上滑取消相关：按下时的 Y、进入"准备取消"状态对应阈值（单位：px）
    private float touchDownY = 0f;
    /**
     * True while the finger is far enough above the down point; it is read on release to choose
     * cancelRecord over stopRecord.
     */
    private boolean readyToCancel = false;
    /**
     * Raw pixels, not dp. Example: down at y=300, then moving to y=195 gives deltaY=-105, which is
     * past -100, so releasing there cancels the take.
     */
    private final int CANCEL_TRIGGER_DISTANCE = 100;

    // 对话历史（时光机）
    private long currentConvid = -1;  // 当前对话ID，新建对话为-1
    /**
     * Server history id passed to every save; 0 means no history yet, and the first successful
     * save replaces it with the id the server returns, so later saves join the same history.
     */
    private long currentHistoryId = 0;
    private LocalDbManager dbManager;
    private AudioHistoryApiHelper audioHistoryApiHelper;
    private List<LanguageModel> languageModels;
    private final Gson gson = new Gson();

    // TTS相关
    private TtlSpeechHelper ttlSpeechHelper;
    /**
     * Mirrors ExoPlayer's isPlaying callback and is cleared whenever playback is stopped, ended or
     * fails.
     */
    private boolean isPlayingAudio = false;
    private ExoPlayer exoPlayer;
    /**
     * -1 means no row is marked. onPlayClick sets it, and resetPlayingState clears both this value
     * and the row's playing flag.
     */
    private int currentPlayingPosition = -1;  // 当前正在播放的条目位置

    /**
     * Kept in a field so onResume and both history loaders can re-init the selector with the same
     * callback.
     */
    private LangSelectorView.OnLanguageChangedListener languageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_conv);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        transHelper = new TransHelper();
        ttlSpeechHelper = new TtlSpeechHelper();
        // Order matters. initViews builds the adapter and selector; initData then creates
        // mainHandler, dbManager and audioHistoryApiHelper. Only after both does handleIntentData
        // load history, since both loaders use the adapter and the database manager.
        initViews();
        initData();
        handleIntentData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntentData read the new extras. currentHistoryId is cleared first,
        // so an intent without an id starts a fresh server history instead of appending to the
        // previous one.
        setIntent(intent);
        // 重置播放状态，避免复用Activity时上一个播放实例残留
        stopAudioPlayback();
        resetPlayingState();
        currentHistoryId = 0;
        handleIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs right after onCreate. The list is rebuilt from string resources so labels
        // follow the current locale, the current codes are looked up again, and the buttons are
        // rebound.
        if (languageSelector != null && languageChangeListener != null) {
            // 重建语言列表，防止多语言下列表与UI不一致
            languageModels = buildLanguageList();
            languageSelector.init(
                    languageModels,
                    getLangByCode(fromLang),
                    getLangByCode(toLang),
                    languageChangeListener
            );
            updateRecordButtons();
        }
    }

    /**
     * A null list is written as an empty JSON array, so the details string is never empty for
     * bundles built here. handleIntentData therefore always takes the details branch for them and
     * never reaches its convid fallback.
     */
    public static Bundle createIntentData(long historyId, @Nullable List<AudioHistoryApiHelper.AudioHistoryDetail> details) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_HISTORY_ID, historyId);
        bundle.putString(EXTRA_HISTORY_DETAILS, new Gson().toJson(details == null ? new ArrayList<>() : details));
        return bundle;
    }

    private void handleIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // A negative history id is clamped to 0 by Math.max and so counts as no history. A
        // non-empty details string takes priority over any "convid" extra.
        currentHistoryId = Math.max(0, bundle.getLong(EXTRA_HISTORY_ID, 0));
        String detailsJson = bundle.getString(EXTRA_HISTORY_DETAILS);
        if (!TextUtils.isEmpty(detailsJson)) {
            loadConversationByDetails(detailsJson);
            return;
        }

        // Read only when no details string is present; 0 or a negative value loads nothing and
        // leaves the list as it is.
        long convid = bundle.getLong("convid", -1);
        if (convid > 0) {
            loadConversationRecords(convid);
        }
    }

    private void loadConversationByDetails(String detailsJson) {
        try {
            // TypeToken keeps the generic element type, so Gson builds AudioHistoryDetail objects
            // rather than generic maps.
            Type listType = new TypeToken<List<AudioHistoryApiHelper.AudioHistoryDetail>>() {}.getType();
            List<AudioHistoryApiHelper.AudioHistoryDetail> details = gson.fromJson(detailsJson, listType);
            // An empty or null list leaves the current rows and languages untouched. A JSON parse
            // error is logged by the catch below and likewise changes nothing.
            if (details == null || details.isEmpty()) {
                return;
            }

            // The list is cleared only after a non-empty parse. Only the first detail's languages
            // are applied to the selector and the record buttons.
            adapter.clear();
            AudioHistoryApiHelper.AudioHistoryDetail first = details.get(0);
            fromLang = toApiLang(first.getFrom());
            toLang = toApiLang(first.getTo());
            if (languageSelector != null) {
                languageModels = buildLanguageList();
                languageSelector.init(languageModels, getLangByCode(fromLang), getLangByCode(toLang), languageChangeListener);
            }
            updateRecordButtons();

            // Items store UI-form codes ("zh"), while fromLang and toLang keep API form.
            // fillCachedAudio does a synchronous database lookup per detail id on the calling
            // (main) thread.
            for (AudioHistoryApiHelper.AudioHistoryDetail detail : details) {
                TransConvAdapter.TransConvItem item = new TransConvAdapter.TransConvItem(
                        detail.getSourceText(),
                        detail.getTranslateText(),
                        toUiLang(detail.getFrom()),
                        toUiLang(detail.getTo())
                );
                item.setDetailId(detail.getId());
                fillCachedAudio(item);
                adapter.addItem(item);
            }
            if (adapter.getItemCount() > 0) {
                rvTransConv.scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "解析历史详情失败: " + e.getMessage());
        }
    }

    private void loadConversationRecords(long convid) {
        // All database reads, including one audio-cache lookup per record, run on a plain worker
        // thread. Every adapter and field change is deferred to runOnUiThread.
        new Thread(() -> {
            try {
                List<ConversationRecord> records = dbManager.getConversationRecords(convid);
                
                if (records == null || records.isEmpty()) {
                    Log.d(TAG, "没有找到对话记录，convid: " + convid);
                    return;
                }

                for (ConversationRecord record : records) {
                    // A cache hit replaces the record's URL only when the cached URL is non-empty.
                    // Its expiry is copied too, so playItemTranslateAudio can reject stale links.
                    TranslateAudioCache cache = dbManager.getTranslateAudioCache("audio", record.getId());
                    if (cache != null && !TextUtils.isEmpty(cache.getAudioUrl())) {
                        record.setAudioUrl(cache.getAudioUrl());
                        record.setAudioExpireTime(cache.getAudioExpireTime());
                    }
                }
                
                // 在主线程更新UI
                runOnUiThread(() -> {
                    // 设置当前对话ID
                    currentConvid = convid;
                    
                    // 设置语言（从第一条记录获取）
                    ConversationRecord firstRecord = records.get(0);
                    if (firstRecord != null) {
                        // The selector gets "zh" folded to "cn", but the rows below keep the
                        // record's raw from/to values.
                        String from = firstRecord.getFrom();
                        String to = firstRecord.getTo();
                        // 统一将 "zh" 转换为 "cn"
                        fromLang = "zh".equals(from) ? "cn" : from;
                        toLang = "zh".equals(to) ? "cn" : to;
                        if (languageSelector != null) {
                            languageModels = buildLanguageList();
                            languageSelector.init(languageModels, getLangByCode(fromLang), getLangByCode(toLang), languageChangeListener);
                        }
                        updateRecordButtons();
                    }
                    
                    // 添加所有对话记录到列表
                    for (ConversationRecord record : records) {
                        // Unlike loadConversationByDetails, the adapter is not cleared here, so
                        // these rows are appended after any rows already shown.
                        TransConvAdapter.TransConvItem item = new TransConvAdapter.TransConvItem(
                                record.getOriginal(),
                                record.getTranslate(),
                                record.getFrom(),
                                record.getTo(),
                                record.getId()
                        );
                        item.setAudioUrl(record.getAudioUrl());
                        item.setAudioExpireTime(record.getAudioExpireTime());
                        adapter.addItem(item);
                    }
                    
                    // 滚动到底部
                    if (adapter.getItemCount() > 0) {
                        rvTransConv.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    
                    Log.d(TAG, "加载对话记录完成，共" + records.size() + "条，convid: " + convid);
                });
                
            } catch (Exception e) {
                Log.e(TAG, "加载对话记录失败: " + e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }

    private void initViews() {
        // 初始化控件
        titleBar = findViewById(R.id.title_bar);
        languageSelector = findViewById(R.id.language_selector);
        rvTransConv = findViewById(R.id.rv_trans_conv);
        //底部录音按钮
        btnRecordLeft = findViewById(R.id.btn_record_chinese);
        btnRecordRight = findViewById(R.id.btn_record_russian);
        tvLangLeft = findViewById(R.id.tv_lang_chinese);
        tvLangRight = findViewById(R.id.tv_lang_russian);
        llRecordLeft = findViewById(R.id.ll_record_chinese);
        llRecordRight = findViewById(R.id.ll_record_russian);
        mRecordingGroup = findViewById(R.id.voice_recording_view);
        mRecordingIcon = findViewById(R.id.recording_icon);
        mRecordingTips = findViewById(R.id.recording_tips);
        recordCountDownTv = findViewById(R.id.voice_count_down_tv);

        // 设置标题
        titleBar.setTitle(getResources().getString(R.string.trans_dialog), ITitleBarLayout.Position.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 右上角时光机：跳转到AudioHistoryActivity
        int iconSize = getResources().getDimensionPixelSize(R.dimen.demo_title_bar_icon_size);
        ViewGroup.LayoutParams rightIconParam = titleBar.getRightIcon().getLayoutParams();
        rightIconParam.width = iconSize;
        rightIconParam.height = iconSize;
        titleBar.getRightIcon().setLayoutParams(rightIconParam);
        titleBar.setRightIcon(R.drawable.ic_history);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转前停止任何播放
                stopAudioPlayback();
                resetPlayingState();
                // Opens the history screen through TUICore's string route with no extras; playback
                // is stopped and the row flag cleared first.
                TUICore.startActivity("AudioHistoryActivity", null);
            }
        });

        // The selector calls this with the chosen models. Storing the codes and calling
        // updateRecordButtons rebinds both buttons, so their touch listeners capture the new
        // languages.
        languageChangeListener = (fromModel, toModel) -> {
            fromLang = fromModel.code;
            toLang = toModel.code;
            updateRecordButtons();
        };
        languageModels = buildLanguageList();
        languageSelector.init(
                languageModels,
                getLangByCode(fromLang),
                getLangByCode(toLang),
                languageChangeListener
        );

        // 设置RecyclerView
        rvTransConv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransConvAdapter();
        adapter.setOnItemActionListener(new TransConvAdapter.OnItemActionListener() {
            @Override
            public void onMoreClick(View view, int position, TransConvAdapter.TransConvItem item) {
                showActionPopup(view, position, item);
            }

            @Override
            public void onPlayClick(View view, int position, TransConvAdapter.TransConvItem item) {
                // 切换按钮：正在播放该条则点击停止
                if (currentPlayingPosition == position) {
                    // Tapping the row that is already playing acts as a stop and returns without
                    // fetching audio.
                    resetPlayingState();
                    stopAudioPlayback();
                    return;
                }

                // 如果正在有其他条的播放/请求，先取消
                if (ttlSpeechHelper != null) {
                    // Any pending speech request is cancelled and the previous row reset before
                    // this row is marked. The playing mark therefore appears while audio is still
                    // being fetched.
                    ttlSpeechHelper.cancel();
                }
                resetPlayingState();
                stopAudioPlayback();

                currentPlayingPosition = position;
                adapter.setItemPlaying(position, true);

                playItemTranslateAudio(item);
            }

            @Override
            public void onCopyOriginalClick(View view, int position, TransConvAdapter.TransConvItem item) {
                copyToClipboard(item.getOriginal(), "原文");
            }

            @Override
            public void onCopyTranslateClick(View view, int position, TransConvAdapter.TransConvItem item) {
                copyToClipboard(item.getTranslate(), "译文");
            }

            @Override
            public void onDeleteClick(View view, int position, TransConvAdapter.TransConvItem item) {
                // Both the adapter's delete action and the popup's delete entry end here.
                deleteConversationRecord(position, item);
            }
        });
        rvTransConv.setAdapter(adapter);

        updateRecordButtons();
    }

    private void initData() {
        // Runs after initViews, so code reached only from initViews must not rely on these three
        // fields.
        mainHandler = new Handler(Looper.getMainLooper());
        // 初始化本地数据库管理器
        dbManager = new LocalDbManager(this);
        audioHistoryApiHelper = new AudioHistoryApiHelper();
    }

    private List<LanguageModel> buildLanguageList() {
        // The order matters: index 0 (Chinese, "cn") is the fallback in getLangByCode.
        // Arrays.asList returns a fixed-size list, which is rebuilt rather than edited.
        return Arrays.asList(
                new LanguageModel(getString(R.string.trans_chinese), "cn"),
                new LanguageModel(getString(R.string.trans_ru), "ru"),
                new LanguageModel(getString(R.string.trans_english), "en")
        );
    }

    /**
     * Linear search by code. An unknown or null code, including "zh", returns the first entry.
     * Example: "en" returns the third model, while "de" returns the Chinese one.
     */
    private LanguageModel getLangByCode(String code) {
        if (languageModels == null) {
            languageModels = buildLanguageList();
        }
        for (LanguageModel m : languageModels) {
            if (m.code.equals(code)) return m;
        }
        return languageModels.get(0);
    }

    private void updateRecordButtons() {
        // The labels are set first; then each button gets its colour and a fresh touch listener
        // bound to the code it records.
        updateRecordButtonLabels(fromLang, toLang);
        // 根据语言类型设置不同颜色，使用 drawable 背景
        // 中文：使用 record_button_chinese.xml
        // 俄语：使用 record_button_russian.xml
        btnRecordLeft.setBackgroundResource(getRecordButtonBackground(fromLang));
        setupRecordButton(btnRecordLeft, fromLang);

        btnRecordRight.setBackgroundResource(getRecordButtonBackground(toLang));
        setupRecordButton(btnRecordRight, toLang);
    }

    /**
     * Sets both button labels for the six ordered pairs of cn, ru and en, and returns nothing.
     * When both codes are equal or one is unknown, no branch matches and the labels keep their
     * previous text.
     */
    private void updateRecordButtonLabels(String fromLang, String toLang) {
        if ("cn".equals(fromLang) || "zh".equals(fromLang)) { // zh
            if ("ru".equals(toLang)) {
                tvLangLeft.setText(getResources().getString(R.string.lang_cn_ru_l));
                tvLangRight.setText(getResources().getString(R.string.lang_cn_ru_r));
            } else if ("en".equals(toLang)) {
                tvLangLeft.setText(getResources().getString(R.string.lang_cn_en_l));
                tvLangRight.setText(getResources().getString(R.string.lang_cn_en_r));
            }
        } else if ("ru".equals(fromLang)) { // ru
            if ("cn".equals(toLang) || "zh".equals(toLang)) {
                tvLangLeft.setText(getResources().getString(R.string.lang_ru_cn_l));
                tvLangRight.setText(getResources().getString(R.string.lang_ru_cn_r));
            } else if ("en".equals(toLang)) {
                tvLangLeft.setText(getResources().getString(R.string.lang_ru_en_l));
                tvLangRight.setText(getResources().getString(R.string.lang_ru_en_r));
            }
        } else if ("en".equals(fromLang)) { // en
            if ("cn".equals(toLang) || "zh".equals(toLang)) {
                tvLangLeft.setText(getResources().getString(R.string.lang_en_cn_l));
                tvLangRight.setText(getResources().getString(R.string.lang_en_cn_r));
            } else if ("ru".equals(toLang)) {
                tvLangLeft.setText(getResources().getString(R.string.lang_en_ru_l));
                tvLangRight.setText(getResources().getString(R.string.lang_en_ru_r));
            }
        }
    }

    /**
     * Maps a code to a display name. "cn" and "zh" share one name, and any other code is returned
     * unchanged.
     */
    private String getLanguageName(String langCode) {
        if ("cn".equals(langCode) || "zh".equals(langCode)) {
            return getResources().getString(R.string.demo_current_chinese);
        } else if ("ru".equals(langCode)) {
            return getResources().getString(R.string.demo_current_ru);
        } else if ("en".equals(langCode)) {
            return getResources().getString(R.string.trans_english);
        }
        return langCode;
    }

    // 录音权限 requestCode
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        // PermissionRationaleActivity shows the explanation and the system prompt. On grant
        // nothing restarts automatically; the toast asks the user to press the record key again.
        PermissionRationaleActivity.request(
                this,
                "android.permission.RECORD_AUDIO",
                getString(R.string.permission_record_title),
                getString(R.string.permission_record_description),
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        ToastUtil.toastShortMessage("录音权限已开启，请再次按下录音键开始录音");
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(TransConvActivity.this, "您拒绝了录音权限，请在设置中开启录音权限", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermanentlyDenied() {
                        Toast.makeText(TransConvActivity.this, "您拒绝了录音权限，请在设置中开启录音权限", Toast.LENGTH_LONG).show();
                        openAppSettings();
                    }
                });
    }

    /**
     * 跳转到应用设置页
     */
    private void openAppSettings() {
        // A package-scheme URI for this app makes the system open its app-details page, where the
        // permission can be switched on.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    // 震动反馈（按住开始录音时，短促震动 100ms）
    private void performVibration() {
        // VibratorManager exists from API 31 (S) and VibrationEffect from API 26 (O). Older
        // devices use the millisecond overload. Every path buzzes for 100 ms at default strength.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            if (vibratorManager != null) {
                Vibrator vibrator = vibratorManager.getDefaultVibrator();
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(100);
            }
        }
    }

    /**
     * 录音键：按住录音，上滑取消，按下时停止正在进行的播放
     */
    private void setupRecordButton(ImageButton button, String lang) {
        if (button == null) {
            return;
        }
        // 清除可能存在的旧监听器
        button.setOnTouchListener(null);
        button.setOnClickListener(null);

        button.setClickable(true);
        button.setFocusable(true);

        // The parent row is made non-clickable and non-focusable, leaving the button as the only
        // press target in it.
        View parent = (View) button.getParent();
        if (parent != null) {
            parent.setClickable(false);
            parent.setFocusable(false);
        }

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    // 如果录音相关UI已显示，说明上一轮处理未完成，忽略本次按下
                    if ((mRecordingGroup != null && mRecordingGroup.getVisibility() == View.VISIBLE)
                            || isRecording) {
                        // The overlay stays visible from the start of recording through
                        // translation until a delayed hide. Presses in that window are consumed
                        // and ignored, so only one take is in flight at a time.
                        return true;
                    }
                    // A non-null exoPlayer counts as active even while it is preparing. Speech
                    // generation and playback are both stopped before recording starts.
                    if (isPlayingAudio || exoPlayer != null) {
                        if (ttlSpeechHelper != null) {
                            ttlSpeechHelper.cancel();
                        }
                        resetPlayingState();
                        stopAudioPlayback();
                    }
                    v.setPressed(true);
                    // 记录按下时的 Y，用于判断是否上滑进入取消区域
                    touchDownY = event.getY();
                    readyToCancel = false;
                    performVibration();
                    // isRecording stays false until the recorder calls onStarted. Up and move
                    // events before that point are judged by AudioRecorderUtil.isRecording()
                    // instead.
                    startRecording(lang);
                    return true;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // On release or system cancel, if neither flag shows a recording (for example
                    // the start failed or onStarted has not fired), only the buttons are
                    // re-enabled. Otherwise readyToCancel chooses cancel or stop.
                    v.setPressed(false);
                    // 没在录音时只恢复按钮
                    if (!isRecording && !AudioRecorderUtil.getInstance().isRecording()) {
                        isRecording = false;
                        setRecordButtonsEnabled(true);
                    } else {
                        // 滑动高度达到阈值则取消本次录音，否则正常停止并上传
                        stopRecordingWithPolicy(readyToCancel);
                    }
                    return true;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (!isRecording && !AudioRecorderUtil.getInstance().isRecording()) {
                        return true;
                    }
                    // Y is relative to the button, so a negative delta means upward movement.
                    // updateCancelTip runs only when the cancel state flips, not on every move
                    // event.
                    float deltaY = event.getY() - touchDownY;
                    boolean needCancel = deltaY < -CANCEL_TRIGGER_DISTANCE;
                    if (needCancel != readyToCancel) {
                        readyToCancel = needCancel;
                        updateCancelTip();
                    }
                    return true;
                }
                // Other actions are not consumed.
                return false;
            }
        });
    }

    private void startRecording(String lang) {
        // 若已在录音则先取消上一轮
        if (AudioRecorderUtil.getInstance().isRecording()) {
            AudioRecorderUtil.getInstance().cancelRecord();
        }
        currentRecordingLang = lang;

        // 生成录音文件路径（WAV格式）
        File pcmDir = getExternalFilesDir(null);
        if (pcmDir == null) {
            pcmDir = getFilesDir();
        }
        File pcmFile = new File(pcmDir, "record_" + System.currentTimeMillis() + ".wav");
        currentRecordFilePath = pcmFile.getAbsolutePath();

        Log.e(TAG, "startRecording: " + currentRecordFilePath);

        // 配置录音参数
        RecordConfig config = new RecordConfig.Builder()
                .outputFormat(RecordConfig.OutputFormat.WAV)
                .sampleRate(16000)
                .build();

        // The config is set on the shared singleton before every start, so the recorder always
        // uses WAV at 16000 Hz here, whatever another caller left behind.
        AudioRecorderUtil.getInstance().setConfig(config);

        AudioRecorderUtil.getInstance().startRecord(this, currentRecordFilePath, new AudioRecorderUtil.Callback() {
            @Override
            public void onStarted() {
                // isRecording becomes true only here. showRecordingAnim also starts the 60-second
                // countdown and narrows the buttons to the speaking side.
                isRecording = true;
                showRecordingAnim();
                setRecordButtonsForActiveRecording(currentRecordingLang);
            }

            @Override
            public void onFinished(String filePath, long durationMs) {
                Log.e(TAG, "onFinished:filePath= " + filePath + ",durationMs=" + durationMs);

                // The countdown stops, but the overlay stays visible with the translating tip.
                // This keeps new presses blocked until the translation outcome hides it.
                isRecording = false;
                stopCountDown();
                if (mRecordingGroup != null) {
                    if (mVolumeAnim != null) mVolumeAnim.stop();
                    mRecordingGroup.setVisibility(View.VISIBLE);
                    mRecordingTips.setText(getResources().getString(R.string.trans_ing));
                }

                // 在后台线程处理上传和翻译
                final String recordedLang = currentRecordingLang;
                // The language was copied before the thread starts, so a later take cannot change
                // which language this file is translated from. Only exceptions thrown directly by
                // uploadAudioFileAli reach this catch; upload and translation failures come
                // through their own callbacks.
                new Thread(() -> {
                    try {
                        uploadAudioFileAli(filePath, recordedLang);
                    } catch (Exception e) {
                        mainHandler.post(() -> {
                            ToastUtil.toastShortMessage("上传失败: " + e.getMessage());
                            if (mRecordingGroup != null) {
                                mRecordingTips.setText("翻译失败");
                                mRecordingGroup.postDelayed(() -> {
                                    mRecordingGroup.setVisibility(View.GONE);
                                    setRecordButtonsEnabled(true);
                                }, 600);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailed(int code, String message) {
                isRecording = false;

                // Code -1 starts the permission request flow. -3 ends the take with the
                // short-recording overlay and no toast. Any other code toasts the recorder's
                // message first.
                if (code == -1) {
                    requestRecordPermission();
                } else if (code == -3) {
                    stopAbnormally(false);
                } else {
                    ToastUtil.toastShortMessage("录音失败: " + message);
                    stopAbnormally(false);
                }
            }

            @Override
            public void onCanceled() {
                // Reached after a slide-up cancel. stopAbnormally(true) shows the cancel icon and
                // tip for a moment before hiding the overlay.
                isRecording = false;
                stopAbnormally(true);
            }

            @Override
            public void onAmplitude(float amplitude) {
                if (mRecordingIcon != null) {
                    // Amplitude drives opacity and size linearly. For 0.6, alpha is 0.5 + 0.3 =
                    // 0.8 and scale is 1.06; at 0 the icon is half transparent at normal size.
                    mRecordingIcon.setAlpha(0.5f + 0.5f * amplitude);
                    float scale = 1.0f + 0.1f * amplitude;
                    mRecordingIcon.setScaleX(scale);
                    mRecordingIcon.setScaleY(scale);
                }
            }
        });
    }

    /**
     * 根据是否上滑进入取消区域停止录音：已进入取消区则取消，否则正常停止。
     */
    private void stopRecordingWithPolicy(boolean shouldCancel) {
        // Both branches end in recorder callbacks: cancel leads to onCanceled, and stop leads to
        // onFinished with the file to upload.
        if (shouldCancel) {
            AudioRecorderUtil.getInstance().cancelRecord();
        } else {
            AudioRecorderUtil.getInstance().stopRecord();
        }
    }

    /**
     * 上传音频文件到服务器并进行翻译
     * 流程：
     * 1. 检查音频文件是否存在
     * 2. 上传音频文件到OSS 服务器
     * 3. 调用翻译API进行翻译
     */
    private void uploadAudioFileAli(String filePath, String from) throws Exception {
        // 检查文件是否存在
        if (filePath == null || !new File(filePath).exists()) {
            Log.e(TAG, "音频文件不存在: " + filePath);
            mainHandler.post(() -> {
                if (mRecordingGroup != null) {
                    mRecordingGroup.setVisibility(View.GONE);
                }
                setRecordButtonsEnabled(true);
            });
            return;
        }
        // 确定目标语言：
        // 如果from是fromLang，则to应该是toLang
        // 如果from是toLang，则to应该是fromLang
        // 否则使用toLang作为默认目标语言
        String to;
        // Chooses the target. Example: with fromLang "cn" and toLang "ru", the right button passes
        // "ru" and the translation goes to "cn". A code matching neither defaults to toLang, and
        // if both codes are equal the first branch wins.
        if (from.equals(fromLang)) {
            to = toLang;
        } else if (from.equals(toLang)) {
            to = fromLang;
        } else {
            to = toLang; // 默认目标语言
        }

        File file = new File(filePath);
        // 先上传文件
        OssUploadManager.uploadFile(file, file.getName())
            .subscribe(url -> {
                deleteTempFile(filePath);
                if (isDestroyed()) {
                    return;
                }
                Log.d("Upload", "上传成功: " + url);
                // 上传成功后进行翻译
                transHelper.translateAudioAli("trans_audio", url, from, to, new TransHelper.TranslateAudioCallback() {
                    @Override
                    public void onSuccess(String fromText, String toText) {
                        // 将语言代码转换为UI显示格式
                        String fromLangDisplay = toUiLang(from);
                        String toLangDisplay = toUiLang(to);

                        // 添加到列表
                        TransConvAdapter.TransConvItem item =
                                new TransConvAdapter.TransConvItem(fromText, toText, fromLangDisplay, toLangDisplay);
                        adapter.addItem(item);
                        rvTransConv.scrollToPosition(adapter.getItemCount() - 1);

                        // 保存翻译记录到服务器
                        saveTranslationHistory(fromText, toText, from, to, item);

                        playItemTranslateAudio(item);
                        // 显示翻译成功
                        if (mRecordingGroup != null) {
                            mRecordingTips.setText(getResources().getString(R.string.trans_success));
                            // The 600 ms delay keeps the result tip visible before the overlay
                            // hides and both buttons come back.
                            mRecordingGroup.postDelayed(() -> {
                                mRecordingGroup.setVisibility(View.GONE);
                                setRecordButtonsEnabled(true);
                            }, 600);
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        ToastUtil.toastShortMessage("翻译失败: " + error);
                        // 显示翻译失败
                        if (mRecordingGroup != null) {
                            // The helper's raw error text replaces the tip, so whatever the helper
                            // returns is what the user reads.
                            mRecordingTips.setText(error);
                            mRecordingGroup.postDelayed(() -> {
                                mRecordingGroup.setVisibility(View.GONE);
                                setRecordButtonsEnabled(true);
                            }, 600);
                        }
                    }
                });

            }, error -> {
                deleteTempFile(filePath);
                // The upload failure path posts to mainHandler and hides the overlay at once,
                // without the 600 ms delay used after translation.
                Log.e("Upload", "上传失败: " + error.getMessage());
                // 上传失败时隐藏录音提示并恢复按钮
                mainHandler.post(() -> {
                    if (mRecordingGroup != null) {
                        mRecordingTips.setText("翻译失败");
                        mRecordingGroup.setVisibility(View.GONE);
                        setRecordButtonsEnabled(true);
                    }
                });
            });

    }

    /**
     * A variant that hands the local file path straight to translateAudio without uploading.
     * Result handling matches uploadAudioFileAli, but a missing file is reported with a toast
     * posted to the main thread.
     */
    private void uploadAudioFile(String filePath, String from) throws Exception {

        // 检查文件是否存在
        if (!new File(filePath).exists()) {
            mainHandler.post(() -> {
                ToastUtil.toastShortMessage("录音文件不存在");
            });
            return;
        }

        // 确定目标语言：
        // 如果from是fromLang，则to应该是toLang
        // 如果from是toLang，则to应该是fromLang
        // 否则使用toLang作为默认目标语言
        String to;
        // Same target rule as in uploadAudioFileAli: swap when from matches one side, otherwise
        // fall back to toLang.
        if (from.equals(fromLang)) {
            to = toLang;
        } else if (from.equals(toLang)) {
            to = fromLang;
        } else {
            to = toLang; // 默认目标语言
        }

        Log.e(TAG, "开始转换m4a到PCM base64: " + filePath + ", from: " + from + ", to: " + to);

        // 调用翻译音频接口
        transHelper.translateAudio("trans_audio", filePath, from, to, new TransHelper.TranslateAudioCallback() {
            @Override
            public void onSuccess(String fromText, String toText) {
                // 将语言代码转换为UI显示格式
                String fromLangDisplay = toUiLang(from);
                String toLangDisplay = toUiLang(to);

                // 添加到列表
                TransConvAdapter.TransConvItem item =
                        new TransConvAdapter.TransConvItem(fromText, toText, fromLangDisplay, toLangDisplay);
                adapter.addItem(item);
                rvTransConv.scrollToPosition(adapter.getItemCount() - 1);

                // 保存翻译记录到服务器
                saveTranslationHistory(fromText, toText, from, to, item);

                playItemTranslateAudio(item);
                // 显示翻译成功
                if (mRecordingGroup != null) {
                    mRecordingTips.setText(getResources().getString(R.string.trans_success));
                    mRecordingGroup.postDelayed(() -> {
                        mRecordingGroup.setVisibility(View.GONE);
                        setRecordButtonsEnabled(true);
                    }, 600);
                }
            }

            @Override
            public void onFailure(String error) {

                ToastUtil.toastShortMessage("翻译失败: " + error);
                // 显示翻译失败
                if (mRecordingGroup != null) {
                    mRecordingTips.setText(error);
                    mRecordingGroup.postDelayed(() -> {
                        mRecordingGroup.setVisibility(View.GONE);
                        setRecordButtonsEnabled(true);
                    }, 600);
                }
            }
        });
    }

    /**
     * 保存翻译记录到服务器
     * @param fromText 原文
     * @param toText 译文
     * @param from 源语言
     * @param to 目标语言
     * @param item 对应的对话条目（用于补写detailId）
     */
    private void saveTranslationHistory(String fromText, String toText, String from, String to, @Nullable TransConvAdapter.TransConvItem item) {

        // Empty text on either side skips the save, so a recognition that produced nothing never
        // creates server history.
        if (audioHistoryApiHelper == null || TextUtils.isEmpty(fromText) || TextUtils.isEmpty(toText)) {
            return;
        }
        // Passing currentHistoryId (0 on a new conversation) lets every save after the first join
        // the history created by the first.
        audioHistoryApiHelper.saveAudioTranslateHistory(
                currentHistoryId,
                toApiLang(from),
                toApiLang(to),
                "",
                fromText,
                toText,
                new AudioHistoryApiHelper.SaveCallback() {
                    @Override
                    public void onSuccess(long historyId, List<Long> detailIds) {
                        // A non-positive returned id keeps the previous one. Only the last id in
                        // detailIds is assigned to this item.
                        if (historyId > 0) {
                            currentHistoryId = historyId;
                        }
                        if (item != null && detailIds != null && !detailIds.isEmpty()) {
                            long detailId = detailIds.get(detailIds.size() - 1);
                            item.setDetailId(detailId);
                            String audioUrl = item.getAudioUrl();
                            // If speech for this item finished before the save returned, its URL
                            // is cached now under the new detail id on a worker thread. Otherwise
                            // fillCachedAudio looks for an existing cache under that id.
                            if (!TextUtils.isEmpty(audioUrl) && detailId > 0 && dbManager != null) {
                                long expireTime = item.getAudioExpireTime();
                                new Thread(() -> {
                                    try {
                                        dbManager.upsertTranslateAudioCache(
                                                "audio",
                                                detailId,
                                                audioUrl,
                                                expireTime
                                        );
                                    } catch (Exception e) {
                                        Log.e(TAG, "补写TTS缓存失败: " + e.getMessage());
                                    }
                                }).start();
                            } else {
                                // 补读缓存
                                fillCachedAudio(item);
                            }
                        }
                        Log.d(TAG, "对话翻译历史保存成功，historyId=" + currentHistoryId);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "对话翻译历史保存失败: " + error);
                    }
                }
        );
    }

    private void fillCachedAudio(@Nullable TransConvAdapter.TransConvItem item) {
        // Without a positive detail id there is no cache key, so the item is left as it is. A
        // lookup error is logged and also leaves the item unchanged.
        if (item == null || dbManager == null) {
            return;
        }
        long detailId = item.getDetailId();
        if (detailId <= 0) {
            return;
        }
        try {
            TranslateAudioCache cache = dbManager.getTranslateAudioCache(
                    "audio",
                    detailId
            );
            if (cache != null && !TextUtils.isEmpty(cache.getAudioUrl())) {
                item.setAudioUrl(cache.getAudioUrl());
                item.setAudioExpireTime(cache.getAudioExpireTime());
            }
        } catch (Exception e) {
            Log.e(TAG, "读取对话TTS缓存失败: " + e.getMessage());
        }
    }

    /**
     * 更新取消提示 UI：进入取消区时显示取消图标与提示，回到原处时恢复录音动画与提示。
     */
    private void updateCancelTip() {
        // Going back to the normal state sets a fresh drawable, so the new AnimationDrawable is
        // stored in mVolumeAnim and started. Later stop calls then reach the running animation,
        // not the old one.
        if (mRecordingTips == null) return;
        if (readyToCancel) {
            mRecordingIcon.setImageResource(com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_volume_dialog_cancel);
            mRecordingTips.setText(com.tencent.qcloud.tuikit.tuichat.R.string.up_cancle_send);
        } else {
            mRecordingIcon.setImageResource(com.tencent.qcloud.tuikit.tuichat.R.drawable.recording_volume);
            AnimationDrawable anim = (AnimationDrawable) mRecordingIcon.getDrawable();
            mVolumeAnim = anim;
            if (anim != null) anim.start();
            mRecordingTips.setText(com.tencent.qcloud.tuikit.tuichat.R.string.down_cancle_send);
        }
    }

    private void showRecordingAnim() {
        // Everything here depends on mRecordingGroup; without it no animation runs and no
        // countdown starts.
        if (mRecordingGroup != null) {
            mRecordingGroup.setVisibility(View.VISIBLE);
            mRecordingIcon.setImageResource(com.tencent.qcloud.tuikit.tuichat.R.drawable.recording_volume);
            AnimationDrawable anim = (AnimationDrawable) mRecordingIcon.getDrawable();
            mVolumeAnim = anim;
            if(anim != null) anim.start();
            mRecordingTips.setText(com.tencent.qcloud.tuikit.tuichat.R.string.down_cancle_send);
            startCountDown();
            setRecordButtonsForActiveRecording(currentRecordingLang);
        }
    }

    private void stopRecordingAnim() {
        // An immediate teardown: the overlay hides and the buttons return with no tip change and
        // no delay.
        stopCountDown();
        if (mVolumeAnim != null) mVolumeAnim.stop();
        if (mRecordingGroup != null) mRecordingGroup.setVisibility(View.GONE);

        // 恢复按钮
        setRecordButtonsEnabled(true);
    }

    private void stopAbnormally(boolean isCancel) {
        // The countdown is cancelled first so its timer cannot stop the recorder after the take
        // has ended. The cancel or too-short tip then shows for 500 ms before the overlay hides.
        stopCountDown();
        if (mRecordingGroup != null) {
            if (mVolumeAnim != null) mVolumeAnim.stop();

            if (isCancel) {
                mRecordingIcon.setImageResource(com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_volume_dialog_cancel);
                mRecordingTips.setText(com.tencent.qcloud.tuikit.tuichat.R.string.up_cancle_send);
            } else {
                mRecordingIcon.setImageResource(com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_volume_dialog_length_short);
                mRecordingTips.setText(com.tencent.qcloud.tuikit.tuichat.R.string.say_time_short);
            }

            mRecordingGroup.postDelayed(() -> {
                mRecordingGroup.setVisibility(View.GONE);
                setRecordButtonsEnabled(true);
            }, 500);
        }
    }

    /**
     * 显示操作Popup：复制原文、复制译文、删除
     */
    private void showActionPopup(View anchorView, int position, TransConvAdapter.TransConvItem item) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_trans_conv_action, null);

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The popup is measured with UNSPECIFIED so its wrap-content size is known before showing;
        // the position math below needs it.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.drawable.dialog_holo_light_frame));
        popupWindow.setOutsideTouchable(true);

        // 复制原文
        View llCopyOriginal = popupView.findViewById(R.id.ll_copy_original);
        llCopyOriginal.setOnClickListener(v -> {
            popupWindow.dismiss();
            copyToClipboard(item.getOriginal(), "原文");
        });

        // 复制译文
        View llCopyTranslate = popupView.findViewById(R.id.ll_copy_translate);
        llCopyTranslate.setOnClickListener(v -> {
            popupWindow.dismiss();
            copyToClipboard(item.getTranslate(), "译文");
        });

        // 删除
        View llDelete = popupView.findViewById(R.id.ll_delete);
        llDelete.setOnClickListener(v -> {
            popupWindow.dismiss();
            deleteConversationRecord(position, item);
        });

        // 计算显示位置：以按钮为锚点，居中显示
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        // popup左上角x坐标：按钮中心x - popup宽度/2
        int x = location[0] + (anchorWidth - popupWidth) / 2;
        // popup的Y坐标：按钮下方
        int y = location[1] + anchorHeight + 8;

        // 确保不超出屏幕边界
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: an anchor at x=500 and width 100 with a popup 300 wide gives x = 500 + (100 -
        // 300) / 2 = 400. A negative x becomes 8 px, a popup past the right edge is pulled back 8
        // px inside, and one past the bottom is placed 8 px above the anchor.
        if (x < 0) {
            x = 8;
        } else if (x + popupWidth > screenWidth) {
            x = screenWidth - popupWidth - 8;
        }
        if (y + popupHeight > screenHeight) {
            // 上方显示
            y = location[1] - popupHeight - 8;
        }

        // NO_GRAVITY makes x and y absolute screen coordinates, which matches the
        // getLocationOnScreen values used above.
        popupWindow.showAtLocation(anchorView, android.view.Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 复制到剪贴板
     */
    private void copyToClipboard(String text, String label) {
        // Empty or null text only shows a toast. The label is used both as the ClipData label and
        // as the suffix of the success toast.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShortMessage("内容为空");
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            ToastUtil.toastShortMessage("已复制" + label);
        }
    }

    /**
     * 删除对话记录
     */
    private void deleteConversationRecord(int position, TransConvAdapter.TransConvItem item) {
        // Only shows a toast; neither the adapter row nor any local or server record is changed.
        ToastUtil.toastShortMessage("服务端历史暂不支持删除");
    }


    /**
     * 按住后：仅保留「说话」录音键可用，另一侧置灰不可点。
     */
    private void setRecordButtonsForActiveRecording(String speakingLang) {
        // Both buttons are restored first, then the side that is not speaking is disabled and
        // dimmed to 0.4. A null or unmatched language leaves both enabled. Example: fromLang "cn",
        // toLang "en" and speakingLang "en" disable the left button.
        if (btnRecordLeft != null) {
            btnRecordLeft.setEnabled(true);
            btnRecordLeft.setAlpha(1f);
        }
        if (btnRecordRight != null) {
            btnRecordRight.setEnabled(true);
            btnRecordRight.setAlpha(1f);
        }
        if (speakingLang == null) {
            return;
        }
        if (speakingLang.equals(fromLang) && btnRecordLeft != null) {
            if (btnRecordRight != null) {
                btnRecordRight.setEnabled(false);
                btnRecordRight.setAlpha(0.4f);
            }
        } else if (speakingLang.equals(toLang) && btnRecordRight != null) {
            if (btnRecordLeft != null) {
                btnRecordLeft.setEnabled(false);
                btnRecordLeft.setAlpha(0.4f);
            }
        }
    }

    /**
     * 设置录音按钮启用状态
     */
    private void setRecordButtonsEnabled(boolean enabled) {
        // Disabled buttons are drawn at 40% opacity, the same value used for the dimmed side while
        // recording.
        float alpha = enabled ? 1.0f : 0.4f;
        if (btnRecordLeft != null) {
            btnRecordLeft.setEnabled(enabled);
            btnRecordLeft.setAlpha(alpha);
        }
        if (btnRecordRight != null) {
            btnRecordRight.setEnabled(enabled);
            btnRecordRight.setAlpha(alpha);
        }
    }

    private void updateRecordButtonState(boolean enabled) {
        // 已在 setRecordButtonsForActiveRecording / setRecordButtonsEnabled 中处理
    }

    private void startCountDown() {
        // Any previous timer is cancelled first, so only one countdown ever ticks.
        stopCountDown();
        recordCountDownTimer = new Timer();
        recordCountDownTimer.schedule(new TimerTask() {
            // cnt lives in the TimerTask and is only read and changed inside the runnable posted
            // to the main thread, never on the Timer's own thread.
            int cnt = 60;

            @Override
            public void run() {
                mainHandler.post(() -> {
                    // A tick queued before destroy can still run; this check stops the timer
                    // without touching the views.
                    if (isDestroyed()) {
                        stopCountDown();
                        return;
                    }
                    if (recordCountDownTv != null) {
                        recordCountDownTv.setText(cnt + "s");
                    }
                    cnt--;
                    // The first tick shows 60s at once, then one less each second. After 0s is
                    // shown, cnt becomes -1, so an active take is stopped normally about 60
                    // seconds in and the timer ends.
                    if (cnt < 0) {
                        if (isRecording) {
                            stopRecordingWithPolicy(false);
                        }
                        stopCountDown();
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopCountDown() {
        if (recordCountDownTimer != null) {
            recordCountDownTimer.cancel();
            recordCountDownTimer = null;
        }
    }

    /**
     * 根据语言代码返回对应的录音按钮背景
     */
    private int getRecordButtonBackground(String langCode) {
        // "cn" and "zh" share the Chinese style. Any code outside the three known ones also falls
        // back to it.
        if ("cn".equals(langCode) || "zh".equals(langCode)) {
            return R.drawable.record_button_chinese;
        } else if ("ru".equals(langCode)) {
            return R.drawable.record_button_russian;
        } else if ("en".equals(langCode)) {
            return R.drawable.record_button_english;
        }
        // 默认使用中文样式
        return R.drawable.record_button_chinese;
    }


    /**
     * 删除临时音频文件
     * @param filePath 文件路径
     */
    private void deleteTempFile(String filePath) {
        try {
            // Failures are swallowed and the boolean from delete() is ignored, so a file that
            // could not be removed gives no signal.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 播放某条对话翻译音频
     * @param item 对话条目
     */
    private void playItemTranslateAudio(TransConvAdapter.TransConvItem item) {
        if (item == null) {
            return;
        }
        String translateContent = item.getTranslate();
        if (TextUtils.isEmpty(translateContent)) {
            ToastUtil.toastShortMessage("没有可播放的内容");
            resetPlayingState();
            return;
        }

        long now = System.currentTimeMillis();
        String cachedUrl = item.getAudioUrl();
        // 使用缓存URL（未带 file:// 或本地文件存在）
        if (!TextUtils.isEmpty(cachedUrl) && now < item.getAudioExpireTime()) {
            boolean usable = true;
            if (cachedUrl.startsWith("file://")) {
                usable = new File(cachedUrl.substring(7)).exists();
            }
            if (usable) {
                Log.d(TAG, "使用缓存的对话音频URL播放，detailId=" + item.getDetailId());
                playAudioFromUrl(cachedUrl);
                return;
            }
        }

        // 需要生成新的TTS
        String toLang = item.getToLang();
        // This local toLang shadows the field. The item's UI-form "zh" is folded to "cn" before
        // being sent to the speech helper.
        if ("zh".equals(toLang)) {
            toLang = "cn";
        }
        long detailId = item.getDetailId();
        // Without a server detail id, the file name falls back to the absolute hash of the
        // translated text, so equal texts share one name.
        String idForFileName = detailId > 0 ? String.valueOf(detailId) : String.valueOf(Math.abs(translateContent.hashCode()));

        ToastUtil.toastShortMessage(getResources().getString(R.string.creating_audio));

        ttlSpeechHelper.synthesizeYouDaoToFile("trans_audio", translateContent, toLang, getFilesDir(), idForFileName, new TtlSpeechHelper.TtlSpeechCallback() {
            @Override
            public void onSuccess(String audioUrl) {
                // 本地文件有效期较长，在线URL有效期较短
                boolean isLocal = audioUrl != null && audioUrl.startsWith("file://");
                // Local files get 365L*24*60*60*1000 = 31,536,000,000 ms (one year); remote URLs
                // get 20L*60*60*1000 = 72,000,000 ms (20 hours). The long suffix matters: the
                // one-year product exceeds Integer.MAX_VALUE and would overflow as int.
                long expireTime = isLocal
                        ? System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000
                        : System.currentTimeMillis() + 20L * 60 * 60 * 1000;

                item.setAudioUrl(audioUrl);
                item.setAudioExpireTime(expireTime);

                // 保存到本地数据库
                long finalDetailId = item.getDetailId();
                // Only items that already have a server detail id are cached here. Others get
                // cached when saveTranslationHistory later assigns an id.
                if (finalDetailId > 0 && dbManager != null) {
                    new Thread(() -> {
                        try {
                            boolean success = dbManager.upsertTranslateAudioCache(
                                    "audio",
                                    finalDetailId,
                                    audioUrl,
                                    expireTime
                            );
                            Log.d(TAG, "保存对话TTS音频到本地缓存，detailId=" + finalDetailId + ", success=" + success);
                        } catch (Exception e) {
                            Log.e(TAG, "保存对话TTS音频到本地缓存失败: " + e.getMessage());
                        }
                    }).start();
                }

                playAudioFromUrl(audioUrl);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.toastShortMessage("parse err: " + error);
                // On failure the playing mark is cleared, so the row's play button returns to
                // idle.
                resetPlayingState();
            }
        });
    }

    /**
     * 使用 ExoPlayer 从URL播放对话音频
     */
    private void playAudioFromUrl(String audioUrl) {
        // 解码 Unicode 转义字符
        String decodedUrl = decodeUrlEscapes(audioUrl);
        Log.d(TAG, "ExoPlayer 播放对话音频 URL: " + decodedUrl);

        // Any earlier player is stopped and released first, so only one ExoPlayer exists. The
        // current row is marked again because stopAudioPlayback leaves the adapter untouched.
        stopAudioPlayback();

        adapter.setItemPlaying(currentPlayingPosition, true);

        // A new player is built for each playback. It is released when playback ends or fails, or
        // by stopAudioPlayback.
        exoPlayer = new ExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(decodedUrl));
        exoPlayer.setMediaItem(mediaItem);

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                isPlayingAudio = isPlaying;
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    isPlayingAudio = false;
                    resetPlayingState();
                    releaseExoPlayer();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.e(TAG, "ExoPlayer 对话音频播放出错: " + error.getMessage());
                ToastUtil.toastShortMessage("语音播放出错");
                isPlayingAudio = false;
                resetPlayingState();
                releaseExoPlayer();
            }
        });

        // prepare starts loading the media item and play sets it to start as soon as it is ready;
        // both return at once.
        exoPlayer.prepare();
        exoPlayer.play();
    }

    /**
     * 解码 URL 中的 Unicode 转义字符与 &amp; 实体
     */
    private String decodeUrlEscapes(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String result = url;
        try {
            // 先处理 Unicode 转义
            if (result.contains("\\u")) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < result.length(); i++) {
                    char c = result.charAt(i);
                    // A backslash, a 'u' and four hex digits become one char. i + 5 < length
                    // guarantees that all four digits exist, and i += 5 plus the loop increment
                    // skips the six-character escape. Non-hex digits keep the backslash and carry
                    // on.
                    if (c == '\\' && i + 5 < result.length() && result.charAt(i + 1) == 'u') {
                        String hex = result.substring(i + 2, i + 6);
                        try {
                            int codePoint = Integer.parseInt(hex, 16);
                            sb.append((char) codePoint);
                            i += 5;
                        } catch (NumberFormatException e) {
                            sb.append(c);
                        }
                    } else {
                        sb.append(c);
                    }
                }
                result = sb.toString();
            }

            // 再处理 HTML 实体
            if (result.contains("&amp;")) {
                result = result.replace("&amp;", "&");
            }
        } catch (Exception e) {
            Log.e(TAG, "URL解码失败: " + e.getMessage());
        }
        Log.d(TAG, "URL解码: " + url + " -> " + result);
        return result;
    }
    
    /**
     * 语言码映射到 UI 层：cn -> zh。
     */
    private String toUiLang(String apiLang) {
        // Only "cn" and "zh" differ between the UI and API forms. Every other code, and null,
        // passes through unchanged.
        if ("cn".equals(apiLang)) {
            return "zh";
        }
        return apiLang;
    }

    /**
     * 语言码映射到 API 层：zh -> cn。
     */
    private String toApiLang(String uiLang) {
        if ("zh".equals(uiLang)) {
            return "cn";
        }
        return uiLang;
    }
    /**
     * 停止音频播放
     */
    private void stopAudioPlayback() {
        // Leaves currentPlayingPosition and the row flag alone; callers pair this with
        // resetPlayingState when the row should change too.
        if (exoPlayer != null) {
            try {
                exoPlayer.stop();
            } catch (Exception e) {
                Log.e(TAG, "停止对话ExoPlayer异常: " + e.getMessage());
            }
        }
        isPlayingAudio = false;
        releaseExoPlayer();
    }
    
    /**
     * 重置播放状态
     */
    private void resetPlayingState() {
        // A negative position means nothing is marked, so repeated calls are harmless.
        if (currentPlayingPosition >= 0) {
            adapter.setItemPlaying(currentPlayingPosition, false);
            currentPlayingPosition = -1;
        }
    }
    
    /**
     * 释放 ExoPlayer 资源
     */
    private void releaseExoPlayer() {
        // Nulling the field matters: a record press treats a non-null player as active playback.
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "释放对话ExoPlayer异常: " + e.getMessage());
            }
            exoPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面不可见时停止所有播放，避免后台继续播放
        stopAudioPlayback();
        resetPlayingState();
    }

    @Override
    protected void onDestroy() {
        // Pending helper requests are cancelled before local cleanup. The recorder singleton is
        // cancelled so it stops writing, and only the last recording path is deleted.
        super.onDestroy();
        if (transHelper != null) {
            transHelper.cancel();
        }
        if (ttlSpeechHelper != null) {
            ttlSpeechHelper.cancel();
        }
        if (audioHistoryApiHelper != null) {
            audioHistoryApiHelper.cancel();
        }
        // 停止音频播放
        stopAudioPlayback();
        stopCountDown();
        AudioRecorderUtil.getInstance().cancelRecord();
        // 删除临时文件
        if (currentRecordFilePath != null) {
            deleteTempFile(currentRecordFilePath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1001 are handled here. An empty result array counts as
        // denied, and settings open only when the system will no longer show a rationale.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean hasUserDenied = (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED);
            // 用户拒绝且"不再询问"（无法再弹窗）时，引导去设置页
            if (hasUserDenied && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ToastUtil.toastLongMessage("您拒绝了录音权限，请在设置中开启录音权限");
                openAppSettings();
            }
        }
    }
}

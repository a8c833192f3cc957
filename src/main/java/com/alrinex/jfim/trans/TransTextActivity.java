/*
 * Runs a text translation screen. Entered text goes to TransHelper, the result is shown, speech
 * for it is produced by TtlSpeechHelper and played with a Media3 ExoPlayer, and the pair is saved
 * as server history through TextHistoryApiHelper. The screen flips between an edit mode and a
 * result mode through showTranslationResult and resetToEditMode, and the click listeners branch on
 * the shared isResultMode flag. The audio URL, its expiry and the history id are kept in fields,
 * copied into LocalDbManager keyed by history id, and cleared whenever the screen leaves a result.
 * Extras built by createIntentData open the screen straight into result mode.
 */
package com.alrinex.jfim.trans;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.gson.Gson;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.data.LocalDbManager;
import com.alrinex.jfim.data.TranslateAudioCache;

import java.util.Arrays;
import java.util.List;

/**
 * 文本翻译页面。
 */
public class TransTextActivity extends BaseLightActivity {
    private static final String TAG = "TransTextActivity";

    // Intent 参数常量
    private static final String EXTRA_ORIGINAL_TEXT = "extra_original_text";
    /**
     * These keys are read back by handleIntentData, so both sides must use the same constants.
     */
    private static final String EXTRA_TRANSLATED_TEXT = "extra_translated_text";
    private static final String EXTRA_FROM_LANG = "extra_from_lang";
    private static final String EXTRA_TO_LANG = "extra_to_lang";
    /**
     * A history id of -1 means no server record; only ids above 0 are used for the audio cache.
     */
    private static final String EXTRA_HISTORY_ID = "extra_history_id";

    // Intent 参数构建（便于 Activity 间传参）

    /**
     * 创建带参数的 Bundle（便于 Activity 间传参）
     *
     * @param originalText   原文
     * @param translatedText 译文
     * @param fromLang       源语言
     * @param toLang         目标语言
     * @param historyId      历史记录 ID
     */
    public static Bundle createIntentData(String originalText, String translatedText,
                                          String fromLang, String toLang, long historyId) {
        // The keys match what handleIntentData reads from getIntent().getExtras().
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ORIGINAL_TEXT, originalText);
        bundle.putString(EXTRA_TRANSLATED_TEXT, translatedText);
        bundle.putString(EXTRA_FROM_LANG, fromLang);
        bundle.putString(EXTRA_TO_LANG, toLang);
        bundle.putLong(EXTRA_HISTORY_ID, historyId);
        return bundle;
    }

    /**
     * 创建带参数的 Bundle（historyId 设为 -1）
     */
    public static Bundle createIntentData(String originalText, String translatedText, String fromLang, String toLang) {
        // Passing -1 makes handleIntentData skip the audio cache lookup, which needs an id above
        // 0.
        return createIntentData(originalText, translatedText, fromLang, toLang, -1);
    }

    // 控件
    private TitleBarLayout titleBar;
    private LangSelectorView languageSelector;
    private EditText etInput;
    private ImageButton btnClear;
    private ImageButton btnPaste;
    private TextView btnTranslate;
    private Button btnNewTranslate;
    private LinearLayout bottomActionArea;
    private View divider;
    private CardView cardResult;
    private TextView tvResult;
    private ImageView btnAudioPlay;
    private View btnCopy;
    private View loadingOverlay;
    private CardView cardInput;
    /**
     * Only the right placeholder is toggled between modes; the left one is looked up but never
     * changed here.
     */
    private View viewPlaceholderLeft;
    private View viewPlaceholderRight;

    // 语言
    private List<LanguageModel> languageList;
    /**
     * Codes must match a LanguageModel code in languageList, otherwise getLangByCode shows the
     * first (auto) entry instead.
     */
    private String fromLang = "auto";
    /**
     * This is taken from the theme manager at field initialisation; a code not in languageList,
     * such as "ja", makes the selector show the auto entry while this field keeps "ja" until the
     * user changes languages.
     */
    private String toLang = TUIThemeManager.getInstance().getNowLanguage();

    // 翻译结果模式
    private boolean isResultMode = false; // 是否处于翻译结果模式

    // 翻译帮助类
    private TransHelper transHelper;
    /**
     * Produces the speech audio URL (local file or network) for the translated text.
     */
    private TtlSpeechHelper ttlSpeechHelper;

    // 网络相关
    private NetworkManager networkManager;
    private Gson gson;

    // 音频播放
    private ExoPlayer exoPlayer;
    /**
     * Set by ExoPlayer callbacks and cleared by stopAudioPlayback; playResult treats it as a
     * play/stop toggle.
     */
    private boolean isPlayingAudio = false;

    // 服务端历史及TTS缓存
    private TextHistoryApiHelper textHistoryApiHelper;
    private LocalDbManager dbManager;
    /**
     * Set from extras or from the save callback; -1 means the current result has no server record,
     * so nothing is written to the local audio cache.
     */
    private long currentHistoryId = -1L;
    private String currentAudioUrl;
    /**
     * Epoch milliseconds; 0 makes playResult treat any held URL as expired and synthesize again.
     */
    private long currentAudioExpireTimeMillis = 0L;

    /**
     * Kept so onResume and handleIntentData can re-init the selector with the same listener.
     */
    private LangSelectorView.OnLanguageChangedListener languageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before listeners attach, and initData must create dbManager before
        // handleIntentData checks it for null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_text);

        // 初始化语言列表
        initLanguageList();

        // 初始化视图
        initViews();
        initListeners();

        // 初始化数据
        initData();

        TUIThemeManager.getInstance().getNowLanguage();
        // 软键盘弹出时调整窗口大小，保证输入框可见
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 初始化翻译帮助类
        transHelper = new TransHelper();
        // Both helpers exist before handleIntentData, whose result mode can lead to playResult.
        ttlSpeechHelper = new TtlSpeechHelper();

        // 处理 Intent 数据
        handleIntentData();
    }

    /**
     * 初始化语言列表
     */
    private void initLanguageList() {
        // Index 0 (auto) is the fallback in getLangByCode, so it must stay first; the list is
        // rebuilt in onResume so labels follow the app language.
        languageList = Arrays.asList(
                new LanguageModel(getString(R.string.trans_auto), "auto"),
                new LanguageModel(getString(R.string.trans_chinese), "cn"),
                new LanguageModel(getString(R.string.trans_ru), "ru"),
                new LanguageModel(getString(R.string.trans_english), "en")
        );
    }

    /**
     * 处理 Intent 传递的数据
     */
    private void handleIntentData() {
        Bundle extras = getIntent().getExtras();
        // Without extras the screen stays in edit mode with the default languages.
        if (extras == null) {
            return;
        }

        // 获取传递的数据
        String originalText = extras.getString(EXTRA_ORIGINAL_TEXT);
        String translatedText = extras.getString(EXTRA_TRANSLATED_TEXT);
        String fromLang = extras.getString(EXTRA_FROM_LANG);
        String toLang = extras.getString(EXTRA_TO_LANG);
        // The id is read even when the texts are missing, so a later save or cache lookup can use
        // it.
        currentHistoryId = extras.getLong(EXTRA_HISTORY_ID, -1L);

        // 只有在原文、译文和语言都存在时才显示结果
        if (!TextUtils.isEmpty(originalText) && !TextUtils.isEmpty(translatedText)
                && !TextUtils.isEmpty(fromLang) && !TextUtils.isEmpty(toLang)) {

            // 处理语言代码兼容
            if ("zh".equals(fromLang)) {
                // The list uses "cn", so "zh" is mapped; without this, "zh" would match nothing
                // and the selector would show auto.
                fromLang = "cn";
            }
            if ("zh".equals(toLang)) {
                toLang = "cn";
            }

            // The locals shadow the fields, hence the explicit this.
            this.fromLang = fromLang;
            this.toLang = toLang;

            // 初始化语言选择器（需要传入语言列表）
            languageSelector.init(languageList, getLangByCode(fromLang), getLangByCode(toLang), languageChangeListener);
            updateInputHint();

            // 显示原文和译文
            etInput.setText(originalText);
            // Setting the text first also fires the TextWatcher, which shows the clear button and
            // enables translate before result mode hides it.
            showTranslationResult(originalText, translatedText);

            // 如果有 historyId 且数据库可用，加载对应的音频信息
            if (currentHistoryId > 0 && dbManager != null) {
                // Loads asynchronously; if play is tapped before it completes, playResult
                // synthesizes fresh audio.
                loadAudioInfoForCurrentHistory();
            }
        }
    }

    /**
     * 根据语言代码获取语言对象
     */
    private LanguageModel getLangByCode(String code) {
        // Linear search by code; an unmatched code, e.g. "de", returns languageList.get(0), the
        // auto entry.
        for (LanguageModel lang : languageList) {
            if (lang.code.equals(code)) {
                return lang;
            }
        }
        return languageList.get(0); // 默认返回第一个
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() must return the new intent, because handleIntentData reads its extras.
        setIntent(intent);

        // 收到新 Intent 时，停止当前播放并清理状态
        stopAudioPlayback();
        // Audio and history from the previous entry must not be reused for the incoming text.
        currentHistoryId = -1;
        currentAudioUrl = null;
        currentAudioExpireTimeMillis = 0;

        // 如果当前已经处于结果模式，需要重置视图状态
        if (isResultMode) {
            // The text is kept; complete extras overwrite it, incomplete ones leave the old text
            // editable.
            resetToEditMode(false);
        }

        // 重新处理 Intent 数据
        handleIntentData();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so the selector is initialised again with the freshly
        // built list and the current codes.
        super.onResume();
        // 重新加载语言数据和语言选择器，确保多语言切换后能正确显示
        initLanguageList();
        // Guards a resume where initViews has not set the selector or listener.
        if (languageSelector != null && languageChangeListener != null) {
            languageSelector.init(languageList, getLangByCode(fromLang), getLangByCode(toLang), languageChangeListener);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 标题栏
        titleBar = findViewById(R.id.title_bar);
        languageSelector = findViewById(R.id.langselector);

        // 输入区
        etInput = findViewById(R.id.et_input);
        btnClear = findViewById(R.id.btn_clear);
        btnPaste = findViewById(R.id.btn_paste);
        btnTranslate = findViewById(R.id.btn_translate);

        // 底部按钮
        btnNewTranslate = findViewById(R.id.btn_new_translate);
        bottomActionArea = findViewById(R.id.bottom_action_area);

        // 结果区
        divider = findViewById(R.id.divider);
        cardResult = findViewById(R.id.card_result);
        tvResult = findViewById(R.id.tv_result);
        btnAudioPlay = findViewById(R.id.im_audio_play);
        btnCopy = findViewById(R.id.btn_copy);

        // 加载提示
        loadingOverlay = findViewById(R.id.loading_overlay);

        // 获取需要修改的控件
        cardInput = findViewById(R.id.card_input);
        viewPlaceholderLeft = findViewById(R.id.view_placeholder_left);
        viewPlaceholderRight = findViewById(R.id.view_placeholder_right);

        // 初始化标题栏
        titleBar.setTitle(getResources().getString(R.string.trans_txt), ITitleBarLayout.Position.MIDDLE);
        // The left title button closes the screen.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon is resized to the dimension before its drawable is set.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.demo_title_bar_icon_size);
        ViewGroup.LayoutParams layoutParams = titleBar.getRightIcon().getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        titleBar.getRightIcon().setLayoutParams(layoutParams);
        titleBar.setRightIcon(R.drawable.ic_history);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen by registered name with no parameters.
                TUICore.startActivity("TextHistoryActivity",null);
            }
        });

        // A language change while a result is shown returns to edit mode and keeps the input,
        // since the shown result no longer matches the chosen pair.
        languageChangeListener = (from, to) -> {
            fromLang = from.code;
            toLang = to.code;
            if (isResultMode) {
                resetToEditMode(false);
            }
        };

        // 初始化语言选择器
        languageSelector.init(languageList, getLangByCode(fromLang), getLangByCode(toLang), languageChangeListener);
        updateInputHint();

        // The watcher is not attached yet, so this styles the button from its initial enabled
        // state in the layout.
        updateTranslateButtonStyle();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 输入框文本变化监听
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text enables the button, but translateText trims it and rejects
                // it with a toast.
                String text = s.toString();
                btnClear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                btnTranslate.setEnabled(!TextUtils.isEmpty(text));
                updateTranslateButtonStyle();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 清空按钮 - 根据当前模式执行不同操作
        btnClear.setOnClickListener(v -> {
            // In result mode the clear button starts a new translation with empty input; in edit
            // mode it only clears the text.
            if (isResultMode) {
                // 结果模式：点击清空按钮重新开启输入框
                resetToEditMode(true);
            } else {
                // 编辑模式：清空输入框内容
                etInput.setText("");
                etInput.requestFocus();
            }
        });

        // 粘贴按钮
        btnPaste.setOnClickListener(v -> {
            pasteText();
        });

        // 翻译按钮
        btnTranslate.setOnClickListener(v -> {
            translateText();
        });

        // 底部"新翻译"按钮：返回编辑状态并清空输入
        btnNewTranslate.setOnClickListener(v -> {
            // Same effect as the clear button in result mode: back to edit mode with empty input.
            resetToEditMode(true);
        });

        // 输入卡片区域 - 如果处于结果模式，点击重新打开输入框
        cardInput.setOnClickListener(v -> {
            // Taps on the input card in result mode reopen editing and keep the text.
            if (isResultMode) {
                resetToEditMode(false);
            }
        });

        // EditText 区域 - 如果处于结果模式，点击重新打开输入框
        etInput.setOnClickListener(v -> {
            // In result mode the EditText is clickable but not focusable, so a tap reaches this
            // listener instead of opening the keyboard.
            if (isResultMode) {
                resetToEditMode(false);
            }
        });

        // 复制按钮
        btnCopy.setOnClickListener(v -> {
            copyResult();
        });

        // 播放按钮
        btnAudioPlay.setOnClickListener(v -> {
            playResult();
        });

        // 结果卡片点击也触发播放
        cardResult.setOnClickListener(v -> {
            // Because playResult stops playback when audio is playing, tapping the card toggles
            // play and stop.
            playResult();
        });
    }

    private void updateInputHint() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before handleIntentData, which needs dbManager to load cached audio.
        networkManager = NetworkManager.getInstance();
        gson = new Gson();
        dbManager = new LocalDbManager(this);
        textHistoryApiHelper = new TextHistoryApiHelper();
    }

    /**
     * 更新翻译按钮样式
     */
    private void updateTranslateButtonStyle() {
        // Called after every text change so the look follows the enabled state; disabled uses
        // lower alpha and a tinted text colour.
        if (btnTranslate.isEnabled()) {
            btnTranslate.setAlpha(1.0f);
            btnTranslate.setTextColor(Color.WHITE);
        } else {
            btnTranslate.setAlpha(0.9f);
            btnTranslate.setTextColor(0x4D147AFF);
        }
    }

    /**
     * 粘贴文本
     */
    private void pasteText() {
        // Pasted text is appended to the current input, not put in its place.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first clip item is used; a clip with no text gives neither a paste nor
                // a toast, since the empty-clipboard toast fires only when there is no primary
                // clip.
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null) {
                    String currentText = etInput.getText().toString();
                    etInput.setText(currentText + text.toString());
                    // setText resets the cursor, so it is moved to the end to keep typing after
                    // the pasted text.
                    etInput.setSelection(etInput.getText().length());
                    ToastUtil.toastShortMessage(getResources().getString(R.string.trans_paste));
                }
            }
        } else {
            ToastUtil.toastShortMessage("剪贴板为空");
        }
    }

    /**
     * 翻译文本
     */
    private void translateText() {
        // Trimmed text is what gets translated and shown as the original.
        String originalText = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(originalText)) {
            ToastUtil.toastShortMessage(getResources().getString(R.string.hint_trans_text));
            return;
        }

        // 关闭软键盘
        hideSoftKeyboard();

        // 显示加载提示
        showLoadingOverlay();

        // 获取用户ID
        String userId = "";
        try {
            userId = UserInfo.getInstance().getUserId();
        } catch (Exception e) {
            Log.e(TAG, "获取用户ID失败: " + e.getMessage());
        }

        // 使用TransHelper进行实际翻译
        transHelper.translateSingle("trans_text", originalText, fromLang, toLang,
                new TransHelper.TranslateCallback() {
                    @Override
                    public void onSuccess(String translatedText) {
                        // The order matters: showTranslationResult fills tvResult, which
                        // playResult reads. playResult runs before the save returns, so its audio
                        // is keyed by text hash and the save callback later writes the cache under
                        // the new id.
                        hideLoadingOverlay();
                        // 显示翻译结果
                        showTranslationResult(originalText, translatedText);
                        // 保存到历史记录（通过服务端接口）
                        saveTranslationHistory(originalText, translatedText);
                        // 自动播放翻译结果
                        playResult();
                    }

                    @Override
                    public void onFailure(String error) {
                        hideLoadingOverlay();
                        // On failure the screen stays in edit mode with the input intact.
                        ToastUtil.toastShortMessage("翻译失败: " + error);
                    }
                });
    }

    /**
     * 保存翻译历史记录（通过服务端接口）
     * 保存后返回 historyId，用于后续 TTS 音频缓存更新
     */
    private void saveTranslationHistory(String originalText, String translatedText) {
        // Empty text or no helper means nothing is saved and currentHistoryId stays as it was.
        if (textHistoryApiHelper == null || TextUtils.isEmpty(originalText) || TextUtils.isEmpty(translatedText)) {
            return;
        }

        textHistoryApiHelper.saveTextTranslateHistory(
                fromLang,
                toLang,
                originalText,
                translatedText,
                new TextHistoryApiHelper.SaveCallback() {
                    @Override
                    public void onSuccess(long historyId) {
                        // Later playbacks of this result cache their audio under this id.
                        currentHistoryId = historyId;
                        Log.d(TAG, "服务端翻译历史保存成功，historyId=" + historyId);

                        // 如果当前已经有TTS播放URL但historyId为新的，补写本地缓存
                        if (historyId > 0 && !TextUtils.isEmpty(currentAudioUrl) && dbManager != null) {
                            long expireTime = currentAudioExpireTimeMillis;
                            // Database writes run off the main thread; the entry is keyed by type
                            // "text" and the history id.
                            new Thread(() -> {
                                try {
                                    dbManager.upsertTranslateAudioCache(
                                            "text",
                                            historyId,
                                            currentAudioUrl,
                                            expireTime
                                    );
                                    Log.d(TAG, "补写TTS缓存成功，historyId=" + historyId);
                                } catch (Exception e) {
                                    Log.e(TAG, "补写TTS缓存失败: " + e.getMessage());
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // currentHistoryId stays -1, so this result's audio is never written to
                        // the local cache.
                        Log.e(TAG, "服务端翻译历史保存失败: " + error);
                        // 不影响主流程，仅记录日志
                    }
                }
        );
    }

    /**
     * 显示翻译结果
     */
    private void showTranslationResult(String originalText, String translatedText) {
        // 切换到结果模式
        isResultMode = true;

        // 隐藏输入相关按钮
        btnPaste.setVisibility(View.GONE);
        // Hides the paste and translate buttons; the new-translation button replaces them.
        btnTranslate.setVisibility(View.GONE);

        // 显示"新翻译"按钮
        btnNewTranslate.setVisibility(View.VISIBLE);
        // 显示右侧占位符
        viewPlaceholderRight.setVisibility(View.VISIBLE);

        // 显示分隔线
        divider.setVisibility(View.VISIBLE);

        // 显示结果卡片
        cardResult.setVisibility(View.VISIBLE);
        tvResult.setText(translatedText);

        // 设置清空按钮为可点击状态
        btnClear.setVisibility(View.VISIBLE);

        // 设置输入框为不可编辑（但保留文本）
        etInput.setFocusable(false);
        // Making the field non-focusable keeps the keyboard closed and sends taps to the EditText
        // click listener, which returns to edit mode.
        etInput.setFocusableInTouchMode(false);
        etInput.setClickable(true); // 保持可点击，用于重新打开输入
        etInput.clearFocus();
    }

    /**
     * 重置为编辑模式
     *
     * @param clearInput 是否清空输入框
     */
    private void resetToEditMode(boolean clearInput) {
        // 切换到编辑模式
        isResultMode = false;

        // Audio and history belong to the result being left; without this reset, playResult would
        // replay the old URL for new text.
        stopAudioPlayback();
        currentHistoryId = -1;
        currentAudioUrl = null;
        currentAudioExpireTimeMillis = 0;

        // 显示输入相关按钮
        btnPaste.setVisibility(View.VISIBLE);
        btnTranslate.setVisibility(View.VISIBLE);

        // 隐藏"新翻译"按钮
        btnNewTranslate.setVisibility(View.GONE);
        // 隐藏右侧占位符
        viewPlaceholderRight.setVisibility(View.GONE);

        // 隐藏分隔线
        divider.setVisibility(View.GONE);

        // 隐藏结果卡片
        cardResult.setVisibility(View.GONE);

        // 恢复输入框可编辑状态
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        // Not clickable again, so taps focus the field for typing instead of running the
        // result-mode listener.
        etInput.setClickable(false);

        // 按参数决定是否清空输入框
        if (clearInput) {
            // Clearing fires the TextWatcher, which hides the clear button and disables translate.
            etInput.setText("");
        }

        // 请求输入框获得焦点
        etInput.requestFocus();
    }

    /**
     * 复制结果
     */
    private void copyResult() {
        // Copies the shown translation, not the input.
        String text = tvResult.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("translation", text);
                clipboard.setPrimaryClip(clip);
                ToastUtil.toastShortMessage(getResources().getString(R.string.has_copy));
            }
        }
    }

    /**
     * 播放结果
     * 使用 TtlSpeechHelper 获取音频 URL，使用 ExoPlayer 播放
     */
    private void playResult() {
        // Speaks the translation shown in tvResult, using the current target language code.
        String text = tvResult.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastShortMessage("没有可播放的内容");
            return;
        }

        // 如果正在播放，停止播放
        if (isPlayingAudio) {
            stopAudioPlayback();
            return;
        }

        String api_type = "trans_text";
        String languageCode = toLang;
        long now = System.currentTimeMillis();

        // A held URL is reused only while now is before its expiry; with expiry 0 this is always
        // false.
        if (!TextUtils.isEmpty(currentAudioUrl) && now < currentAudioExpireTimeMillis) {
            Log.d(TAG, "使用缓存的音频URL播放，未过期");
            playAudioFromUrl(currentAudioUrl);
            return;
        }

        // With history id 42 the key is "42"; with id -1 it is the absolute hash of the text, so
        // the same text maps to the same key.
        String cacheKey = currentHistoryId > 0 ? String.valueOf(currentHistoryId) : String.valueOf(Math.abs(text.hashCode()));

        // 显示生成提示
        ToastUtil.toastShortMessage(getResources().getString(R.string.creating_audio));
        // 调用 TtlSpeechHelper 获取音频 URL
        ttlSpeechHelper.synthesizeYouDaoToFile(api_type, text, languageCode, getFilesDir(), cacheKey, new TtlSpeechHelper.TtlSpeechCallback() {
            @Override
            public void onSuccess(String audioUrl) {
                // 缓存计算：file:// 本地文件 365*24h，http 网络 20h
                long expireTime;
                if (audioUrl != null && audioUrl.startsWith("file://")) {
                    expireTime = System.currentTimeMillis() + 365L * 24L * 60L * 60L * 1000L;
                } else {
                    expireTime = System.currentTimeMillis() + 20L * 60L * 60L * 1000L;
                }

                currentAudioUrl = audioUrl;
                currentAudioExpireTimeMillis = expireTime;

                // 如果有历史记录ID且数据库可用，保存/更新到本地缓存
                if (currentHistoryId > 0 && dbManager != null) {
                    new Thread(() -> {
                        try {
                            boolean saved = dbManager.upsertTranslateAudioCache(
                                    "text",
                                    currentHistoryId,
                                    audioUrl,
                                    expireTime
                            );
                            // currentHistoryId is read when the thread runs, not when the callback
                            // fired.
                            Log.d(TAG, "保存文本TTS音频到本地缓存，historyId=" + currentHistoryId + ", success=" + saved);
                        } catch (Exception e) {
                            Log.e(TAG, "保存文本TTS音频到本地缓存失败: " + e.getMessage());
                        }
                    }).start();
                }

                playAudioFromUrl(audioUrl);
            }

            @Override
            public void onFailure(String error) {
                // Failure leaves isPlayingAudio and the cached URL unchanged.
                ToastUtil.toastShortMessage("parse err: " + error);
            }
        });
    }

    /**
     * 根据URL播放音频
     * 使用 Media3 ExoPlayer 播放网络音频
     */
    private void playAudioFromUrl(String audioUrl) {
        // 对URL进行解码处理
        String decodedUrl = decodeUrlEscapes(audioUrl);
        Log.d(TAG, "ExoPlayer 播放音频 URL: " + decodedUrl);

        // 先停止之前的播放
        stopAudioPlayback();

        // 开始播放动画
        startAudioPlayAnim();

        // 创建 ExoPlayer 实例
        exoPlayer = new ExoPlayer.Builder(this).build();

        // 设置播放源 URI
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(decodedUrl));
        exoPlayer.setMediaItem(mediaItem);

        // 添加监听器
        exoPlayer.addListener(new Player.Listener() {
            // On the end state the player is released and the field nulled, so the next play
            // builds a new one.
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 播放结束时停止动画
                if (playbackState == Player.STATE_ENDED) {
                    isPlayingAudio = false;
                    stopAudioPlayAnim();
                    // 播放完成后释放播放器
                    releaseExoPlayer();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.e(TAG, "ExoPlayer 播放出错: " + error.getMessage());
                ToastUtil.toastShortMessage("语音播放出错");
                isPlayingAudio = false;
                stopAudioPlayAnim();
                releaseExoPlayer();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Keeps the flag and animation in sync, including pauses while buffering.
                isPlayingAudio = isPlaying;
                if (isPlaying) {
                    startAudioPlayAnim();
                } else {
                    stopAudioPlayAnim();
                }
            }
        });

        // 准备并播放
        exoPlayer.prepare();
        exoPlayer.play();
    }

    /**
     * 解码URL中的Unicode转义字符和HTML实体
     */
    private String decodeUrlEscapes(String url) {
        // Null or empty input is returned unchanged.
        if (url == null || url.isEmpty()) {
            return url;
        }

        String result = url;
        try {
            // 解码Unicode转义字符 (\u0026 -> &)
            if (url.contains("\\u")) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < url.length(); i++) {
                    char c = url.charAt(i);
                    if (c == '\\' && i + 5 < url.length() && url.charAt(i + 1) == 'u') {
                        // 提取4位Unicode编码
                        String hexCode = url.substring(i + 2, i + 6);
                        try {
                            int unicodeValue = Integer.parseInt(hexCode, 16);
                            sb.append((char) unicodeValue);
                            i += 5; // 跳过转义序列
                            continue;
                        } catch (NumberFormatException e) {
                            // 解析失败，保留原字符
                        }
                    }
                    sb.append(c);
                }
                result = sb.toString();
            }

            // 解码HTML实体 (&amp; -> &)
            if (result.contains("&amp;")) {
                result = result.replace("&amp;", "&");
            }

        } catch (Exception e) {
            // On an exception the result holds whatever had been decoded up to the last
            // assignment.
            Log.e(TAG, "URL解码失败: " + e.getMessage());
        }

        Log.d(TAG, "URL解码: " + url + " -> " + result);
        return result;
    }

    /**
     * 停止音频播放
     */
    private void stopAudioPlayback() {
        // 停止 ExoPlayer
        if (exoPlayer != null) {
            try {
                // Stop errors are logged so the release below still runs.
                exoPlayer.stop();
            } catch (Exception e) {
                Log.e(TAG, "停止ExoPlayer异常: " + e.getMessage());
            }
        }
        // The flag and animation are reset even when no player exists.
        isPlayingAudio = false;
        stopAudioPlayAnim();
        // 释放播放器资源
        releaseExoPlayer();
    }

    /**
     * 释放 ExoPlayer 资源
     */
    private void releaseExoPlayer() {
            if (exoPlayer != null) {
                try {
                    exoPlayer.release();
                } catch (Exception e) {
                    Log.e(TAG, "释放ExoPlayer异常: " + e.getMessage());
                }
                // Nulling the field makes repeated stops and releases do nothing.
                exoPlayer = null;
            }
    }

    /**
     * 开始播放音频动画
     */
    private void startAudioPlayAnim() {
        // Also reached from playback paths, so it guards against a missing view.
        if (btnAudioPlay == null) return;

        // 先设置颜色过滤，再开始动画
        btnAudioPlay.setColorFilter(Color.parseColor("#0089FF"), PorterDuff.Mode.SRC_IN);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_audio_playing);
        btnAudioPlay.startAnimation(anim);
    }

    /**
     * 停止播放音频动画
     */
    private void stopAudioPlayAnim() {
        if (btnAudioPlay == null) return;
        btnAudioPlay.clearAnimation();
        btnAudioPlay.clearColorFilter();
    }

    /**
     * 根据当前 historyId 从本地缓存加载 TTS 音频信息
     * 用于恢复上次保存的音频 URL 与过期时间
     */
    private void loadAudioInfoForCurrentHistory() {
        // Database read off the main thread; the fields are filled only when an entry exists for
        // ("text", currentHistoryId).
        new Thread(() -> {
            try {
                TranslateAudioCache cache = dbManager.getTranslateAudioCache("text", currentHistoryId);
                if (cache != null) {
                    currentAudioUrl = cache.getAudioUrl();
                    currentAudioExpireTimeMillis = cache.getAudioExpireTime();
                    Log.d(TAG, "加载文本历史音频缓存: id=" + currentHistoryId + ", url=" + currentAudioUrl + ", expire=" + currentAudioExpireTimeMillis);
                }
            } catch (Exception e) {
                Log.e(TAG, "加载文本历史音频缓存失败: " + e.getMessage());
            }
        }).start();
    }

    /**
     * 显示加载提示
     */
    private void showLoadingOverlay() {
        // Shown while a translation request is in flight.
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载提示
     */
    private void hideLoadingOverlay() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Skipped when the field is not attached to a window and has no token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && etInput.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending translation, speech and history requests are cancelled before playback is
        // released.
        super.onDestroy();

        // 取消任务
        if (ttlSpeechHelper != null) {
            ttlSpeechHelper.cancel();
        }
        if (transHelper != null) {
            transHelper.cancel();
        }
        if (textHistoryApiHelper != null) {
            textHistoryApiHelper.cancel();
        }

        // 停止音频播放
        stopAudioPlayback();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops audio; it does not resume on return, and the user must tap play
        // again.
        super.onPause();
        // 页面暂停时停止播放
        stopAudioPlayback();
    }
}

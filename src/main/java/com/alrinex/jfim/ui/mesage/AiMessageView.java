/*
 * Builds a compound input view that lets a user write a description, have it generated by AI in a
 * chosen style, and keep the text, category and tags in Chinese, Russian and English inside one
 * shared Data holder. A tap on the AI button opens a style picker, and the chosen style goes to
 * the AI generation helper. On success all three languages are stored and the text for the current
 * language is streamed into the edit box, which stays locked until streaming ends. User edits are
 * only flagged while typing and are copied into Data and reported to the host Callback when the
 * box loses focus. translateForPublish copies the box into the current language slot and replaces
 * all three slots with the translation result.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.trans.TransHelper;
import com.alrinex.jfim.ui.mesage.helper.AiGenerationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All three constructors end in init, so the layout is inflated and the listeners are wired
 * exactly once, whichever constructor the inflater or the calling code uses.
 */
public class AiMessageView extends FrameLayout {

    private static final String TAG = "AiMessageView";

    private WaveBorderView waveBorderView;
    private LinearLayout llAiHelpWrite;
    private TextView tvAiText;
    private EditText etDesc;
    private ChipGroup chipGroup;

    private Context mContext;
    /**
     * Its isStreaming() state gates both the generate click and the TextWatcher, so characters
     * written by the stream are never counted as user edits.
     */
    private final StreamTextHelper streamHelper = new StreamTextHelper();
    private AiGenerationHelper aiGenerationHelper;
    private TransHelper translateHelper;
    /**
     * The codes "cn", "ru" and "en" choose which Data slot the edit box shows and writes. The
     * default holds until init reads the theme manager or the host calls setCurrentLanguage.
     */
    private String currentLanguage = "cn";

    // 回调接口：通知 Activity 内容变化
    public interface Callback {
        void onContentChanged(Data data);
        void onAiGenerationStart(Data data);
        void onAiGenerationComplete(Data data);
        void onAiGenerationError(String error);
    }
    // 统一内容保存源：内部维护，保证轻量传参
    public static class Data {
        public String contentCn = "";
        public String contentRu = "";
        public String contentEn = "";

        /**
         * The three lists are kept parallel by position: closing a chip removes the same index
         * from all of them.
         */
        public List<String> tagsCn = new ArrayList<>();
        public List<String> tagsRu = new ArrayList<>();
        public List<String> tagsEn = new ArrayList<>();

        /** 文章分类（中文，由AI生成时返回） */
        public String categoryCn = "";
        /** 文章分类（俄文，由AI生成时返回） */
        public String categoryRu = "";
        /** 文章分类（英文，由AI生成时返回） */
        public String categoryEn = "";

        public List<String> imageUrls = new ArrayList<>();
        public String videoUrl = "";

        // 内容来源标记
        public enum ContentSource {
            AI_GENERATED,    // AI 一键生成
            AI_EDITED,       // AI生成后用户编辑过
            USER_INPUT       // 用户直接输入
        }

        public ContentSource contentSource = ContentSource.USER_INPUT;
        /**
         * Set by translateForPublish to the exact text that was sent for translation, and reset to
         * null when an AI stream completes.
         */
        public String originalText = null;  // 原始输入文本（用于翻译服务）
    }

    private Data currentData = new Data();
    private boolean isStreamComplete = false;  // 标记流式输出是否完成
    /**
     * Set by the TextWatcher on each user keystroke and consumed on focus loss, so a whole editing
     * session produces one onContentChanged call instead of one per character.
     */
    private boolean isTextChanged = false;  // 标记文本是否被修改（用于延迟检测机制）
    /**
     * Starts as the first entry of R.array.ai_styles and is overwritten on every generation, so
     * the no-argument startAiGeneration reuses the last style.
     */
    private String selectedStyle = "";  // 当前选中的风格（默认第一个）
    /**
     * Re-entry guard. It is set before a translation request and cleared in both its success and
     * failure callbacks.
     */
    private boolean isTranslating = false;  // 翻译服务是否正在进行中

    public AiMessageView(Context context) {
        this(context, null);
    }

    public AiMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The view lookups must run after inflate because they search the children it just attached.
     * The helpers are created before the listeners, which can use them.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_ai_message, this, true);

        waveBorderView = findViewById(R.id.wave_border_view);
        llAiHelpWrite = findViewById(R.id.ll_ai_help_write);
        tvAiText = findViewById(R.id.tv_ai_text);
        etDesc = findViewById(R.id.et_desc);
        chipGroup = findViewById(R.id.chip_group_cn);
        aiGenerationHelper = new AiGenerationHelper();
        translateHelper = new TransHelper();

        // 初始化当前语言
        try {
            // Any exception from the theme manager leaves the view on Chinese.
            currentLanguage = TUIThemeManager.getInstance().getNowLanguage();
        } catch (Exception e) {
            currentLanguage = "cn";
        }

        // 从资源文件读取第一个风格作为默认值
        try {
            // A missing or empty array leaves selectedStyle as an empty string, which
            // startAiGenerationInternal later resolves again.
            String[] styles = getResources().getStringArray(R.array.ai_styles);
            if (styles != null && styles.length > 0) {
                selectedStyle = styles[0];
            }
        } catch (Exception e) {
            // 如果读取失败，使用空字符串
            selectedStyle = "";
        }

        initTagsViews();
        initListeners();
    }

    // ---------------------- 初始化 ----------------------
    private void initTagsViews() {
        // Chip 直接添加到 ChipGroup，无需额外初始化
        if (chipGroup != null) {
            // Removes any chips the layout declares, so the group only ever holds chips built by
            // refreshTags.
            chipGroup.removeAllViews();
        }
    }

    private void initListeners() {
        if (llAiHelpWrite != null) {
            // The tap is ignored while a stream runs or while the box is disabled, which covers
            // the whole time from request to stream end. It also needs a non-blank description.
            // The tap itself only opens the style picker, and generation starts from the picker.
            llAiHelpWrite.setOnClickListener(v -> {
                // 生成或流式输出进行中时忽略点击
                if (streamHelper.isStreaming() || !etDesc.isEnabled()) {
                    return;
                }
                String descText = etDesc.getText().toString().trim();
                // Input of only spaces trims to empty, so the user gets the toast and no dialog.
                if (TextUtils.isEmpty(descText)) {
                    Toast.makeText(mContext, getResources().getString(R.string.fill_desc_info), Toast.LENGTH_SHORT).show();
                    return;
                }
                showStyleSelectDialog();
            });
        }

        if (etDesc != null) {
            // 文本变化监听器
            etDesc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // 流式输出期间不触发修改标记
                    if (streamHelper.isStreaming()) {
                        return;
                    }
                    
                    // 标记文本已修改（延迟检测机制），后续在 onFocusChangeListener 中统一处理通知
                    isTextChanged = true;

                    // 如果AI生成过，标记为编辑过
                    if (currentData.contentSource == Data.ContentSource.AI_GENERATED) {
                        currentData.contentSource = Data.ContentSource.AI_EDITED;
                    }
                }
            });

            // 焦点变化监听器（实现失焦检测机制）
            etDesc.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // 获得焦点时显示光标
                    etDesc.setCursorVisible(true);
                } else {
                    // 失去焦点时隐藏光标
                    etDesc.setCursorVisible(false);
                    // 仅在文本改变后的失焦时触发通知
                    if (isTextChanged) {
                        isTextChanged = false;
                        updateContentFromEditText();
                        notifyContentChanged();
                    }
                }
            });

            // 编辑器完成/回车事件处理（点击完成或键盘回车隐藏键盘并清除焦点）
            etDesc.setOnEditorActionListener((v, actionId, event) -> {
                // Both DONE and NEXT hide the keyboard and clear focus, which fires the focus
                // listener above and flushes any pending edit. Returning true consumes the action
                // so the IME does not move focus on its own.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE ||
                        actionId == android.view.inputmethod.EditorInfo.IME_ACTION_NEXT) {
                    // 隐藏键盘
                    InputMethodManager imm =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // 清除焦点
                    v.clearFocus();
                    return true;
                }
                return false;
            });
        }
    }

    // ---------------------- 数据操作 ----------------------
    public void setData(Data data) {
        // Replaces the holder by reference and redraws the text and chips. A pending edit flag
        // survives the redraw.
        this.currentData = data;
        applyDataToViews();
    }

    public void updateMedia(List<String> imageUrls, String videoUrl) {
        // The URLs are copied into the existing list and a null video becomes an empty string. The
        // next generation request reads both.
        currentData.imageUrls.clear();
        currentData.imageUrls.addAll(imageUrls);
        currentData.videoUrl = videoUrl != null ? videoUrl : "";
    }

    // 将编辑框内容同步到当前语言字段
    public void syncNow() {
        // Lets the host capture typed text before reading getData when focus never left the box.
        // It neither notifies the host nor resets the edit flag.
        updateContentFromEditText();
    }

    public void setCurrentLanguage(String lang) {
        this.currentLanguage = lang;
        // applyDataToViews replaces whatever is in the box with the new language's slot, so text
        // not yet copied to Data by focus loss or syncNow is not kept on screen.
        applyDataToViews();
    }

    public void clearInputFocus() {
        if (etDesc != null) {
            etDesc.clearFocus();
        }
    }

    private String getCurrentLanguageContent() {
        // "ru" and "en" map to their slots, and any other code reads the Chinese content.
        switch (currentLanguage) {
            case "ru":
                return currentData.contentRu;
            case "en":
                return currentData.contentEn;
            case "cn":
            default:
                return currentData.contentCn;
        }
    }

    /**
     * 翻译服务模块：翻译当前编辑框的内容到其他语言
     */
    public void translateForPublish(TranslationCallback callback) {
        // A second call while one is in flight fails at once through the callback, and the first
        // request continues untouched.
        if (isTranslating) {
            if (callback != null) {
                callback.onFailure("翻译正在进行中");
            }
            return;
        }

        // Copies the box first so the text sent for translation is what is on screen, even if
        // focus never left the box.
        updateContentFromEditText();
        String textToTranslate = getCurrentLanguageContent();

        if (textToTranslate == null || textToTranslate.trim().isEmpty()) {
            if (callback != null) {
                callback.onFailure("没有内容需要翻译");
            }
            return;
        }

        // From here the guard stays set until one of the two callbacks below clears it.
        isTranslating = true;
        translateHelper.translateNew("publish_message", 1, textToTranslate, "", "",
                new TransHelper.TranslateAllCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                isTranslating = false;
                // The result's "cn", "ru" and "en" values replace all three slots, including the
                // one that held the source text.
                currentData.contentCn = result.get("cn");
                currentData.contentRu = result.get("ru");
                currentData.contentEn = result.get("en");
                currentData.originalText = textToTranslate;

                if (callback != null) {
                    callback.onSuccess(currentData);
                }
            }

            @Override
            public void onFailure(String error) {
                isTranslating = false;
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * 翻译服务回调接口
     */
    public interface TranslationCallback {
        void onSuccess(Data data);
        void onFailure(String error);
    }

    // ---------------------- AI & 翻译 ----------------------
    /**
     * 启动 AI 生成
     * 使用默认风格（第一个）
     */
    public void startAiGeneration() {
        // After init this is the first ai_styles entry, and after any generation it is the style
        // last used.
        startAiGenerationInternal(selectedStyle);
    }
    
    /**
     * 启动 AI 生成
     * @param style 选中的风格
     */
    public void startAiGeneration(String style) {
        startAiGenerationInternal(style);
    }
    
    /**
     * 内部方法：启动 AI 生成
     * @param style 风格（为 null 或空字符串时使用默认风格）
     */
    private void startAiGenerationInternal(String style) {
        // Returns silently if any required view is missing, before any UI state is changed.
        if (etDesc == null || llAiHelpWrite == null || tvAiText == null || waveBorderView == null) {
            return;
        }

        // 显示正在生成提示，启动波纹动画
        waveBorderView.startWave();
        etDesc.setEnabled(false);
        etDesc.setTextColor(getResources().getColor(android.R.color.black));
        etDesc.setHint(getResources().getString(R.string.ai_writing_desc));
        tvAiText.setText(getResources().getString(R.string.ai_writing_desc_short));

        // 生成过程中禁用其他操作
        setControlsEnabled(false);
        setStyleControlsVisibility(View.GONE);

        // 获取编辑框的内容作为查询内容，如果为空则使用默认查询
        String query = etDesc.getText().toString().trim();
        // The click handler already rejects blank text, but the public startAiGeneration can be
        // called with an empty box, and then a fixed default prompt is sent.
        if (query.isEmpty()) {
            query = "帮我宣传一下我的商品";
        }
        
        // 获取当前图片列表
        List<String> imageList = new ArrayList<>(currentData.imageUrls);
        
        // 获取视频URL（如果有）
        String videoUrl = currentData.videoUrl != null ? currentData.videoUrl : "";
        
        // 如果风格为空，使用默认风格：实力供应型
        String finalStyle = style;
        // A null or blank style becomes the first ai_styles entry. If that array is empty or
        // unreadable, the hard-coded style name assigned just above is used instead.
        if (finalStyle == null || finalStyle.trim().isEmpty()) {
            finalStyle = "实力供应型";
            try {
                // 尝试获取第一个风格作为默认值
                String[] styles = getResources().getStringArray(R.array.ai_styles);
                if (styles != null && styles.length > 0) {
                    finalStyle = styles[0];
                }
            } catch (Exception e) {
                // 如果读取失败，使用默认值
            }
        }

        // 保存当前选择的风格
        selectedStyle = finalStyle;

        Log.d(TAG, "开始调用 AI 生成，query: " + query + ", imageList size: " + imageList.size());

        // 通知 Activity 开始生成
        if (callback != null) {
            // The host is told before the request is sent, with Data as it stood before
            // generation.
            callback.onAiGenerationStart(currentData);
        }

        // 调用 AI 生成接口
        aiGenerationHelper.generateContent(query, finalStyle, videoUrl, imageList, new AiGenerationHelper.GenerationCallback() {
            @Override
            public void onSuccess(AiGenerationHelper.GenerationResult result) {
                Log.d(TAG, "AI 生成成功，中文: " + result.contentCn);
                stopAiGeneration(result);
            }

            @Override
            public void onFailure(String error) {
                // On failure Data is left unchanged. Only the UI returns to idle: the label is
                // reset, the wave stops, the box and label are re-enabled, a toast is shown and
                // the host gets the error.
                Log.e(TAG, "AI 生成失败: " + error);
                // 生成失败时恢复控件状态
                tvAiText.setText(getResources().getString(R.string.ai_write_finished));
                waveBorderView.stopWave();
                etDesc.setEnabled(true);
                setControlsEnabled(true);
                setStyleControlsVisibility(View.VISIBLE);
                Toast.makeText(mContext, "AI 生成失败: " + error, Toast.LENGTH_SHORT).show();
                
                // 通知 Activity：AI 生成失败
                if (callback != null) {
                    callback.onAiGenerationError(error);
                }
            }
        });
    }

    /**
     * Copies the content and category for all three languages from the result. Each tag list is
     * replaced only when the result's list is non-null, otherwise the previous tags stay. It then
     * streams one language into the box, which stays disabled until onComplete.
     */
    private void stopAiGeneration(AiGenerationHelper.GenerationResult result) {
        waveBorderView.stopWave();
        isStreamComplete = false;
        
        // 更新数据
        currentData.contentCn = result.contentCn;
        currentData.contentRu = result.contentRu;
        currentData.contentEn = result.contentEn;
        
        // 保存分类信息
        currentData.categoryCn = result.categoryCn;
        currentData.categoryRu = result.categoryRu;
        currentData.categoryEn = result.categoryEn;
        
        // 保存标签信息
        if (result.tagsCn != null) {
            // Copying means later chip removals edit Data's own lists and not the result's lists.
            currentData.tagsCn = new ArrayList<>(result.tagsCn);
        }
        if (result.tagsRu != null) {
            currentData.tagsRu = new ArrayList<>(result.tagsRu);
        }
        if (result.tagsEn != null) {
            currentData.tagsEn = new ArrayList<>(result.tagsEn);
        }
        
        // 根据当前语言选择要显示的内容
        String contentToShow = "cn".equals(currentLanguage) ? currentData.contentCn :
                "ru".equals(currentLanguage) ? currentData.contentRu : currentData.contentEn;
        
        // 启动流式输出
        streamHelper.start(etDesc, contentToShow, 30L, new StreamTextHelper.OnStreamListener() {
            @Override
            public void onProgress(int progress) {
                // 可选：可以在这里显示进度
            }

            @Override
            public void onComplete() {
                // 输出完成，设置文本格式
                tvAiText.setText(getResources().getString(R.string.ai_write_finished));
                etDesc.setEnabled(true); // 启用输入框
                // 光标保持在文本末尾
                etDesc.setSelection(etDesc.getText().length());

                // 刷新标签显示（Chip 会自动显示）
                refreshTags();

                // 标记流式输出完成
                isStreamComplete = true;

                // 恢复控件状态
                setControlsEnabled(true);
                setStyleControlsVisibility(View.VISIBLE);

                // 标记为 AI 生成的内容
                isTextChanged = false;
                currentData.contentSource = Data.ContentSource.AI_GENERATED;
                currentData.originalText = null;

                // 通知 Activity 内容已变化
                notifyContentChanged();

                // 通知 Activity：AI 生成完成
                if (callback != null) {
                    callback.onAiGenerationComplete(currentData);
                }
            }
        });
    }

    /**
     * 启动翻译服务：将编辑框内容翻译为三种语言
     */
    private void startTranslationService() {
        String content = etDesc.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        if (isTranslating) {
            Log.d(TAG, "startTranslationService: translate in progress, skip");
            return;
        }

        isTranslating = true;

        // 将当前编辑的内容保存到对应的语言字段
        if ("cn".equals(currentLanguage)) {
            currentData.contentCn = content;
        } else if ("ru".equals(currentLanguage)) {
            currentData.contentRu = content;
        } else {
            currentData.contentEn = content;
        }

        // 调用翻译服务
        String fromUserId = UserInfo.getInstance().getUserId();

        // 如果 userId 为空，尝试使用 main_id 转换
        if (fromUserId == null || fromUserId.isEmpty()) {
            String.valueOf(UserInfo.getInstance().getMain_id());
        }

        translateHelper.translateAll("publish_message", content, new TransHelper.TranslateAllCallback() {
            @Override
            public void onSuccess(Map<String, String> translateResult) {
                Log.d(TAG, "翻译成功: " + translateResult);
                if (translateResult != null) {
                    String transCn = translateResult.get("cn");
                    if (!TextUtils.isEmpty(transCn)) {
                        currentData.contentCn = transCn;
                    }
                    String transRu = translateResult.get("ru");
                    if (!TextUtils.isEmpty(transRu)) {
                        currentData.contentRu = transRu;
                    }
                    String transEn = translateResult.get("en");
                    if (!TextUtils.isEmpty(transEn)) {
                        currentData.contentEn = transEn;
                    }
                }

                isTranslating = false;
                notifyContentChanged();
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "翻译失败: " + error);
                isTranslating = false;
                
                // 通知 Activity：翻译失败
                if (callback != null) {
                    callback.onAiGenerationError(error);
                }
            }
        });
    }


    // ---------------------- UI刷新 ----------------------
    private void applyDataToViews() {
        // Picks the slot the same way as updateContentFromEditText, so a text shown here and then
        // flushed returns to the same slot. A null slot is shown as an empty box.
        if (etDesc != null) {
            String content;
            if ("cn".equals(currentLanguage)) {
                content = currentData.contentCn;
            } else if ("ru".equals(currentLanguage)) {
                content = currentData.contentRu;
            } else {
                content = currentData.contentEn;
            }
            // setText fires the TextWatcher. The change flag and content source are restored
            // afterwards, so a programmatic refresh does not count as a user edit.
            boolean wasTextChanged = isTextChanged;
            Data.ContentSource source = currentData.contentSource;
            etDesc.setText(content != null ? content : "");
            isTextChanged = wasTextChanged;
            currentData.contentSource = source;
            // Places the cursor after the last character so further typing appends.
            etDesc.setSelection(etDesc.getText().length());
        }
        refreshTags();
    }

    /**
     * Rebuilds every chip from scratch for the current language. Each close icon removes its index
     * from all three lists, with bounds checks because the lists can differ in length, and then
     * rebuilds and notifies. For example, with cn [a,b,c] and ru [x,y], closing "c" removes cn
     * index 2 and leaves ru alone because 2 is not less than 2.
     */
    private void refreshTags() {
        if (chipGroup == null) {
            return;
        }

        chipGroup.removeAllViews();
        List<String> tags;

        // 根据当前语言选择要显示的标签
        if ("cn".equals(currentLanguage)) {
            tags = currentData.tagsCn;
        } else if ("ru".equals(currentLanguage)) {
            tags = currentData.tagsRu;
        } else {
            tags = currentData.tagsEn;
        }

        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);

            Chip chip = new Chip(mContext);
            chip.setText(tag); // 直接赋值原始标签字符串
            chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            chip.setTextEndPadding(0);
            chip.setCloseIconStartPadding(0);
            chip.setEnsureMinTouchTargetSize(false); // 关闭触摸区域扩大
            chip.setTextColor(getResources().getColor(R.color.color_295dff));
            // 设置样式
            chip.setCloseIconVisible(true);
            chip.setCheckable(false);
            chip.setChipBackgroundColorResource(R.color.color_f6f8ff);

            // Capturing the index is sound because every removal triggers a full rebuild, which
            // gives every chip its new position.
            final int index = i;
            chip.setOnCloseIconClickListener(v -> {
                // 删除中/英/俄三语及 UI
                if (index < currentData.tagsCn.size()) currentData.tagsCn.remove(index);
                if (index < currentData.tagsRu.size()) currentData.tagsRu.remove(index);
                if (index < currentData.tagsEn.size()) currentData.tagsEn.remove(index);

                refreshTags();
                notifyContentChanged();
            });

            chipGroup.addView(chip);
        }
    }

    private void showStyleSelectDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_style_select, null);
        dialog.setContentView(view);

        String[] styles = null;
        try {
            styles = getResources().getStringArray(R.array.ai_styles);
        } catch (Exception ignored) {
            // 资源文件读取失败，使用默认值
        }

        // With no readable styles, generation starts at once with the default style through
        // startAiGeneration.
        if (styles == null || styles.length == 0) {
            // 如果读取失败或没有风格，直接使用默认风格
            dialog.dismiss();
            startAiGeneration();
        } else {
            int[] styleIds = {
                    R.id.ll_style_1,
                    R.id.ll_style_2,
                    R.id.ll_style_3,
                    R.id.ll_style_4,
                    R.id.ll_style_5,
                    R.id.ll_style_6,
                    R.id.ll_style_7
            };

            // Only as many rows as there are styles are filled. For example, 5 styles show rows 1
            // to 5 with click handlers and hide rows 6 and 7, while 9 styles offer only the first
            // seven.
            int count = Math.min(styles.length, styleIds.length);
            for (int i = 0; i < styleIds.length; i++) {
                View styleView = view.findViewById(styleIds[i]);
                if (i < count) {
                    final String style = styles[i];
                    styleView.setVisibility(View.VISIBLE);
                    styleView.setOnClickListener(v -> {
                        // 保存选中的风格
                        selectedStyle = style;
                        // 关闭选择框
                        dialog.dismiss();
                        // 调用 AI 生成接口
                        startAiGeneration(style);
                    });
                } else if (styleView != null) {
                    styleView.setVisibility(View.GONE);
                }
            }
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    // ---------------------- 工具 ----------------------
    private void setControlsEnabled(boolean enabled) {
        // A disabled label is also dimmed to half alpha, which gives a visible cue while
        // generation runs.
        if (tvAiText != null) {
            tvAiText.setEnabled(enabled);
            tvAiText.setAlpha(enabled ? 1.0f : 0.5f);  // 禁用时降低透明度
        }
        if (etDesc != null) {
            etDesc.setEnabled(enabled);
        }
    }

    private void setStyleControlsVisibility(int visibility) {
        // 当前不控制风格选择控件的可见性
    }

    private void updateContentFromEditText() {
        if (etDesc == null) return;
        // Stores the raw text without trimming, while the click check and the generation query
        // trim it.
        String content = etDesc.getText().toString();
        Log.e(TAG, "updateContentFromEditText:eeeeeeeeeee "+content );
        // "cn" and "ru" write those slots, and any other code writes English.
        if ("cn".equals(currentLanguage)) {
            currentData.contentCn = content;
        } else if ("ru".equals(currentLanguage)) {
            currentData.contentRu = content;
        } else {
            currentData.contentEn = content;
        }
    }

    private void notifyContentChanged() {
        // Sends the live Data instance, so the host sees the current state and not a snapshot.
        if (callback != null) {
            callback.onContentChanged(currentData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the stream and calls cancel on both helpers when the view leaves the window, so no
        // request or stream outlives the view.
        super.onDetachedFromWindow();
        streamHelper.stop();
        if (aiGenerationHelper != null) {
            aiGenerationHelper.cancel();
        }
        if (translateHelper != null) {
            translateHelper.cancel();
        }
    }

    // ---------------------- Getter/Setter ----------------------
    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public Data getData() {
        // Returns the live holder, not a copy. Edits made by the host change the view's state
        // directly.
        return currentData;
    }

    /**
     * 检查是否有翻译正在进行中
     */
    public boolean isTranslating() {
        // Reports only translations started through translateForPublish in this view.
        return isTranslating;
    }

    // ---------------------- 回调接口 ----------------------
    private Callback callback;

    public void setCallback(Callback callback) {
        // The host can replace or clear the listener at any time, and every notification reads the
        // field at the moment it fires.
        this.callback = callback;
    }
}

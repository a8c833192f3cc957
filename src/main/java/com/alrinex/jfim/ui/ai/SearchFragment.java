/*
 * Runs an AI search screen with three parts: a text or voice input capsule, up to five recommended
 * questions fetched over HTTP, and a row of translation shortcuts that open other screens by name.
 * Typed queries end in performSearch, which clears the box and opens a search screen. Voice input
 * goes through startVoiceRecognition, which shows an overlay, starts AudioRecorder and passes its
 * PCM frames to a nested RealTimeVoiceManager; that manager streams the frames over a WebSocket
 * and posts the recognized text back to updateSearchHint. Touch listeners, lifecycle callbacks and
 * the public methods all share the flags isKeyboardVisible, isVoiceRecognitionActive and
 * isCapsuleRecording, plus the realTimeVoiceManager field, so every start needs a matching stop. A
 * global-layout listener infers keyboard visibility from window height and hides or shows the
 * lower sections.
 */
package com.alrinex.jfim.ui.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioRecorder;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.mesage.MockWaveView;
import com.alrinex.jfim.user.CityResponse;
import com.alrinex.jfim.utils.TUIUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AI搜索助手Fragment
 */
public class SearchFragment extends Fragment {

    /**
     * Used by Log and TUIChatLog calls here and inside the nested manager, which reads it from the
     * outer class.
     */
    private static final String TAG = "SearchFragment";

    private RecyclerView rvSuggestedQuestions;
    private RecyclerView rvTranslationOptions;
    /**
     * Both adapters are created in initSuggestedQuestions and initTranslationOptions, which
     * onViewCreated calls after initViews.
     */
    private SuggestedQuestionAdapter suggestedQuestionAdapter;
    private TranslationAdapter translationAdapter;

    /**
     * Holds the view with id tv_search_hint. It is also a long-press target that starts capsule
     * recording.
     */
    private AppCompatEditText etSearchInput;
    /**
     * Visible only in hold-to-talk mode. Its label switches to release_end while pressed and back
     * to hold_say on release.
     */
    private TextView btnHoldToTalk;
    private MockWaveView voiceWaveView;
    private ImageView ivVoiceSwitch;
    private ImageView ivCamera;
    private ImageView ivSearch;

    // 键盘监听
    private View rootLayout;
    /**
     * Clicking the capsule opens the keyboard, a long press starts recording, and every touch
     * first passes through handleCapsuleRecordTouch.
     */
    private View inputCapsuleContainer;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Written by showSoftInput, hideKeyboardAndClearFocus and the layout listener.
     * canStartCapsuleRecord and handleBackPressed read it.
     */
    private boolean isKeyboardVisible = false;
    /**
     * True from startVoiceAnimation until stopVoiceAnimation or an overlay close. It is a field,
     * not view state, so it survives view recreation; onViewCreated reads it to replay the
     * animation.
     */
    private boolean isVoiceRecognitionActive = false;
    /**
     * True only while a long-press recording runs. While it is set, the capsule, edit text and
     * switch icon consume every touch until the press is released or cancelled.
     */
    private boolean isCapsuleRecording = false;
    /** 进入语音识别前是否处于「键盘输入」模式，关闭识别后据此恢复 */
    private boolean wasTextInputModeBeforeVoiceRecognition = true;

    // Scroll hide keyboard
    private View bottomView;
    private NestedScrollView scrollView;

    private TextView tvHotQuestions;

    private ImageView ivFlame;
    private ImageView ivMoreOptions;
    private View btnChangeQuestions;
    private CardView llHotQuestion;
    private ImageView ivRabbitTop;

    // Voice Overlay
    private View voiceOverlayContainer;
    private TextView recognitionBubbleText;
    private TextView btnOverlaySend;
    /**
     * Latest text from the recognizer. The overlay send button copies it into the search box, and
     * startVoiceAnimation resets it to empty.
     */
    private String lastRecognizedText = "";

    /**
     * Holds only the latest FAQ request. Each fetch overwrites it, and onDestroyView disposes
     * whichever one is current.
     */
    private Disposable disposable;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept for the keyboard listener, the blank-area touch handler and
        // for returning focus.
        rootLayout = inflater.inflate(R.layout.fragment_agent_ui, container, false);
        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 处理系统 WindowInsets（状态栏等）
        setupWindowInsets(view);
        // initViews must run before the later setup calls, because they dereference the views it
        // finds without null checks.
        initViews(view);
        initSuggestedQuestions();
        initTranslationOptions();
        setupClickListeners(view);
        // 监听键盘变化
        setupKeyboardListener();
        setupRootClickToHideKeyboard();
        setupScrollHideKeyboard();

        // 仅当仍处于识别中时重放动画
        if (isVoiceRecognitionActive) {
            // The flag outlives the old view. When a new view is created mid-recognition, the
            // overlay and wave are shown again.
            startVoiceAnimation();
        }
    }

    /**
     * 设置窗口 Insets 处理，避免系统 UI 遮挡
     */
    private void setupWindowInsets(View rootView) {
        // 延迟执行，确保 View 已经添加到窗口
        rootView.post(() -> {
            View llAiAssistant = rootView.findViewById(R.id.ll_ai_assistant);
            if (llAiAssistant == null) {
                return;
            }

            // 获取状态栏高度
            int statusBarHeight = getStatusBarHeight();

            // 为 ll_ai_assistant 添加状态栏高度的 paddingTop
            if (statusBarHeight > 0) {
                // The top padding is replaced, not added to, so running this more than once does
                // not stack. Left, right and bottom padding stay unchanged.
                llAiAssistant.setPadding(
                        llAiAssistant.getPaddingLeft(),
                        statusBarHeight,
                        llAiAssistant.getPaddingRight(),
                        llAiAssistant.getPaddingBottom());
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform dimension by name. A missing resource gives id 0, so the method
        // returns 0 and the caller leaves the padding alone.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void initViews(View view) {
        // Each id is looked up once here. Some field names differ from their ids, for example
        // llHotQuestion comes from ll_red_question.
        llHotQuestion = view.findViewById(R.id.ll_red_question);
        rvSuggestedQuestions = view.findViewById(R.id.rv_suggested_questions);
        rvTranslationOptions = view.findViewById(R.id.rv_translation_options);
        etSearchInput = view.findViewById(R.id.tv_search_hint);
        btnHoldToTalk = view.findViewById(R.id.btn_hold_to_talk);
        voiceWaveView = view.findViewById(R.id.voice_wave_view);
        ivVoiceSwitch = view.findViewById(R.id.iv_voice_switch);
        ivCamera = view.findViewById(R.id.iv_camera);
        ivSearch = view.findViewById(R.id.iv_search);
        inputCapsuleContainer = view.findViewById(R.id.input_capsule_container);

        // Scroll hide keyboard
        bottomView = view.findViewById(R.id.bottom_view);
        scrollView = view.findViewById(R.id.scroll_view);

        tvHotQuestions = view.findViewById(R.id.tv_hot_questions);
        ivFlame = view.findViewById(R.id.iv_flame);
        ivMoreOptions = view.findViewById(R.id.iv_more_options);
        btnChangeQuestions = view.findViewById(R.id.btn_change_questions);
        ivRabbitTop = view.findViewById(R.id.iv_rabbit_top);

        // Voice Overlay
        voiceOverlayContainer = view.findViewById(R.id.voice_overlay_container);
        recognitionBubbleText = view.findViewById(R.id.recognition_bubble_text);
        btnOverlaySend = view.findViewById(R.id.btn_overlay_send);

        // 禁止输入框内容横向滚动，强制启用自动换行
        etSearchInput.setHorizontallyScrolling(false); // 告诉 EditText 不要因为文本过长而横向滚动，而是自动换行。
        etSearchInput.setMaxLines(5); // 设置最大显示行数为5，超过这个行数的输入将被滚动。
        // 防止系统自动弹出键盘
        etSearchInput.setShowSoftInputOnFocus(false);

        // 初始化输入 Hint 状态（键盘开/关两套文案）
        updateInputHint(false);

        /**
         * 监听搜索输入框变化
         */
        etSearchInput.addTextChangedListener(new android.text.TextWatcher() {
            /**
             * 文本即将改变时调用
             * @param s 改变前文本
             * @param start 开始位置
             * @param count 被替换的字符数量
             * @param after 替换后新字符数量
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            /**
             * 文本正在改变时调用（实时变化）
             * @param s 改变后文本
             * @param start 开始位置
             * @param before 被替换的字符数量
             * @param count 新增的字符数量
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当EditText长度大于0的时候，显示搜索按钮
                if (s.length() > 0) {
                    // Any character counts, including spaces. With the text "  " the icon appears,
                    // but performSearch trims the query to empty and does nothing.
                    ivSearch.setEnabled(true);
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    //隐藏搜索按钮
                    ivSearch.setVisibility(View.GONE);
                    ivSearch.setEnabled(false);
                }
            }
            /**
             * 文本改变完成后调用
             * @param s 最终文本内容
             */
            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });

        // 初始化按钮状态
        if (etSearchInput.getText() != null && etSearchInput.getText().length() > 0) {
            // The watcher only reacts to later edits, so the icon's starting visibility is set
            // here from the current text. Its enabled state is not touched here.
            ivSearch.setVisibility(View.VISIBLE);
        } else {
            ivSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘并清除输入框焦点
     */
    private void hideKeyboardAndClearFocus() {
        // Returns early if called before initViews has found the edit text, for example from
        // onPause before the view exists.
        if (etSearchInput == null) return;
        
        // 隐藏软键盘
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the edit text's window token with flags 0. A missing input service skips
                // this step, and focus is still cleared below.
                imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(), 0);
            }
        }
        
        // 清除输入框焦点
        etSearchInput.clearFocus();
        
        // 返回焦点到根布局
        if (rootLayout != null) {
            // Focus moves to the root so the edit text stops holding it. The result of
            // requestFocus is ignored.
            rootLayout.requestFocus();
        }
        
        // The flag is cleared right away, before the layout listener measures the window, so
        // canStartCapsuleRecord and handleBackPressed see the closed state immediately.
        isKeyboardVisible = false;
        updateInputHint(false);
    }

    /**
     * 显示软键盘
     * 点击胶囊输入框或切换到键盘模式时调用
     * 即将切换到键盘输入模式
     */
    private void showSoftInput() {
        // Does nothing, flags included, if the view or the context is missing.
        if (etSearchInput != null && getContext() != null) {
            // 即将切换到键盘输入模式
            etSearchInput.setVisibility(View.VISIBLE);
            btnHoldToTalk.setVisibility(View.GONE);
            voiceWaveView.setVisibility(View.GONE);

            // Entering keyboard mode resets the switch icon to the audio icon; that icon's click
            // action switches back to hold-to-talk.
            ivVoiceSwitch.setImageResource(R.drawable.ic_ai_sh_audio);

            // 显示软键盘
            etSearchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The edit text has showSoftInputOnFocus set to false, so focusing it alone never
                // raises the keyboard. This explicit SHOW_IMPLICIT request does.
                imm.showSoftInput(etSearchInput, InputMethodManager.SHOW_IMPLICIT);
            }

            // Set before the keyboard has actually appeared. The layout listener later replaces it
            // with the measured state.
            isKeyboardVisible = true;
            updateInputHint(true);
        }
    }

    /**
     * 根据键盘是否展开更新输入框 Hint。
     */
    private void updateInputHint(boolean isKeyboardVisible) {
        if (etSearchInput == null) {
            return;
        }
        // Two hint strings: a typing hint while the keyboard is open, and a hold-to-talk hint
        // while it is closed.
        int hintRes = isKeyboardVisible
                ? R.string.ai_search_input_hint
                : R.string.ai_search_hold_to_talk_hint;
        etSearchInput.setHint(hintRes);
    }

    /**
     * 切换到「按住说话」模式。
     */
    private void enterVoiceInputMode() {
        // Clears any leftover capsule state so the touch listeners stop consuming events after the
        // mode change.
        isCapsuleRecording = false;
        // 隐藏输入框，显示按住说话按钮
        etSearchInput.setVisibility(View.GONE);
        btnHoldToTalk.setVisibility(View.VISIBLE);
        voiceWaveView.setVisibility(View.GONE);

        // 切换图标为键盘
        ivVoiceSwitch.setImageResource(R.drawable.ic_ai_keyboard);
        // This also sets isKeyboardVisible to false and switches to the closed-keyboard hint.
        hideKeyboardAndClearFocus();
    }

    /**
     * 进入语音识别前：记下当前是键盘输入还是按住说话，关闭识别后恢复。
     */
    private void rememberInputModeBeforeVoiceRecognition() {
        // Keyboard mode means the edit text is visible and the hold button is either missing or
        // not visible. Example: edit text VISIBLE and button GONE gives true; edit text GONE gives
        // false.
        boolean keyboardMode = etSearchInput != null
                && etSearchInput.getVisibility() == View.VISIBLE
                && (btnHoldToTalk == null || btnHoldToTalk.getVisibility() != View.VISIBLE);
        wasTextInputModeBeforeVoiceRecognition = keyboardMode;
    }

    /**
     * 语音结束后恢复进入识别前的输入方式；未记录时默认为键盘输入。
     */
    private void restoreInputModeAfterVoiceRecognition() {
        // The field starts as true, so if no mode was recorded the text-input layout comes back.
        if (wasTextInputModeBeforeVoiceRecognition) {
            if (etSearchInput != null) {
                etSearchInput.setVisibility(View.VISIBLE);
            }
            if (btnHoldToTalk != null) {
                btnHoldToTalk.setVisibility(View.GONE);
            }
            if (voiceWaveView != null) {
                voiceWaveView.setVisibility(View.GONE);
            }
            if (ivVoiceSwitch != null) {
                ivVoiceSwitch.setImageResource(R.drawable.ic_ai_sh_audio);
            }
        } else {
            // 切换到按住说话模式
            if (btnHoldToTalk != null) {
                btnHoldToTalk.setVisibility(View.VISIBLE);
            }
            // 隐藏输入框
            if (etSearchInput != null) {
                etSearchInput.setVisibility(View.GONE);
            }
            if (voiceWaveView != null) {
                voiceWaveView.setVisibility(View.GONE);
            }
            // 切换图标为键盘
            if (ivVoiceSwitch != null) {
                ivVoiceSwitch.setImageResource(R.drawable.ic_ai_keyboard);
            }
        }
    }

    /** 胶囊长按录音：仅在文本输入模式且非录音/键盘弹出时允许。 */
    private boolean canStartCapsuleRecord() {
        // A capsule recording needs all of these: no recognition running, keyboard closed, edit
        // text visible, and the hold button present but not visible.
        if (isVoiceRecognitionActive || isKeyboardVisible) {
            return false;
        }
        if (etSearchInput == null || etSearchInput.getVisibility() != View.VISIBLE) {
            return false;
        }
        return btnHoldToTalk != null && btnHoldToTalk.getVisibility() != View.VISIBLE;
    }

    /**
     * The boolean becomes the long-click result. true consumes the long press; false lets the view
     * handle it normally.
     */
    private boolean startCapsuleRecordIfPossible() {
        if (!canStartCapsuleRecord()) {
            return false;
        }
        // The mode must be recorded first. startVoiceRecognition hides the edit text, and
        // recording afterwards would always read as voice mode.
        rememberInputModeBeforeVoiceRecognition();
        isCapsuleRecording = true;
        performCapsuleLongPressHaptic();
        startVoiceRecognition();
        return true;
    }

    private void performCapsuleLongPressHaptic() {
        if (getContext() == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // A 30 ms one-shot buzz. API 26 and later use VibrationEffect at default amplitude; older
        // versions use the long-argument vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }

    /** 胶囊长按录音期间：抬起/取消时结束录音；其余事件直接消费。 */
    private boolean handleCapsuleRecordTouch(MotionEvent event) {
        // Returning false when not recording lets the normal click, long-click and edit-text touch
        // handling run.
        if (!isCapsuleRecording) {
            return false;
        }
        // During a capsule recording every event is consumed, so releasing the finger does not
        // also fire a click. Only up or cancel ends the recording.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isCapsuleRecording = false;
                // Stops when either the flag is set or a manager still exists. This covers the
                // case where the animation flag was already cleared but the socket session is
                // still live.
                if (isVoiceRecognitionActive || realTimeVoiceManager != null) {
                    stopVoiceRecognition();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 监听键盘开关
     */
    private void setupKeyboardListener() {
        if (rootLayout == null) return;
        
        // 监听键盘显示隐藏
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 计算可视区域高度
                Rect r = new Rect();
                // The gap between the root view's height and the bottom of the visible frame is
                // taken as the keyboard height.
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                
                // 键盘高度超过屏幕 15%
                boolean isVisible = keypadHeight > screenHeight * 0.15;
                // This runs on every layout pass, so it corrects the flag that showSoftInput or
                // hideKeyboardAndClearFocus set in advance.
                isKeyboardVisible = isVisible;
                updateInputHint(isVisible);

                // 根据键盘状态控制各区域显示
                if (isVisible) {
                    // 键盘弹出：隐藏翻译入口、推荐问题和底部区域
                    if (rvTranslationOptions != null && rvTranslationOptions.getVisibility() == View.VISIBLE) {
                        rvTranslationOptions.setVisibility(View.GONE);
                    }
                    if (rvSuggestedQuestions != null && rvSuggestedQuestions.getVisibility() == View.VISIBLE) {
                        rvSuggestedQuestions.setVisibility(View.GONE);
                    }
                    if (llHotQuestion != null && llHotQuestion.getVisibility() == View.VISIBLE) {
                        llHotQuestion.setVisibility(View.GONE);
                    }

                    bottomView.setVisibility(View.GONE);
                } else {
                    // 键盘收起：重新显示上述区域

                    if (rvTranslationOptions != null && rvTranslationOptions.getVisibility() == View.GONE) {
                        rvTranslationOptions.setVisibility(View.VISIBLE);
                    }

                    if (rvSuggestedQuestions != null && rvSuggestedQuestions.getVisibility() == View.GONE) {
                        rvSuggestedQuestions.setVisibility(View.VISIBLE);
                    }

                    if (llHotQuestion != null && llHotQuestion.getVisibility() == View.GONE) {
                        llHotQuestion.setVisibility(View.VISIBLE);
                    }

                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * 点击空白区域隐藏键盘
     */
    private void setupRootClickToHideKeyboard() {
        if (rootLayout == null) return;
        
        // Runs only for touches the root itself receives, on ACTION_DOWN. Returning false leaves
        // the event unconsumed.
        rootLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 点击空白区域：无条件隐藏键盘和失去焦点
                hideKeyboardAndClearFocus();
            }
            return false;
        });
    }

    /**
     * 滑动隐藏键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollHideKeyboard() {
        if (scrollView != null) {
            // 滚动位置变化时隐藏键盘
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Only an actual vertical position change hides the keyboard. Horizontal
                    // changes are ignored.
                    if (scrollY != oldScrollY) {
                        hideKeyboardAndClearFocus();
                    }
                }
            });

            // 触摸时同样隐藏键盘
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch event on the scroll view hides the keyboard, including moves and
                    // ups, not only the first touch.
                    hideKeyboardAndClearFocus();
                    return false; // 返回 false，放行 NestedScrollView 的滑动能力
                }
            });
        }
    }

    private void initSuggestedQuestions() {
        suggestedQuestionAdapter = new SuggestedQuestionAdapter();
        // Tapping a question skips the edit text and opens the search screen directly with the
        // question text and type "general".
        suggestedQuestionAdapter.setOnQuestionClickListener(question -> {
            // 点击问题跳转到搜索结果页
            Bundle bundle = new Bundle();
            bundle.putString("search_text", question);
            bundle.putString("search_type", "general");
            TUIUtils.startActivity("SearchNewActivity", bundle);
        });

        rvSuggestedQuestions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSuggestedQuestions.setAdapter(suggestedQuestionAdapter);

        // The first load passes isSwitch false. The change-questions button later passes true.
        fetchFaqItems();
    }

    private void fetchFaqItems() {
        fetchFaqItems(false);
    }

    /**
     * isSwitch goes in the body as is_switch. The x-page-name header is always "main".
     */
    private void fetchFaqItems(boolean isSwitch) {
        Map<String, Object> params = new HashMap<>();
        params.put("is_switch", isSwitch);

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("x-page-name", "main");

        // The request runs on the io scheduler and its result is handled on the main thread, where
        // it can touch the adapter.
        disposable = NetworkManager.getInstance().postSingle("https://api.service.example/agent/faq/recommended", headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only code 0 is accepted. A missing code defaults to -1, so the response
                        // is dropped silently and the current list stays.
                        if (json.optInt("code", -1) != 0) {
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        JSONArray items = data.optJSONArray("items");
                        if (items == null) {
                            return;
                        }
                        String langKey = getLangKey();
                        List<String> questions = new ArrayList<>();
                        // Only the first five entries are examined, and skipped ones are not
                        // replaced. Example: seven items with two empty questions among the first
                        // five gives three questions.
                        int len = Math.min(items.length(), 5);
                        for (int i = 0; i < len; i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            // Each item's question is itself JSON text with per-language keys. The
                            // current language key is tried first, then "cn", and an entry with
                            // neither is skipped.
                            String questionStr = item.optString("question", "");
                            if (TextUtils.isEmpty(questionStr)) {
                                continue;
                            }
                            try {
                                JSONObject questionObj = new JSONObject(questionStr);
                                String text = questionObj.optString(langKey, "");
                                if (TextUtils.isEmpty(text)) {
                                    text = questionObj.optString("cn", "");
                                }
                                if (!TextUtils.isEmpty(text)) {
                                    questions.add(text);
                                }
                            } catch (Exception e) {
                                // If the question text is not valid JSON, the raw string is shown
                                // as is.
                                questions.add(questionStr);
                            }
                        }
                        if (suggestedQuestionAdapter != null) {
                            // Replaces the whole list, even with an empty one when every entry was
                            // skipped.
                            suggestedQuestionAdapter.setQuestions(questions);
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, and the list keeps its previous contents.
                        Log.e(TAG, "fetchFaqItems parse error: " + e.getMessage());
                    }
                }, throwable -> {
                    Log.e(TAG, "获取FAQ列表失败: " + throwable.getMessage(), throwable);
                });
    }

    /**
     * Maps the UI language to a FAQ key. Example: "zh-CN" becomes "cn", "ru" becomes "ru", "en-US"
     * becomes "en", and "fr" or an empty value becomes "cn".
     */
    private String getLangKey() {
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        if (TextUtils.isEmpty(lang)) {
            return "cn";
        }
        lang = lang.toLowerCase();
        if (lang.startsWith("zh")) {
            return "cn";
        }
        if (lang.startsWith("ru")) {
            return "ru";
        }
        if (lang.startsWith("en")) {
            return "en";
        }
        return "cn";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener while rootLayout still points to this view tree, then drops the
        // reference.
        if (rootLayout != null && keyboardLayoutListener != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        // 取消请求防止内存泄漏
        if (disposable != null && !disposable.isDisposed()) {
            // Only the latest FAQ request is disposed. An earlier request that was overwritten is
            // not cancelled here.
            disposable.dispose();
        }
    }

    private void initTranslationOptions() {
        List<TranslationAdapter.TranslationOption> options = new ArrayList<>();
        // The type codes given to the options are, in display order, 1, 2, 6, 4 and 5. The click
        // switch below maps each code to a screen name.
        options.add(new TranslationAdapter.TranslationOption(
                R.drawable.ic_ai_trans_text, R.string.trans_txt,
                R.color.figma_icon_bg_white, R.color.figma_icon_bg_text,
                0xFF2B7FFF, 1)); // Brand color for text
        options.add(new TranslationAdapter.TranslationOption(
                R.drawable.ic_ai_trans_voice, R.string.trans_dialog,
                R.color.figma_icon_bg_white, R.color.figma_icon_bg_voice,
                0xFF00B8DB, 2)); // Voice color for conv
        options.add(new TranslationAdapter.TranslationOption(
                R.drawable.ic_ai_translate_image, R.string.trans_pic,
                R.color.figma_icon_bg_white, R.color.figma_icon_bg_image,
                0xFFAD46FF, 6)); // Image color for pic translation
        options.add(new TranslationAdapter.TranslationOption(
                R.drawable.ic_ai_trans_doc, R.string.trans_doc,
                R.color.figma_icon_bg_white, R.color.figma_icon_bg_doc,
                0xFFFF6900, 4)); // Doc color for doc translation
        options.add(new TranslationAdapter.TranslationOption(
                R.drawable.ic_ai_trans_video, R.string.trans_video,
                R.color.figma_icon_bg_white, R.color.figma_icon_bg_video,
                0xFFFB2C36, 5)); // Video color for video translation

        translationAdapter = new TranslationAdapter();
        translationAdapter.setOptions(options);
        translationAdapter.setOnTranslationClickListener(type -> {
            // Each code opens one screen through TUICore. A code with no case does nothing.
            switch (type) {
                case 1: // Text
                    TUICore.startActivity("TransTextActivity", null);
                    break;
                case 2: // Conv
                    TUICore.startActivity("TransConvActivity", null);
                    break;
                case 3: // Pic (TransPicActivity)
                    TUICore.startActivity("TransPicActivity", null);
                    break;
                case 4: // Doc
                    TUICore.startActivity("DocTranslationActivity", null);
                    break;
                case 5: // Video
                    TUICore.startActivity("VideoTranslationActivity", null);
                    break;
                case 6: // Pic (PicTranslationActivity)
                    TUICore.startActivity("PicTranslationActivity", null);
                    break;
            }
        });

        // The translation row is laid out horizontally and not reversed.
        rvTranslationOptions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvTranslationOptions.setAdapter(translationAdapter);
    }

    private void setupClickListeners(View view) {
        // 输入框回车搜索（键盘上的搜索按钮）
        etSearchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Both the search and done IME actions run a search and consume the action. Any other
            // action is left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                performSearch("general");
                return true;
            }
            return false;
        });

        // 点击搜索图标发起搜索
        ivSearch.setOnClickListener(v -> {
            performSearch("general");
        });

        // 胶囊容器：长按震动并录音；点击呼出键盘
        View.OnLongClickListener capsuleLongPressToRecord = v -> startCapsuleRecordIfPossible();
        if (inputCapsuleContainer != null) {
            inputCapsuleContainer.setOnClickListener(v -> {
                // Clicks are ignored while any recording or recognition is running, so the
                // keyboard cannot appear over the overlay.
                if (isCapsuleRecording || isVoiceRecognitionActive) {
                    return;
                }
                showSoftInput();
            });
            inputCapsuleContainer.setOnLongClickListener(capsuleLongPressToRecord);
            inputCapsuleContainer.setOnTouchListener((v, event) -> handleCapsuleRecordTouch(event));
        }
        etSearchInput.setOnLongClickListener(capsuleLongPressToRecord);
        etSearchInput.setOnTouchListener((v, event) -> {
            // The capsule recording check comes first. Otherwise ACTION_UP opens the keyboard,
            // which is needed because focus alone does not show it, and returning false keeps
            // normal edit-text handling.
            if (handleCapsuleRecordTouch(event)) {
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                showSoftInput();
            }
            return false;
        });
        
        // 语音切换图标
        ivVoiceSwitch.setOnClickListener(v -> {
            // Ignored during a capsule recording, so the release after a long press on the icon
            // does not also switch modes.
            if (isCapsuleRecording) {
                return;
            }
            // 键盘输入面板：切换到按住说话模式
            if (etSearchInput.getVisibility() == View.VISIBLE) {
                enterVoiceInputMode();
            } else {
                // 点击键盘图标呼出键盘
                showSoftInput();
            }
        });
        ivVoiceSwitch.setOnLongClickListener(capsuleLongPressToRecord);
        ivVoiceSwitch.setOnTouchListener((v, event) -> handleCapsuleRecordTouch(event));

        // 按住说话
        btnHoldToTalk.setOnTouchListener((v, event) -> {
            // ACTION_DOWN must return true, or the button would not receive the later up or cancel
            // events that end recognition.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press while recognition is running is consumed without starting
                    // another session.
                    if (isVoiceRecognitionActive) {
                        return true;
                    }
                    // 进入识别前记下输入方式，关闭时恢复
                    rememberInputModeBeforeVoiceRecognition();

                    isCapsuleRecording = false;
                    btnHoldToTalk.setText(getResources().getString(R.string.release_end));
                    startVoiceRecognition();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    btnHoldToTalk.setText(getResources().getString(R.string.hold_say));
                    // Stops even when only the manager remains, for example after
                    // stopVoiceAnimation has already cleared the flag.
                    if (isVoiceRecognitionActive || realTimeVoiceManager != null) {
                        stopVoiceRecognition();
                    }
                    return true;
            }
            return false;
        });
        

        
        // 相机入口
        ivCamera.setOnClickListener(v -> {
            Bundle bundle =new Bundle();
            // Passes camera_type 1 to the screen opened by name.
            bundle.putInt("camera_type", 1);
            TUICore.startActivity("CameraActivity", bundle);
        });
        
        // 点击空白处关闭语音识别覆盖层

        voiceOverlayContainer.setOnClickListener(v -> {
            // Tapping the overlay stops any live recognition, hides the overlay and returns to the
            // input mode recorded earlier.
            if (isVoiceRecognitionActive) {
                stopVoiceRecognition();
            }
            isVoiceRecognitionActive = false;
            voiceOverlayContainer.setVisibility(View.GONE);
            restoreInputModeAfterVoiceRecognition();
        });

        btnOverlaySend.setOnClickListener(v -> {
            // Stopping first flushes the buffered audio. Text already received is in
            // lastRecognizedText and is searched at once; any text that arrives later is not.
            if (isVoiceRecognitionActive) {
                stopVoiceRecognition();
            }
            isVoiceRecognitionActive = false;
            if (!TextUtils.isEmpty(lastRecognizedText)) {
                // The text goes into the box only so that performSearch can read it, trim it and
                // clear it again.
                etSearchInput.setText(lastRecognizedText);
                performSearch("general");
            }

            voiceOverlayContainer.setVisibility(View.GONE);
            // After a send the layout is always text input, whatever mode was recorded before
            // recognition.
            btnHoldToTalk.setVisibility(View.GONE);
            etSearchInput.setVisibility(View.VISIBLE);
            ivVoiceSwitch.setImageResource(R.drawable.ic_ai_sh_audio);

        });

        // 点击“更多”按钮
        if (ivMoreOptions != null) {
            ivMoreOptions.setOnClickListener(v -> {
                // 跳转到 SearchHistoryListActivity
                Context context = getContext();
                if (context != null) {
                    Intent intent = new Intent(context, SearchHistoryListActivity.class);
                    // Opens the history list directly with an Intent, not by a screen name, and
                    // only while the fragment has a context.
                    startActivity(intent);
                }
            });
        }
        
        // 点击“换一换”按钮
        if (btnChangeQuestions != null) {
            btnChangeQuestions.setOnClickListener(v -> {
                // Passes true so the server can return a different set of questions.
                fetchFaqItems(true);
            });
        }
    }

    private void performSearch(String type) {
        // 点击搜索/发送前先隐藏键盘并清除焦点
        hideKeyboardAndClearFocus();
        
        String query = etSearchInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // The box is cleared before the search screen opens, so coming back shows an empty input.
        etSearchInput.setText("");
        Bundle bundle = new Bundle();
        bundle.putString("search_text", query);
        bundle.putString("search_type", type);
        TUIUtils.startActivity("SearchNewActivity", bundle);
    }
    
    /**
     * 处理返回按钮
     * 优先级：先隐藏键盘清除焦点，然后执行原有返回逻辑
     * 
     * @return true 表示已处理返回（即键盘已隐藏，不需要执行原有返回逻辑）
     *         false 表示未处理（执行原有返回逻辑）
     */
    public boolean handleBackPressed() {
        // Returns true when the keyboard flag is set or the edit text has focus. In that case the
        // only effect of the back press is hiding the keyboard.
        if (isKeyboardVisible || (etSearchInput != null && etSearchInput.hasFocus())) {
            hideKeyboardAndClearFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fragment 失去焦点时隐藏键盘并清除焦点
        hideKeyboardAndClearFocus();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // 识别中但覆盖层不可见时，清理状态并释放连接
        if (isVoiceRecognitionActive) {
            // Recognition counts as abandoned if the flag is set but its overlay is not visible.
            // The session is then cut without waiting for a final result.
            boolean hasVisibleListeningOverlay = voiceOverlayContainer != null
                    && voiceOverlayContainer.getVisibility() == View.VISIBLE;
            if (!hasVisibleListeningOverlay) {
                isVoiceRecognitionActive = false;
                if (realTimeVoiceManager != null) {
                    // stop(false) closes the socket immediately and clears buffered audio and
                    // text; the recorder is stopped after it.
                    realTimeVoiceManager.stop(false);
                    realTimeVoiceManager = null;
                }
                AudioRecorder.stopRecord();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 100 with RESULT_OK and data. It reads the city name and
        // selected city extras and logs them.
        if (requestCode == 100 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            Log.e(TAG, "onActivityResult: eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            String cityName = data.getStringExtra("city_name");
            CityResponse.City city = (CityResponse.City) data.getSerializableExtra("selected_city");
            Log.e("City", "选中了: " + cityName + ", ID: " + (city.id));

        }
    }

    /**
     * 更新识别气泡的文本（用于显示实时识别结果）
     * @param text 识别的文本
     */
    public void updateSearchHint(String text) {
        // Stored even when the bubble view is missing, so the send button can still use the text.
        lastRecognizedText = text;
        if (recognitionBubbleText != null) {
            recognitionBubbleText.setText(text);
            // The hint is cleared only when there is text. An empty update leaves the listening
            // hint in place.
            if(!TextUtils.isEmpty(text)){
                recognitionBubbleText.setHint("");
            }
        }
    }

    /**
     * 启动语音动画
     */
    public void startVoiceAnimation() {
        // Sets the flag, hides both input views, resets the bubble to the listening hint with
        // empty text, hides the send button and starts the wave animation.
        isVoiceRecognitionActive = true;
        if (btnHoldToTalk != null) {
            btnHoldToTalk.setVisibility(View.GONE);
        }
        if (etSearchInput != null) {
            etSearchInput.setVisibility(View.GONE);
        }
        if (voiceOverlayContainer != null) {
            voiceOverlayContainer.setVisibility(View.VISIBLE);
            lastRecognizedText = "";
            if (recognitionBubbleText != null) {
                recognitionBubbleText.setText("");
                recognitionBubbleText.setHint(getString(com.tencent.qcloud.tuikit.tuichat.R.string.im_listening));
            }
            if (btnOverlaySend != null) {
                btnOverlaySend.setVisibility(View.GONE);
            }
        }
        if (voiceWaveView != null) {
            voiceWaveView.start();
        }
    }

    /**
     * 停止语音动画
     */
    public void stopVoiceAnimation() {
        // The overlay stays open after recognition ends. The send button appears, along with
        // either the recognized text or a "no recognized text" hint.
        isVoiceRecognitionActive = false;

        if (voiceOverlayContainer != null && voiceOverlayContainer.getVisibility() == View.VISIBLE) {
            btnOverlaySend.setVisibility(View.VISIBLE);
            if (recognitionBubbleText != null) {

                if(TextUtils.isEmpty(lastRecognizedText)){
                    recognitionBubbleText.setText("");
                    recognitionBubbleText.setHint(getResources().getString(R.string.no_cecognized_text));
                }else{
                    recognitionBubbleText.setHint("");
                }
            }
        }
        if (voiceWaveView != null) {
            voiceWaveView.stop();
        }
    }

    /**
     * 提供给外部（如Activity）调用，用于启动语音识别
     */
    public void startVoiceRecognitionPublic() {
        // Returns if recognition is already running. The input mode is recorded before the inputs
        // are hidden so it can be restored later.
        if (isVoiceRecognitionActive) return;
        rememberInputModeBeforeVoiceRecognition();
        if (btnHoldToTalk != null) {
            btnHoldToTalk.setVisibility(View.GONE);
        }
        if (etSearchInput != null) {
            etSearchInput.setVisibility(View.GONE);
        }
        startVoiceRecognition();
    }

    /**
     * 提供给外部（如Activity）调用，用于停止语音识别
     */
    public void stopVoiceRecognitionPublic() {
        // Does nothing unless recognition is running, so it never clears a manager left over after
        // the flag was cleared.
        if (!isVoiceRecognitionActive) return;
        stopVoiceRecognition();
    }

    /** 仅恢复输入区显隐，不关闭麦克风 */
    public void resetVoiceInputUI() {
        restoreInputModeAfterVoiceRecognition();
    }

    /**
     * 关闭识别覆盖层并结束语音
     * 内部会停止实时识别与录音，并恢复输入区显隐。
     */
    public void closeVoiceRecognitionOverlay() {
        // The layout is restored only if recognition was running or the overlay was showing;
        // otherwise the input area is left as it is.
        boolean shouldRestoreInputMode = isVoiceRecognitionActive
                || (voiceOverlayContainer != null
                && voiceOverlayContainer.getVisibility() == View.VISIBLE);
        if (isVoiceRecognitionActive) {
            stopVoiceRecognition();
        }
        isVoiceRecognitionActive = false;
        if (voiceOverlayContainer != null) {
            voiceOverlayContainer.setVisibility(View.GONE);
        }
        if (shouldRestoreInputMode) {
            restoreInputModeAfterVoiceRecognition();
        }
    }

    /**
     * Non-null from startVoiceRecognition until stopVoiceRecognition or the cleanup in onResume.
     * While it is set, new starts are ignored.
     */
    private RealTimeVoiceManager realTimeVoiceManager;

    private void startVoiceRecognition() {
        if (realTimeVoiceManager != null) {
            return;
        }

        // The overlay is shown before the manager exists, so the listening hint is visible before
        // any text arrives.
        startVoiceAnimation();

        realTimeVoiceManager = new RealTimeVoiceManager(getContext(), new RealTimeVoiceManager.RecognitionListener() {
            @Override
            public void onOriginText(String text) {
                // The text already arrives on the main looper. It is passed on through the
                // activity and dropped if the fragment is detached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSearchHint(text);
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                // WebSocket errors are only logged. Recording and the overlay continue until the
                // user or a recorder failure stops them.
                TUIChatLog.e(TAG, "Voice Error: " + message);
            }
        });

        // The manager starts before the recorder, because onPcmFrame drops frames while
        // isRecording is still false.
        realTimeVoiceManager.start();

        // 启动录音并直接推送给识别器
        AudioRecorder.startRecord(new AudioRecorder.AudioRecorderCallback() {
            @Override
            public void onStarted() {
                // ignore
            }

            @Override
            public void onCanceled() {
                // ignore
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // A recorder failure stops the animation and the recorder, and flushes the socket
                // session.
                stopVoiceRecognition();
                TUIChatLog.e(TAG, "AudioRecorder Error: " + message);
            }

            @Override
            public void onFinished(String recordResult) {
                // ignore
            }
        }, new AudioRecorder.PcmFrameListener() {
            @Override
            public void onPcmFrame(byte[] data) {
                // Reads the field on every frame. After stopVoiceRecognition sets it to null, late
                // frames are dropped.
                if (realTimeVoiceManager != null) {
                    realTimeVoiceManager.onPcmFrame(data);
                }
            }
        });
    }

    private void stopVoiceRecognition() {
        // Order matters: clear the capsule flag, switch the overlay to its finished state, stop
        // the mic, then let the manager flush and close. Setting the field to null allows a fresh
        // manager next time.
        isCapsuleRecording = false;
        stopVoiceAnimation();
        AudioRecorder.stopRecord();

        if (realTimeVoiceManager != null) {
            realTimeVoiceManager.stop(true);
            realTimeVoiceManager = null;
        }
    }


    /**
     * 检查语音识别是否正在运行
     * @return 如果正在运行返回 true，否则返回 false
     */
    public boolean isVoiceRecognitionActive() {
        return isVoiceRecognitionActive;
    }

    /**
     * 保留的音量级别更新接口，当前不做处理
     * @param level 音量级别
     */
    public void updateVoiceWave(int level) {
    }

    /**
     * Collects PCM bytes from the recorder and sends them in fixed-size chunks on a 40 ms
     * main-looper timer over the NetworkManager WebSocket. Partial and final recognition results
     * are joined into a single text for the listener.
     */
    private static class RealTimeVoiceManager {
        interface RecognitionListener {
            void onOriginText(String text);
            void onError(String message);
        }

        private final Context context;
        private final NetworkManager networkManager;
        private final Handler mainHandler;
        private final RecognitionListener listener;

        /**
         * Volatile so that writes from start and stop are seen by whichever thread delivers PCM
         * frames.
         */
        private volatile boolean isRecording = false;

        /**
         * Guards wsSendBuffer between onPcmFrame, which adds bytes, and the main-looper tasks that
         * remove them.
         */
        private final Object bufferLock = new Object();
        /**
         * A first-in first-out byte queue. Bytes are appended at the end and chunks are removed
         * from the front.
         */
        private final java.util.ArrayList<Byte> wsSendBuffer = new java.util.ArrayList<>();

        private static final int WS_SEND_INTERVAL_MS = 40;
        /**
         * 16000 samples per second × 2 bytes × 0.04 s = 1280 bytes, so one chunk holds 40 ms of
         * audio and one chunk is sent per 40 ms tick.
         */
        private static final int WS_SEND_BUFFER_SIZE = 1280 ; // 40ms *16000 *2 bytes
        private Handler wsHandler;
        private Runnable wsTask;
        private boolean wsScheduled = false;
        /**
         * A static counter shared by all instances. Each start takes the next id, and a delayed
         * close from an older session is skipped once a newer one has started.
         */
        private static int latestSessionId = 0;
        private int sessionId;

        private final StringBuilder originTextBuffer = new StringBuilder();
        private String currentSentence = "";

        RealTimeVoiceManager(Context context, RecognitionListener listener) {
            // Keeps the application context, or null when none is given.
            this.context = context != null ? context.getApplicationContext() : null;
            this.listener = listener;
            this.networkManager = NetworkManager.getInstance();
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        void start() {
            if (isRecording) {
                return;
            }
            // Text from any earlier session is cleared before a new connection opens.
            originTextBuffer.setLength(0);
            currentSentence = "";
            isRecording = true;
            sessionId = ++latestSessionId;
            initWebSocket();
            startScheduledSend();
        }

        /**
         * With waitForFinal true, the remaining bytes are flushed and the socket is closed later.
         * With false, the socket closes now and the buffer and text are cleared.
         */
        void stop(boolean waitForFinal) {
            isRecording = false;
            stopScheduledSend();

            if (waitForFinal) {
                // 结束时补发积压音频，发完后关闭连接
                flushWsSendBuffer();
            } else {
                // 立即断开并清空缓存
                networkManager.closeWebSocket();
                synchronized (bufferLock) {
                    wsSendBuffer.clear();
                }
                originTextBuffer.setLength(0);
                currentSentence = "";
            }
        }

        void onPcmFrame(byte[] data) {
            // Frames are ignored when not recording and when null or empty.
            if (!isRecording || data == null || data.length == 0) return;
            synchronized (bufferLock) {
                // 直接存二进制数据
                for (byte b : data) wsSendBuffer.add(b);
            }
        }

        /**
         * zh maps to cn and ru maps to ru. Every other language, English included, maps to cn.
         */
        private String getSpeakerLangParam() {
            String lang = TUIThemeManager.getInstance().getCurrentLanguage();
            if (TextUtils.isEmpty(lang)) {
                return "cn";
            }
            lang = lang.toLowerCase();
            if (lang.startsWith("zh")) {
                return "cn";
            } else if (lang.startsWith("ru")) {
                return "ru";
            }
            return "cn";
        }

        private void initWebSocket() {
            try {
                // middleResult=true asks for partial results flagged as middle, and
                // translateRequired=false asks for recognition without translation.
                String speakerLang = "speakerLang=" + getSpeakerLangParam();
                String translateRequired = "translateRequired=" + "false";
                String middleResult = "middleResult=" + "true";
                String wsUrl = "wss://api.service.example/aiTransmit/realTimeTran/ws/?"
                        + speakerLang + "&" + translateRequired + "&" + middleResult;

                // The connection uses the shared NetworkManager singleton, and the same instance
                // later sends, checks and closes the socket.
                networkManager.connectWebSocket(wsUrl, null, new NetworkManager.WebSocketCallback() {
                    @Override
                    public void onOpen() {
                        Log.e("SearchFragment", "测试机器人 onOpen: ");
                        TUIChatLog.i(TAG, "RealTimeVoiceManager WebSocket open");
                    }

                    @Override
                    public void onMessage(String message) {
                        Log.e("SearchFragment", "测试机器人 onMessage: " + message);
                        handleWsMessage(message);
                    }

                    @Override
                    public void onPcmData(byte[] pcmData) {
                        Log.e("SearchFragment", "测试机器人 onPcmData: " + pcmData.length);
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        Log.e("SearchFragment", "测试机器人 onClose: " + reason+" code:"+code);
                        TUIChatLog.i(TAG, "RealTimeVoiceManager WebSocket close: " + code + " " + reason);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("SearchFragment", "测试机器人 onError: "+e.getMessage());
                        // Errors are posted to the main looper through notifyError and reach the
                        // listener's onError.
                        notifyError("WebSocket error: " + e.getMessage());
                    }
                });
            } catch (Exception e) {
                notifyError("initWebSocket error: " + e.getMessage());
            }
        }


        private void startScheduledSend() {
            // Prevents a second timer chain from starting while one is already scheduled.
            if (wsScheduled) return;
            wsScheduled = true;
            if (wsHandler == null) wsHandler = new Handler(Looper.getMainLooper());
            // The task posts itself again from finally, so an exception in one send does not end
            // the loop. It ends once wsScheduled is false.
            wsTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        scheduledSendWebSocketData();
                    } catch (Exception e) {
                        TUIChatLog.e(TAG, "scheduledSendWebSocketData error " + e.getMessage());
                    } finally {
                        if (wsScheduled && wsHandler != null) {
                            wsHandler.postDelayed(this, WS_SEND_INTERVAL_MS);
                        }
                    }
                }
            };
            wsHandler.post(wsTask);
        }

        private void stopScheduledSend() {
            wsScheduled = false;
            if (wsHandler != null && wsTask != null) {
                wsHandler.removeCallbacks(wsTask);
            }
        }

        private void scheduledSendWebSocketData() {
            // While the socket is not connected nothing is removed, so audio piles up until the
            // connection opens.
            if (!networkManager.isWebSocketConnected()) return;
            byte[] data = null;

            // 缓存满一帧时取出发送
            synchronized (bufferLock) {
                // At most one full chunk is sent per tick. Example: with 3000 bytes queued, 1280
                // are sent and 1720 remain for the next tick.
                if (wsSendBuffer.size() >= WS_SEND_BUFFER_SIZE) {
                    data = new byte[WS_SEND_BUFFER_SIZE];
                    for (int i = 0; i < WS_SEND_BUFFER_SIZE; i++) data[i] = wsSendBuffer.get(i);
                    wsSendBuffer.subList(0, WS_SEND_BUFFER_SIZE).clear();
                }
            }
            // 发送原始 PCM 数据
            if (data != null) {
                networkManager.sendPcmData(data);
            }
        }

        private void flushWsSendBuffer() {
            // If the socket is not connected, it is closed at once and nothing is sent.
            if (!networkManager.isWebSocketConnected()) {
                networkManager.closeWebSocket();
                return;
            }
            if (wsHandler == null) wsHandler = new Handler(Looper.getMainLooper());
            // The one-element array lets the anonymous Runnable refer to itself and post itself
            // again.
            final Runnable[] flushTask = new Runnable[1];
            flushTask[0] = new Runnable() {
                @Override
                public void run() {
                    // If the socket has dropped mid-flush, the task stops without scheduling the
                    // delayed cleanup.
                    if (!networkManager.isWebSocketConnected()) return;
                    byte[] data = null;
                    // 只有发出完整一帧且可能还有剩余时才继续补发，否则发完即关闭
                    boolean shouldClose = true;
                    synchronized (bufferLock) {
                        if (!wsSendBuffer.isEmpty()) {
                            int size = wsSendBuffer.size();
                            // Example: 2000 bytes queued sends 1280 and repeats; the next pass
                            // finds 720, which is at least 640, so it sends 720 and closes. With
                            // 500 bytes, they are dropped and the socket closes.
                            if (size >= WS_SEND_BUFFER_SIZE) {
                                data = new byte[WS_SEND_BUFFER_SIZE];
                                for (int i = 0; i < WS_SEND_BUFFER_SIZE; i++) data[i] = wsSendBuffer.get(i);
                                wsSendBuffer.subList(0, WS_SEND_BUFFER_SIZE).clear();
                                shouldClose = false;
                            } else if (size >= WS_SEND_BUFFER_SIZE / 2) {
                                data = new byte[size];
                                for (int i = 0; i < size; i++) data[i] = wsSendBuffer.get(i);
                                wsSendBuffer.clear();
                            } else {
                                wsSendBuffer.clear();
                            }
                        }
                    }

                    if (data != null) {
                        networkManager.sendPcmData(data);
                    }
                    if (!shouldClose) {
                        wsHandler.postDelayed(flushTask[0], WS_SEND_INTERVAL_MS);
                    } else {
                        // The close runs 200 ms after the last send unless a newer session has
                        // started, and the buffer and text are reset along with it.
                        wsHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (sessionId == latestSessionId) {
                                    networkManager.closeWebSocket();
                                }
                                synchronized (bufferLock) {
                                    wsSendBuffer.clear();
                                }
                                originTextBuffer.setLength(0);
                                currentSentence = "";
                            }
                        }, 200L);
                    }
                }
            };
            wsHandler.post(flushTask[0]);
        }

        private void handleWsMessage(String message) {
            try {
                JSONObject json = new JSONObject(message);
                // Reads the text from "origin" and the partial flag from "middle". Messages with
                // empty text are ignored.
                String originText = json.optString("origin", "");
                boolean isMiddle = json.optBoolean("middle", false);

                if (TextUtils.isEmpty(originText) || listener == null) {
                    return;
                }

                // Partial results replace the sentence in progress, while final results are added
                // to the buffer. Example: final "hello" then partial "wor" shows "hello wor";
                // final "world" then shows "hello world".
                if (isMiddle) {
                    currentSentence = originText;
                } else {
                    if (originTextBuffer.length() > 0) originTextBuffer.append(" ");
                    originTextBuffer.append(originText);
                    currentSentence = "";
                }

                StringBuilder displayText = new StringBuilder();
                if (originTextBuffer.length() > 0) displayText.append(originTextBuffer);
                if (!TextUtils.isEmpty(currentSentence)) {
                    if (displayText.length() > 0) displayText.append(" ");
                    displayText.append(currentSentence);
                }

                final String textToShow = displayText.toString();
                // The text is handed to the listener on the main looper, where updateSearchHint
                // can touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOriginText(textToShow);
                        }
                    }
                });
            } catch (Exception e) {
                TUIChatLog.e(TAG, "RealTimeVoiceManager parse ws message error " + e.getMessage());
            }
        }

        private void notifyError(String message) {
            // Errors are dropped when there is no listener; otherwise onError runs on the main
            // looper.
            if (listener == null) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(message);
                }
            });
        }
    }
}

/*
 * Runs a live spoken translation chat over one WebSocket. Start opens the socket with the chosen
 * language codes as query parameters, and each JSON message is posted to the main thread and
 * routed by its action field. A session_ready message starts the microphone, whose PCM chunks go
 * straight back over the socket. ai_audio chunks are queued on the PCM player, and text chunks
 * grow streaming bubbles in the list. speech_started stops playback so the user can cut the AI
 * off. All handlers share the session state, the recording flag and the open bubble ids, and
 * stopVoiceSession resets them to IDLE.
 */
package com.alrinex.jfim.ui.ai;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.trans.LanguageSpinner;
import com.alrinex.jfim.ui.mesage.MockWaveView;
import com.alrinex.jfim.utils.AudioRecorderUtil;
import com.alrinex.jfim.utils.PcmAudioPlayer;
import com.alrinex.jfim.utils.RecordConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话体验 Activity
 *
 * 实现实时语音对话功能：
 * - WebSocket 全双工音频流通信
 * - 支持打断功能
 * - 实时流式 UI 更新
 */
public class ExperienceActivity extends BaseLightActivity {

    private static final String TAG = "ExperienceActivity";
    private static final String WS_BASE_URL = "wss://app.example/ai_voice_chat";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so the grant result can restart startVoiceSession.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;

    // UI 组件
    private TitleBarLayout titleBar;
    private LanguageSpinner spinnerSourceLang;
    private LanguageSpinner spinnerTargetLang;
    private ImageView ivSwapLanguages;
    private RecyclerView rvMessages;
    private Button btnStart;
    private Button btnStop;
    private FrameLayout voiceRecordingOverlay;
    private MockWaveView waveView;
    private TextView tvRecordingStatus;

    // 数据与适配器
    private VoiceConversationAdapter adapter;
    private LinearLayoutManager layoutManager;

    // 网络与音频
    private NetworkManager networkManager;
    private AudioRecorderUtil audioRecorder;
    private PcmAudioPlayer audioPlayer;
    private Handler mainHandler;

    // 会话状态
    private SessionState currentState = SessionState.IDLE;
    /**
     * Set only from the recorder callbacks and cleared in stopVoiceSession; startAudioRecording
     * and handleResponseComplete use it to avoid starting a second recording.
     */
    private boolean isRecording = false;
    /**
     * These defaults match the spinner selections made in setupLanguageSpinners, and both fields
     * are read again from the spinners each time a session starts.
     */
    private String sourceLang = "cn";
    private String targetLang = "ru";

    // 当前流式消息 ID
    private long currentUserMessageId = -1;
    /**
     * A value of -1 means no bubble of that kind is streaming; the next chunk then creates a new
     * message instead of updating one.
     */
    private long currentAiMessageId = -1;
    /**
     * Last id handed out by nextMessageId, kept so ids keep rising even when the clock does not
     * move.
     */
    private long lastMessageId = 0;

    // 当前累积的文本（用于流式更新）
    private StringBuilder currentAiText;
    /**
     * Null between AI responses; handleAiText creates both builders on the first chunk, and
     * response_complete or stop sets them back to null.
     */
    private StringBuilder currentAiTranslation;
    private StringBuilder currentUserSpeech;

    /**
     * 会话状态枚举
     */
    private enum SessionState {
        /**
         * READY and ACTIVE get the same controls in updateUIState; stopVoiceSession and onClose
         * use this value to tell a running session from IDLE.
         */
        IDLE,           // 空闲
        CONNECTING,     // 连接中
        READY,          // 会话就绪，等待录音
        ACTIVE,         // 录音中/说话中
        STOPPING,       // 停止中
        ERROR           // 错误状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);

        // Callbacks from the network and recorder are posted through this handler so that views
        // and session fields are only changed on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        networkManager = NetworkManager.getInstance();
        audioRecorder = AudioRecorderUtil.getInstance();
        audioPlayer = new PcmAudioPlayer();

        initViews();
        initRecyclerView();
        setupLanguageSpinners();
        setupClickListeners();
        configureAudioRecorder();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        spinnerSourceLang = findViewById(R.id.spinner_source_lang);
        spinnerTargetLang = findViewById(R.id.spinner_target_lang);
        ivSwapLanguages = findViewById(R.id.iv_swap_languages);
        rvMessages = findViewById(R.id.rv_messages);
        btnStart = findViewById(R.id.btn_start);
        btnStop = findViewById(R.id.btn_stop);
        voiceRecordingOverlay = findViewById(R.id.voice_recording_overlay);
        waveView = findViewById(R.id.wave_view);
        tvRecordingStatus = findViewById(R.id.tv_recording_status);

        // 设置标题
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.voice_conversation_title), ITitleBarLayout.Position.MIDDLE);
            titleBar.setOnLeftClickListener(view -> finish());
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        adapter = new VoiceConversationAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest bubbles at the bottom of the list, next to the
        // controls.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(adapter);
    }

    /**
     * 设置语言选择器
     */
    private void setupLanguageSpinners() {
        // 设置语言数据（使用现有的 LanguageSpinner 组件）
        String[] languages = {
            getString(R.string.language_chinese),
            getString(R.string.language_russian),
            getString(R.string.language_english),
        };
        spinnerSourceLang.setLanguageData(languages);
        spinnerTargetLang.setLanguageData(languages);

        // 设置默认选择：中文 -> 俄语
        spinnerSourceLang.setLanguageSelection("cn");
        spinnerTargetLang.setLanguageSelection("ru");
    }

    /**
     * 设置点击监听器
     */
    private void setupClickListeners() {
        // Start 按钮
        btnStart.setOnClickListener(v -> startVoiceSession());

        // Stop 按钮
        btnStop.setOnClickListener(v -> stopVoiceSession());

        // 切换语言按钮
        ivSwapLanguages.setOnClickListener(v -> {
            // Both codes are read before either spinner is changed; otherwise the second read
            // would already see the swapped value and both spinners would end up equal.
            String srcCode = spinnerSourceLang.getSelectedLanguageCode();
            String tgtCode = spinnerTargetLang.getSelectedLanguageCode();
            spinnerSourceLang.setLanguageSelection(tgtCode);
            spinnerTargetLang.setLanguageSelection(srcCode);
        });
    }

    /**
     * 配置录音器
     */
    private void configureAudioRecorder() {
        // The recorder comes from getInstance, so this WAV, 16000 Hz config is set on that
        // instance each time the screen is created.
        RecordConfig config = new RecordConfig.Builder()
            .outputFormat(RecordConfig.OutputFormat.WAV)
            .sampleRate(16000)
            .build();
        audioRecorder.setConfig(config);
    }

    /**
     * 开始语音会话
     */
    private void startVoiceSession() {
        // 检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The session is not started here; after the user answers, onRequestPermissionsResult
            // either calls startVoiceSession again or shows an error.
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_RECORD_AUDIO_PERMISSION);
            return;
        }

        // 获取语言选择
        sourceLang = spinnerSourceLang.getSelectedLanguageCode();
        targetLang = spinnerTargetLang.getSelectedLanguageCode();

        // 构建 WebSocket URL
        String wsUrl = String.format("%s?language=%s&translateTo=%s",
            WS_BASE_URL, sourceLang, targetLang);

        Log.i(TAG, "Connecting to WebSocket: " + wsUrl);
        // Disabling Start and the language controls before the socket opens keeps the languages
        // fixed for the whole session.
        updateUIState(SessionState.CONNECTING);

        // 连接 WebSocket
        networkManager.connectWebSocket(wsUrl, null, new NetworkManager.WebSocketCallback() {
            @Override
            public void onOpen() {
                Log.i(TAG, "WebSocket connected");
            }

            @Override
            public void onMessage(String text) {
                Log.d(TAG, "onMessage: " + text);
                mainHandler.post(() -> handleWebSocketMessage(text));
            }

            @Override
            public void onPcmData(byte[] data) {
                // 音频通过 JSON 中的 audio_base64 字段接收，此处留空
            }

            @Override
            public void onClose(int code, String reason) {
                Log.i(TAG, "WebSocket closed: " + code + " - " + reason);
                mainHandler.post(() -> {
                    // If a close arrives after a stop has already finished, the state is IDLE and
                    // a second teardown is skipped.
                    if (currentState != SessionState.IDLE) {
                        stopVoiceSession();
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "WebSocket error", ex);
                mainHandler.post(() -> showError(getString(R.string.error_connection_failed)));
            }
        });
    }

    /**
     * 停止语音会话
     */
    private void stopVoiceSession() {
        Log.i(TAG, "Stopping voice session");
        // STOPPING disables both buttons, so taps during teardown cannot start or stop the session
        // again.
        updateUIState(SessionState.STOPPING);

        // 停止录音
        if (isRecording) {
            // The recorder is stopped before the socket is closed; any PCM chunk that still
            // arrives is dropped by the connection check in the PCM callback.
            audioRecorder.stopRecord();
            isRecording = false;
        }

        // 停止播放
        if (audioPlayer != null) {
            audioPlayer.stop();
        }

        // 关闭 WebSocket
        networkManager.closeWebSocket();

        // 完成当前流式消息
        if (currentUserMessageId != -1) {
            // Open bubbles are marked complete so they leave the streaming state, and the ids are
            // reset so a later session starts new messages.
            adapter.markMessageComplete(currentUserMessageId);
            currentUserMessageId = -1;
        }
        if (currentAiMessageId != -1) {
            adapter.markMessageComplete(currentAiMessageId);
            currentAiMessageId = -1;
        }
        currentAiText = null;
        currentAiTranslation = null;

        updateUIState(SessionState.IDLE);
    }

    /**
     * 处理 WebSocket 消息
     */
    private void handleWebSocketMessage(String jsonMessage) {
        try {
            JSONObject json = new JSONObject(jsonMessage);
            // optString returns an empty string when action is missing, so such messages fall to
            // the default branch and are only logged.
            String action = json.optString("action");

            switch (action) {
                case "started":
                    handleStarted(json);
                    break;
                case "session_ready":
                    handleSessionReady(json);
                    break;
                case "speech_started":
                    handleSpeechStarted(json);
                    break;
                case "user_speech":
                    handleUserSpeech(json);
                    break;
                case "ai_text":
                    handleAiText(json);
                    break;
                case "ai_audio":
                    handleAiAudio(json);
                    break;
                case "response_complete":
                    handleResponseComplete(json);
                    break;
                case "ended":
                    handleEnded(json);
                    break;
                case "error":
                    handleError(json);
                    break;
                default:
                    Log.w(TAG, "Unknown action: " + action);
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse WebSocket message", e);
        }
    }

    /**
     * 处理 started 消息
     */
    private void handleStarted(JSONObject json) {
        Log.i(TAG, "Session started");
        // The server's started message keeps the screen in CONNECTING; recording only begins
        // later, on session_ready.
        updateUIState(SessionState.CONNECTING);
        tvRecordingStatus.setText(R.string.recording_status_connecting);
    }

    /**
     * 处理 session_ready 消息
     */
    private void handleSessionReady(JSONObject json) {
        Log.i(TAG, "Session ready");
        updateUIState(SessionState.READY);

        // 启动录音
        startAudioRecording();
    }

    /**
     * 处理 speech_started 消息
     */
    private void handleSpeechStarted(JSONObject json) {
        Log.i(TAG, "Speech started");
        // Only this handler shows the recording overlay; it stays up until updateUIState moves to
        // IDLE or ERROR.
        updateUIState(SessionState.ACTIVE);
        showRecordingIndicator();

        // 停止 AI 音频播放（打断功能）
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            Log.i(TAG, "Stopped AI audio playback because user started speaking");
        }

        // 完成之前的用户消息（如果存在）
        if (currentUserMessageId != -1) {
            adapter.markMessageComplete(currentUserMessageId);
            currentUserMessageId = -1;
        }

        // 清空当前语音文本
        currentUserSpeech = new StringBuilder();
        tvRecordingStatus.setText(R.string.recording_status_listening);
    }

    /**
     * 处理 user_speech 消息
     */
    private void handleUserSpeech(JSONObject json) {
        String transcript = json.optString("transcript", "");
        Log.d(TAG, "handleUserSpeech: transcript=" + transcript);

        if (!TextUtils.isEmpty(transcript)) {
            if (currentUserSpeech == null) {
                currentUserSpeech = new StringBuilder();
            }
            // 直接替换为最新的识别结果，避免叠加
            currentUserSpeech.setLength(0);
            currentUserSpeech.append(transcript);

            // 更新或创建用户消息
            updateStreamingUserMessage(transcript);
        }
    }

    /**
     * 处理 ai_text 消息
     */
    private void handleAiText(JSONObject json) {
        String text = json.optString("text", "");
        String translated = json.optString("translated_text", "");

        // Unlike user transcripts, AI chunks are deltas and are appended: chunks "Hi" and " there"
        // give "Hi there". A chunk with only a translation still creates both builders.
        if (currentAiText == null) {
            currentAiText = new StringBuilder();
            currentAiTranslation = new StringBuilder();
        }

        if (!TextUtils.isEmpty(text)) {
            currentAiText.append(text);
        }
        if (!TextUtils.isEmpty(translated)) {
            currentAiTranslation.append(translated);
        }

        updateStreamingAiMessage(currentAiText.toString(), currentAiTranslation.toString());
        tvRecordingStatus.setText(R.string.recording_status_processing);
    }

    /**
     * 处理 ai_audio 消息
     */
    private void handleAiAudio(JSONObject json) {
        String audioBase64 = json.optString("audio_base64", "");
        if (!TextUtils.isEmpty(audioBase64) && audioPlayer != null) {
            // Audio chunks are queued rather than played directly, so chunks that arrive close
            // together play in order.
            audioPlayer.enqueueBase64(audioBase64);
        }
    }

    /**
     * 处理 response_complete 消息
     *
     * 重要：保持录音继续，允许用户立即打断或说下一句话
     */
    private void handleResponseComplete(JSONObject json) {
        Log.i(TAG, "Response complete - ready for next user input");

        // 完成 AI 消息（移除 STREAMING 状态）
        if (currentAiMessageId != -1) {
            adapter.markMessageComplete(currentAiMessageId);
            currentAiMessageId = -1;
        }

        // 清空当前 AI 文本引用
        currentAiText = null;
        currentAiTranslation = null;

        // 保持录音继续 - 用户可以随时开始说话进行打断
        // 不要停止 audioRecorder，它应该在整个会话期间保持运行
        if (!isRecording) {
            // 只有在未录音时才开启（防止重复启动）
            Log.w(TAG, "Recording stopped unexpectedly, restarting...");
            startAudioRecording();
        }

        // 检查 WebSocket 连接状态（防止意外断开）
        if (!networkManager.isWebSocketConnected()) {
            Log.e(TAG, "WebSocket disconnected after response complete");
            showError("Connection lost. Please restart.");
            stopVoiceSession();
            return;
        }

        // 更新状态文本
        tvRecordingStatus.setText(R.string.recording_status_listening);
    }

    /**
     * 处理 ended 消息
     */
    private void handleEnded(JSONObject json) {
        Log.i(TAG, "Session ended");
        stopVoiceSession();
    }

    /**
     * 处理 error 消息
     */
    private void handleError(JSONObject json) {
        String message = json.optString("message", "Unknown error");
        Log.e(TAG, "Server error: " + message);
        showError(message);
    }

    /**
     * 启动音频录制
     */
    private void startAudioRecording() {
        // Guards against a second recorder start when session_ready and response_complete both try
        // to start recording.
        if (isRecording) {
            Log.w(TAG, "Already recording, skipping startAudioRecording");
            return;
        }

        Log.i(TAG, "Starting audio recording");

        // 使用 PCM 流式录音 API
        audioRecorder.startRecord(this, null, new AudioRecorderUtil.Callback() {
            @Override
            public void onStarted() {
                isRecording = true;
                Log.i(TAG, "Recording started successfully");
            }

            @Override
            public void onFailed(int errorCode, String error) {
                Log.e(TAG, "Recording failed: " + error);
                // A recording failure ends the whole session through showError, since nothing can
                // be sent without audio.
                mainHandler.post(() -> showError(getString(R.string.error_audio_failed)));
            }

            @Override
            public void onCanceled() {
                isRecording = false;
                Log.i(TAG, "Recording canceled");
            }

            @Override
            public void onFinished(String path, long durationMs) {
            }

            @Override
            public void onAmplitude(float amplitude) {
            }
        }, pcmData -> {
            // PCM 数据回调 - 发送到 WebSocket
            if (networkManager.isWebSocketConnected()) {
                networkManager.sendPcmData(pcmData);
            } else {
                Log.w(TAG, "WebSocket not connected, cannot send PCM data");
            }
        });
    }

    /**
     * 更新流式用户消息
     */
    private void updateStreamingUserMessage(String text) {
        // The first transcript of an utterance creates a USER message in the streaming state;
        // later ones replace its text by id.
        if (currentUserMessageId == -1) {
            // 创建新的用户消息
            VoiceMessage message = new VoiceMessage();
            message.setId(nextMessageId());
            message.setType(VoiceMessage.MessageType.USER);
            message.setOriginalText(text);
            message.setStreamingState(VoiceMessage.StreamingState.STREAMING);
            adapter.addMessage(message);
            currentUserMessageId = message.getId();
        } else {
            // Update existing message
            adapter.updateMessage(currentUserMessageId, text);
        }
        // Scrolling to the last item keeps the newest bubble in view; with one item this scrolls
        // to position 0.
        rvMessages.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    private long nextMessageId() {
        // Uses the clock but never repeats or goes back: if the clock reads 1000 and the last id
        // was 1000, the new id is 1001.
        lastMessageId = Math.max(System.currentTimeMillis(), lastMessageId + 1);
        return lastMessageId;
    }

    /**
     * 更新流式 AI 消息
     */
    private void updateStreamingAiMessage(String text, String translated) {
        if (currentAiMessageId == -1) {
            // 创建新的 AI 消息
            VoiceMessage message = new VoiceMessage();
            message.setId(nextMessageId());
            message.setType(VoiceMessage.MessageType.AI);
            message.setOriginalText(text);
            message.setTranslatedText(translated);
            message.setStreamingState(VoiceMessage.StreamingState.STREAMING);
            adapter.addMessage(message);
            currentAiMessageId = message.getId();
        } else {
            // Update existing message
            adapter.updateMessage(currentAiMessageId, text);
            // The accumulated translation only grows, so an empty value means no translation has
            // arrived yet and the existing one is left alone.
            if (!TextUtils.isEmpty(translated)) {
                adapter.updateMessageTranslation(currentAiMessageId, translated);
            }
        }
        rvMessages.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 更新 UI 状态
     */
    private void updateUIState(SessionState state) {
        // The state field is written before the views change, so the onClose check sees the new
        // state.
        currentState = state;

        switch (state) {
            case IDLE:
                btnStart.setEnabled(true);
                btnStop.setEnabled(false);
                spinnerSourceLang.setEnabled(true);
                spinnerTargetLang.setEnabled(true);
                ivSwapLanguages.setEnabled(true);
                hideRecordingIndicator();
                break;

            case CONNECTING:
                btnStart.setEnabled(false);
                btnStop.setEnabled(true);
                spinnerSourceLang.setEnabled(false);
                spinnerTargetLang.setEnabled(false);
                ivSwapLanguages.setEnabled(false);
                break;

            case READY:
            case ACTIVE:
                btnStart.setEnabled(false);
                btnStop.setEnabled(true);
                spinnerSourceLang.setEnabled(false);
                spinnerTargetLang.setEnabled(false);
                ivSwapLanguages.setEnabled(false);
                break;

            // STOPPING leaves the language controls as they were; stopVoiceSession always ends by
            // moving to IDLE, which enables them again.
            case STOPPING:
                btnStart.setEnabled(false);
                btnStop.setEnabled(false);
                break;

            case ERROR:
                btnStart.setEnabled(true);
                btnStop.setEnabled(false);
                spinnerSourceLang.setEnabled(true);
                spinnerTargetLang.setEnabled(true);
                ivSwapLanguages.setEnabled(true);
                hideRecordingIndicator();
                break;
        }
    }

    /**
     * 显示录音指示器
     */
    private void showRecordingIndicator() {
        if (voiceRecordingOverlay != null) {
            voiceRecordingOverlay.setVisibility(View.VISIBLE);
        }
        if (waveView != null) {
            waveView.start();
        }
    }

    /**
     * 隐藏录音指示器
     */
    private void hideRecordingIndicator() {
        if (voiceRecordingOverlay != null) {
            voiceRecordingOverlay.setVisibility(View.GONE);
        }
        if (waveView != null) {
            waveView.stop();
        }
    }

    /**
     * 显示错误消息
     */
    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        // 添加错误消息到列表
        VoiceMessage errorMsg = new VoiceMessage();
        errorMsg.setType(VoiceMessage.MessageType.SYSTEM);
        errorMsg.setOriginalText(message);
        // Errors are also kept in the conversation as SYSTEM messages, so they remain visible
        // after the toast disappears.
        adapter.addMessage(errorMsg);

        updateUIState(SessionState.ERROR);
        // The state briefly becomes ERROR, but stopVoiceSession then passes through STOPPING and
        // ends in IDLE.
        stopVoiceSession();
    }

    /**
     * 处理权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // An empty result array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceSession();
            } else {
                showError(getString(R.string.error_permission_denied));
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recording is only stopped if it was reported as started. The socket is closed even
        // while it is still connecting.
        if (isRecording) {
            audioRecorder.stopRecord();
        }

        if (audioPlayer != null) {
            // Here the player is released, not just stopped as in a session stop, since the screen
            // is going away.
            audioPlayer.release();
        }

        networkManager.closeWebSocket();
    }
}

/*
 * Singleton front end for audio recording that delegates to a swappable recorder strategy and
 * adapts its internal callback to the public Callback. startRecord checks that no take is running
 * and that microphone permission is granted, picks an output path, attaches the optional PCM
 * listener and starts the strategy. Once the strategy reports the start, an amplitude poll and a
 * max-duration auto-stop are scheduled on the main handler, and every final outcome cancels both.
 * Strategy and config can be changed only while idle. A take shorter than the configured minimum
 * has its file deleted and is reported as ERR_TOO_SHORT.
 */
package com.alrinex.jfim.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * 录音工具类（单例门面）
 *
 * <p>使用示例：</p>
 * <pre>
 * AudioRecorderUtil.getInstance().startRecord(context, new AudioRecorderUtil.Callback() {
 *     public void onStarted() {}
 *     public void onFinished(String path, long durationMs) {}
 *     public void onFailed(int code, String msg) {}
 *     public void onAmplitude(float ratio) {}   // 波形动画
 * });
 * AudioRecorderUtil.getInstance().stopRecord();
 * </pre>
 */
public class AudioRecorderUtil {

    private static final String TAG = "AudioRecorderUtil";

    /** 无麦克风权限 */
    public static final int ERR_NO_PERMISSION      = -1;
    /** 已在录音中 */
    public static final int ERR_ALREADY_RECORDING  = -2;
    /** 录制时长过短（小于 minDurationMs） */
    public static final int ERR_TOO_SHORT          = -3;
    /** 录制失败 */
    public static final int ERR_RECORDER_FAILED    = -4;

    // 振幅轮询间隔
    private static final long AMPLITUDE_POLL_MS = 100L;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AudioRecorderUtil instance;

    private IAudioRecorderStrategy strategy;
    /**
     * Starts as AUDIO_RECORD to match the strategy built in the constructor.
     */
    private RecorderType currentType = RecorderType.AUDIO_RECORD;
    private RecordConfig config = RecordConfig.defaultConfig();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 最大录制时长的停止任务
    private Runnable maxDurationRunnable;
    private Runnable amplitudeRunnable;

    public static AudioRecorderUtil getInstance() {
        if (instance == null) {
            synchronized (AudioRecorderUtil.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) instance = new AudioRecorderUtil();
            }
        }
        return instance;
    }

    private AudioRecorderUtil() {
        this.strategy = new AudioRecordStrategy();
    }

    // ===================================================================
    // 策略/配置管理
    // ===================================================================

    /**
     * 切换录音策略（必须在非录音状态下调用）
     */
    public void setStrategy(RecorderType type) {
        if (strategy.isRecording()) {
            Log.w(TAG, "setStrategy ignored: recording is in progress");
            return;
        }
        // Picking the current type again keeps the existing strategy instance instead of replacing
        // it.
        if (currentType == type) return;
        currentType = type;
        strategy = (type == RecorderType.AUDIO_RECORD)
                ? new AudioRecordStrategy()
                : new MediaRecorderStrategy();
        Log.i(TAG, "setStrategy: switched to " + type);
    }

    /**
     * 设置录音配置（必须在非录音状态下调用）
     */
    public void setConfig(RecordConfig config) {
        if (strategy.isRecording()) {
            Log.w(TAG, "setConfig ignored: recording is in progress");
            return;
        }
        // A null config falls back to the default.
        this.config = config != null ? config : RecordConfig.defaultConfig();
    }

    // ===================================================================
    // 对外 API
    // ===================================================================

    /**
     * 开始录音（保存路径自动生成到 context.getCacheDir()）
     */
    public void startRecord(@NonNull Context context, @Nullable Callback callback) {
        startRecord(context, null, callback, /* pcmListener= */ null);
    }

    /**
     * 开始录音（指定保存路径）
     */
    public void startRecord(@NonNull Context context,
                            @Nullable String outputPath,
                            @Nullable Callback callback) {
        startRecord(context, outputPath, callback, /* pcmListener= */ null);
    }

    /**
     * 开始录音（指定保存路径 + PCM 帧监听）
     *
     * @param pcmListener 仅当底层策略为 {@link AudioRecordStrategy} 时生效；为 null 时不回调
     */
    public void startRecord(@NonNull Context context,
                            @Nullable String outputPath,
                            @Nullable Callback callback,
                            @Nullable PcmFrameListener pcmListener) {

        // Rejections here are reported synchronously on the caller's thread.
        if (strategy.isRecording()) {
            if (callback != null) callback.onFailed(ERR_ALREADY_RECORDING, "already recording");
            return;
        }

        // 权限检查
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (callback != null) callback.onFailed(ERR_NO_PERMISSION, "RECORD_AUDIO permission denied");
            return;
        }

        // A null or empty path falls back to a generated file in the cache directory.
        final String path = TextUtils.isEmpty(outputPath)
                ? buildDefaultPath(context, config)
                : outputPath;

        // 仅在 AudioRecordStrategy 上挂 PCM 监听器；MediaRecorder 路线不会回调
        if (strategy instanceof AudioRecordStrategy) {
            ((AudioRecordStrategy) strategy).setPcmFrameListener(pcmListener);
        }

        // 内部回调适配
        strategy.start(path, config, new IAudioRecorderStrategy.InternalCallback() {
            @Override
            public void onStarted() {
                if (callback != null) callback.onStarted();
                // 开始振幅轮询
                startAmplitudePoll(callback);
                // 启动最大时长定时停止
                scheduleMaxDurationStop(config.getMaxDurationMs());
            }

            @Override
            public void onFinished(long durationMs) {
                stopAmplitudePoll();
                cancelMaxDurationStop();
                // 时长不足时删除文件，回调 TOO_SHORT
                if (durationMs < config.getMinDurationMs()) {
                    new java.io.File(path).delete();
                    if (callback != null) callback.onFailed(ERR_TOO_SHORT, "recording too short: " + durationMs + "");
                } else {
                    if (callback != null) callback.onFinished(path, durationMs);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                stopAmplitudePoll();
                cancelMaxDurationStop();
                if (callback != null) callback.onFailed(errorCode, msg);
            }

            @Override
            public void onCanceled() {
                stopAmplitudePoll();
                cancelMaxDurationStop();
                if (callback != null) callback.onCanceled();
            }
        });
    }

    /**
     * 停止录音（保存文件并回调 onFinished）
     */
    public void stopRecord() {
        // The result arrives later through onFinished or onFailed; with AudioRecordStrategy this
        // call can block for up to 800 ms while the record thread finishes.
        strategy.stop();
    }

    /**
     * 取消录音（不保存文件，并回调 onCanceled）
     */
    public void cancelRecord() {
        strategy.cancel();
    }

    /**
     * 当前是否正在录音
     */
    public boolean isRecording() {
        return strategy.isRecording();
    }

    // ===================================================================
    // 内部：振幅轮询
    // ===================================================================

    private void startAmplitudePoll(@Nullable Callback callback) {
        stopAmplitudePoll();
        amplitudeRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the strategy stops recording, the poll ends by not rescheduling itself.
                if (!strategy.isRecording()) return;
                double raw = strategy.getMaxAmplitude();
                // 归一化到 0..1（16bit 最大值 32767）
                float ratio = (float) Math.min(1.0, raw / 32767.0);
                if (callback != null) callback.onAmplitude(ratio);
                mainHandler.postDelayed(this, AMPLITUDE_POLL_MS);
            }
        };
        // The first reading comes one interval after the start.
        mainHandler.postDelayed(amplitudeRunnable, AMPLITUDE_POLL_MS);
    }

    private void stopAmplitudePoll() {
        if (amplitudeRunnable != null) {
            mainHandler.removeCallbacks(amplitudeRunnable);
            amplitudeRunnable = null;
        }
    }

    // ===================================================================
    // 内部：最大时长自动停止
    // ===================================================================

    private void scheduleMaxDurationStop(long durationMs) {
        cancelMaxDurationStop();
        maxDurationRunnable = () -> {
            Log.i(TAG, "max duration reached, auto stop");
            // Runs on the main thread and takes the same path as a manual stopRecord, so the
            // result comes through onFinished.
            stopRecord();
        };
        mainHandler.postDelayed(maxDurationRunnable, durationMs);
    }

    private void cancelMaxDurationStop() {
        if (maxDurationRunnable != null) {
            mainHandler.removeCallbacks(maxDurationRunnable);
            maxDurationRunnable = null;
        }
    }

    // ===================================================================
    // 内部工具
    // ===================================================================

    private static String buildDefaultPath(@NonNull Context context, @NonNull RecordConfig config) {
        // The name is the current time in milliseconds plus the extension from the config.
        String fileName = "record_" + System.currentTimeMillis() + config.getFileExtension();
        return new File(context.getCacheDir(), fileName).getAbsolutePath();
    }

    // ===================================================================
    // 公共类型
    // ===================================================================

    public enum RecorderType {
        /** AudioRecord + MediaCodec 方案 */
        AUDIO_RECORD,
        /** MediaRecorder 方案 */
        MEDIA_RECORDER
    }

    /**
     * 录音过程 PCM 帧回调（仅 AudioRecordStrategy 路线生效）
     * <p>用于获取实时采集的音频帧。</p>
     * <p><b>注意：</b>回调在录音后台线程上同步触发，监听器实现需尽快返回，
     * 耗时工作由调用方自行 post 到工作线程。</p>
     */
    public interface PcmFrameListener {
        /** 一帧 16bitMono PCM 数据；length = buf.length 实际有效字节 */
        void onPcmFrame(@NonNull byte[] pcm);
    }

    /**
     * Results after a successful start arrive on the main thread; rejections inside startRecord
     * are delivered synchronously on the caller's thread.
     */
    public interface Callback {
        void onStarted();
        /** @param path 音频文件绝对路径 @param durationMs 录制时长（ms） */
        void onFinished(@NonNull String path, long durationMs);
        /** @param errorCode 见 {@code ERR_xxx} 常量 @param msg 描述 */
        void onFailed(int errorCode, String msg);
        void onCanceled();
        /**
         * 实时振幅回调（约 100ms 一次，在主线程回调）
         *
         * @param ratio 归一化振幅 0.0 ~ 1.0
         */
        default void onAmplitude(float ratio) {}
    }

    // ===================================================================
    // getter（方便外部查询当前配置）
    // ===================================================================

    @NonNull
    public RecordConfig getConfig() {
        return config;
    }

    @NonNull
    public RecorderType getCurrentType() {
        return currentType;
    }
}

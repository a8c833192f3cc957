package com.alrinex.jfim.utils;

/**
 * 录音内核策略接口。
 */
public interface IAudioRecorderStrategy {

    /**
     * Events a strategy reports for one recording. MediaRecorderStrategy ends each session with at
     * most one of onFinished, onCanceled or onFailed.
     */
    interface InternalCallback {
        void onStarted();

        void onFinished(long durationMs);

        void onCanceled();

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * 开始录音。
     *
     * @param outputPath 输出文件路径
     * @param config     录音配置
     * @param callback   录音事件回调
     */
    void start(String outputPath, RecordConfig config, InternalCallback callback);

    /**
     * 停止录音，录音结束后回调 onFinished。
     */
    void stop();

    /**
     * 取消录音，删除临时文件。
     */
    void cancel();

    /**
     * 获取当前最大振幅（用于音量动画）。
     */
    double getMaxAmplitude();

    /**
     * 是否正在录音。
     */
    boolean isRecording();
}

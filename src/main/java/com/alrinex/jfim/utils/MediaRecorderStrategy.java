/*
 * Records microphone audio through MediaRecorder into an AAC-encoded MPEG-4 file and reports
 * progress to an InternalCallback. start configures and starts the recorder; stop, cancel or a
 * recorder error then ends the session through stopInternal, which clears isRecording and releases
 * the recorder. The callback is taken and nulled before each terminal notification, so a session
 * delivers at most one of finished, canceled or failed. Those notifications are posted to the main
 * thread, while start's own failures are reported on the caller's thread.
 */
package com.alrinex.jfim.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 基于 MediaRecorder 的录音内核，输出 AAC in MP4 (.m4a)。
 *
 * <p>注意：MediaRecorder 不支持直接输出 WAV，若传入 WAV 输出格式会回退到 m4a。</p>
 */
public class MediaRecorderStrategy implements IAudioRecorderStrategy {

    private static final String TAG = "MediaRecorderStrategy";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;

    private volatile boolean isRecording = false;
    /**
     * Tracks whether MediaRecorder.start succeeded, because calling stop on a recorder that never
     * started throws.
     */
    private boolean recorderStarted = false;
    private String outputPath;
    private InternalCallback callback;
    private long startTimeMs = 0L;

    @Override
    public void start(String outputPath, RecordConfig config, InternalCallback callback) {
        // Rejected with -2 before any field is touched, so the running session keeps its callback
        // and file.
        if (isRecording) {
            callback.onFailed(-2, "already recording");
            return;
        }
        if (TextUtils.isEmpty(outputPath)) {
            callback.onFailed(-4, "outputPath is empty");
            return;
        }
        // WAV only triggers a warning; the recorder below still writes MPEG-4/AAC to outputPath,
        // whatever extension that path has.
        if (config.getOutputFormat() == RecordConfig.OutputFormat.WAV) {
            Log.w(TAG, "MediaRecorder does not support WAV output, falling back to M4A. "
                    + "Switch to RecorderType.AUDIO_RECORD for WAV support.");
        }

        this.outputPath = outputPath;
        this.callback = callback;
        this.recorderStarted = false;
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder's state machine requires the source, then the output format, before
            // the file and encoder settings, and all of these before prepare.
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(outputPath);

            // 编码器、采样率 & 比特率
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(config.getSampleRate());
            mediaRecorder.setAudioEncodingBitRate(config.getAacBitRate());

            // 注册错误回调
            mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                Log.e(TAG, "MediaRecorder error what=" + what + " extra=" + extra);
                stopInternal();
                notifyFailed("MediaRecorder error: " + what);
            });

            // prepare -> start（MediaRecorder要求）
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorderStarted = true;
            isRecording = true;
            startTimeMs = System.currentTimeMillis();
            // The callback is read again when the task runs, so if cancel or an error has already
            // cleared it, onStarted is skipped.
            mainHandler.post(() -> {
                InternalCallback cb = this.callback;
                if (cb != null) {
                    cb.onStarted();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "start failed: " + e.getMessage());
            releaseRecorder();
            // This path reports synchronously, using -4 as the empty-path check does.
            callback.onFailed(-4, e.getMessage());
            this.callback = null;
        }
    }

    @Override
    public void stop() {
        if (!isRecording) {
            return;
        }
        // Elapsed time is taken from wall-clock start time before stopping; for example, a start
        // at 1000 ms and a stop at 4500 ms report 3500.
        long duration = System.currentTimeMillis() - startTimeMs;
        stopInternal();
        notifyFinished(duration);
    }

    @Override
    public void cancel() {
        if (!isRecording) {
            return;
        }
        stopInternal();
        // The partial file is removed only on cancel; stop leaves it in place for the finished
        // callback.
        deleteOutputFile();
        InternalCallback cb = this.callback;
        this.callback = null;
        if (cb != null) {
            mainHandler.post(cb::onCanceled);
        }
    }

    @Override
    public double getMaxAmplitude() {
        if (mediaRecorder == null || !isRecording) {
            return 0;
        }
        try {
            // Per MediaRecorder, this is the peak amplitude since the previous call; it is 0 when
            // idle or when the call throws.
            return mediaRecorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    private void stopInternal() {
        // Cleared first, so that repeated stop or cancel calls return early even if releasing
        // fails.
        isRecording = false;
        if (mediaRecorder == null) {
            return;
        }
        try {
            if (recorderStarted) {
                mediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "stop failed: " + e.getMessage());
        } finally {
            releaseRecorder();
            recorderStarted = false;
        }
    }

    private void releaseRecorder() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
        } catch (Exception ignored) {
        } finally {
            mediaRecorder = null;
        }
    }

    private void deleteOutputFile() {
        if (!TextUtils.isEmpty(outputPath)) {
            new File(outputPath).delete();
        }
    }

    private void notifyFinished(long duration) {
        InternalCallback cb = this.callback;
        this.callback = null;
        if (cb != null) {
            mainHandler.post(() -> cb.onFinished(duration));
        }
    }

    private void notifyFailed(String msg) {
        InternalCallback cb = this.callback;
        this.callback = null;
        if (cb != null) {
            mainHandler.post(() -> cb.onFailed(-4, msg));
        }
    }
}

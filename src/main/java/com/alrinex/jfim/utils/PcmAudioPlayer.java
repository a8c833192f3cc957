/*
 * Plays a stream of 16 kHz mono 16-bit PCM chunks through one streaming AudioTrack created in the
 * constructor. Callers push chunks with enqueueBase64 or enqueue, and the first chunk into an idle
 * player starts a background thread that drains the shared queue into the track. The queue object
 * is also the lock for every access to it. stop ends that thread and empties the queue, while
 * release stops and then frees the track, after which enqueue refuses data; start, completion and
 * error events go to the listener on the main thread.
 */
package com.alrinex.jfim.utils;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

/**
 * PCM音频流播放器
 * 工作流程：
 * 1. 接收Base64解码后的PCM音频数据
 * 2. 将音频数据放入播放队列
 * 3. 使用AudioTrack实时播放PCM数据
 * 4. 支持停止和释放资源
 */
public class PcmAudioPlayer {

    private static final String TAG = "PcmAudioPlayer";

    // 音频参数配置
    private static final int SAMPLE_RATE = 16000;                               // 采样率：16kHz
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;     // 单声道输出
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;     // 16位PCM编码

    // 播放相关
    private AudioTrack audioTrack;                                              // Android音频播放器
    /**
     * Shared between callers and the playback thread; every read or write of it happens inside
     * synchronized (playbackQueue).
     */
    private Queue<byte[]> playbackQueue = new LinkedList<>();                   // PCM音频数据队列
    private Thread playbackThread;                                              // 后台播放线程
    /**
     * Set true by startPlayback and false by stop or when the playback thread exits; enqueue reads
     * it to decide whether to start a thread, and the loop reads it to decide whether to keep
     * going.
     */
    private boolean isPlaying = false;                                          // 播放状态标志
    private boolean isReleased = false;                                         // 资源释放标志

    // 回调相关
    private PlaybackListener playbackListener;                                 // 播放状态监听器
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread raises
     * them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());         // 主线程Handler

    /**
     * 构造函数，初始化AudioTrack
     */
    public PcmAudioPlayer() {
        initAudioTrack();
    }

    /**
     * 初始化AudioTrack播放器
     */
    private void initAudioTrack() {
        // The track buffer is four times the reported minimum; if getMinBufferSize returned 1280
        // bytes, the track would get 5120, which at 32000 bytes per second (16000 samples of 2
        // bytes) holds 160 ms of audio.
        try {
            // 计算最小缓冲区大小
            int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
            // A negative error result leaves audioTrack null. Every later startPlayback then
            // reports "not initialized" and discards the queued data.
            if (minBufferSize == AudioTrack.ERROR || minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
                Log.e(TAG, "Invalid buffer size: " + minBufferSize);
                return;
            }

            // 创建音频属性
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // 创建音频格式
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setEncoding(AUDIO_FORMAT)
                    .setChannelMask(CHANNEL_CONFIG)
                    .build();

            // 创建AudioTrack
            audioTrack = new AudioTrack(
                    audioAttributes,
                    audioFormat,
                    minBufferSize * 4, // 使用4倍的最小缓冲区大小
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE
            );

            Log.i(TAG, "AudioTrack initialized successfully");

        } catch (Exception e) {
            // When this runs from the constructor, playbackListener is still null, so this failure
            // is only logged.
            Log.e(TAG, "Failed to initialize AudioTrack", e);
            notifyError("Failed to initialize audio player: " + e.getMessage());
        }
    }

    /**
     * 将Base64编码的PCM数据解码并放入播放队列
     * @param base64Pcm Base64编码的PCM数据
     */
    public void enqueueBase64(String base64Pcm) {
        if (base64Pcm == null || base64Pcm.isEmpty()) {
            return;
        }

        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch turns
            // into an error callback instead of letting it reach the caller.
            byte[] pcmBytes = Base64.decode(base64Pcm, Base64.DEFAULT);
            enqueue(pcmBytes);
        } catch (Exception e) {
            Log.e(TAG, "Failed to decode base64 audio data", e);
            notifyError("Failed to decode audio data");
        }
    }

    /**
     * 将PCM数据放入播放队列并开始播放
     * @param pcmData PCM音频数据
     */
    public void enqueue(byte[] pcmData) {
        // After release the chunk is dropped with a warning, so nothing restarts a freed track.
        if (isReleased) {
            Log.w(TAG, "Player is released, cannot enqueue data");
            return;
        }
        if (pcmData == null || pcmData.length == 0) {
            return;
        }

        // startPlayback runs while this lock is held, so its queue clear on failure cannot
        // interleave with another caller's offer.
        synchronized (playbackQueue) {
            playbackQueue.offer(pcmData);

            // 如果没有在播放，启动播放线程
            if (!isPlaying) {
                startPlayback();
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // The combined guard returns early in several cases, but only a missing or uninitialized
        // track, while neither playing nor released, counts as an error.
        if (isPlaying || isReleased || audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            if (!isPlaying && !isReleased) {
                Log.e(TAG, "AudioTrack not initialized");
                playbackQueue.clear();
                notifyError("Audio player not initialized");
            }
            return;
        }

        // The started event is posted before play(), so a failing play() gives a started event
        // followed by an error; the flag is then reset and the chunks stay queued for the next
        // enqueue to retry.
        isPlaying = true;
        notifyPlaybackStarted();

        try {
            audioTrack.play();
        } catch (Exception e) {
            Log.e(TAG, "Failed to start AudioTrack", e);
            isPlaying = false;
            notifyError("Failed to start playback");
            return;
        }

        playbackThread = new Thread(() -> {
            Log.i(TAG, "Playback thread started");

            // The loop does not end when the queue drains; it keeps waiting in 10 ms steps until
            // stop clears isPlaying, isReleased becomes true or an interrupt arrives, so one
            // thread serves all later chunks.
            while (isPlaying && !isReleased) {
                byte[] data = null;

                synchronized (playbackQueue) {
                    data = playbackQueue.poll();
                }

                if (data != null) {
                    try {
                        // 写入PCM数据到AudioTrack
                        int written = audioTrack.write(data, 0, data.length);
                        if (written < 0) {
                            Log.e(TAG, "AudioTrack write error: " + written);
                            // 写入失败，继续尝试下一个数据块
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error writing to AudioTrack", e);
                        // 写入异常，继续尝试下一个数据块
                    }
                } else {
                    // 队列为空，等待新数据
                    synchronized (playbackQueue) {
                        if (playbackQueue.isEmpty()) {
                            try {
                                // The sleep happens while the lock is held, so an enqueue arriving
                                // meanwhile waits up to 10 ms before its offer.
                                Thread.sleep(10); // 等待10ms
                            } catch (InterruptedException e) {
                                // stop interrupts this thread, so an interrupt during the sleep
                                // ends the loop at once.
                                break;
                            }
                        }
                    }
                }
            }

            // 播放结束，暂停AudioTrack
            try {
                // pause followed by flush discards audio still buffered in the track instead of
                // letting it finish; stop runs the same pair, so the track is reset whichever side
                // finishes first.
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.pause();
                    audioTrack.flush();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error stopping AudioTrack", e);
            }

            // The completed event fires on every exit from the loop, including one caused by stop.
            isPlaying = false;
            notifyPlaybackCompleted();

            Log.i(TAG, "Playback thread stopped");
        }, "PcmAudioPlayer-Thread");

        playbackThread.start();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // This does nothing when not playing. Chunks enqueued after an init failure have
        // already been discarded by startPlayback.
        if (!isPlaying) {
            return;
        }

        Log.i(TAG, "Stopping playback");
        // Clearing the flag first lets the loop exit at its next check even if the interrupt
        // arrives while a write is blocking.
        isPlaying = false;

        if (playbackThread != null) {
            playbackThread.interrupt();
            try {
                // join waits at most 1000 ms; the reference is dropped either way, so a thread
                // still inside a write finishes on its own.
                playbackThread.join(1000); // 等待1秒
            } catch (InterruptedException e) {
                Log.w(TAG, "Interrupted while waiting for playback thread to stop");
            }
            playbackThread = null;
        }

        // 清空播放队列
        synchronized (playbackQueue) {
            // Cleared after the thread has been stopped, so leftover chunks are not played by the
            // next startPlayback.
            playbackQueue.clear();
        }

        try {
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.pause();
                audioTrack.flush();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error stopping AudioTrack", e);
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // A second release returns here without doing anything.
        if (isReleased) {
            return;
        }

        Log.i(TAG, "Releasing audio player");

        // 先停止播放
        stop();

        // From here on, enqueue and startPlayback refuse work and a running loop exits at its next
        // check.
        isReleased = true;

        // 释放AudioTrack
        if (audioTrack != null) {
            try {
                audioTrack.release();
            } catch (Exception e) {
                Log.e(TAG, "Error releasing AudioTrack", e);
            }
            // Nulling the field makes the playback and stop paths skip the freed track.
            audioTrack = null;
        }
    }

    /**
     * 获取播放队列大小
     * @return 队列中待播放的数据块数量
     */
    public int getQueueSize() {
        // Counts queued chunks, not bytes or duration.
        synchronized (playbackQueue) {
            return playbackQueue.size();
        }
    }

    /**
     * 通知播放开始
     */
    private void notifyPlaybackStarted() {
        // The field is read once, so the posted lambda calls the listener set at notify time even
        // if setPlaybackListener changes it before the main thread runs.
        final PlaybackListener listener = playbackListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onPlaybackStarted());
        }
    }

    /**
     * 通知播放完成
     */
    private void notifyPlaybackCompleted() {
        final PlaybackListener listener = playbackListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onPlaybackCompleted());
        }
    }

    /**
     * 通知播放错误
     * @param error 错误信息
     */
    private void notifyError(String error) {
        final PlaybackListener listener = playbackListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onPlaybackError(error));
        }
    }

    /**
     * 检查是否正在播放
     * @return 是否正在播放
     */
    public boolean isPlaying() {
        // Read without locking, so callers on other threads see a value that may already be
        // changing.
        return isPlaying;
    }

    /**
     * 设置播放监听器
     * @param listener 播放监听器
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * 播放监听器接口
     */
    public interface PlaybackListener {
        /**
         * 播放开始回调
         */
        void onPlaybackStarted();

        /**
         * 播放完成回调
         */
        void onPlaybackCompleted();

        /**
         * 播放错误回调
         * @param error 错误信息
         */
        void onPlaybackError(String error);
    }
}

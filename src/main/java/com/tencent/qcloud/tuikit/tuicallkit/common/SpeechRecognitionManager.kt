/*
 * Captures mono 16-bit PCM from the microphone at 48000 Hz, hands each frame to
 * VoiceRecognitionResampler, and delivers the resampler's output on the main thread to a
 * RecognitionCallback, tagged as 16000 Hz. The constructor runs initialization, which checks
 * permission, sizes the buffer, creates the AudioRecord and proves it with a test read. Only that
 * success sets audioState to INITIALIZED, and startRecognition requires it. Starting launches the
 * AudioRecord, a reader thread and a stats Timer, all of which share isRecording and
 * consecutiveErrors. stopRecognition clears isRecording, stops capture and joins the thread;
 * release additionally frees the AudioRecord and the resampler.
 */
package com.tencent.qcloud.tuikit.tuicallkit.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import java.util.Timer
import java.util.TimerTask

/**
 * 语音识别管理器
 * 负责音频录制和重采样处理，为下游语音识别模块提供16kHz/16bit/单声道数据
 */
class SpeechRecognitionManager(
    private val context: Context,
    private val recognitionCallback: RecognitionCallback? = null
) {
    /**
     * Capture settings shared by the buffer-size query and the AudioRecord constructor, so both
     * describe the same stream.
     */
    companion object {
        private const val TAG = "SpeechRecognition"

        // 音频采样参数
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO      // 单声道
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT     // 16位PCM
        private const val AUDIO_SOURCE = MediaRecorder.AudioSource.VOICE_RECOGNITION  // 语音识别模式录音

        // 错误处理参数
        private const val MAX_CONSECUTIVE_ERRORS = 5
    }

    // 回调接口
    interface RecognitionCallback {
        /**
         * 重采样后的音频数据回调
         * @param data 16kHz/16bit/单声道PCM数据
         * @param sampleRate 采样率，固定为16000Hz
         */
        fun onAudioDataReceived(data: ShortArray, sampleRate: Int)

        /**
         * 识别状态变化回调
         * @param isRecording 是否正在录音
         */
        fun onRecognitionStateChanged(isRecording: Boolean)

        /**
         * 识别错误回调
         * @param error 错误信息
         */
        fun onRecognitionError(error: String)

        /**
         * 语音识别文本结果回调
         * @param text 识别出的文本
         */
        fun onRecognitionResult(text: String)
    }

    // 音频录制相关
    private var audioRecord: AudioRecord? = null
    /**
     * Assigned in startRecordingThread and joined and cleared in stopRecognition.
     */
    private var recordingThread: Thread? = null

    // 重采样器
    private val resampler = VoiceRecognitionResampler()

    // 状态管理
    var isRecording = false
        /**
         * Becomes true only after the AudioRecord reports RECORDSTATE_RECORDING. The reader loop
         * checks it before every read, so clearing it ends the loop once the current read returns.
         */
        private set
    /**
     * Becomes ERROR on every failed initialization path and returns to UNINITIALIZED on release.
     * startRecognition accepts only INITIALIZED.
     */
    var audioState = AudioState.UNINITIALIZED
        private set

    /**
     * Incremented by the reader thread and by resampler errors, and reset to 0 on start and on
     * each delivered resampled frame. Increments and the reset go through errorLock.
     */
    @Volatile
    private var consecutiveErrors = 0
    private val errorLock = Any()

    /**
     * Resampled audio and error-threshold handling are posted here, so listener callbacks for
     * audio data run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 统计定时器
    private var statsTimer = Timer()

    /**
     * No state separate from INITIALIZED marks an active recording; isRecording tracks that
     * instead.
     */
    enum class AudioState {
        UNINITIALIZED,  // 未初始化
        INITIALIZED,    // 已初始化
        ERROR          // 错误状态
    }

    /**
     * Runs in the constructor, so any failure reaches recognitionCallback before the caller holds
     * the instance. With a null callback, only audioState shows the failure.
     */
    init {
        initializeAudioRecord()
    }

    /**
     * 初始化AudioRecord
     */
    private fun initializeAudioRecord() {
        // Locks the same monitor that reinitializeAudioRecord holds. Kotlin's synchronized is
        // reentrant, so the nested call from there does not block.
        synchronized(this) {
            try {
                // 检查权限
                if (!hasAudioPermission()) {
                    // Each failure path sets ERROR before reporting, so a later startRecognition
                    // refuses to run.
                    audioState = AudioState.ERROR
                    recognitionCallback?.onRecognitionError("Audio recording permission not granted")
                    return
                }

                // 获取AudioRecord最小缓冲区大小（采样率48kHz）
                val minBufferSize = AudioRecord.getMinBufferSize(
                    48000,
                    CHANNEL_CONFIG,
                    AUDIO_FORMAT
                )

                // 检查最小缓冲区大小是否有效
                if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    // ERROR_BAD_VALUE means the rate, channel and format combination is
                    // unsupported by the device.
                    audioState = AudioState.ERROR
                    recognitionCallback?.onRecognitionError("Invalid audio parameters")
                    return
                }

                // ERROR means the hardware could not be queried for a size.
                if (minBufferSize == AudioRecord.ERROR) {
                    audioState = AudioState.ERROR
                    recognitionCallback?.onRecognitionError("Unable to get minimum buffer size")
                    return
                }

                // 缓冲区大小为最小缓冲区的4倍
                val bufferSize = minBufferSize * 4

                // 创建AudioRecord实例
                audioRecord = AudioRecord(
                    AUDIO_SOURCE,
                    48000,
                    CHANNEL_CONFIG,
                    AUDIO_FORMAT,
                    bufferSize
                )

                // 检查AudioRecord状态
                if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                    // 进行额外的验证
                    if (verifyAudioParameters()) {
                        // The logged sizes are in bytes. For example, a minimum of 3840 gives a
                        // requested buffer of 15360, four times the minimum.
                        audioState = AudioState.INITIALIZED
                        Log.i(TAG, "AudioRecord successfully initialized. Buffer size: $bufferSize, Min: $minBufferSize")
                    } else {
                        audioState = AudioState.ERROR
                        // The record is released before the field is nulled, so its native
                        // resources are not left held by an unreachable object.
                        audioRecord?.release()
                        audioRecord = null
                        recognitionCallback?.onRecognitionError("Audio parameters verification failed")
                    }
                } else {
                    // The constructor can return an object whose state is not STATE_INITIALIZED
                    // instead of throwing. This branch handles that case the same way as a failed
                    // verification.
                    audioState = AudioState.ERROR
                    audioRecord?.release()
                    audioRecord = null
                    recognitionCallback?.onRecognitionError("AudioRecord initialization failed")
                }

            } catch (e: SecurityException) {
                audioState = AudioState.ERROR
                Log.e(TAG, "Security exception during AudioRecord initialization", e)
                recognitionCallback?.onRecognitionError("Audio permission denied: ${e.message}")
            } catch (e: IllegalArgumentException) {
                audioState = AudioState.ERROR
                Log.e(TAG, "Invalid arguments for AudioRecord", e)
                recognitionCallback?.onRecognitionError("Invalid audio parameters: ${e.message}")
            } catch (e: UnsupportedOperationException) {
                audioState = AudioState.ERROR
                Log.e(TAG, "AudioRecord configuration not supported", e)
                recognitionCallback?.onRecognitionError("Audio configuration not supported: ${e.message}")
            } catch (e: Exception) {
                audioState = AudioState.ERROR
                Log.e(TAG, "Unexpected error during AudioRecord initialization", e)
                recognitionCallback?.onRecognitionError("Audio initialization failed: ${e.message}")
            }
        }
    }

    /**
     * 验证音频参数
     */
    private fun verifyAudioParameters(): Boolean {
        // Starts the record, reads up to 1024 shorts and stops. read returns a sample count or a
        // negative error code, so only a positive result proves data flowed. The record is left
        // stopped, so startRecognition must start it again.
        val record = audioRecord ?: return false

        return try {
            // 尝试开始录音并立即停止来验证参数
            record.startRecording()

            // 读取少量数据来验证
            val testBuffer = ShortArray(1024)
            val bytesRead = record.read(testBuffer, 0, testBuffer.size)

            record.stop()

            if (bytesRead > 0) {
                Log.d(TAG, "Audio parameters verified successfully. Test read: $bytesRead samples")
                true
            } else {
                Log.e(TAG, "Audio parameter verification failed: unable to read audio data")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Audio parameter verification failed with exception", e)
            false
        }
    }


    /**
     * 开始语音识别录音
     */
    fun startRecognition(): Boolean {
        if (isRecording) {
            Log.w(TAG, "Recognition is already running")
            return false
        }

        // Blocks starting after any failed or released initialization; reinitializeAudioRecord is
        // the way back to INITIALIZED.
        if (audioState != AudioState.INITIALIZED) {
            Log.e(TAG, "AudioRecord not properly initialized. State: $audioState")
            recognitionCallback?.onRecognitionError("Audio system not ready")
            return false
        }

        // Checked again because permission can be revoked after construction succeeded.
        if (!hasAudioPermission()) {
            recognitionCallback?.onRecognitionError("Audio recording permission required")
            return false
        }

        val record = audioRecord
        if (record == null) {
            recognitionCallback?.onRecognitionError("AudioRecord not available")
            return false
        }

        return try {
            // 开始录音
            record.startRecording()

            // 检查录音状态
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                // isRecording is still false here, so the reader thread and stats timer are not
                // launched.
                Log.e(TAG, "Failed to start recording - invalid state: ${record.recordingState}")
                recognitionCallback?.onRecognitionError("Failed to start audio recording")
                return false
            }

            // Set before the thread starts so its loop condition holds on the first check.
            isRecording = true
            consecutiveErrors = 0

            // 启动录音线程
            startRecordingThread()

            // 启动统计信息监控
            startStatsMonitoring()

            // Reported only after the thread and timer are running.
            recognitionCallback?.onRecognitionStateChanged(true)

            Log.i(TAG, "Speech recognition started successfully")
            true

        } catch (e: SecurityException) {
            Log.e(TAG, "Security exception when starting recording", e)
            recognitionCallback?.onRecognitionError("Audio permission issue: ${e.message}")
            false
        } catch (e: IllegalStateException) {
            Log.e(TAG, "Illegal state when starting recording", e)
            recognitionCallback?.onRecognitionError("Audio system in wrong state: ${e.message}")
            false
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error when starting recording", e)
            recognitionCallback?.onRecognitionError("Failed to start recording: ${e.message}")
            false
        }
    }

    /**
     * 停止语音识别录音
     */
    fun stopRecognition() {
        // Has no effect when not recording, so a second call, or release after stop, returns here.
        if (!isRecording) {
            return
        }

        // Cleared before stop and join so the reader loop exits at its next condition check.
        isRecording = false

        // 停止统计监控
        statsTimer.cancel()

        // 停止AudioRecord
        audioRecord?.let { record ->
            try {
                /**
                 * Stopping also takes recordingState out of RECORDSTATE_RECORDING, the loop's
                 * second exit condition.
                 */
                record.stop()
                Log.d(TAG, "AudioRecord stopped")
            } catch (e: IllegalStateException) {
                Log.e(TAG, "Illegal state when stopping AudioRecord", e)
            } catch (e: Exception) {
                Log.e(TAG, "Error stopping AudioRecord", e)
            }
        }

        // 等待录音线程结束
        recordingThread?.let { thread ->
            try {
                // Waits at most 1000 ms. If the thread is still running after that, its reference
                // is dropped anyway.
                thread.join(1000) // 最多等待1秒
                Log.d(TAG, "Recording thread stopped")
            } catch (e: InterruptedException) {
                Log.e(TAG, "Error stopping recording thread", e)
            }
        }
        recordingThread = null

        // Fires for every stop of an active run, including stops posted from handleAudioError.
        recognitionCallback?.onRecognitionStateChanged(false)

        Log.i(TAG, "Speech recognition stopped")
    }

    /**
     * 重新初始化AudioRecord
     */
    fun reinitializeAudioRecord(): Boolean {
        // Stop, release, then initialize, all under the instance lock. The result reflects only
        // the fresh initialization.
        synchronized(this) {
            // 停止当前录音
            stopRecognition()

            // 释放当前资源
            releaseAudioRecord()

            // 重新初始化
            initializeAudioRecord()

            return audioState == AudioState.INITIALIZED
        }
    }

    /**
     * Resets to UNINITIALIZED rather than ERROR, so the instance can be initialized again.
     */
    private fun releaseAudioRecord() {
        audioRecord?.release()
        audioRecord = null
        audioState = AudioState.UNINITIALIZED
    }

    /**
     * 启动录音线程
     */
    private fun startRecordingThread() {
        // Each start creates a new thread; a finished Thread cannot be restarted.
        recordingThread = Thread(RecordingRunnable(), "AudioRecordingThread").apply {
            priority = Thread.MAX_PRIORITY // 设置为最高优先级
            start()
        }
        Log.d(TAG, "Recording thread started")
    }

    /**
     * 录音线程执行体
     */
    private inner class RecordingRunnable : Runnable {
        override fun run() {
            // The frame length comes from the resampler, so every frame it receives has the size
            // it expects.
            val frameBuffer = ShortArray(VoiceRecognitionResampler.SOURCE_SAMPLES_PER_FRAME)
            // The record is captured once; if the field is already null, the thread exits
            // immediately.
            val record = audioRecord ?: return

            Log.d(TAG, "Recording thread running. Frame size: ${frameBuffer.size} samples")

            while (isRecording && record.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    // With a ShortArray, read returns the number of samples read, or a negative
                    // error code.
                    val bytesRead = record.read(frameBuffer, 0, frameBuffer.size)

                    when {
                        // Each of the three known error codes is reported once and ends the loop.
                        bytesRead == AudioRecord.ERROR_INVALID_OPERATION -> {
                            handleAudioError("AudioRecord invalid operation")
                            break
                        }
                        bytesRead == AudioRecord.ERROR_BAD_VALUE -> {
                            handleAudioError("AudioRecord bad value")
                            break
                        }
                        bytesRead == AudioRecord.ERROR_DEAD_OBJECT -> {
                            handleAudioError("AudioRecord dead object")
                            break
                        }
                        bytesRead > 0 -> {
                            // 完整帧直接处理
                            if (bytesRead == frameBuffer.size) {
                                // Gives processFrame its own array, because frameBuffer is
                                // overwritten by the next read.
                                val frameCopy = frameBuffer.copyOf()

                                // 重采样处理
                                processAudioFrame(frameCopy)

                            } else {
                                Log.w(TAG, "Incomplete frame read: $bytesRead/${frameBuffer.size}")

                                // 处理不完整的数据
                                if (bytesRead > 0) {
                                    // A new ShortArray is zero-filled. With a frame of F samples
                                    // and 300 read, the last F−300 samples are silence, so the
                                    // resampler still gets a full frame.
                                    val paddedFrame = ShortArray(frameBuffer.size)
                                    System.arraycopy(frameBuffer, 0, paddedFrame, 0, bytesRead)
                                    // 剩余部分填充为静音
                                    processAudioFrame(paddedFrame)
                                }
                            }
                        }
                        // Zero samples is not an error; the loop yields and reads again.
                        bytesRead == 0 -> {
                            // 暂时没有数据，让出CPU
                            Thread.yield()
                        }
                        else -> {
                            // Any other negative value is treated as fatal for this run.
                            handleAudioError("Unknown audio read error: $bytesRead")
                            break
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions end the loop the same way as error codes.
                    Log.e(TAG, "Exception in recording thread", e)
                    handleAudioError("Recording thread error: ${e.message}")
                    break
                }
            }

            Log.d(TAG, "Recording thread exiting")
        }

        /**
         * Counts the error on the reader thread, then reports on the main thread. At 5 or more
         * errors the message says "Too many"; otherwise it shows the count, such as "Audio error
         * (3/5): …" for the third. Both branches stop the run.
         */
        private fun handleAudioError(error: String) {
            Log.e(TAG, error)
            synchronized(errorLock) { consecutiveErrors++ }

            // The count is read when the posted block runs, so it can include increments made
            // after this post.
            mainHandler.post {
                if (consecutiveErrors >= MAX_CONSECUTIVE_ERRORS) {
                    recognitionCallback?.onRecognitionError("Too many audio errors: $error")
                    stopRecognition()
                } else {
                    recognitionCallback?.onRecognitionError("Audio error ($consecutiveErrors/$MAX_CONSECUTIVE_ERRORS): $error")
                    // The recording thread has already exited, so the run is ended here as well.
                    stopRecognition()
                }
            }
        }
    }

    /**
     * 启动统计信息监控
     */
    private fun startStatsMonitoring() {
        // 已取消的Timer无法再次调度，每次启动时换用新的Timer
        statsTimer.cancel()
        statsTimer = Timer()
        // The first run is after 5000 ms, then one every 10000 ms, on the Timer's own thread
        // rather than the main thread.
        statsTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val stats = resampler.getStatistics()
                // Stays silent until the resampler has processed at least one frame.
                if (stats.framesProcessed > 0) {
                    Log.i(TAG, "Resample stats: ${stats.framesProcessed} frames, " +
                            "avg: ${String.format("%.3f", stats.averageProcessingTimeMs)}ms, " +
                            "CPU: ${String.format("%.1f", stats.estimatedCpuUsage)}%")
                }
            }
        }, 5000, 10000) // 5秒后开始，每10秒执行一次
    }

    /**
     * 处理音频帧（重采样）
     */
    private fun processAudioFrame(audioFrame: ShortArray) {
        // Called on the reader thread. Output is forwarded to the main thread; errors stay on this
        // thread.
        resampler.processFrame(audioFrame, object : VoiceRecognitionResampler.ResampleCallback {
            override fun onResampledData(resampledData: ShortArray, sampleCount: Int) {
                // 在主线程中处理结果
                mainHandler.post {
                    // On the main thread, onAudioResampled resets the error count, passes the data
                    // to sendToRecognitionEngine, then gives it to the listener with a fixed rate
                    // of 16000.
                    onAudioResampled(resampledData)
                }
            }

            // Resample errors only increment the count; no error callback reaches the listener
            // from here.
            override fun onResampleError(errorMessage: String) {
                Log.e(TAG, "Resample error: $errorMessage")
                synchronized(errorLock) { consecutiveErrors++ }
            }
        })
    }

    /**
     * 重采样完成回调
     */
    private fun onAudioResampled(pcm16kData: ShortArray) {
        // 重置错误计数
        synchronized(errorLock) { consecutiveErrors = 0 }

        // 发送给下游语音识别模块
        sendToRecognitionEngine(pcm16kData)

        // 通过回调通知监听者（采样率16kHz）
        recognitionCallback?.onAudioDataReceived(
            pcm16kData,
            16000
        )
    }

    /**
     * 发送数据到语音识别引擎（预留接口）
     */
    private fun sendToRecognitionEngine(audioData: ShortArray) {
        // Only logs the sample count; the data goes nowhere else from this method.
        Log.v(TAG, "Sent ${audioData.size} samples to recognition engine")
    }

    /**
     * 检查录音权限
     */
    private fun hasAudioPermission(): Boolean {
        // Compares against PERMISSION_GRANTED, so any other result counts as missing permission.
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 检查是否已初始化音频录制
     */
    fun isAudioInitialized(): Boolean {
        // Reflects only initialization, not whether a recording is in progress.
        return audioState == AudioState.INITIALIZED
    }

    /**
     * 释放资源
     */
    fun release() {
        // Stops first, so the reader thread has been joined before the AudioRecord is released.
        // The extra cancel covers a timer left from an earlier run when not recording.
        stopRecognition()
        statsTimer.cancel()
        releaseAudioRecord()
        // The resampler is released last, after the thread that feeds it has been stopped.
        resampler.release()

        Log.i(TAG, "Speech recognition manager fully released")
    }
}

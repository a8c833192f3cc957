/*
 * Appends the raw bytes of mixed TRTC audio frames to one .pcm file whose name carries the time it
 * was opened. The file goes in the app's external files directory, or internal storage if that is
 * unavailable. saveMixedAudioFrame queues each write on one background thread, and that thread
 * opens the file on first need if initPcmFile was not called. Opening, writing and closing all run
 * under pcmFileLock, so the flag and the stream change together.
 */
package com.tencent.qcloud.tuikit.tuicallkit.common.utils

import android.content.Context
import android.util.Log
import com.tencent.trtc.TRTCCloudDef
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 混合音频数据保存工具类
 * 
 * 用于保存混合音频数据到本地 PCM 文件
 * 
 * 功能特点：
 * 1. 异步保存，不阻塞调用线程
 * 2. 自动管理文件流
 * 3. 线程安全
 */
class MixedAudioFrameSaver(private val context: Context) {
    
    companion object {
        private const val TAG = "MixedAudioFrameSaver"
    }
    
    // 混合音频 PCM 文件
    private var mixedAudioPcmFile: File? = null
    /**
     * Null until initPcmFile succeeds and again after closePcmFile; writes use ?. and are skipped
     * while it is null.
     */
    private var mixedAudioPcmOutputStream: FileOutputStream? = null
    
    // PCM 文件初始化状态
    private var pcmFileInitialized = false
    /**
     * The queued write calls initPcmFile while already holding this lock, which works because JVM
     * monitors are reentrant.
     */
    private val pcmFileLock = Object()

    // One writer thread takes the frames in the order they arrive, so the PCM stays in order; it
    // ends when idle and starts again with the next frame.
    private val writer = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
        // The single thread exits after one second with no work. The queue is unbounded, so
        // execute does not turn frames away for lack of room.
        allowCoreThreadTimeOut(true)
    }
    
    /**
     * 初始化 PCM 文件
     */
    fun initPcmFile() {
        synchronized(pcmFileLock) {
            // Repeat calls return here, so only the first call in each open/close cycle creates a
            // file.
            if (pcmFileInitialized) {
                return
            }
            
            try {
                // getExternalFilesDir returns null when shared storage is not available, hence the
                // filesDir fallback.
                val outputDir = context.getExternalFilesDir(null) ?: context.filesDir
                if (!outputDir.exists()) {
                    outputDir.mkdirs()
                }
                
                val timestamp = System.currentTimeMillis()
                mixedAudioPcmFile = File(outputDir, "mixed_audio_${timestamp}.pcm")
                // If this throws, pcmFileInitialized stays false and the stream stays null, so the
                // next queued frame tries to open a file again.
                mixedAudioPcmOutputStream = FileOutputStream(mixedAudioPcmFile, true)
                
                pcmFileInitialized = true
                Log.e(TAG, "混合音频PCM文件已初始化: ${mixedAudioPcmFile?.absolutePath}")
            } catch (e: Exception) {
                Log.e(TAG, "初始化混合音频PCM文件失败", e)
            }
        }
    }
    
    /**
     * 保存混合音频帧到 PCM 文件
     * 
     * @param frame 混合后的音频帧数据
     */
    fun saveMixedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        try {
            // Null or empty frames return before anything is queued.
            val data = frame.data ?: return
            if (data.isEmpty()) {
                return
            }
            
            // 在写入线程中异步写入
            writer.execute {
                synchronized(pcmFileLock) {
                    try {
                        // The lazy open lets frames arrive before initPcmFile has been called.
                        if (!pcmFileInitialized) {
                            initPcmFile()
                        }
                        
                        // PCM格式，直接保存原始数据
                        mixedAudioPcmOutputStream?.write(data)
                        mixedAudioPcmOutputStream?.flush()
                    } catch (e: Exception) {
                        Log.e(TAG, "保存混合音频帧失败", e)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures while queuing the task; I/O errors are logged inside the task
            // instead.
            Log.e(TAG, "保存混合音频帧异常", e)
        }
    }
    
    /**
     * 关闭 PCM 文件
     */
    fun closePcmFile() {
        // Takes the same lock as the writes, so a write in progress finishes before the stream
        // closes. A frame still queued after this opens a new timestamped file.
        synchronized(pcmFileLock) {
            try {
                mixedAudioPcmOutputStream?.flush()
                mixedAudioPcmOutputStream?.close()
                mixedAudioPcmOutputStream = null
                // mixedAudioPcmFile is not cleared, so getFilePath and getFile keep returning the
                // closed file until a new one is opened.
                pcmFileInitialized = false
                Log.e(TAG, "混合音频PCM文件已关闭: ${mixedAudioPcmFile?.absolutePath}")
            } catch (e: Exception) {
                Log.e(TAG, "关闭混合音频PCM文件失败", e)
            }
        }
    }
    
    /**
     * 获取保存的PCM文件路径
     */
    fun getFilePath(): String? {
        return mixedAudioPcmFile?.absolutePath
    }
    
    /**
     * 获取文件对象
     */
    fun getFile(): File? {
        return mixedAudioPcmFile
    }
}

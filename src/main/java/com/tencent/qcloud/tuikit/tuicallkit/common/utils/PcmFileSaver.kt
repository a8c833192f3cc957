/*
 * Records three TRTC audio streams into three .pcm files: local capture, remote audio and
 * resampled 16-bit samples. The three file names share one timestamp, so the files from one
 * session can be matched. Each save method drops empty input and then queues an append on one
 * background thread, which opens all three files on first need. One lock covers all streams and
 * the init flag, so writes to different files also run one at a time in the order they were
 * queued. After closePcmFiles, later saves open a fresh set, and getFilePaths reports the newest
 * names.
 */
package com.tencent.qcloud.tuikit.tuicallkit.common.utils

import android.content.Context
import android.util.Log
import com.tencent.trtc.TRTCCloudDef
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors

/**
 * PCM文件保存工具类
 * 
 * 保存TRTC SDK回调的音频数据到本地PCM文件
 * 
 * 保存三种类型的原始音频数据：
 * 1. captured - 本地麦克风采集的音频数据（PCM原始格式）
 * 2. remote - 远程对方说话的音频数据（PCM原始格式）
 * 3. resampled - 经过重采样的音频数据（PCM原始格式）
 */
class PcmFileSaver(private val context: Context) {
    
    companion object {
        private const val TAG = "PcmFileSaver"
    }
    
    // 三种PCM文件
    private var capturedPcmFile: File? = null
    /**
     * Each stream is null until initPcmFiles opens it and again after closePcmFiles; writes use ?.
     * and are skipped while it is null.
     */
    private var capturedPcmOutputStream: FileOutputStream? = null
    private var remotePcmFile: File? = null
    private var remotePcmOutputStream: FileOutputStream? = null
    private var resampledPcmFile: File? = null
    private var resampledPcmOutputStream: FileOutputStream? = null
    
    private var pcmFilesInitialized = false
    /**
     * The queued tasks call initPcmFiles while holding this lock, which the JVM's reentrant
     * monitors allow.
     */
    private val pcmFileLock = Object()

    /**
     * Single writer thread, so frames are written in the order they arrive.
     */
    private val pcmWriteExecutor = Executors.newSingleThreadExecutor()
    
    /**
     * 初始化三个PCM文件
     */
    fun initPcmFiles() {
        synchronized(pcmFileLock) {
            if (pcmFilesInitialized) {
                return
            }
            
            try {
                // getExternalFilesDir returns null when shared storage is unavailable, so filesDir
                // is used instead.
                val outputDir = context.getExternalFilesDir(null) ?: context.filesDir
                if (!outputDir.exists()) {
                    outputDir.mkdirs()
                }
                
                val timestamp = System.currentTimeMillis()
                
                // 1. 初始化本地采集音频PCM文件
                capturedPcmFile = File(outputDir, "captured_${timestamp}.pcm")
                capturedPcmOutputStream = FileOutputStream(capturedPcmFile, true)
                
                // 2. 初始化远程音频PCM文件
                remotePcmFile = File(outputDir, "remote_${timestamp}.pcm")
                remotePcmOutputStream = FileOutputStream(remotePcmFile, true)
                
                // 3. 初始化重采样后音频PCM文件
                resampledPcmFile = File(outputDir, "resampled_${timestamp}.pcm")
                resampledPcmOutputStream = FileOutputStream(resampledPcmFile, true)
                
                // This line is reached only when all three opens succeed. Any exception leaves the
                // flag false, so the next queued write runs initialization again.
                pcmFilesInitialized = true
                Log.e(TAG, "PCM文件已初始化: captured=${capturedPcmFile?.absolutePath}, remote=${remotePcmFile?.absolutePath}, resampled=${resampledPcmFile?.absolutePath}")
            } catch (e: Exception) {
                Log.e(TAG, "初始化PCM文件失败", e)
            }
        }
    }
    
    /**
     * 保存本地采集的原始音频数据（不处理 parameter 字段）
     * 
     * @param frame 本地采集的音频帧数据（原始PCM格式）
     */
    fun saveCapturedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        try {
            // Null or empty frames return before any task is queued.
            val data = frame.data ?: return
            if (data.isEmpty()) {
                return
            }
            
            // 在写入线程中按顺序异步写入
            pcmWriteExecutor.execute {
                synchronized(pcmFileLock) {
                    try {
                        // The lazy open lets captured frames arrive before initPcmFiles has been
                        // called.
                        if (!pcmFilesInitialized) {
                            initPcmFiles()
                        }
                        
                        // 保存原始音频数据（PCM格式，不处理 parameter 字段）
                        capturedPcmOutputStream?.write(data)
                        capturedPcmOutputStream?.flush()
                    } catch (e: Exception) {
                        Log.e(TAG, "保存本地采集音频帧失败", e)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures while queuing; I/O errors are logged inside the task instead.
            Log.e(TAG, "保存本地采集音频帧异常", e)
        }
    }
    
    /**
     * 保存远程音频数据（不处理 parameter 字段）
     * 
     * @param frame 远程音频帧数据（原始PCM格式）
     */
    fun saveRemoteAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        try {
            val data = frame.data ?: return
            if (data.isEmpty()) {
                return
            }
            
            // Remote writes share the executor and lock with captured and resampled writes, so all
            // three kinds are written in the order the calls were made.
            pcmWriteExecutor.execute {
                synchronized(pcmFileLock) {
                    try {
                        if (!pcmFilesInitialized) {
                            initPcmFiles()
                        }
                        
                        // 保存原始音频数据（PCM格式，不处理 parameter 字段）
                        remotePcmOutputStream?.write(data)
                        remotePcmOutputStream?.flush()
                    } catch (e: Exception) {
                        Log.e(TAG, "保存远程音频帧失败", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "保存远程音频帧异常", e)
        }
    }
    
    /**
     * 保存经过重采样的音频数据（16位小端序PCM）
     * 
     * @param samples 重采样后的音频数据（原始PCM）
     */
    fun saveResampledAudioData(samples: ShortArray) {
        try {
            if (samples.isEmpty()) {
                return
            }
            
            // Each 16-bit sample takes two bytes, so 480 samples give a 960-byte array.
            val audioBytes = ByteArray(samples.size * 2) // 每个样本占2字节（16位）
            // Little-endian order puts the low byte first, so the sample 0x1234 is written as 0x34
            // and then 0x12.
            val buffer = ByteBuffer.wrap(audioBytes).order(ByteOrder.LITTLE_ENDIAN)
            for (sample in samples) {
                // putShort moves the position on by two each time, so sample i lands at bytes 2i
                // and 2i+1.
                buffer.putShort(sample)
            }
            
            // Each call is queued to the writer thread, so the caller never waits on file I/O.
            pcmWriteExecutor.execute {
                synchronized(pcmFileLock) {
                    try {
                        if (!pcmFilesInitialized) {
                            initPcmFiles()
                        }
                        
                        // audioBytes was built on the calling thread before queuing, so this task
                        // never reads the caller's ShortArray.
                        resampledPcmOutputStream?.write(audioBytes)
                        resampledPcmOutputStream?.flush()
                    } catch (e: Exception) {
                        Log.e(TAG, "保存重采样音频数据失败", e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "保存重采样音频数据异常", e)
        }
    }
    
    /**
     * 关闭所有PCM文件
     */
    fun closePcmFiles() {
        // Takes the lock the queued writes need, so a write in progress completes before the
        // streams close.
        synchronized(pcmFileLock) {
            try {
                // 关闭本地采集音频PCM文件
                capturedPcmOutputStream?.flush()
                capturedPcmOutputStream?.close()
                capturedPcmOutputStream = null
                
                // 关闭远程音频PCM文件
                remotePcmOutputStream?.flush()
                remotePcmOutputStream?.close()
                remotePcmOutputStream = null
                
                // 关闭重采样音频PCM文件
                resampledPcmOutputStream?.flush()
                resampledPcmOutputStream?.close()
                resampledPcmOutputStream = null
                
                // The File fields stay set, so getFilePaths keeps returning the closed files'
                // paths until a new init replaces them.
                pcmFilesInitialized = false
                Log.e(TAG, "PCM文件已关闭: captured=${capturedPcmFile?.absolutePath}, remote=${remotePcmFile?.absolutePath}, resampled=${resampledPcmFile?.absolutePath}")
            } catch (e: Exception) {
                Log.e(TAG, "关闭PCM文件失败", e)
            }
        }
    }
    
    /**
     * 获取保存的PCM文件路径
     */
    fun getFilePaths(): Triple<String?, String?, String?> {
        // The order is captured, remote, resampled. Each path is null until initPcmFiles has
        // created that File.
        return Triple(
            capturedPcmFile?.absolutePath,
            remotePcmFile?.absolutePath,
            resampledPcmFile?.absolutePath
        )
    }
}

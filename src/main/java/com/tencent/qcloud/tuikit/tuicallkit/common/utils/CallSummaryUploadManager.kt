/*
 * Reads a local audio file on a worker thread into 512 KB byte arrays held in memory. Each array
 * is posted as a multipart form through the shared OkHttp client, and the worker counts the
 * asynchronous replies. When every enqueued piece has answered, the first recorded failure is
 * reported if there is one. Otherwise a JSON completion request names the call ID and part count,
 * and only after it succeeds is the local file deleted and onSuccess fired. uploadChunk and
 * notifyUploadComplete report every outcome through a (success, error) lambda, and uploadAudioFile
 * builds its counting on that.
 */
package com.tencent.qcloud.tuikit.tuicallkit.common.utils

import android.util.Log
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 512KB 分片上传通话录音文件，并在所有分片成功后触发完成通知。
 */
class CallSummaryUploadManager {
    /**
     * Apart from the two precondition failures, which run on the caller's thread, these methods
     * are invoked from the worker thread or from OkHttp's callback threads, so implementations
     * should not assume the main thread.
     */
    interface UploadCallback {
        fun onSuccess()
        fun onFailure(error: String)
    }

    companion object {
        private const val TAG = "CallUploadManager"
        private const val UPLOAD_URL = "https://api.upload.example/aiTransmit/storeAudioSummary"
        private const val UPLOAD_COMPLETE_URL = "https://api.upload.example/aiTransmit/summaryAudioUploadComplete"
        /**
         * 524,288 bytes, used both for the part-count ceiling division and as the size of the
         * reusable read buffer.
         */
        private const val CHUNK_SIZE = 512 * 1024
    }

    /**
     * A missing file or a null or empty callId fails at once on the caller's thread and starts no
     * thread. onUploadStart gets the callId on the worker thread before reading begins, and any
     * exception it throws is only logged.
     */
    fun uploadAudioFile(
        audioFile: File?,
        callId: String?,
        callback: UploadCallback?,
        onUploadStart: ((String) -> Unit)? = null
    ) {
        if (audioFile == null || !audioFile.exists()) {
            Log.e(TAG, "audio file not found: ${audioFile?.absolutePath}")
            callback?.onFailure("audio file not found")
            return
        }

        if (callId.isNullOrEmpty()) {
            Log.e(TAG, "callId is empty")
            callback?.onFailure("callId is empty")
            return
        }

        thread {
            var fis: FileInputStream? = null
            try {
                try {
                    onUploadStart?.invoke(callId)
                } catch (e: Exception) {
                    Log.e(TAG, "failed to mark upload start", e)
                }

                val fileSize = audioFile.length()
                // Ceiling division: a 1,200,000-byte file gives (1,200,000 + 524,287) / 524,288 =
                // 3 parts, two full ones and a last one of 151,424 bytes. An empty file gives 0,
                // so the loop is skipped and the empty-chunks failure below fires.
                val totalChunks = ((fileSize + CHUNK_SIZE - 1) / CHUNK_SIZE).toInt()
                Log.i(TAG, "start chunk upload: callId=$callId, fileSize=$fileSize, totalChunks=$totalChunks")

                fis = FileInputStream(audioFile)
                val buffer = ByteArray(CHUNK_SIZE)
                val chunks = ArrayList<Pair<Int, ByteArray>>()

                var index = 0
                // Bounded by the part count taken from length() above, so bytes appended to the
                // file after that call are not read. Part numbers stored with the data start at 1.
                while (index < totalChunks) {
                    val bytesRead = fis.read(buffer)
                    if (bytesRead <= 0) break
                    // A fresh copy is needed because the buffer is overwritten by the next read;
                    // without it, every pair would share one array holding the last chunk.
                    val chunkData = if (bytesRead < CHUNK_SIZE) buffer.copyOf(bytesRead) else buffer.copyOf(CHUNK_SIZE)
                    chunks.add(Pair(index + 1, chunkData))
                    index++
                }
                fis.close()

                if (chunks.isEmpty()) {
                    Log.e(TAG, "no chunk data generated for callId=$callId")
                    callback?.onFailure("no chunk data")
                    return@thread
                }

                // These values are shared by callbacks that can run at the same time on different
                // OkHttp threads. firstError is guarded by errorLock, the count is atomic, and the
                // flag lets only one finisher go on.
                var firstError: String? = null
                val errorLock = Any()
                val completedCount = AtomicInteger(0)
                val notifyCalled = AtomicBoolean(false)

                // Every part is sent even after one fails, because nothing here cancels the
                // remaining requests.
                for (chunk in chunks) {
                    val (partIndex, data) = chunk
                    uploadChunk(callId, partIndex, data) { success, error ->
                        if (!success) {
                            synchronized(errorLock) {
                                if (firstError == null) {
                                    firstError = "chunk upload failed: index=$partIndex, error=$error"
                                }
                            }
                            Log.e(TAG, "chunk upload failed: index=$partIndex, error=$error")
                        } else {
                            Log.d(TAG, "chunk upload success: index=$partIndex/${chunks.size}")
                        }

                        // Failures are counted as well as successes, so the final step still runs
                        // when some parts fail.
                        val finished = completedCount.incrementAndGet()
                        Log.d(TAG, "chunk callback finished: index=$partIndex, success=$success, completed=$finished/${chunks.size}")

                        // Compared with the number of parts actually enqueued, so it becomes true
                        // once, on the thread of whichever reply arrives last.
                        if (finished == chunks.size) {
                            if (notifyCalled.compareAndSet(false, true)) {
                                synchronized(errorLock) {
                                    // Only one failure message reaches the caller. If parts 2 and
                                    // 3 both fail, it names whichever failure took the lock first,
                                    // which is not necessarily part 2.
                                    if (firstError != null) {
                                        callback?.onFailure(firstError!!)
                                        return@uploadChunk
                                    }
                                }

                                Log.i(TAG, "all chunk callbacks finished: callId=$callId, totalChunks=$totalChunks")

                                // The part count sent here is the one computed from the file
                                // length.
                                notifyUploadComplete(callId, totalChunks) { notifySuccess, notifyError ->
                                    if (!notifySuccess) {
                                        Log.e(TAG, "notify upload complete failed: $notifyError")
                                        callback?.onFailure("notify upload complete failed: $notifyError")
                                    } else {
                                        Log.i(TAG, "notify upload complete success: callId=$callId")

                                        // The local file is removed only after the server confirms
                                        // completion. A failed delete is just logged, and
                                        // onSuccess still follows.
                                        try {
                                            if (audioFile.exists()) {
                                                val deleted = audioFile.delete()
                                                if (!deleted) {
                                                    Log.w(TAG, "delete local audio file failed: ${audioFile.absolutePath}")
                                                }
                                            }
                                        } catch (e: Exception) {
                                            Log.e(TAG, "delete local audio file error: ${audioFile.absolutePath}", e)
                                        }

                                        callback?.onSuccess()
                                    }
                                }
                            }
                        }
                    }

                    // Spaces the start of each request by at least 100 ms. The worker does not
                    // wait for replies, so 20 parts keep it busy for about 2 seconds.
                    Thread.sleep(100)
                }
            } catch (e: Exception) {
                // Catches read errors, and an interrupted sleep, raised while splitting or
                // enqueueing.
                Log.e(TAG, "chunk upload exception: ${e.message}", e)
                fis?.close()
                callback?.onFailure("upload exception: ${e.message}")
            }
        }
    }

    /**
     * Sends messageId, the 1-based index and the bytes as a file part named chunk_<index>. Any 2xx
     * status counts as success, and the response body is used only for logging.
     */
    private fun uploadChunk(
        callId: String,
        index: Int,
        chunkData: ByteArray,
        callback: (Boolean, String?) -> Unit
    ) {
        try {
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("messageId", callId)
                .addFormDataPart("index", index.toString())
                .addFormDataPart(
                    "data",
                    "chunk_$index",
                    chunkData.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                )
                .build()

            val request = Request.Builder()
                .url(UPLOAD_URL)
                .post(requestBody)
                .addHeader("Content-Type", "multipart/form-data")
                .build()

            // enqueue returns at once, and the callback runs later on an OkHttp thread.
            NetworkManager.getInstance().httpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    Log.e(TAG, "chunk upload failure: index=$index, error=${e.message}")
                    callback(false, e.message)
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        // The body is read before the status check so that it can be logged on
                        // either branch.
                        val responseBody = response.body?.string() ?: ""
                        if (response.isSuccessful) {
                            Log.d(TAG, "chunk upload response success: index=$index, response=$responseBody")
                            callback(true, null)
                        } else {
                            Log.e(TAG, "chunk upload response failure: index=$index, code=${response.code}, response=$responseBody")
                            callback(false, "HTTP error: ${response.code}")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "chunk upload parse failure: index=$index, error=${e.message}")
                        callback(false, "parse response failed: ${e.message}")
                    } finally {
                        // Runs on every path out of onResponse, so the response body is always
                        // closed.
                        response.body?.close()
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "chunk upload exception: index=$index, error=${e.message}")
            callback(false, "upload exception: ${e.message}")
        }
    }

    /**
     * Posts {messageId, totalParts} as JSON. Success needs both a 2xx status and a code field
     * equal to 0 in the returned JSON.
     */
    private fun notifyUploadComplete(
        messageId: String,
        totalParts: Int,
        callback: (Boolean, String?) -> Unit
    ) {
        try {
            val jsonBody = JSONObject().apply {
                put("messageId", messageId)
                put("totalParts", totalParts)
            }

            val requestBody = jsonBody.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            Log.d(TAG, "notify upload complete: messageId=$messageId, totalParts=$totalParts")

            val request = Request.Builder()
                .url(UPLOAD_COMPLETE_URL)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build()

            NetworkManager.getInstance().httpClient.newCall(request).enqueue(object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    Log.e(TAG, "notify upload complete failure: ${e.message}")
                    callback(false, e.message)
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    try {
                        val responseBody = response.body?.string() ?: ""
                        if (response.isSuccessful) {
                            val json = JSONObject(responseBody)
                            // A missing code field becomes -1 and counts as a failure. A body that
                            // is not JSON throws in the constructor above, and the catch below
                            // reports it as a parse failure.
                            val errCode = json.optInt("code", -1)
                            val errMsg = json.optString("errMsg", "")
                            if (errCode == 0) {
                                Log.d(TAG, "notify upload complete success: response=$responseBody")
                                callback(true, null)
                            } else {
                                // Prefers the server's errMsg. With code 1001 and an empty errMsg,
                                // the message becomes "upload complete failed: code=1001".
                                val msg = if (errMsg.isNotEmpty()) errMsg else "upload complete failed: code=$errCode"
                                Log.e(TAG, "notify upload complete biz failure: code=$errCode, errMsg=$errMsg, response=$responseBody")
                                callback(false, msg)
                            }
                        } else {
                            Log.e(TAG, "notify upload complete http failure: code=${response.code}, response=$responseBody")
                            callback(false, "HTTP error: ${response.code}")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "notify upload complete parse failure: ${e.message}")
                        callback(false, "parse response failed: ${e.message}")
                    } finally {
                        response.body?.close()
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "notify upload complete exception: ${e.message}")
            // Errors while building the body or the request end up here, so the lambda is still
            // called once.
            callback(false, "notify exception: ${e.message}")
        }
    }
}

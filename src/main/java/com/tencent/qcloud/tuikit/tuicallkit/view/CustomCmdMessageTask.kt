/*
 * Routes one received custom command payload to the call activity by its cmdID when invoked.
 * Exceptions thrown during the call are logged and swallowed, but work posted to mainHandler runs
 * later, outside this try.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

/**
 * 自定义消息接收执行任务
 */
internal class CustomCmdMessageTask(
    private val cmdID: Int,
    private val message: ByteArray,
    private val activity: CallMainActivityOld,
    private val userId: String
) : () -> Unit {
    override fun invoke() {
        try {
            when (cmdID) {
                1 -> {
                    // 接收到的是完整的JSON文本
                    val msgText = String(message, Charsets.UTF_8)
                    activity.mainHandler.post {
                        activity.handleCompleteMessage(msgText)
                    }
                }
                // Fragments are neither decoded nor posted: handleFragmentMessage runs on the
                // invoking thread with the sender's ID.
                2 -> {
                    // Fragment消息
                    activity.handleFragmentMessage(userId, message)
                }
                else -> {
                    // 未知的cmdID，尝试按完整消息处理
                    android.util.Log.w("CallMainActivity", "未知的cmdID: $cmdID，尝试按完整消息处理")
                    // Unknown IDs fall back to the cmdID 1 path, so the text still reaches
                    // handleCompleteMessage via mainHandler.
                    val msgText = String(message, Charsets.UTF_8)
                    activity.mainHandler.post {
                        activity.handleCompleteMessage(msgText)
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("CallMainActivity", "Parse custom message failed: ${e.message}", e)
        }
    }
}

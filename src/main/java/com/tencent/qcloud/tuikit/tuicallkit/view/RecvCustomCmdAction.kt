/*
 * Routes one received custom command by cmdID: every id except 2 is decoded as UTF-8 text and
 * posted to the owner's main handler for complete-message handling, while id 2 hands the raw bytes
 * and sender id to fragment handling on the calling thread.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

import android.util.Log

class RecvCustomCmdAction(
    private val cmdID: Int,
    private val message: ByteArray,
    private val owner: CallMainActivity,
    val userId: String
) : () -> Unit {

    override fun invoke() {
        try {
            when (cmdID) {
                1 -> {
                    // cmdID为1：按完整消息处理
                    val completeMessage = String(message, Charsets.UTF_8)
                    owner.mainHandler.post { owner.handleCompleteMessage(completeMessage) }
                }

                2 -> {
                    // 处理 Fragment 消息
                    owner.handleFragmentMessage(userId, message)
                }

                else -> {
                    // 其他未处理的 cmdID
                    Log.w("CallMainActivity", "未知的cmdID: $cmdID，尝试按完整消息处理")
                    val completeMessage = String(message, Charsets.UTF_8)
                    owner.mainHandler.post { owner.handleCompleteMessage(completeMessage) }
                }
            }
        } catch (e: Exception) {
            // Errors inside the posted blocks happen later and are not caught here.
            Log.e("CallMainActivity", "Parse custom message failed: ${e.message}", e)
        }
    }
}

/*
 * Broadcasts an upload-start event for one inviteID under the TUIChat key through TUICore,
 * carrying a setPending action, and logs any failure instead of throwing it.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

import android.util.Log
import com.tencent.qcloud.tuicore.TUICore

// 上传开始回调：通过事件通知 TUIChat 设置 pending 状态
object UploadStartNotifier : (String) -> Unit {

    override fun invoke(inviteID: String) {
        try {
            // 通过 TUICore.notifyEvent 发送事件给 TUIChat
            val params = hashMapOf<String, Any>(
                "inviteID" to inviteID,
                "action" to "setPending"  // 动作标识：设置 pending 状态
            )
            // The key and subKey must match what the listener registered.
            TUICore.notifyEvent("TUIChat", "CallSummaryUploadStart", params)
            Log.d("CallMainActivity", "发送上传开始事件: inviteID=$inviteID")
        } catch (e: Exception) {
            Log.e("CallMainActivity", "发送上传开始事件失败", e)
        }
    }
}

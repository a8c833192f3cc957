/*
 * Holds a lambda that uses TUICore.notifyEvent to tell TUIChat that a call summary upload has
 * started for an invite, marking it pending. Failures are only logged.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view

import com.tencent.qcloud.tuicore.TUICore

/**
 * 发送上传开始事件
 */
internal val UploadStartNotifier = { inviteID: String ->
    try {
        val uploadEventMap = HashMap<String, Any>()
        uploadEventMap["inviteID"] = inviteID
        uploadEventMap["action"] = "setPending"
        TUICore.notifyEvent(
                "TUIChat",
                "CallSummaryUploadStart",
                uploadEventMap
        )
        android.util.Log.d("CallMainActivity", "发送上传开始事件: inviteID=$inviteID")
    } catch (e: Exception) {
        android.util.Log.e("CallMainActivity", "发送上传开始事件失败", e)
    }
}

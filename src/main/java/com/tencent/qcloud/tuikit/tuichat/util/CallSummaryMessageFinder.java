/*
 * Static helpers for locating call messages by invite ID. findMessageByInviteID scans a message
 * list linearly and returns the first CallingMessageBean whose CallModel carries the given invite
 * ID. findAndSetPendingStatus rejects an empty invite ID and otherwise passes it to
 * findMessageInActiveChat, which only logs it.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CallModel;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CallingMessageBean;

import java.util.List;

/**
 * 通话总结消息查找器
 */
public class CallSummaryMessageFinder {
    private static final String TAG = "CallSummaryMsgFinder";

    /**
     * 校验inviteID后在活跃的聊天中查找消息
     */
    public static void findAndSetPendingStatus(String inviteID) {
        if (TextUtils.isEmpty(inviteID)) {
            Log.e(TAG, "inviteID为空，无法查找消息");
            return;
        }

        findMessageInActiveChat(inviteID);
    }

    /**
     * 在活跃的聊天中查找消息（目前仅记录日志）
     */
    private static void findMessageInActiveChat(String inviteID) {
        try {
            Log.d(TAG, "查找消息并设置pending状态: inviteID=" + inviteID);
        } catch (Exception e) {
            Log.e(TAG, "查找消息失败", e);
        }
    }
    /**
     * 根据inviteID在消息列表中查找对应的消息
     *
     * @param messageList 消息列表
     * @param inviteID 通话邀请ID
     * @return 找到的消息对象，如果未找到则返回null
     */
    public static CallingMessageBean findMessageByInviteID(List<TUIMessageBean> messageList, String inviteID) {
        // A null list or empty ID returns null before any scanning, so callers get the same result
        // as "not found".
        if (messageList == null || TextUtils.isEmpty(inviteID)) {
            Log.w(TAG, "findMessageByInviteID: messageList为null或inviteID为空, inviteID=" + inviteID);
            return null;
        }

        Log.d(TAG, "开始查找消息: inviteID=" + inviteID + ", 消息列表大小=" + messageList.size());
        int checkedCount = 0;
        
        for (TUIMessageBean messageBean : messageList) {
            // Beans of other types are skipped and not counted in checkedCount.
            if (messageBean instanceof CallingMessageBean) {
                checkedCount++;
                CallingMessageBean callingMessage = (CallingMessageBean) messageBean;
                CallModel model = callingMessage.getCallModel();
                if (model != null) {
                    String modelInviteID = model.getInviteID();
                    Log.d(TAG, "检查消息: messageId=" + messageBean.getId() + ", inviteID=" + modelInviteID + ", 目标inviteID=" + inviteID);
                    // TextUtils.equals is null-safe. Since the target is non-empty, a model with a
                    // null invite ID never matches, and the first match wins over any later
                    // duplicates.
                    if (TextUtils.equals(inviteID, modelInviteID)) {
                        Log.d(TAG, "找到匹配的消息: messageId=" + messageBean.getId() + ", inviteID=" + modelInviteID);
                        return callingMessage;
                    }
                } else {
                    Log.w(TAG, "消息的callModel为null: messageId=" + messageBean.getId());
                }
            }
        }

        // The count covers every CallingMessageBean examined, including ones whose CallModel was
        // null.
        Log.w(TAG, "未找到匹配的消息: inviteID=" + inviteID + ", 检查了" + checkedCount + "个CallingMessageBean");
        return null;
    }
}

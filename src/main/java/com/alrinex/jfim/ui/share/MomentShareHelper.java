/*
 * Shares a moments post into an IM chat. showShareDialog opens ShareBottomSheetDialog for a post,
 * and buildMomentShareMessage turns the post into a custom IM message whose payload is JSON tagged
 * with a business ID. sendShareMessage builds that message and sends it to one user or one group.
 * The payload carries the post and publisher IDs, a length-capped title, fixed content text, an
 * image URL and a display name; the image and name fall back to empty strings. Outcomes reach the
 * caller through SendCallback, with local validation failures reported as code -1.
 */
package com.alrinex.jfim.ui.share;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageMediaItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈详情分享辅助类
 * 负责构建和发送朋友圈分享消息
 */
public class MomentShareHelper {
    private static final String TAG = "MomentShareHelper";
    // 业务标识，用于识别是朋友圈分享消息
    private static final String BUSINESS_ID = "moment_share";
    // 标题最大长度
    private static final int MAX_CONTENT_LENGTH = 100;

    /**
     * 显示分享弹框
     * @param fragmentManager FragmentManager
     * @param item 朋友圈数据
     * @param listener 分享动作监听器
     */
    public static void showShareDialog(FragmentManager fragmentManager, MessageCenterItem item, 
                                      ShareBottomSheetDialog.OnShareActionListener listener) {
        // A null manager or item only logs; no dialog is shown and the listener is never called.
        if (fragmentManager == null || item == null) {
            Log.e(TAG, "showShareDialog: FragmentManager or item is null");
            return;
        }
        
        ShareBottomSheetDialog dialog = ShareBottomSheetDialog.newInstance(item);
        dialog.setOnShareActionListener(listener);
        // Shown under a fixed fragment tag.
        dialog.show(fragmentManager, "MomentShareDialog");
    }

    /**
     * 构建朋友圈分享消息（自定义消息）
     * @param item 朋友圈数据
     * @return V2TIMMessage 自定义消息对象
     */
    public static V2TIMMessage buildMomentShareMessage(MessageCenterItem item) {
        // Returns null for a null item; sendShareMessage turns that into a -1 failure.
        if (item == null) {
            Log.e(TAG, "buildMomentShareMessage: item is null");
            return null;
        }

        // The current UI language selects which text variant of the post becomes the title.
        String language = TUIThemeManager.getInstance().getNowLanguage();

        // 构建自定义消息JSON数据
        Map<String, Object> dataMap = new HashMap<>();
        // Lets the receiving side recognise this custom message as a shared post.
        dataMap.put("businessID", BUSINESS_ID);
        dataMap.put("messageId", item.getMessageId());
        dataMap.put("publisherUserId", item.getUserId());
        
        // 标题：使用帖子文字内容或用户名
        String title = !TextUtils.isEmpty(item.getContentText(language)) 
                ? item.getContentText(language) 
                : item.getUsername();
        // 限制标题长度
        if (!TextUtils.isEmpty(title) && title.length() > MAX_CONTENT_LENGTH) {
            // Falls back to the username when the post text is empty. Long text is cut at 100
            // characters and gets "..." appended, so a 150-character text becomes 103 characters.
            title = title.substring(0, MAX_CONTENT_LENGTH) + "...";
        }
        dataMap.put("title", title);
        
        // 内容：固定文字
        dataMap.put("content", "点击查看详情");
        
        // 图片：使用第一个媒体的封面或URL
        String imageUrl = getFirstMediaUrl(item.getMediaList());
        // Image order: the first media's cover or URL, then the publisher's avatar, then an empty
        // string.
        if (imageUrl == null) {
            imageUrl = item.getUserPic(); // 降级使用用户头像
        }
        dataMap.put("imageUrl", imageUrl != null ? imageUrl : "");
        
        // 发送者昵称
        String username = !TextUtils.isEmpty(item.getUsername()) 
                ? item.getUsername() 
                : item.getCompanyName();
        // Name falls back to the company name when the username is empty, and to an empty string
        // when both are missing.
        dataMap.put("username", username != null ? username : "");
        
        // The payload is serialized with Gson, and getBytes uses the platform default charset,
        // which is UTF-8 on Android.
        String jsonData = new Gson().toJson(dataMap);
        Log.d(TAG, "buildMomentShareMessage: " + jsonData);

        // 创建自定义消息（第二个参数是简短描述，用于会话列表）
        return V2TIMManager.getMessageManager().createCustomMessage(
            jsonData.getBytes(), 
            "朋友圈分享", 
            null
        );
    }

    /**
     * 发送消息到指定会话
     * @param item 朋友圈数据
     * @param targetId 目标会话ID（用户ID或群ID）
     * @param isGroup 是否是群聊
     * @param callback 发送回调
     */
    public static void sendShareMessage(MessageCenterItem item, String targetId, boolean isGroup, SendCallback callback) {
        // A null item or empty target fails synchronously with code -1, and nothing is sent.
        if (item == null || TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "sendShareMessage: invalid parameters");
            if (callback != null) {
                callback.onFailed(-1, "参数错误");
            }
            return;
        }

        // 构建消息
        V2TIMMessage message = buildMomentShareMessage(item);
        if (message == null) {
            Log.e(TAG, "sendShareMessage: failed to build message");
            if (callback != null) {
                callback.onFailed(-1, "构建消息失败");
            }
            return;
        }

        // 发送消息
        String userId = isGroup ? null : targetId;
        // Exactly one of userId and groupId is non-null, which tells the SDK whether this is a
        // one-to-one or a group send.
        String groupId = isGroup ? targetId : null;

        // Sent with priority 0, not limited to online users, and with no offline push info.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            userId,
            groupId,
            0,
            false,
            null,
            new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    Log.d(TAG, "sendShareMessage: success to " + targetId);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "sendShareMessage: failed " + code + ", " + desc);
                    if (callback != null) {
                        callback.onFailed(code, desc);
                    }
                }

                // Progress is ignored; only success and error reach the caller.
                @Override
                public void onProgress(int progress) {
                    // 进度回调
                }
            }
        );
    }

    /**
     * 获取第一个媒体的URL
     * @param mediaList 媒体列表
     * @return 图片/封面URL，如果没有则返回null
     */
    private static String getFirstMediaUrl(List<MessageMediaItem> mediaList) {
        // Null or empty media yields null so the caller falls back to the avatar.
        if (mediaList == null || mediaList.isEmpty()) {
            return null;
        }
        
        MessageMediaItem firstMedia = mediaList.get(0);
        // Only the first item is used. A video with a cover returns the cover; a video without
        // one, or an image, returns its own URL; and null is returned if that is empty too.
        if (firstMedia.isVideo() && !TextUtils.isEmpty(firstMedia.getCoverUrl())) {
            return firstMedia.getCoverUrl();
        } else if (!TextUtils.isEmpty(firstMedia.getUrl())) {
            return firstMedia.getUrl();
        }
        
        return null;
    }

    /**
     * 发送结果回调
     */
    public interface SendCallback {
        /**
         * Either onSuccess or onFailed is called once per send when a callback is supplied; null
         * callbacks are allowed.
         */
        void onSuccess();
        void onFailed(int code, String message);
    }
}

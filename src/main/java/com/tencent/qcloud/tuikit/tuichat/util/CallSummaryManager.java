/*
 * Polls a remote summary endpoint for call-completion messages, keeps the summaries in an
 * in-memory cache keyed by invite ID, and tells registered listeners when new ones arrive.
 * startPolling stores a MessageIdProvider, queries once at once, and then reposts a Runnable on
 * the main looper every 60 seconds. Each round asks the provider for the current invite IDs, drops
 * cached entries outside that list, and sends one batched request. The response is handled on the
 * main thread. There the summary in the current UI language is cached, all three language texts
 * are written onto the matching message through CallSummaryMessageHelper, and listeners are
 * notified. stopPolling clears the provider and the pending Runnable, which a new startPolling
 * needs before it can take a different provider.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通话总结管理器
 * 负责轮询后台总结接口，获取通话完成消息的总结
 */
public class CallSummaryManager {
    private static final String TAG = "CallSummaryManager";
    private static final String SUMMARY_API_URL = "https://app.summary-service.example/aiTransmit/summaryGetBatch";
    /**
     * 60000 ms is 60 seconds between the start of one polling round and the next, because each
     * round is scheduled only after the previous request has been fired.
     */
    private static final long POLL_INTERVAL_MS = 60000; // 60秒
    private static CallSummaryManager instance;
    
    private Handler mainHandler;
    /**
     * Both handlers use the main looper, so polling rounds run on the main thread, as do response
     * callbacks because of observeOn(mainThread).
     */
    private Handler pollingHandler;
    private Runnable pollingRunnable;
    /**
     * Guards startPolling against a second start and is re-checked by the Runnable on every tick.
     */
    private boolean isPolling = false;
    /**
     * Although the comment says messageId, the keys are the invite IDs returned by the provider
     * and by the response's "messageId" field.
     */
    private Map<String, String> summaryCache = new HashMap<>(); // messageId -> summary
    private List<SummaryUpdateListener> listeners = new ArrayList<>();
    /**
     * Null whenever polling is stopped. The response handler checks it because a reply can arrive
     * after stopPolling.
     */
    private MessageIdProvider messageIdProvider; // 用于获取当前聊天中所有通话完成消息的inviteID的回调

    /**
     * 消息查找回调接口
     */
    public interface MessageIdProvider {
        /**
         * 获取当前聊天中所有通话完成消息的inviteID列表
         * @return 通话完成消息的inviteID列表
         */
        java.util.List<String> getMessageIds();
        
        /**
         * 根据inviteID查找消息对象（可选实现，用于直接更新customCloudData）
         * @param inviteID 消息的inviteID
         * @return 找到的消息对象，如果未找到则返回null
         */
        default TUIMessageBean findMessageByInviteID(String inviteID) {
            // Providers that keep this default still get summaries cached and delivered to
            // listeners, but the message bean itself is never updated.
            return null;
        }
    }

    /**
     * 总结更新监听器
     */
    public interface SummaryUpdateListener {
        /**
         * 总结更新回调
         * @param summaries messageId -> summary 的映射
         */
        void onSummaryUpdated(Map<String, String> summaries);
    }

    private CallSummaryManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        pollingHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot build
     * two.
     */
    public static synchronized CallSummaryManager getInstance() {
        if (instance == null) {
            instance = new CallSummaryManager();
        }
        return instance;
    }

    /**
     * 开始轮询（动态获取messageIds）
     * @param provider 提供当前聊天中所有通话完成消息的messageId列表的回调
     */
    public void startPolling(MessageIdProvider provider) {
        // A second start while polling is ignored even if it passes a different provider, so
        // switching chats needs stopPolling first.
        if (isPolling) {
            return;
        }

        if (provider == null) {
            return;
        }

        isPolling = true;
        // Must be set before performPolling below, which returns immediately when the provider is
        // null.
        this.messageIdProvider = provider;
        Log.e(TAG, "开始轮询通话总结（动态获取messageIds）");

        // 立即执行一次查询
        performPolling();

        // 开始定时轮询
        pollingRunnable = new Runnable() {
            @Override
            public void run() {
                // The Runnable reposts itself only while the flag is true, so a run that fires
                // after stopPolling ends the chain.
                if (isPolling) {
                    performPolling();
                    pollingHandler.postDelayed(this, POLL_INTERVAL_MS);
                }
            }
        };

        // The first scheduled run is one interval away because the immediate query above already
        // covered time zero.
        pollingHandler.postDelayed(pollingRunnable, POLL_INTERVAL_MS);
    }

    /**
     * 执行一次轮询
     * 动态获取最新的messageIds并查询
     * 同时清除过期的缓存
     */
    private void performPolling() {
        // This is null after stopPolling, so a late call does nothing.
        if (messageIdProvider == null) {
            return;
        }
        
        // 动态获取当前聊天中所有通话完成消息的inviteID列表
        List<String> messageIds = messageIdProvider.getMessageIds();
        // A null or empty list clears the whole cache, because clearExpiredSummary treats an empty
        // list as "clear all".
        if (messageIds == null || messageIds.isEmpty()) {
            Log.d(TAG, "本次轮询：没有找到需要查询的通话完成消息");
            // 没有inviteID时，清除所有缓存，确保UI不显示任何总结
            clearExpiredSummary(new ArrayList<>());
            return;
        }
        
        Log.d(TAG, "本次轮询：找到 " + messageIds.size() + " 个需要查询的通话完成消息");
        
        // 清除过期的缓存（不在当前inviteID列表中的总结）
        clearExpiredSummary(messageIds);
        
        querySummary(messageIds);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        // Clearing the flag and the provider first means a Runnable already running cannot
        // reschedule itself or start another query.
        isPolling = false;
        messageIdProvider = null;
        if (pollingRunnable != null) {
            pollingHandler.removeCallbacks(pollingRunnable);
            pollingRunnable = null;
        }
        Log.e(TAG, "停止轮询通话总结");
    }

    /**
     * 清除指定inviteID的通话总结缓存
     * @param inviteID 需要清除的inviteID
     */
    public void clearSummary(String inviteID) {
        // A null ID is ignored; an unknown ID is a no-op remove.
        if (inviteID != null) {
            summaryCache.remove(inviteID);
            Log.d(TAG, "清除通话总结缓存: messageId=" + inviteID);
        }
    }
    
    /**
     * 清除所有通话总结缓存
     */
    public void clearAllSummary() {
        summaryCache.clear();
        Log.d(TAG, "清除所有通话总结缓存");

    }
    
    /**
     * 清除不在当前inviteID列表中的总结（用于切换聊天窗口时清除其他聊天的缓存）
     * @param currentInviteIDs 当前聊天中所有通话完成消息的inviteID列表
     */
    public void clearExpiredSummary(java.util.List<String> currentInviteIDs) {
        // Null or empty input wipes every cached summary rather than none.
        if (currentInviteIDs == null || currentInviteIDs.isEmpty()) {
            // 如果没有inviteID列表，清除所有缓存
            clearAllSummary();
            return;
        }
        
        // Expired IDs are collected first and removed afterwards, because removing while iterating
        // keySet would throw ConcurrentModificationException. Example: cache {A, B, C} with
        // current [B, D] removes A and C and keeps B.
        java.util.List<String> expiredIDs = new java.util.ArrayList<>();
        for (String inviteID : summaryCache.keySet()) {
            if (!currentInviteIDs.contains(inviteID)) {
                expiredIDs.add(inviteID);
            }
        }
        
        for (String inviteID : expiredIDs) {
            summaryCache.remove(inviteID);
        }
        
        if (!expiredIDs.isEmpty()) {
            Log.d(TAG, "清除过期通话总结缓存: " + expiredIDs.size() + " 条");
        }
    }

    /**
     * 查询通话总结
     * 根据当前系统语言设置选择对应的总结语言（ru、zh、en）
     * @param messageIds 需要查询的messageId列表
     */
    private void querySummary(java.util.List<String> messageIds) {
        // Defensive guard; performPolling already filters out empty lists.
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        
        // Without a logged-in user ID no request is built, and the next round tries again.
        String userId = TUILogin.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "userId为空，跳过查询");
            return;
        }
        
        try {
            // 根据当前系统语言设置确定总结语言
            String currentLanguage = TUIThemeManager.getInstance().getCurrentLanguage();
            // The initial "en" is always overwritten. "ru" maps to ru, "en" to en, "zh" or "cn" to
            // zh, and anything else, including null, falls to zh. Example: "fr" requests zh.
            String targetLang = "en"; // 默认英文
            if (TextUtils.equals("ru", currentLanguage)) {
                targetLang = "ru"; // 俄语
            } else if (TextUtils.equals("en", currentLanguage)) {
                targetLang = "en"; // 英文
            } else if (TextUtils.equals("zh", currentLanguage) || TextUtils.equals("cn", currentLanguage)) {
                targetLang = "zh"; // 中文
            } else {
                // 其他语言默认使用中文
                targetLang = "zh";
            }
            
            // 构建请求参数（数组格式）
            Map<String, Object> requestParams = new HashMap<>();
            // Blank IDs are skipped. If every ID is blank, the request still goes out with an
            // empty "queries" list.
            java.util.List<ReqModel> reqList = new ArrayList<>();
            for (String messageId : messageIds) {
                if (!TextUtils.isEmpty(messageId)) {
                    ReqModel reqModel = new ReqModel(messageId, userId, targetLang);
                    reqList.add(reqModel);
                }
            }
            requestParams.put("queries", reqList);
            Log.d(TAG, "querySummary请求参数: " + requestParams.toString());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Accept", "application/json");
            Log.e(TAG, "querySummary: " + SUMMARY_API_URL);
            // 发起请求
            NetworkManager.getInstance()
                    .postSingle(SUMMARY_API_URL, headers, requestParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optInt returns 0 when "code" is absent, so a response
                                    // without a code is treated as success.
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        if (data != null) {
                                            Log.e(TAG, "querySummary: data data ");
                                            Map<String, String> summaries = new HashMap<>();
                                            
                                            // Results are read from the "summarys" array inside
                                            // "data"; a missing array produces no summaries and no
                                            // notification.
                                            JSONArray summarysArray = data.optJSONArray("summarys");
                                            if (summarysArray != null) {
                                                for (int i = 0; i < summarysArray.length(); i++) {
                                                    JSONObject summaryObj = summarysArray.optJSONObject(i);
                                                    if (summaryObj != null) {
                                                        // 使用messageId字段作为inviteID
                                                        String inviteID = summaryObj.optString("messageId", "");
                                                        
                                                        // 解析三种语言的总结，根据当前语言设置选择
                                                        String sumRu = summaryObj.optString("sumRu", "");
                                                        // The Chinese summary is read from "sumCn", not
                                                        // "sumZh".
                                                        String sumZh = summaryObj.optString("sumCn", "");
                                                        String sumEn = summaryObj.optString("sumEn", "");
                                                        
                                                        Log.d(TAG, "解析响应项: message_id=" + inviteID + ", sum_cn=" + sumZh + ", sum_ru=" + sumRu + ", sum_en=" + sumEn);
                                                        
                                                        // An item is used only if it has an invite ID and at
                                                        // least one non-empty language text.
                                                        if (!TextUtils.isEmpty(inviteID) && 
                                                            (!TextUtils.isEmpty(sumZh) || !TextUtils.isEmpty(sumRu) || !TextUtils.isEmpty(sumEn))) {
                                                            // 根据当前语言设置选择展示的总结语言
                                                            String summary = null;
                                                            // Uses the language read before the request, with
                                                            // the same mapping as targetLang, so an unknown
                                                            // language reads sumCn. If the chosen text is empty
                                                            // while another language is present, for example a
                                                            // ru UI with only sumEn, the item is neither cached
                                                            // nor notified.
                                                            if (TextUtils.equals("zh", currentLanguage) || TextUtils.equals("cn", currentLanguage)) {
                                                                summary = sumZh; // sumCn -> 中文总结
                                                            } else if (TextUtils.equals("ru", currentLanguage)) {
                                                                summary = sumRu; // sumRu -> 俄语总结
                                                            } else if (TextUtils.equals("en", currentLanguage)) {
                                                                summary = sumEn; // sumEn -> 英文总结
                                                            } else {
                                                                // 默认使用中文总结
                                                                summary = sumZh;
                                                            }
                                                            
                                                            if (!TextUtils.isEmpty(summary)) {
                                                                summaries.put(inviteID, summary); // summaries的key使用inviteID，因为外部期望的是inviteID
                                                                // The per-response map and the shared cache are
                                                                // written together, so getSummary reflects the same
                                                                // value that listeners receive.
                                                                summaryCache.put(inviteID, summary);
                                                                
                                                                // 直接根据inviteID找到消息并更新customCloudData
                                                                if (messageIdProvider != null) {
                                                                    Log.d(TAG, "开始查找消息: inviteID=" + inviteID);
                                                                    TUIMessageBean messageBean = messageIdProvider.findMessageByInviteID(inviteID);
                                                                    if (messageBean != null) {
                                                                        Log.d(TAG, "找到消息对象，准备更新customCloudData: messageId=" + inviteID + ", messageBeanId=" + messageBean.getId());

                                                                        // 使用 CallSummaryMessageHelper 设置已完成状态
                                                                        CallSummaryMessageHelper.setSummaryStatusDone(messageBean, sumZh, sumRu, sumEn);

                                                                        Log.d(TAG, "已调用setSummaryStatusDone: messageId=" + inviteID);
                                                                    } else {
                                                                        Log.e(TAG, "未找到消息对象: inviteID=" + inviteID + "，请检查消息列表和inviteID是否匹配");
                                                                    }
                                                                } else {
                                                                    // Reached when stopPolling ran while this request
                                                                    // was in flight; the summary has already been cached
                                                                    // above.
                                                                    Log.e(TAG, "messageIdProvider为null");
                                                                }

                                                                Log.e(TAG, "获取到通话总结: messageId=" + inviteID + ", summary=" + summary);
                                                            }
                                                        } else {
                                                            Log.w(TAG, "响应项数据不完整: messageId=" + inviteID + ", sumCn为空=" + TextUtils.isEmpty(sumZh) + ", sumRu为空=" + TextUtils.isEmpty(sumRu) + ", sumEn为空=" + TextUtils.isEmpty(sumEn));
                                                        }
                                                    }
                                                }
                                            }

                                            // Listeners get only this response's new summaries,
                                            // not the whole cache, and are not called at all when
                                            // none were found.
                                            if (!summaries.isEmpty()) {
                                                // 通知监听器
                                                notifyListeners(summaries);
                                            } else {
                                                Log.d(TAG, "通知UI刷新（customCloudData已更新）");
                                            }
                                        }
                                    } else {
                                        // A non-zero code leaves the cache unchanged; the same IDs
                                        // are asked for again next round.
                                        Log.e(TAG, "查询通话总结失败: code=" + code);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "解析通话总结响应失败", e);
                                }
                            },
                            throwable -> {
                                Log.e(TAG, "查询通话总结失败", throwable);
                            }
                    );
        } catch (Exception e) {
            Log.e(TAG, "构建查询请求失败", e);
        }
    }


    /**
     * 获取指定messageId的总结
     */
    public String getSummary(String messageId) {
        // Returns null for an ID that was never fetched or has since been pruned.
        return summaryCache.get(messageId);
    }

    /**
     * 检查是否已获取总结
     */
    public boolean hasSummary(String messageId) {
        // True only for a non-empty cached value; the key check also separates a missing key from
        // a stored null.
        return summaryCache.containsKey(messageId) && !TextUtils.isEmpty(summaryCache.get(messageId));
    }

    /**
     * 添加监听器
     */
    public void addListener(SummaryUpdateListener listener) {
        // Null and already-registered listeners, compared with equals, are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(SummaryUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知所有监听器总结已更新
     */
    private void notifyListeners(Map<String, String> summaries) {
        // Each listener is called in its own try block, so one that throws does not stop the rest
        // from being notified.
        for (SummaryUpdateListener listener : listeners) {
            try {
                listener.onSummaryUpdated(summaries);
            } catch (Exception e) {
                Log.e(TAG, "通知监听器失败", e);
            }
        }
    }
}

/*
 * Attaches translation rows under chat message bubbles and plays synthesized speech of translated
 * voice messages. The show methods find a bottom container in a message item view. They then
 * inflate a translation layout, or reuse one already there under a fixed view id. The update
 * methods read tr_status, ru_text and original_text from the message's cloudCustomData JSON to
 * choose a loading, result or hidden state. Tapping a peer's voice translation either plays a
 * cached file from the app's tts_cache directory, or posts the translated text to a TTS service on
 * a background thread, saves the decoded audio and plays it on the UI thread. Playback state is
 * static and shared by all messages, so one TTS clip plays at a time, and onChatPageHidden must be
 * called when the chat page leaves view so playback stops and pending results are dropped.
 */
package com.tencent.qcloud.tuikit.tuichat.translate;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.SoundMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Static-only helper; the fields below hold the single active TTS player and its button, and
 * stopTtsPlayback clears them together.
 */
public class TranslationLayoutProxy {
    private static final String TAG = "TranslationLayoutProxy";

    // TTS播放相关
    private static MediaPlayer ttsMediaPlayer;
    /**
     * Absolute path of the clip now playing, set only once the player is prepared;
     * handleTtsPlayClick compares it with a cached file path to decide between stopping and
     * restarting.
     */
    private static String currentTtsUrl;
    private static SoundMessageBean currentTtsMessageBean;
    /**
     * Button whose icon stopTtsAnimation restores; it must still be set when stopTtsAnimation
     * runs, which is why stopTtsPlayback nulls it only afterwards.
     */
    private static ImageView currentTtsPlayBtn;
    /**
     * Frame animation shown on the button while a clip plays; null when no animation is running.
     */
    private static AnimationDrawable ttsAnimationDrawable;

    // 页面可见性开关 + 请求隔离
    private static volatile boolean chatPageVisible = true;
    /**
     * Page generation counter: each hide increments it, and a TTS response is played only if the
     * value it captured at request start still matches.
     */
    private static final AtomicInteger chatPageToken = new AtomicInteger(0);

    /**
     * Keys of messages whose TTS synthesis is in flight; access is synchronized on the set itself
     * because the background worker removes entries while the UI thread adds them.
     */
    private static final Set<String> ttsRequestingIds = new HashSet<>();

    /**
     * Only reopens the visibility gate and does not reset the token, so a request begun before a
     * hide stays discarded after the page is shown again.
     */
    public static void onChatPageShown() {
        chatPageVisible = true;
    }

    /**
     * Closes the visibility gate, bumps the token so any in-flight synthesis result is ignored,
     * and stops the current clip. Example: a request started with token 3; after a hide the token
     * is 4, so its UI callback returns without playing.
     */
    public static void onChatPageHidden() {
        chatPageVisible = false;
        chatPageToken.incrementAndGet();
        stopTtsPlayback();
    }

    /**
     * Builds the de-duplication key from the bean id first, then the underlying message's msgID,
     * else null. Exceptions from either getter are swallowed, so a failing getter just falls
     * through to the next source.
     */
    private static String safeTtsRequestKey(SoundMessageBean b) {
        if (b == null) return null;
        try {
            // 1) 优先使用 getId()
            String id = b.getId();
            if (!TextUtils.isEmpty(id)) return id;
        } catch (Throwable ignore) { }

        try {
            // 2) 或者从 V2TIMMessage 拿 msgID
            com.tencent.imsdk.v2.V2TIMMessage m = b.getV2TIMMessage();
            if (m != null) {
                String mid = m.getMsgID();
                if (!TextUtils.isEmpty(mid)) return mid;
            }
        } catch (Throwable ignore) { }

        return null;
    }

    /**
     * Returns false when the key is already in flight; otherwise it records the key and returns
     * true. The contains and add run under one lock, so two quick taps cannot both pass. A null or
     * empty key always returns true, so such messages are not de-duplicated.
     */
    private static boolean tryStartTtsRequest(String msgId) {
        if (TextUtils.isEmpty(msgId)) return true; // 无法去重就放行（不阻断功能）
        synchronized (ttsRequestingIds) {
            if (ttsRequestingIds.contains(msgId)) return false;
            ttsRequestingIds.add(msgId);
            return true;
        }
    }

    /**
     * Releases the key taken by tryStartTtsRequest; empty keys were never stored, so they are
     * ignored.
     */
    private static void finishTtsRequest(String msgId) {
        if (TextUtils.isEmpty(msgId)) return;
        synchronized (ttsRequestingIds) {
            ttsRequestingIds.remove(msgId);
        }
    }

    // 显示文本消息的翻译视图
    public static void showTextTranslationView(TextMessageHolder holder, TextMessageBean messageBean) {
        // Entry point for text messages. The first call inflates the translation layout into the
        // item's bottom container and tags it with the layout id. Later calls on a recycled holder
        // find that view and only refresh it, so at most one text translation row exists per
        // container.
        if (holder == null || messageBean == null) {
            return;
        }

        View itemView = holder.itemView;

        // 查找放置翻译视图的容器
        ViewGroup bottomContentArea = findBottomContentArea(itemView);
        if (bottomContentArea == null) {
            Log.d(TAG, "showTextTranslationView: bottomContentArea is null");
            return;
        }

        Log.d(TAG, "showTextTranslationView: found bottomContentArea, class=" + bottomContentArea.getClass().getSimpleName());

        // 检查是否已经添加了翻译视图
        View existingTranslationView = bottomContentArea.findViewById(R.id.translation_text_layout);
        if (existingTranslationView != null) {
            // 已经添加了，更新状态
            updateTextTranslationView(existingTranslationView, messageBean);
            return;
        }

        // 创建翻译视图
        View translationView = LayoutInflater.from(bottomContentArea.getContext())
                .inflate(R.layout.translation_text_layout, bottomContentArea, false);
        // The id set here is what the findViewById check above looks up, so reuse depends on it.
        translationView.setId(R.id.translation_text_layout);

        bottomContentArea.addView(translationView);

        // 确保 bottomContentArea 可见
        if (bottomContentArea.getVisibility() != View.VISIBLE) {
            bottomContentArea.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "showTextTranslationView: added translation view to bottom content area, childCount=" + bottomContentArea.getChildCount());

        // 更新状态
        updateTextTranslationView(translationView, messageBean);
    }

    // 显示语音消息的翻译视图
    public static void showAudioTranslationView(SoundMessageHolder holder, SoundMessageBean messageBean) {
        // Voice-message counterpart of showTextTranslationView, using the audio layout and its own
        // id so text and audio rows are tracked separately.
        if (holder == null || messageBean == null) {
            return;
        }

        View itemView = holder.itemView;

        // 查找放置翻译视图的容器
        ViewGroup bottomContentArea = findBottomContentArea(itemView);
        if (bottomContentArea == null) {
            Log.d(TAG, "showAudioTranslationView: bottomContentArea is null");
            return;
        }

        Log.d(TAG, "showAudioTranslationView: found bottomContentArea, class=" + bottomContentArea.getClass().getSimpleName());

        // 检查是否已经添加了翻译视图
        View existingTranslationView = bottomContentArea.findViewById(R.id.translation_audio_layout);
        if (existingTranslationView != null) {
            // 已经添加了，更新状态
            updateAudioTranslationView(existingTranslationView, messageBean);
            return;
        }

        // 创建翻译视图
        View translationView = LayoutInflater.from(bottomContentArea.getContext())
                .inflate(R.layout.translation_audio_layout, bottomContentArea, false);
        translationView.setId(R.id.translation_audio_layout);

        bottomContentArea.addView(translationView);

        // 确保 bottomContentArea 可见
        if (bottomContentArea.getVisibility() != View.VISIBLE) {
            bottomContentArea.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "showAudioTranslationView: added translation view to bottom content area, childCount=" + bottomContentArea.getChildCount());

        // 更新状态
        updateAudioTranslationView(translationView, messageBean);
    }

    // 根据 cloudCustomData 更新文本翻译视图的状态
    private static void updateTextTranslationView(View translationView, TextMessageBean messageBean) {
        // Picks the row state from cloudCustomData. A missing message, empty data or unparsable
        // JSON hides the row. The sender's own message with no ru_text stays hidden, even while
        // pending. tr_status "pending" shows the spinner. Otherwise a non-empty ru_text is shown
        // with emoji rendering and an empty one hides the row. Example: a peer message with
        // {"tr_status":"pending"} shows the spinner; later {"tr_status":"done","ru_text":"hi"}
        // shows "hi".
        if (translationView == null || messageBean == null) {
            return;
        }

        // 获取视图元素
        ImageView loadingView = translationView.findViewById(R.id.translate_loading_iv);
        LinearLayout resultLayout = translationView.findViewById(R.id.translate_result_ll);
        TextView resultTextView = translationView.findViewById(R.id.translate_tv);

        // The layout must contain all three child views; if any is absent the row is left
        // untouched.
        if (loadingView == null || resultLayout == null || resultTextView == null) {
            return;
        }

        V2TIMMessage msg = messageBean.getV2TIMMessage();
        if (msg == null) {
            translationView.setVisibility(View.GONE);
            return;
        }

        try {
            String cloudCustomData = msg.getCloudCustomData();
            if (TextUtils.isEmpty(cloudCustomData)) {
                translationView.setVisibility(View.GONE);
                return;
            }

            JSONObject root = new JSONObject(cloudCustomData);
            // optString with a null fallback returns null for a missing key, which
            // TextUtils.isEmpty treats as empty.
            String translateStatus = root.optString("tr_status", null);
            String translateText = root.optString("ru_text", null);
            String sourceLanguage = root.optString("from", null);

            Log.d(TAG, "updateTextTranslationView: isSelf=" + messageBean.isSelf()
                    + ", trStatus=" + translateStatus
                    + ", ruText=" + translateText
                    + ", from=" + sourceLanguage);

            boolean isSelf = messageBean.isSelf();

            // 自己发送的消息没有译文时不显示
            if (isSelf && TextUtils.isEmpty(translateText)) {
                translationView.setVisibility(View.GONE);
                return;
            }

            // 显示翻译视图
            if ("pending".equals(translateStatus)) {
                // 等待中，显示loading
                translationView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                startLoadingAnimation(loadingView);
            } else {
                if (!TextUtils.isEmpty(translateText)) {
                    // 有翻译结果
                    translationView.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    stopLoadingAnimation(loadingView);
                    // 使用表情处理器来渲染翻译文本
                    FaceManager.handlerEmojiText(resultTextView, translateText, false);
                } else {
                    // 无翻译结果，隐藏视图
                    translationView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "updateTextTranslationView error", e);
            translationView.setVisibility(View.GONE);
        }
    }

    // 根据 cloudCustomData 更新语音翻译视图的状态
    private static void updateAudioTranslationView(View translationView, SoundMessageBean messageBean) {
        // Same state logic as the text row, plus original text and a TTS button. Unlike the text
        // row, the sender's own message is not hidden here; isSelf only controls the play button.
        // The row shows when either ru_text or original_text is present, and each text line is
        // hidden on its own when its value is empty.
        if (translationView == null || messageBean == null) {
            return;
        }

        // 获取视图元素
        RelativeLayout transRootLayout = translationView.findViewById(R.id.rl_audio_trans_text);  // 译文容器
        ImageView loadingView = translationView.findViewById(R.id.translate_loading_iv);  // loading 状态
        LinearLayout resultLayout = translationView.findViewById(R.id.translate_result_ll);  // 结果容器
        TextView originalTextTv = translationView.findViewById(R.id.audio_original_text);  // 原文
        TextView transTextTv = translationView.findViewById(R.id.audio_trans_text);  // 译文
        ImageView ttsPlayBtn = translationView.findViewById(R.id.audio_trans_play);    // TTS 播放按钮

        // originalTextTv and ttsPlayBtn are not part of this check; ttsPlayBtn is null-checked at
        // each use below.
        if (loadingView == null || resultLayout == null || transTextTv == null || transRootLayout == null) {
            return;
        }

        // 先清除所有点击事件，避免复用视图时残留旧的监听
        translationView.setOnClickListener(null);
        resultLayout.setOnClickListener(null);
        transRootLayout.setOnClickListener(null);
        if (ttsPlayBtn != null) {
            ttsPlayBtn.setOnClickListener(null);
        }

        V2TIMMessage msg = messageBean.getV2TIMMessage();
        if (msg == null) {
            translationView.setVisibility(View.GONE);
            return;
        }

        try {
            String cloudCustomData = msg.getCloudCustomData();
            if (TextUtils.isEmpty(cloudCustomData)) {
                translationView.setVisibility(View.GONE);
                return;
            }

            JSONObject root = new JSONObject(cloudCustomData);
            String translateStatus = root.optString("tr_status", null);
            String translateText = root.optString("ru_text", null);
            String originalText = root.optString("original_text", null);
            String sourceLanguage = root.optString("from", null);
            String ttsUrl = root.optString("tts_url", null);
            long expire_time = root.optLong("expire_time", 0);

            Log.d(TAG, "updateAudioTranslationView: isSelf=" + messageBean.isSelf()+" ,uuid:"+messageBean.getUUID()
                    + ", trStatus=" + translateStatus
                    + ", ruText=" + translateText
                    + ", originalText=" + originalText
                    + ", from=" + sourceLanguage);

            boolean isSelf = messageBean.isSelf();

            // Pending wins over any text already present, so a stale translation is replaced by
            // the spinner until the new result arrives.
            if ("pending".equals(translateStatus)) {
                // 等待中，显示 loading（转圈动画）
                translationView.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                startLoadingAnimation(loadingView);
            } else {
                // 显示翻译结果
                if (!TextUtils.isEmpty(translateText) || !TextUtils.isEmpty(originalText)) {
                    translationView.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    stopLoadingAnimation(loadingView);

                    // 原文：有值则显示，无值则隐藏
                    if (!TextUtils.isEmpty(originalText)) {
                        originalTextTv.setVisibility(View.VISIBLE);
                        originalTextTv.setText(originalText);
                    } else {
                        originalTextTv.setVisibility(View.GONE);
                    }

                    // 译文：有值则显示，无值则隐藏
                    if (!TextUtils.isEmpty(translateText)) {
                        transRootLayout.setVisibility(View.VISIBLE);
                        transTextTv.setVisibility(View.VISIBLE);
                        // 使用表情处理器来渲染翻译文本
                        FaceManager.handlerEmojiText(transTextTv, translateText, false);

                        // TTS 播放按钮和点击事件
                        if (isSelf) {
                            // 自己的消息不显示播放按钮
                            if (ttsPlayBtn != null) {
                                ttsPlayBtn.setVisibility(View.GONE);
                            }
                        } else {
                            // Only peer messages get playback. The same action is bound to the
                            // button and to the three enclosing containers, so a tap anywhere on
                            // the row starts or stops the clip.
                            if (ttsPlayBtn != null) {
                                ttsPlayBtn.setVisibility(View.VISIBLE);

                                // 设置播放按钮的点击事件
                                ttsPlayBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleTtsPlayClick(messageBean, ttsPlayBtn);
                                    }
                                });

                                View.OnClickListener listener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleTtsPlayClick(messageBean, ttsPlayBtn);
                                    }
                                };
                                // 设置整个翻译布局的点击事件
                                translationView.setOnClickListener(listener);
                                // 设置 translate_result_ll 容器的点击事件
                                resultLayout.setOnClickListener(listener);
                                // 设置 rl_audio_trans_text 容器的点击事件
                                transRootLayout.setOnClickListener(listener);

                            }
                        }
                    } else {
                        // Text is cleared as well as hidden so a recycled view cannot briefly show
                        // the previous message's translation.
                        transRootLayout.setVisibility(View.GONE);
                        transTextTv.setVisibility(View.GONE);
                        transTextTv.setText("");
                        if (ttsPlayBtn != null) {
                            ttsPlayBtn.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // 两者都为空，隐藏
                    translationView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "updateAudioTranslationView error", e);
            translationView.setVisibility(View.GONE);
        }
    }

    /**
     * Spins the image around its centre once per second at constant speed, repeating until
     * stopLoadingAnimation clears it.
     */
    private static void startLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            RotateAnimation animation = new RotateAnimation(
                    0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(animation);
        }
    }

    /**
     * Clears the rotation and hides the image; calling it when no animation runs is harmless.
     */
    private static void stopLoadingAnimation(ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
        }
    }

    // 查找放置翻译视图的容器：优先 bottom_content_fl，其次 bottom_content_area
    private static ViewGroup findBottomContentArea(View itemView) {
        // Prefers the bottom_content_fl container and falls back to bottom_content_area. A match
        // that is not a ViewGroup is skipped, since a child could not be added to it. Returns null
        // when neither exists, and callers then do nothing.
        if (itemView == null) {
            return null;
        }

        // 首先尝试查找 bottom_content_fl
        View bottomContentFl = itemView.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.bottom_content_fl);
        if (bottomContentFl instanceof ViewGroup) {
            Log.d(TAG, "findBottomContentArea: found bottom_content_fl");
            return (ViewGroup) bottomContentFl;
        }

        // 如果 bottom_content_fl 不存在，尝试查找 bottom_content_area
        View bottomContentArea = itemView.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.bottom_content_area);
        if (bottomContentArea instanceof ViewGroup) {
            Log.d(TAG, "findBottomContentArea: found bottom_content_area");
            return (ViewGroup) bottomContentArea;
        }

        Log.d(TAG, "findBottomContentArea: not found");
        return null;
    }

    /**
     * Depth-first search for any TextView or ImageView below the group; returns true at the first
     * hit and false for a null or empty group.
     */
    private static boolean hasMessageContent(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView || child instanceof ImageView) {
                return true;
            }
            if (child instanceof ViewGroup && hasMessageContent((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    // 处理TTS播放点击：有缓存则播放或停止，否则请求合成
    private static void handleTtsPlayClick(SoundMessageBean messageBean, ImageView ttsPlayBtn) {
        // Play/stop toggle. If a cached file exists and that same file is playing, the tap stops
        // it. Otherwise any voice message playing through AudioPlayer is stopped and the cached
        // file replays from the start. Without a cache file it requires a non-empty ru_text before
        // requesting synthesis. When cloudCustomData is empty that check is skipped and
        // requestTtsAndPlay decides.
        if (messageBean == null || ttsPlayBtn == null) {
            return;
        }

        V2TIMMessage msg = messageBean.getV2TIMMessage();
        if (msg == null) {
            return;
        }

        try {
            String cacheKey = buildTtsCacheKey(messageBean);
            if (!TextUtils.isEmpty(cacheKey)) {
                File ttsDir = new File(TUIChatService.getAppContext().getFilesDir(), "tts_cache");
                File cachedFile = findCachedTtsFile(ttsDir, cacheKey);
                if (cachedFile != null && cachedFile.exists()) {
                    String cachedPath = cachedFile.getAbsolutePath();
                    // isPlaying is checked too, so a clip that has finished or is still preparing
                    // counts as not playing and the tap restarts it.
                    if (ttsMediaPlayer != null && currentTtsUrl != null && currentTtsUrl.equals(cachedPath)
                            && ttsMediaPlayer.isPlaying()) {
                        stopTtsPlayback();
                        return;
                    }
                    if (AudioPlayer.getInstance().isPlaying()) {
                        AudioPlayer.getInstance().stopPlay();
                        messageBean.setPlaying(false);
                    }
                    stopTtsPlayback();
                    playTtsAudio(cachedPath, messageBean, ttsPlayBtn);
                    return;
                }
            }

            String cloudCustomData = msg.getCloudCustomData();
            if (!TextUtils.isEmpty(cloudCustomData)) {
                JSONObject root = new JSONObject(cloudCustomData);
                String ruText = root.optString("ru_text", null);
                if (TextUtils.isEmpty(ruText)) {
                    Log.e(TAG, "handleTtsPlayClick: ruText is empty, cannot request TTS");
                    ToastUtil.toastShortMessage("翻译文本为空，无法生成语音");
                    return;
                }
            }

            requestTtsAndPlay(messageBean, ttsPlayBtn);
        } catch (Exception e) {
            Log.e(TAG, "handleTtsPlayClick error", e);
            ToastUtil.toastShortMessage("处理播放请求失败");
        }
    }

    // 请求TTS并播放
    private static void requestTtsAndPlay(SoundMessageBean messageBean, ImageView ttsPlayBtn) {
        // Order matters: the in-flight key is taken first, then the button is disabled. Every exit
        // path below must both release the key and re-enable the button, either inline on early
        // returns or in the worker's finally block.
        V2TIMMessage msg = messageBean.getV2TIMMessage();
        if (msg == null) {
            return;
        }

        // ✅ 1) 去重：同一条消息正在生成就直接提示并返回
        final String requestKey = safeTtsRequestKey(messageBean);
        if (!tryStartTtsRequest(requestKey)) {
            ToastUtil.toastShortMessage("正在生成语音，请稍候…");
            return;
        }

        // ✅ 2) 页面隔离：记录当前页面版本号（页面隐藏时会 +1）
        final int startToken = chatPageToken.get();

        // ✅ 3) 禁用按钮（防连点）
        try { ttsPlayBtn.setEnabled(false); } catch (Throwable ignored) {}

        try {
            String cloudCustomData = msg.getCloudCustomData();
            if (TextUtils.isEmpty(cloudCustomData)) {
                // 不需要请求就恢复按钮
                finishTtsRequest(requestKey);
                try { ttsPlayBtn.setEnabled(true); } catch (Throwable ignored) {}
                return;
            }

            JSONObject root = new JSONObject(cloudCustomData);
            // ru_text is read on the UI thread and captured by the worker; it is null if the key
            // is missing.
            String ruText = root.optString("ru_text", null);

            // 新请求开始：立刻停止旧播放
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stopPlay();
                messageBean.setPlaying(false);
            }
            stopTtsPlayback();

            // 生成缓存 key
            final String cacheKey = buildTtsCacheKey(messageBean);

            // ✅ 4) 统一后台线程跑网络/写文件
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // 1) 用户ID
                        String userId = "";
                        try {
                            String loginUserId = TUILogin.getLoginUser();
                            if (!TextUtils.isEmpty(loginUserId)) userId = loginUserId;
                        } catch (Exception e) {
                            Log.e(TAG, "获取用户ID失败: " + e.getMessage());
                        }

                        // 2) 目标语言
                        String lang = TUIThemeManager.getInstance().getNowLanguage();

                        // 3) 请求参数
                        Map<String, String> params = new HashMap<>();
                        params.put("text", ruText);
                        params.put("lang", lang);
                        params.put("userId", userId);

                        // 4) POST
                        String resp = TranslateNewManager.postWithNetworkManager(
                                "https://tts.example//ai_translate/youdao-tts",
                                params,
                                TranslateNewManager.getConfig().connectTimeoutMs,
                                TranslateNewManager.getConfig().readTimeoutMs
                        );

                        // 5) 解析返回
                        JSONObject json = new JSONObject(resp);
                        // getInt throws when code is missing, which lands in the catch below and
                        // shows the exception message; a non-zero code shows the server's errMsg
                        // instead.
                        int code = json.getInt("code");
                        if (code != 0) {
                            String msg = json.optString("errMsg", "TTS合成失败");
                            Log.e(TAG, "requestTtsAndPlay: error " + msg);
                            final String err = msg;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.toastShortMessage("生成语音失败: " + err);
                                }
                            });
                            return;
                        }

                        JSONObject dataObj = json.getJSONObject("data");
                        String audioBase64 = dataObj.optString("audio_base64", null);
                        String mime = dataObj.optString("mime_type", null);
                        if (TextUtils.isEmpty(audioBase64)) {
                            // Thrown rather than returned so the catch block reports it and the
                            // finally block still cleans up.
                            throw new Exception("合成结果 audio_base64 为空");
                        }

                        byte[] audioBytes = Base64.decode(audioBase64, Base64.DEFAULT);

                        // 6) mime -> 后缀
                        String ext = mimeToExtension(mime);

                        // 7) 保存到缓存：tts_yd_<key><ext>
                        File ttsDir = new File(TUIChatService.getAppContext().getFilesDir(), "tts_cache");
                        if (!ttsDir.exists()) ttsDir.mkdirs();

                        // Without a cache key the file is named by the current time in
                        // milliseconds. handleTtsPlayClick only searches when a key exists, so
                        // such a file is never found again and each tap synthesizes anew.
                        String safeId = TextUtils.isEmpty(cacheKey) ? String.valueOf(System.currentTimeMillis()) : cacheKey;
                        File outFile = new File(ttsDir, "tts_yd_" + safeId + ext);

                        // The inner finally closes the stream even when write fails; the outer
                        // catch then deletes the partial file so findCachedTtsFile cannot pick it
                        // up as a cache entry.
                        FileOutputStream fos = new FileOutputStream(outFile);
                        try {
                            try {
                                fos.write(audioBytes);
                            } finally {
                                fos.close();
                            }
                        } catch (Exception writeError) {
                            // 写入失败时删除不完整的缓存文件，下次点击会重新合成
                            outFile.delete();
                            throw writeError;
                        }

                        final String audioPath = outFile.getAbsolutePath();
                        Log.d(TAG, "requestTtsAndPlay: saved " + audioPath + ", size=" + audioBytes.length);

                        // ✅ 8) 回到主线程播放：避免非 UI 线程弹 Toast / 操作 UI
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 先判断页面是否可见
                                if (!chatPageVisible) return;

                                // 再判断 token 没变才允许播放
                                if (startToken != chatPageToken.get()) return;

                                playTtsAudio(audioPath, messageBean, ttsPlayBtn);
                            }
                        });

                    } catch (final Throwable e) {
                        Log.e(TAG, "requestTtsAndPlay error", e);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toastShortMessage("生成语音失败: " + e.getMessage());
                            }
                        });
                    } finally {
                        // Runs on the worker thread, which is why the set is synchronized; the
                        // button re-enable is posted to the UI thread because views must be
                        // touched there.
                        finishTtsRequest(requestKey);
                        // 恢复按钮可用
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try { ttsPlayBtn.setEnabled(true); } catch (Throwable ignored) {}
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // Reached only for failures before the worker is scheduled, such as unparsable JSON,
            // so the key and button are released here instead of in the worker's finally.
            Log.e(TAG, "requestTtsAndPlay error", e);
            ToastUtil.toastShortMessage("处理播放请求失败");
            finishTtsRequest(requestKey);
            try { ttsPlayBtn.setEnabled(true); } catch (Throwable ignored) {}
        }
    }

    // 播放TTS音频
    private static void playTtsAudio(String url, SoundMessageBean messageBean, ImageView ttsPlayBtn) {
        // Replaces any current clip with a new MediaPlayer for the given local path and prepares
        // it asynchronously. The current path, bean and button are recorded only in onPrepared, so
        // until then handleTtsPlayClick cannot match this clip as playing. Completion, error and
        // setup exceptions all route to stopTtsPlayback, which releases the player and restores
        // the icon.
        try {
            stopTtsPlayback();
            ttsMediaPlayer = new MediaPlayer();
            ttsMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ttsMediaPlayer.setDataSource(url);

            ttsMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentTtsUrl = url;
                    currentTtsMessageBean = messageBean;
                    currentTtsPlayBtn = ttsPlayBtn;
                    mp.start();
                    startTtsAnimation(ttsPlayBtn);
                }
            });

            ttsMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopTtsPlayback();
                }
            });

            ttsMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "TTS播放出错: what=" + what + ", extra=" + extra);
                    ToastUtil.toastShortMessage(TUIChatService.getAppContext().getString(R.string.play_error_tip));
                    stopTtsPlayback();
                    // Returning true marks the error handled, so the player does not also invoke
                    // the completion listener.
                    return true;
                }
            });

            ttsMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "播放TTS失败: " + e.getMessage());
            ToastUtil.toastShortMessage("播放失败: " + e.getMessage());
            stopTtsPlayback();
        }
    }

    // 停止TTS播放
    private static void stopTtsPlayback() {
        // Repeatable teardown. It restores the button icon first, because stopTtsAnimation needs
        // currentTtsPlayBtn, then stops and releases the player and clears the shared fields.
        // Release errors are logged and the reference is still dropped.
        stopTtsAnimation();
        if (ttsMediaPlayer != null) {
            try {
                if (ttsMediaPlayer.isPlaying()) {
                    ttsMediaPlayer.stop();
                }
                ttsMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "停止TTS播放异常: " + e.getMessage());
            }
            ttsMediaPlayer = null;
        }
        currentTtsUrl = null;
        currentTtsMessageBean = null;
        currentTtsPlayBtn = null;
    }

    // 开始TTS播放动画
    private static void startTtsAnimation(ImageView imageView) {
        // Swaps the button image for the playing-voice drawable and starts it. The drawable is
        // cast to AnimationDrawable, so that resource must be an animation list. Any previous
        // animation is stopped first.
        if (imageView == null) {
            return;
        }
        stopTtsAnimation();

        imageView.setImageResource(R.drawable.play_voice_message);
        ttsAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (ttsAnimationDrawable != null) {
            ttsAnimationDrawable.setAutoMirrored(true);
            ttsAnimationDrawable.start();
        }
    }

    // 停止TTS播放动画
    private static void stopTtsAnimation() {
        // Stops the frame animation and puts the static playing icon back on the tracked button;
        // the two parts are independent, so the icon is restored even when no animation was
        // running.
        if (ttsAnimationDrawable != null) {
            try {
                ttsAnimationDrawable.stop();
            } catch (Exception e) {
                Log.e(TAG, "停止TTS动画异常: " + e.getMessage());
            }
            ttsAnimationDrawable = null;
        }
        if (currentTtsPlayBtn != null) {
            try {
                Drawable restoredDrawable = ResourcesCompat.getDrawable(
                        currentTtsPlayBtn.getResources(),
                        R.drawable.chat_voice_msg_playing_3,
                        null);
                if (restoredDrawable != null) {
                    restoredDrawable.setAutoMirrored(true);
                    currentTtsPlayBtn.setImageDrawable(restoredDrawable);
                }
            } catch (Exception e) {
                Log.e(TAG, "恢复TTS按钮图片异常: " + e.getMessage());
            }
        }
    }

    // 停止TTS播放
    public static void stopAllTtsPlayback() {
        // Public entry for callers outside this class; same effect as the private teardown, and it
        // leaves the page gate and token unchanged.
        stopTtsPlayback();
    }

    /*
     * 生成 TTS 缓存用的稳定 key：
     * 优先使用 V2TIMMessage 的 msgID，如果没有则用 bean 的 uuid
     */
    private static String buildTtsCacheKey(SoundMessageBean bean) {
        // Prefers msgID and falls back to the bean UUID. This order differs from
        // safeTtsRequestKey, which prefers the bean id, so the in-flight key and the file key can
        // be different strings for one message.
        if (bean == null) {
            return null;
        }

        try {
            V2TIMMessage msg = bean.getV2TIMMessage();
            if (msg != null) {
                String msgId = msg.getMsgID();
                if (!TextUtils.isEmpty(msgId)) {
                    return msgId;
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            String uuid = bean.getUUID();
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /*
     * 在缓存目录中按前缀查找对应的 tts_yd_<key>.* 文件
     */
    private static File findCachedTtsFile(File dir, String cacheKey) {
        // Returns the first entry, in listing order, whose name begins with tts_yd_ plus the key.
        // The extension is ignored, so a file saved as .wav or .mp3 is found alike. Returns null
        // for a missing directory, an empty key or a failed listing.
        if (dir == null || !dir.exists() || TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        final String prefix = "tts_yd_" + cacheKey;
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }

        for (File f : files) {
            if (f.getName().startsWith(prefix)) {
                return f;
            }
        }
        return null;
    }

    // 把 mime_type 转成文件后缀，默认 mp3
    private static String mimeToExtension(String mime) {
        // Maps the service's mime type to a file suffix for MediaPlayer. Example: "audio/ogg"
        // gives ".ogg", while null, empty or an unlisted type such as "audio/mpeg" gives ".mp3".
        if (TextUtils.isEmpty(mime)) return ".mp3";
        switch (mime) {
            case "audio/wav":
                return ".wav";
            case "audio/ogg":
                return ".ogg";
            case "audio/aac":
                return ".aac";
            case "audio/flac":
                return ".flac";
            default:
                return ".mp3";
        }
    }
}

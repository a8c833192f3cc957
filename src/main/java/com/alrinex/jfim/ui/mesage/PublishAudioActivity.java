/*
 * Lets the user attach a recorded audio clip to multilingual text from an AiMessageView, choose
 * visibility and an optional location, and publish it as an audio post. onCreate takes the clip
 * paths and duration from the launching intent, or opens AudioCreateActivity when there is no
 * clip, and onActivityResult fills the same fields after recording. publishMessage checks the
 * text, the user id and the local file. It then either chains up to three uploads through
 * MediaUploadHelper or goes straight to doPublish, which builds a PublishRequest and sends it
 * through PublishHelper. The path fields and URL fields are shared by playback, upload, delete and
 * publish code. Local audio files are deleted after a successful publish, when the user removes
 * the clip, and in onDestroy.
 */
package com.alrinex.jfim.ui.mesage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.LineControllerViewNew;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.Location.LocationBean;
import com.alrinex.jfim.Location.PoiListActivity;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.helper.MediaUploadHelper;
import com.alrinex.jfim.ui.mesage.helper.PublishHelper;
import com.alrinex.jfim.ui.mesage.model.PublishRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable state in the fields below is read and written by click handlers, activity results and
 * upload or publish callbacks; callbacks that touch views hop to the UI thread with runOnUiThread
 * before doing so.
 */
public class PublishAudioActivity extends BaseLightActivity {
    private static final String TAG = "PublishAudioActivity";
    /**
     * Request code that onActivityResult uses to tell recorder results apart from the location
     * picker, which uses the literal 1111.
     */
    private static final int REQ_RECORD_AUDIO = 2001;
    
    // 视图组件
    private LineControllerViewNew tvPublishPosition;
    private TextView tvPublish;
    private TextView btnScopePublic;
    private TextView btnScopeFriends;
    private AiMessageView aiMessageView;
    private View publishOverlay;
    private TextView tvPublishLoadingText;
    private ProgressBar pbPublishLoading;
    private View llAddAudioContainer;
    private View layoutAudioPlayer;
    private ImageView ivAudioLeft;
    private ImageView ivDeleteAudio;
    private TextView tbAudioDuration;
    private MockWaveView mockVoiceWaveView;
    /**
     * Null means no location is attached; doPublish adds location fields only when this is
     * non-null, and a picker result of type 0 resets it to null.
     */
    private LocationBean currentSelection;
    
    // 数据相关
    private String recordAudioPath; // 原始音频路径
    /**
     * Played for any current language other than "cn" and "en", and uploaded as the "ru" entry of
     * the audio URLs.
     */
    private String ttlAudioPath; // 俄语音频路径
    /**
     * Played when the current language is "en" and uploaded as the "en" entry; it may be null or
     * empty, in which case that upload is skipped.
     */
    private String ttlAudioPathEn; // 英文音频路径
    /**
     * Treated as seconds by updateAudioDuration, which splits it into minutes and seconds; 0 means
     * unknown, and the duration label is then left unchanged.
     */
    private int audioDuration; // 音频时长
    /**
     * Sent unchanged as the request visibility; the scope buttons only ever set it to 1 or 2.
     */
    private int publishScope = 1; // 1-公开，2-好友可见
    /**
     * An empty string marks a URL as not yet uploaded; publishMessage skips the upload chain only
     * when all four URL fields are non-empty.
     */
    private String audioUrlOriginal = ""; // 原始音频URL
    /**
     * Receives the same URL as audioUrlOriginal, because the original recording is also used as
     * the "cn" audio.
     */
    private String audioUrlCn = ""; // 中文音频URL
    private String audioUrlRu = ""; // 俄语音频URL
    private String audioUrlEn = ""; // 英文音频URL
    /**
     * Holds the last keyboard state seen by the layout listener so that it acts only when the
     * state changes, not on every layout pass.
     */
    private boolean isKeyboardShowing = false;
    /**
     * Starts as an empty Data handed to the view and is replaced when AI generation completes;
     * publishMessage reads from aiMessageView.getData() instead of this field.
     */
    private AiMessageView.Data aiData = new AiMessageView.Data();
    private boolean isUploading = false;
    private int uploadProgress = 0;
    /**
     * Replaced in onCreate with the theme manager's language; it picks which local file playAudio
     * uses.
     */
    private String currentLanguage = "cn"; // 当前语言
    
    // 音频播放相关
    private MediaPlayer audioMediaPlayer;
    /**
     * Becomes true only in the prepared listener, so during the asynchronous prepare it is still
     * false and a second tap calls playAudio again.
     */
    private boolean isPlayingAudio = false;
    
    // 辅助类
    private MediaUploadHelper mediaUploadHelper;
    /**
     * Used by doPublish to send the request, and cancelled in onDestroy.
     */
    private PublishHelper publishHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_audio);

        // 初始化当前语言
        currentLanguage = TUIThemeManager.getInstance().getNowLanguage();
        Log.d(TAG, "当前语言: " + currentLanguage);

        // 保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // 获取传递的数据
        Intent intent = getIntent();
        // Missing extras leave the paths null and the duration 0, which sends the screen into the
        // no-clip branch below.
        if (intent != null) {
            recordAudioPath = intent.getStringExtra("RECORD_AUDIO_PATH");
            ttlAudioPath = intent.getStringExtra("TTL_AUDIO_PATH");
            ttlAudioPathEn = intent.getStringExtra("TTL_AUDIO_PATH_EN");
            audioDuration = intent.getIntExtra("AUDIO_DURATION", 0);
        }

        // 初始化辅助类
        mediaUploadHelper = new MediaUploadHelper(this);
        publishHelper = new PublishHelper();

        // initViews must run before initListeners, because the listeners are set on views looked
        // up there; tvPublish and tvPublishPosition are used without a null check.
        initViews();
        initTagsViews();
        initListeners();
        initSoftKeyboardListener();
        
        // 如果没有音频路径，延迟打开录音页面
        if (recordAudioPath == null || recordAudioPath.isEmpty()) {
            new Handler().postDelayed(() -> {
                openAudioRecord();
            }, 300);
        }
    }

    private void initViews() {
        // TitleBarLayout 初始化
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        // The title bar's left group closes the screen without any check; onDestroy then stops
        // playback and deletes the local audio files.
        titleBar.setTitle(getString(R.string.action_record_audio), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());
        
        tvPublishPosition = findViewById(R.id.tv_publish_position);  // 位置
        tvPublish = findViewById(R.id.tv_publish);    // 发布按钮
        btnScopePublic = findViewById(R.id.btn_scope_public);
        btnScopeFriends = findViewById(R.id.btn_scope_friends);
        
        // AiMessageView
        aiMessageView = findViewById(R.id.ai_message_view);
        
        // UI组件
        publishOverlay = findViewById(R.id.publish_overlay);
        tvPublishLoadingText = findViewById(R.id.tv_publish_loading_text);
        pbPublishLoading = findViewById(R.id.pb_publish_loading);
        
        // 音频添加/播放UI
        llAddAudioContainer = findViewById(R.id.ll_add_audio_container);
        layoutAudioPlayer = findViewById(R.id.layout_audio_player);
        ivAudioLeft = findViewById(R.id.iv_audio_left);
        ivDeleteAudio = findViewById(R.id.iv_delete_audio);
        tbAudioDuration = findViewById(R.id.tb_audio_duration);
        mockVoiceWaveView = findViewById(R.id.mockVoiceWaveView);
        
        // 如果已有音频，显示播放器
        if (recordAudioPath != null && !recordAudioPath.isEmpty()) {
            if (llAddAudioContainer != null) {
                llAddAudioContainer.setVisibility(View.GONE);
            }
            if (layoutAudioPlayer != null) {
                layoutAudioPlayer.setVisibility(View.VISIBLE);
            }
            // Fills the duration label only when audioDuration is positive; see
            // updateAudioDuration.
            updateAudioDuration();
        } else {
            // 如果没有音频，显示加号按钮容器
            if (llAddAudioContainer != null) {
                llAddAudioContainer.setVisibility(View.VISIBLE);
            }
            if (layoutAudioPlayer != null) {
                layoutAudioPlayer.setVisibility(View.GONE);
            }
        }
        
        // 初始化 AiMessageView
        if (aiMessageView != null) {
            // Language and initial data are set before the callback, so the view starts from the
            // same language this screen uses for playback.
            aiMessageView.setCurrentLanguage(currentLanguage);
            aiMessageView.setData(aiData);
            aiMessageView.setCallback(new AiMessageView.Callback() {
                @Override
                public void onContentChanged(AiMessageView.Data data) {
                }
                
                @Override
                public void onAiGenerationStart(AiMessageView.Data data) {
                    // AI生成开始
                }
                
                @Override
                public void onAiGenerationComplete(AiMessageView.Data data) {
                    // The only callback that keeps state; the other three leave this screen
                    // untouched.
                    aiData = data;
                }
                
                @Override
                public void onAiGenerationError(String error) {
                }
            });
        }
    }

    private void initListeners() {
        // 发布按钮点击事件
        tvPublish.setOnClickListener(v -> {
            publishMessage();
        });

        // 可见性切换 - 公开
        if (btnScopePublic != null && btnScopeFriends != null) {
            btnScopePublic.setOnClickListener(v -> {
                publishScope = 1;
                updateScopeButtonStyle();
            });

            // 可见性切换 - 好友可见
            btnScopeFriends.setOnClickListener(v -> {
                publishScope = 2;
                updateScopeButtonStyle();
            });

            // Applies the initial style, so with the default publishScope of 1 the public button
            // starts selected.
            updateScopeButtonStyle();
        }

        // 音频添加按钮
        View llAddAudio = findViewById(R.id.ll_add_audio_container);
        if (llAddAudio != null) {
            llAddAudio.setOnClickListener(v -> {
                openAudioRecord();
            });
        }

        // 左侧按钮：播放/暂停
        if (ivAudioLeft != null) {
            ivAudioLeft.setOnClickListener(v -> {
                toggleLeftAudio();
            });
        }

        // 删除按钮
        if (ivDeleteAudio != null) {
            ivDeleteAudio.setOnClickListener(v -> {
                deleteAudio();
            });
        }
        
        // 所在位置
        tvPublishPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationSelect();
            }
        });
    }
    
    private void openLocationSelect() {
        // Passing the current selection lets the picker start from it; the result comes back in
        // onActivityResult under request code 1111.
        Intent intent = new Intent(this, PoiListActivity.class);
        if (currentSelection != null) {
            intent.putExtra("selected_bean", currentSelection);
        }
        startActivityForResult(intent, 1111);
    }
    
    private void openAudioRecord() {
        Intent intent = new Intent(this, AudioCreateActivity.class);
        // The recorder's paths and duration return through onActivityResult under
        // REQ_RECORD_AUDIO; overridePendingTransition(0, 0) turns off the window animation.
        startActivityForResult(intent, REQ_RECORD_AUDIO);
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A successful recording replaces all four local audio fields at once; a cancelled
        // recorder leaves the previous clip and fields unchanged.
        if (requestCode == REQ_RECORD_AUDIO && resultCode == RESULT_OK) {
            if (data != null) {
                recordAudioPath = data.getStringExtra("RECORD_AUDIO_PATH");
                ttlAudioPath = data.getStringExtra("TTL_AUDIO_PATH");
                ttlAudioPathEn = data.getStringExtra("TTL_AUDIO_PATH_EN");
                audioDuration = data.getIntExtra("AUDIO_DURATION", 0);
                
                Log.d(TAG, "录音返回 - recordAudioPath: " + recordAudioPath);
                Log.d(TAG, "录音返回 - audioDuration: " + audioDuration);
                Log.d(TAG, "录音返回 - llAddAudioContainer: " + llAddAudioContainer);
                Log.d(TAG, "录音返回 - layoutAudioPlayer: " + layoutAudioPlayer);
                
                // 更新UI：隐藏加号按钮容器，显示播放器
                if (recordAudioPath != null && !recordAudioPath.isEmpty()) {
                    Log.d(TAG, "准备显示播放器");
                    if (llAddAudioContainer != null) {
                        llAddAudioContainer.setVisibility(View.GONE);
                        Log.d(TAG, "隐藏加号按钮容器");
                    } else {
                        Log.e(TAG, "llAddAudioContainer 为 null");
                    }
                    
                    if (layoutAudioPlayer != null) {
                        layoutAudioPlayer.setVisibility(View.VISIBLE);
                        Log.d(TAG, "显示播放器");
                    } else {
                        Log.e(TAG, "layoutAudioPlayer 为 null");
                    }
                    
                    updateAudioDuration();
                } else {
                    Log.e(TAG, "recordAudioPath 为空或无效");
                }
            } else {
                Log.e(TAG, "data 为 null");
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            if (data != null) {
                currentSelection = data.getParcelableExtra("result_bean");
                Log.e(TAG, "onActivityResult: " + " " + currentSelection.toString());
                if (currentSelection.type == 0) {
                    currentSelection = null;
                    tvPublishPosition.setContent("");
                    Log.e(TAG, "onActivityResult:" + "所在位置 ");
                } else {
                    String displayText = ""; // 默认空
                    if (currentSelection.type == 1) {
                        // 只显示城市
                        displayText = currentSelection.cityName;
                    } else if (currentSelection.type == 2) {
                        // 显示：城市·地标名
                        displayText = currentSelection.cityName + "·" + currentSelection.title;
                    }

                    tvPublishPosition.setContent(displayText);
                    Log.e(TAG, "onActivityResult:" + "选中 " + currentSelection.title);
                }
            }
        }
    }

    private void initSoftKeyboardListener() {
        // The listener runs on every global layout pass of the content view, so the work inside
        // stays small and acts only on a change.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();
            // Visible height is measured against the full root height; for example with a 2000 px
            // screen and a visible bottom at 1400 px the gap is 600 px, above the 300 px
            // threshold, so the keyboard counts as shown.
            int keypadHeight = screenHeight - r.bottom;
            boolean keyboardNow = keypadHeight > screenHeight * 0.15;
            if (keyboardNow != isKeyboardShowing) {
                isKeyboardShowing = keyboardNow;
                // Only the shown-to-hidden change is handled: the AI view's input loses focus when
                // the keyboard goes away.
                if (!keyboardNow && aiMessageView != null) {
                    aiMessageView.clearInputFocus();
                }
            }
        });
    }

    private void toggleLeftAudio() {
        // Toggles on isPlayingAudio, which stays false while the player is still preparing.
        if (isPlayingAudio) {
            // 暂停/停止
            stopAudio();
        } else {
            // 播放
            playAudio();
        }
    }
    
    private void playAudio() {
        // 根据当前语言选择音频文件
        String audioPath = null;
        // Chooses the file by language: "cn" plays the original recording, "en" plays the English
        // file, and any other language plays ttlAudioPath.
        if ("cn".equals(currentLanguage)) {
            audioPath = recordAudioPath;
        } else if ("en".equals(currentLanguage)) {
            audioPath = ttlAudioPathEn;
        } else {
            audioPath = ttlAudioPath;
        }
        
        // A missing or deleted file stops here with a toast, before any player is created.
        if (audioPath == null || !new File(audioPath).exists()) {
            Toast.makeText(this, "音频文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Calling stopAudio first releases any earlier player, so at most one MediaPlayer is held
        // in audioMediaPlayer at a time.
        try {
            // 停止之前的播放
            stopAudio();
            
            // 创建新的播放器
            audioMediaPlayer = new MediaPlayer();
            audioMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioMediaPlayer.setDataSource(audioPath);
            
            // Playback starts in the prepared callback, because prepareAsync below returns before
            // the player is ready.
            audioMediaPlayer.setOnPreparedListener(mp -> {
                isPlayingAudio = true;
                mp.start();
                updateAudioPlayState(true);
            });
            
            // At the natural end the icon and wave go back to the idle state and the player is
            // released, so the next tap builds a new one.
            audioMediaPlayer.setOnCompletionListener(mp -> {
                isPlayingAudio = false;
                updateAudioPlayState(false);
                releaseAudioPlayer();
            });
            
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener as well.
            audioMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "音频播放错误: what=" + what + ", extra=" + extra);
                Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
                isPlayingAudio = false;
                updateAudioPlayState(false);
                releaseAudioPlayer();
                return true;
            });
            
            audioMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "播放音频失败: " + e.getMessage());
            Toast.makeText(this, "播放失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            releaseAudioPlayer();
        }
    }
    
    /**
     * Also works when no player exists: it still resets the flag, the play icon and the wave
     * animation, which is why onPause and deleteAudio can call it at any time.
     */
    private void stopAudio() {
        if (audioMediaPlayer != null) {
            try {
                // stop() is called only while playing; a player that is still preparing or has
                // ended goes straight to release below.
                if (audioMediaPlayer.isPlaying()) {
                    audioMediaPlayer.stop();
                }
            } catch (Exception e) {
                Log.e(TAG, "停止音频异常: " + e.getMessage());
            }
        }
        isPlayingAudio = false;
        updateAudioPlayState(false);
        releaseAudioPlayer();
    }
    
    private void releaseAudioPlayer() {
        // Setting the field to null after release means later calls skip the release, so this
        // method can safely run more than once.
        if (audioMediaPlayer != null) {
            try {
                audioMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "释放播放器异常: " + e.getMessage());
            }
            audioMediaPlayer = null;
        }
    }
    
    private void updateAudioPlayState(boolean playing) {
        // 更新按钮图标
        if (ivAudioLeft != null) {
            // Both the icon and the wave animation follow the same flag, so they always show the
            // same state.
            if (playing) {
                ivAudioLeft.setImageResource(R.drawable.ic_chat_pause_icon);
            } else {
                ivAudioLeft.setImageResource(R.drawable.ic_chat_play_icon);
            }
        }
        
        // 更新波形动画
        if (mockVoiceWaveView != null) {
            if (playing) {
                mockVoiceWaveView.start();
            } else {
                mockVoiceWaveView.stop();
            }
        }
    }
    
    private void updateAudioDuration() {
        if (tbAudioDuration == null) return;
        // For example 125 seconds gives 2 minutes and 5 seconds and is shown as "02:05"; a zero
        // duration leaves whatever text the label already had.
        if (audioDuration > 0) {
            int minutes = audioDuration / 60;
            int seconds = audioDuration % 60;
            tbAudioDuration.setText(String.format("%02d:%02d", minutes, seconds));
        }
    }
    
    private void deleteAudio() {
        // Playback is stopped and the player released before the files are deleted, and the paths
        // are nulled afterwards so deleteAudioFiles can still find them.
        stopAudio();
        deleteAudioFiles();
        recordAudioPath = null;
        ttlAudioPath = null;
        ttlAudioPathEn = null;
        audioDuration = 0;
        // Clearing the URLs forces a fresh upload for the next recording. The files on disk are
        // removed above by deleteAudioFiles.
        audioUrlOriginal = "";
        audioUrlCn = "";
        audioUrlRu = "";
        audioUrlEn = "";
        
        // 恢复UI：显示加号按钮容器，隐藏播放器
        if (layoutAudioPlayer != null) {
            layoutAudioPlayer.setVisibility(View.GONE);
        }
        if (llAddAudioContainer != null) {
            llAddAudioContainer.setVisibility(View.VISIBLE);
        }
        
        Log.d(TAG, "已删除音频，可以重新录制");
    }


    // ========== 触摸事件处理 ==========
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked: a tap outside the focused EditText clears
        // its focus and hides the keyboard; both rectangles are in screen coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        // The event is always passed on, so the tapped view still gets its own click.
        return super.dispatchTouchEvent(ev);
    }

    // ========== 辅助方法 ==========

    private void showPublishOverlay() {
        // Each part of the overlay is checked for null separately; the same overlay later shows
        // the success text after a publish.
        if (publishOverlay != null) {
            publishOverlay.setVisibility(View.VISIBLE);
        }
        if (tvPublishLoadingText != null) {
            // Resets the text each time, because a successful publish replaces it with the review
            // message.
            tvPublishLoadingText.setText(this.getResources().getString(R.string.publishing));
        }
        if (pbPublishLoading != null) {
            pbPublishLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hidePublishOverlay() {
        // Only the overlay container is hidden; the loading text and progress bar keep their state
        // until the next showPublishOverlay.
        if (publishOverlay != null) {
            publishOverlay.setVisibility(View.GONE);
        }
    }

    private void updateScopeButtonStyle() {
        if (btnScopePublic != null && btnScopeFriends != null) {
            // Selected state and text color come from the same flag; for example publishScope 2
            // selects the friends button with white text and shows the public button in black.
            boolean isPublic = (publishScope == 1);
            
            btnScopePublic.setSelected(isPublic);
            btnScopeFriends.setSelected(!isPublic);
            
            // Colors are read on every call; white marks the selected button and black the other
            // one.
            int white = getResources().getColor(android.R.color.white);
            int black = getResources().getColor(android.R.color.black);
            
            btnScopePublic.setTextColor(isPublic ? white : black);
            btnScopeFriends.setTextColor(isPublic ? black : white);
        }
    }

    // 提取第一行作为标题
    private String extractTitle(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        
        // The title is the first line only when a newline comes after index 0; content starting
        // with a newline falls to the else branch and is used whole, untrimmed.
        int newlineIndex = content.indexOf('\n');
        if (newlineIndex > 0) {
            String title = content.substring(0, newlineIndex).trim();
            // Long titles are cut to 50 characters plus "...", so a 60-character first line
            // becomes its first 50 characters followed by "...".
            if (title.length() > 50) {
                title = title.substring(0, 50) + "...";
            }
            return title;
        } else {
            if (content.length() > 50) {
                return content.substring(0, 50) + "...";
            }
            return content;
        }
    }

    // ========== 发布相关方法 ==========

    private void publishMessage() {
        // 检查是否正在翻译
        if (aiMessageView != null && aiMessageView.isTranslating()) {
            // No publish while the AI view reports a translation in progress; the user is asked to
            // wait.
            Toast.makeText(this, getString(R.string.translating_please_wait), Toast.LENGTH_SHORT).show();
            return;
        }

        // 在发布前，先同步所有 debounce 中的待处理翻译请求
        if (aiMessageView != null) {
            // syncNow runs before getData so that translations still waiting on a debounce reach
            // the data that is validated and sent.
            aiMessageView.syncNow();
        }

        // 从 AiMessageView 获取最新数据
        AiMessageView.Data currentData = aiMessageView != null ? aiMessageView.getData() : new AiMessageView.Data();

        // 验证：查找任意语言的非空内容
        boolean hasContent = (currentData.contentCn != null && !currentData.contentCn.trim().isEmpty()) ||
                            (currentData.contentRu != null && !currentData.contentRu.trim().isEmpty()) ||
                            (currentData.contentEn != null && !currentData.contentEn.trim().isEmpty());
        // At least one of the three languages must have non-blank content; the other two may be
        // empty.
        if (!hasContent) {
            Toast.makeText(this, getString(R.string.input_content), Toast.LENGTH_SHORT).show();
            return;
        }

        // 从 UserInfo 获取 main_id
        int userId = UserInfo.getInstance().getMain_id();
        // A user id of zero or below stops publishing before any upload starts.
        if (userId <= 0) {
            Toast.makeText(this, getString(R.string.invalid_user_id), Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证音频文件是否存在
        if (recordAudioPath == null || recordAudioPath.isEmpty() || !new File(recordAudioPath).exists()) {
            // The original recording must exist on disk; the Russian and English files are not
            // checked here.
            Toast.makeText(this, getString(R.string.need_audio_file), Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果音频URL还未上传，先上传音频并等待URL返回
        if (audioUrlOriginal.isEmpty() || audioUrlCn.isEmpty() || audioUrlRu.isEmpty() || audioUrlEn.isEmpty()) {
            // Any empty URL sends the whole chain again; since audioUrlEn stays empty when there
            // is no English file, such clips are uploaded again on every attempt.
            uploadAudiosAndPublish(userId, currentData);
        } else {
            // All four URLs are already known from an earlier attempt, so the overlay and disabled
            // button are set here and publishing goes straight ahead without uploading.
            showPublishOverlay();
            tvPublish.setEnabled(false);
            tvPublish.setText(getString(R.string.publishing));
            doPublish(userId, currentData);
        }
    }

    private void uploadAudiosAndPublish(int userId, AiMessageView.Data currentData) {
        // The overlay and the disabled button stay in place until a failure callback or the
        // delayed close after success, so a second tap cannot start another chain.
        showPublishOverlay();
        tvPublish.setEnabled(false);
        tvPublish.setText(getString(R.string.publishing));

        // 1. 上传原始音频文件
        mediaUploadHelper.uploadAudioFile(recordAudioPath, new MediaUploadHelper.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                // Progress is split into thirds; for example 90 percent of the first file gives 30
                // overall.
                uploadProgress = progress / 3;
            }

            @Override
            public void onSuccess(String fileUrl, String fileType) {
                // The first upload sets both the original and the "cn" URL.
                audioUrlOriginal = fileUrl;
                audioUrlCn = fileUrl;
                Log.d(TAG, "原始音频上传成功: " + fileUrl);

                // 2. 上传俄语音频文件
                mediaUploadHelper.uploadAudioFile(ttlAudioPath, new MediaUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Second third: 33 plus a third of this file's progress, so 100 percent
                        // gives 66.
                        uploadProgress = 33 + progress / 3;
                    }

                    @Override
                    public void onSuccess(String fileUrl, String fileType) {
                        audioUrlRu = fileUrl;
                        Log.d(TAG, "俄语音频上传成功: " + fileUrl);

                        // 3. 上传英文音频文件
                        if (ttlAudioPathEn != null && !ttlAudioPathEn.isEmpty()) {
                            mediaUploadHelper.uploadAudioFile(ttlAudioPathEn, new MediaUploadHelper.UploadCallback() {
                                @Override
                                public void onProgress(int progress) {
                                    // Last third: 66 plus a third of the progress, so a finished
                                    // upload ends at 99.
                                    uploadProgress = 66 + progress / 3;
                                }

                                @Override
                                public void onSuccess(String fileUrl, String fileType) {
                                    // doPublish is posted to the UI thread because it reads views
                                    // such as the location field, and the upload callbacks are not
                                    // assumed to arrive there.
                                    audioUrlEn = fileUrl;
                                    Log.d(TAG, "英文音频上传成功: " + fileUrl);

                                    // 所有音频上传成功后，执行发布
                                    runOnUiThread(() -> doPublish(userId, currentData));
                                }

                                @Override
                                public void onFailure(String error) {
                                    Log.e(TAG, "英文音频上传失败: " + error);
                                    // The URLs from the earlier uploads are kept, but because
                                    // audioUrlEn is still empty the next attempt uploads all files
                                    // again.
                                    runOnUiThread(() -> {
                                        hidePublishOverlay();
                                        tvPublish.setEnabled(true);
                                        tvPublish.setText(getString(R.string.publish_action));
                                        Toast.makeText(PublishAudioActivity.this, "音频上传失败: " + error, Toast.LENGTH_SHORT).show();
                                    });
                                }
                            });
                        } else {
                            Log.w(TAG, "没有英文音频文件");
                            // 即使没有英文音频，也继续发布
                            runOnUiThread(() -> doPublish(userId, currentData));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "俄语音频上传失败: " + error);
                        runOnUiThread(() -> {
                            hidePublishOverlay();
                            tvPublish.setEnabled(true);
                            tvPublish.setText(getString(R.string.publish_action));
                            Toast.makeText(PublishAudioActivity.this, "音频上传失败: " + error, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "原始音频上传失败: " + error);
                runOnUiThread(() -> {
                    hidePublishOverlay();
                    tvPublish.setEnabled(true);
                    tvPublish.setText(getString(R.string.publish_action));
                    Toast.makeText(PublishAudioActivity.this, "音频上传失败: " + error, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void doPublish(int userId, AiMessageView.Data currentData) {
        // 构建发布请求
        PublishRequest request = new PublishRequest();
        request.setUserId(userId);
        // 2 marks the request as an audio post.
        request.setType(2); // 音频动态
        
        // 构建category对象
        PublishRequest.CategoryData categoryData = new PublishRequest.CategoryData();
        Map<String, String> namesI18n = new HashMap<>();
        
        // Empty or null categories fall back per language: the app's string resource for "cn", and
        // fixed Russian and English literals for the other two.
        String cnCategory = (currentData.categoryCn != null && !currentData.categoryCn.isEmpty()) 
            ? currentData.categoryCn : getString(R.string.category_other);
        String ruCategory = (currentData.categoryRu != null && !currentData.categoryRu.isEmpty()) 
            ? currentData.categoryRu : "Другое";
        String enCategory = (currentData.categoryEn != null && !currentData.categoryEn.isEmpty()) 
            ? currentData.categoryEn : "Other";
        
        namesI18n.put("cn", cnCategory);
        namesI18n.put("ru", ruCategory);
        namesI18n.put("en", enCategory);
        categoryData.setNamesI18n(namesI18n);
        request.setCategory(categoryData);
        
        // 设置标题（从内容第一行提取）
        Map<String, String> titlesI18n = new HashMap<>();
        // Titles come from the first line of each language's content; null content gives an empty
        // title.
        titlesI18n.put("cn", extractTitle(currentData.contentCn));
        titlesI18n.put("ru", extractTitle(currentData.contentRu));
        titlesI18n.put("en", extractTitle(currentData.contentEn));
        request.setTitlesI18n(titlesI18n);
        
        // 设置内容（完整的内容）
        Map<String, String> contentsI18n = new HashMap<>();
        // Full contents are sent with null mapped to an empty string, so each of the three keys is
        // always present.
        contentsI18n.put("cn", currentData.contentCn != null ? currentData.contentCn : "");
        contentsI18n.put("ru", currentData.contentRu != null ? currentData.contentRu : "");
        contentsI18n.put("en", currentData.contentEn != null ? currentData.contentEn : "");
        request.setContentsI18n(contentsI18n);
        
        // 设置音频URLs
        Map<String, String> audioUrlsI18n = new HashMap<>();
        // The "cn" entry holds the original recording's URL; see uploadAudiosAndPublish.
        audioUrlsI18n.put("cn", audioUrlCn);
        audioUrlsI18n.put("ru", audioUrlRu);
        audioUrlsI18n.put("en", audioUrlEn);
        request.setAudioUrlsI18n(audioUrlsI18n);
        request.setOriginal(audioUrlOriginal);
        // Sent as the same integer value that updateAudioDuration shows as minutes and seconds.
        request.setAudioDuration(audioDuration);
        
        // 设置可见性
        request.setVisibility(publishScope);

        // Location fields are sent only with a selection; the name is the trimmed text in the
        // location row, built in onActivityResult.
        if (currentSelection != null) {
            request.setLocationName(tvPublishPosition.getContent().trim());

            request.setCity_code(currentSelection.cityCode);
            request.setLatitude(currentSelection.lat);
            request.setLongitude(currentSelection.lon);
        }


        // 音频消息不需要媒体列表
        request.setMediaList(new ArrayList<>());
        
        // 设置标签数组
        request.setTags(PublishHelper.buildTagList(
            currentData.tagsCn != null ? currentData.tagsCn : new ArrayList<>(),
            currentData.tagsRu != null ? currentData.tagsRu : new ArrayList<>(),
            currentData.tagsEn != null ? currentData.tagsEn : new ArrayList<>()
        ));

        // The tag list is built from the three language lists, with null lists replaced by empty
        // ones.
        Log.d(TAG, "准备发布音频消息，user_id: " + userId + ", 音频时长: " + audioDuration);
        
        // 使用发布服务发布
        publishHelper.publish("publish_audio", request, new PublishHelper.PublishCallback() {
            @Override
            public void onSuccess(int messageId, int status) {
                // Local files are deleted as soon as the server accepts the post, before the UI
                // changes.
                Log.d(TAG, "发布成功，message_id: " + messageId + ", status: " + status);
                
                // 删除所有音频文件
                deleteAudioFiles();
                
                // The spinner is hidden and the text changed to the success message while the
                // overlay stays up.
                runOnUiThread(() -> {
                    // 显示成功提示
                    if (pbPublishLoading != null) {
                        pbPublishLoading.setVisibility(View.GONE);
                    }
                    if (tvPublishLoadingText != null) {
                        tvPublishLoadingText.setText(R.string.publish_success_review);
                    }
                    
                    // 延迟关闭窗口（3秒后）
                    new Handler().postDelayed(() -> {
                        // Three seconds after success the overlay closes, the button is restored,
                        // and the activity finishes.
                        hidePublishOverlay();
                        tvPublish.setEnabled(true);
                        tvPublish.setText(getString(R.string.publish_action));
                        
                        finish();
                    }, 3000);
                });
            }

            @Override
            public void onFailure(String error) {
                // On failure the local files and uploaded URLs are kept, so another tap can retry;
                // it skips uploading only when all four URLs are set.
                Log.e(TAG, "发布失败: " + error);
                runOnUiThread(() -> {
                    hidePublishOverlay();
                    tvPublish.setEnabled(true);
                    tvPublish.setText(getString(R.string.publish_action));
                    Toast.makeText(PublishAudioActivity.this, getString(R.string.publish_failed) + error, Toast.LENGTH_LONG).show();
                });
            }
        });
    }
    
    /**
     * 删除所有音频文件
     */
    private void deleteAudioFiles() {
        // Any of the three paths may be null and is then skipped.
        deleteAudioFile(recordAudioPath);
        deleteAudioFile(ttlAudioPath);
        deleteAudioFile(ttlAudioPathEn);
    }
    
    /**
     * 删除单个音频文件
     */
    private void deleteAudioFile(String path) {
        // A path whose file is already gone is skipped without logging.
        if (path != null) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    // The result of the delete is only logged; a failed delete does not stop the
                    // other files from being deleted.
                    boolean deleted = file.delete();
                    Log.d(TAG, "删除音频文件: " + path + ", 结果: " + deleted);
                }
            } catch (Exception e) {
                Log.e(TAG, "删除音频文件失败: " + path + ", 错误: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving the foreground stops and releases playback; it does not resume later.
        super.onPause();
        // 停止播放
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        // Teardown stops playback, cancels any pending publish and deletes the local audio files,
        // whether or not they were published.
        super.onDestroy();
        // 停止播放
        stopAudio();
        releaseAudioPlayer();
        if (publishHelper != null) {
            publishHelper.cancel();
        }
        
        deleteAudioFiles();
    }

    private void initTagsViews() {
    }
}

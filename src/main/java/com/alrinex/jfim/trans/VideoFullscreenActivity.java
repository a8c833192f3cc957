/*
 * Full-screen activity that plays a single video in TikTokGSYVideoPlayer, with the source and
 * options taken from intent extras. onCreate reads the extras, then initViews binds the player and
 * the AI-notice overlay, then initVideoPlayer resolves the play source, configures
 * GSYVideoOptionBuilder and starts playback. The lifecycle callbacks pause and resume playback and
 * release the player in onDestroy. The activity closes itself when the player view is missing,
 * when no source is given, or when playback reports an error.
 */
package com.alrinex.jfim.trans;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.util.SystemBarHelper;
import com.alrinex.jfim.R;
import com.alrinex.jfim.ui.tiktok.manager.TikTokGSYVideoPlayer;

public class VideoFullscreenActivity extends BaseLightActivity {
    
    private static final String TAG = "VideoFullscreenActivity";
    /**
     * Boolean extra, defaulting to false, that decides whether the AI notice overlay is shown.
     */
    private static final String EXTRA_SHOW_AI_NOTICE = "show_ai_notice";
    
    private TikTokGSYVideoPlayer videoPlayer;
    private TextView tvAiNoticeOverlay;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    
    private Uri videoUri;
    private String videoUrl;
    private String videoTitle;
    private boolean showAiNotice;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置全屏模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_fullscreen);
        // Called after setContentView so that the full-screen flags apply to the window that now
        // has content.
        SystemBarHelper.setFullscreen(this);
        
        // 获取传递的参数
        Intent intent = getIntent();
        if (intent != null) {
            String videoUriString = intent.getStringExtra("video_uri");
            videoUrl = intent.getStringExtra("video_url");
            videoTitle = intent.getStringExtra("video_title");
            showAiNotice = intent.getBooleanExtra(EXTRA_SHOW_AI_NOTICE, false);
            
            // An absent or empty "video_uri" leaves videoUri null, which makes initVideoPlayer
            // fall back to "video_url".
            if (!TextUtils.isEmpty(videoUriString)) {
                videoUri = Uri.parse(videoUriString);
            }
        }
        
        // 初始化视图
        initViews();
        
        // 初始化视频播放器
        initVideoPlayer();
    }
    
    
    
    private void initViews() {
        videoPlayer = findViewById(R.id.gsy_player);
        tvAiNoticeOverlay = findViewById(R.id.tv_ai_notice_overlay);
        
        // Without the player view there is nothing to play, so the activity is closed.
        if (videoPlayer == null) {
            Log.e(TAG, "videoPlayer is null");
            finish();
            return;
        }
        
        // 设置AI标识显示
        if (tvAiNoticeOverlay != null) {
            // With the extra absent, the overlay is GONE and takes no layout space.
            tvAiNoticeOverlay.setVisibility(showAiNotice ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * The source is chosen in this order: a file path resolved from videoUri, then the raw URI
     * string, then videoUrl. For example, a URI that FileUtil resolves to a local path plays that
     * path, and one it cannot resolve plays as the URI string.
     */
    private void initVideoPlayer() {
        // 确定视频URL
        String playUrl = null;
        
        if (videoUri != null) {
            // 优先使用URI
            String filePath = FileUtil.getPathFromUri(videoUri);
            if (!TextUtils.isEmpty(filePath)) {
                playUrl = filePath;
            } else {
                playUrl = videoUri.toString();
            }
        } else if (!TextUtils.isEmpty(videoUrl)) {
            // 使用URL
            playUrl = videoUrl;
        }
        
        // When neither extra supplied a source, the activity closes instead of starting an empty
        // player.
        if (TextUtils.isEmpty(playUrl)) {
            Log.e(TAG, "视频URL为空");
            finish();
            return;
        }
        
        Log.d(TAG, "准备播放视频: " + playUrl);
        
        // 设置视频选项
        if (gsyVideoOptionBuilder == null) {
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        }
        
        // Playback caches while playing, does not loop and allows touch gestures. An empty title
        // falls back to "视频".
        gsyVideoOptionBuilder
                .setIsTouchWiget(true)
                .setUrl(playUrl)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(false)
                .setLooping(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setVideoTitle(TextUtils.isEmpty(videoTitle) ? "视频" : videoTitle)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        Log.d(TAG, "视频准备完成: " + url);
                    }
                    
                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        Log.e(TAG, "视频播放错误: " + url);
                        // Any playback error closes the full-screen screen rather than leaving a
                        // stalled player.
                        finish();
                    }
                    
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        Log.d(TAG, "视频播放完成: " + url);
                    }
                });
        
        // 构建播放器
        gsyVideoOptionBuilder.build(videoPlayer);
        
        // 开始播放
        videoPlayer.startPlayLogic();
    }
    
    
    
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            try {
                videoPlayer.pauseVideo();
            } catch (Exception e) {
                Log.e(TAG, "暂停播放器失败", e);
            }
        }
    }
    
    @Override
    protected void onResume() {
        // Also runs right after onCreate. Player exceptions are only logged so that the lifecycle
        // continues.
        super.onResume();
        if (videoPlayer != null) {
            try {
                videoPlayer.resumeVideo();
            } catch (Exception e) {
                Log.e(TAG, "恢复播放器失败", e);
            }
        }
    }
    
    @Override
    protected void onStop() {
        // Pauses again in case onPause did not stop playback while the activity is hidden.
        super.onStop();
        if (videoPlayer != null) {
            try {
                videoPlayer.pauseVideo();
            } catch (Exception e) {
                Log.e(TAG, "停止播放器失败", e);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Pauses and then releases the player; the fields are set to null afterwards so that later
        // callbacks find no player.
        super.onDestroy();
        if (videoPlayer != null) {
            try {
                videoPlayer.pauseVideo();
                videoPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "释放播放器失败", e);
            }
            videoPlayer = null;
        }
        
        if (gsyVideoOptionBuilder != null) {
            gsyVideoOptionBuilder = null;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Pauses before the default back handling so that audio stops while the activity finishes.
        if (videoPlayer != null) {
            videoPlayer.pauseVideo();
        }
        super.onBackPressed();
    }
}

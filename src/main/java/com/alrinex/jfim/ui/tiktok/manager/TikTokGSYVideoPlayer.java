/*
 * Extends the GSY standard player with a custom layout in which tapping the video surface or the
 * center play button toggles playback. The play button is shown only while the user has paused.
 * isPausedForUi is the shared flag: pause sets it, resume and prepared clear it, and
 * updateStartImage reapplies it whenever the base class refreshes its start control. First-frame
 * info events are forwarded to an optional listener on the UI thread.
 */
package com.alrinex.jfim.ui.tiktok.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.alrinex.jfim.R;

import moe.codeest.enviews.ENPlayView;

/**
 * TikTok 风格的 GSYVideoPlayer
 * 继承 StandardGSYVideoPlayer，用于自定义样式
 */
public class TikTokGSYVideoPlayer extends StandardGSYVideoPlayer {
    private static final String TAG = "TikTokGSYVideoPlayer";
    
    private IFirstFrameListener firstFrameListener;
    private ENPlayView playButton;
    private boolean isPausedForUi = false;

    @Override
    public int getLayoutId() {
        return R.layout.layout_tiktok_player;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        
        // Both lookups are null-checked, so a layout without center_play or surface_container
        // still works, just without those tap targets.
        playButton = findViewById(R.id.center_play);
        
        View surfaceContainer = findViewById(R.id.surface_container);
        if (surfaceContainer != null) {
            surfaceContainer.setOnClickListener(v -> togglePlayPause());
        }
        
        if (playButton != null) {
            playButton.setOnClickListener(v -> togglePlayPause());
        }
    }

    public TikTokGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    
    public TikTokGSYVideoPlayer(Context context) {
        super(context);
    }
    
    public TikTokGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        
        // 检测首帧渲染信号（3 或 702）
        if (what == 3 || what == 702) {
            if (firstFrameListener != null) {
                // post() queues the callback on the view's UI thread, so the listener runs after
                // onInfo returns rather than inside it.
                post(() -> firstFrameListener.onFirstFrameRendered());
            }
        }
    }
    
    private void showPlayButton() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            Log.d(TAG, "Show play button");
        }
    }
    
    private void hidePlayButton() {
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
            Log.d(TAG, "Hide play button");
        }
    }
    
    @Override
    public void onVideoPause() {
        super.onVideoPause();
        isPausedForUi = true;
        showPlayButton();
    }
    
    @Override
    public void onVideoResume() {
        super.onVideoResume();
        isPausedForUi = false;
        hidePlayButton();
    }
    
    @Override
    public void onPrepared() {
        super.onPrepared();
        isPausedForUi = false;
        hidePlayButton();
    }
    
    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        // Runs after the base update, so the pause flag, not the base class, decides the button's
        // final visibility.
        if (isPausedForUi) {
            showPlayButton();
        } else {
            hidePlayButton();
        }
    }
    
    public void pauseVideo() {
        // Goes through the overrides so that pauses from outside also set the flag and show the
        // button.
        onVideoPause();
    }
    
    public void resumeVideo() {
        onVideoResume();
    }

    public void togglePlayPause() {
        Log.d(TAG, "togglePlayPause, state=" + mCurrentState);
        // Only three cases act: playing pauses, paused resumes, and idle or completed restarts
        // through startPlayLogic. A tap in any other state, such as while preparing, does nothing.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            // 恢复播放时清除标记
            onVideoResume();
        } else if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }
    
    public void setFirstFrameListener(IFirstFrameListener listener) {
        this.firstFrameListener = listener;
    }
    
    public interface IFirstFrameListener {
        void onFirstFrameRendered();
    }
}

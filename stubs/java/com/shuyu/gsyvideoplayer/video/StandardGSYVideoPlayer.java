// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a working player view written from its callers (media3 ExoPlayer, or MediaPlayer when PlayerFactory picks SystemPlayerManager).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the URL through media3 ExoPlayer, or through android.media.MediaPlayer when PlayerFactory
 * names SystemPlayerManager, on a TextureView added under the app's layout. Unlike GSYVideoPlayer,
 * it has no bundled layout, progress bar, full-screen mode or gesture controls, and the start view
 * only switches between play, pause and resume.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    private String mUrl, mTitle;
    private boolean mLooping, mPrepared;
    private Map<String, String> mHeaders = new HashMap<>();
    private GSYSampleCallBack mCallBack;
    private ExoPlayer exo;
    private MediaPlayer mp;
    private TextureView textureView;
    private Surface surface;
    private View mStart, mLoading;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * fullFlag is ignored, since this view has no full-screen mode.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns 0 where GSYVideoPlayer returns its bundled standard layout, so nothing is inflated
     * unless a subclass supplies a layout. Without one, the loading and start views stay null.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        ViewGroup box = find("surface_container");
        (box != null ? box : this).addView(textureView, 0, new ViewGroup.LayoutParams(-1, -1));
        mLoading = find("loading");
        mStart = find("start");
        if (mStart != null) mStart.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
            else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume();
            else startPlayLogic();
        });
        setState(CURRENT_STATE_NORMAL);
    }

    // The ids belong to the layout of getLayoutId(), which is the app's.
    private <T extends View> T find(String id) {
        return findViewById(getResources().getIdentifier(id, "id", getContext().getPackageName()));
    }

    /**
     * cacheWithPlay is ignored and nothing is cached, whereas GSYVideoPlayer routes the URL
     * through its cache proxy when the flag is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        release();
        mUrl = url;
        mTitle = title;
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setMapHeadData(Map<String, String> headers) {
        mHeaders = headers != null ? headers : new HashMap<>();
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mCallBack = callBack;
    }

    public void startPlayLogic() {
        GSYVideoManager.setCurrent(this);
        releasePlayer();
        setState(CURRENT_STATE_PREPAREING);
        try {
            if (PlayerFactory.isSystemPlayer()) {
                mp = new MediaPlayer();
                mp.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
                mp.setLooping(mLooping);
                if (surface != null) mp.setSurface(surface);
                mp.setOnPreparedListener(p -> {
                    mPrepared = true;
                    if (mCurrentState == CURRENT_STATE_PREPAREING) onPrepared();
                });
                mp.setOnInfoListener((p, what, extra) -> {
                    onInfo(what, extra);
                    return false;
                });
                mp.setOnCompletionListener(p -> onAutoCompletion());
                mp.setOnErrorListener((p, what, extra) -> {
                    onError();
                    return true;
                });
                mp.prepareAsync();
            } else {
                Context c = getContext();
                exo = new ExoPlayer.Builder(c).setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(c,
                        new DefaultHttpDataSource.Factory().setDefaultRequestProperties(mHeaders)))).build();
                exo.setRepeatMode(mLooping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
                if (surface != null) exo.setVideoSurface(surface);
                exo.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        if (state == Player.STATE_READY && mCurrentState == CURRENT_STATE_PREPAREING) onPrepared();
                        else if (state == Player.STATE_ENDED) onAutoCompletion();
                    }

                    @Override
                    public void onRenderedFirstFrame() {
                        onInfo(3, 0);
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        onError();
                    }
                });
                exo.setMediaItem(MediaItem.fromUri(mUrl));
                exo.prepare();
                exo.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            onError();
        }
    }

    public void onPrepared() {
        setState(CURRENT_STATE_PLAYING);
        if (mp != null) mp.start();
        if (mCallBack != null) mCallBack.onPrepared(mUrl, mTitle, this);
    }

    public void onInfo(int what, int extra) {
    }

    private void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mCallBack != null) mCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    private void onError() {
        releasePlayer();
        setState(CURRENT_STATE_ERROR);
        if (mCallBack != null) mCallBack.onPlayError(mUrl, mTitle, this);
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (exo != null) exo.pause();
        if (mp != null && mp.isPlaying()) mp.pause();
        setState(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        if (exo != null) exo.play();
        if (mp != null && mPrepared) mp.start();
        setState(exo != null || mPrepared ? CURRENT_STATE_PLAYING : CURRENT_STATE_PREPAREING);
    }

    public void release() {
        releasePlayer();
        setState(CURRENT_STATE_NORMAL);
        GSYVideoManager.clearCurrent(this);
    }

    private void releasePlayer() {
        if (exo != null) exo.release();
        if (mp != null) mp.release();
        exo = null;
        mp = null;
        mPrepared = false;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getCurrentPositionWhenPlaying() {
        return exo != null ? exo.getCurrentPosition() : mp != null && mPrepared ? mp.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return exo != null ? Math.max(0, exo.getDuration()) : mp != null && mPrepared ? mp.getDuration() : 0;
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mLoading != null) mLoading.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        updateStartImage();
    }

    protected void updateStartImage() {
        if (mStart instanceof ImageView) ((ImageView) mStart).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        surface = new Surface(st);
        if (mp != null) mp.setSurface(surface);
        if (exo != null) exo.setVideoSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (mp != null) mp.setSurface(null);
        if (exo != null) exo.clearVideoSurface();
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}

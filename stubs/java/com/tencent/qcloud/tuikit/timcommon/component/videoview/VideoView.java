// Stand-in for TIMCommon's VideoView: plays a Uri on a MediaPlayer drawn into this SurfaceView.
package com.tencent.qcloud.tuikit.timcommon.component.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoView extends SurfaceView implements IPlayer, SurfaceHolder.Callback {
    private MediaPlayer player;
    private SurfaceHolder surface;
    private boolean prepared;
    private IPlayer.OnPreparedListener onPrepared;
    private IPlayer.OnErrorListener onError;
    private IPlayer.OnCompletionListener onCompletion;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    // Preparation is asynchronous: listeners set right after this call still get the events.
    public void setVideoURI(Uri uri) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) onCompletion.onCompletion(this);
        });
        player.setOnErrorListener((mp, what, extra) -> onError != null && onError.onError(this, what, extra));
        try {
            player.setDataSource(getContext(), uri);
        } catch (Exception e) {
            stop();
            throw new IllegalArgumentException("cannot play " + uri, e);
        }
        if (surface != null) {
            player.setDisplay(surface);
        }
        player.prepareAsync();
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) { onPrepared = listener; }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) { onError = listener; }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) { onCompletion = listener; }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared) player.pause();
    }

    public void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) player.setDisplay(null);
    }
}

// Stand-in for TUIChat's AudioPlayer: plays one voice file or URL at a time on MediaPlayer.
package com.tencent.qcloud.tuikit.tuichat.component.audio;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;
    private Callback callback;

    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void startPlay(String path, Callback cb) {
        stopPlay();
        callback = cb;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> finish(true));
            player.setOnErrorListener((mp, what, extra) -> {
                finish(false);
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            finish(false);
        }
    }

    public void stopPlay() {
        finish(false);
    }

    public boolean isPlaying() {
        return player != null;
    }

    private void finish(boolean success) {
        if (player != null) player.release();
        player = null;
        Callback cb = callback;
        callback = null;
        if (cb != null) cb.onCompletion(success);
    }
}

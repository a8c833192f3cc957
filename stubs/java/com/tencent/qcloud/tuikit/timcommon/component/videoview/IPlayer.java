// Stand-in for TIMCommon's IPlayer: the player handed to VideoView's listeners.
package com.tencent.qcloud.tuikit.timcommon.component.videoview;

public interface IPlayer {
    int getDuration();

    interface OnPreparedListener {
        void onPrepared(IPlayer player);
    }

    interface OnErrorListener {
        boolean onError(IPlayer player, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IPlayer player);
    }
}

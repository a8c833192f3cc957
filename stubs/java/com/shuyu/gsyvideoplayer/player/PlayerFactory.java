// Stand-in for GSYVideoPlayer's PlayerFactory: keeps the kernel the next playback starts on.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> manager;

    public static void setPlayManager(Class<?> playManager) {
        manager = playManager;
    }

    public static boolean isSystemPlayer() {
        return manager == SystemPlayerManager.class;
    }
}

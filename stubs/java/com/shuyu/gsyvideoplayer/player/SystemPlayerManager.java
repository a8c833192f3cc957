// Stand-in for GSYVideoPlayer's SystemPlayerManager: names the android.media.MediaPlayer kernel for PlayerFactory.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}

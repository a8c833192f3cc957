// Stand-in for GSYVideoPlayer's GSYVideoType: the stand-in player always renders on a TextureView.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;

    public static void setRenderType(int type) {
    }
}

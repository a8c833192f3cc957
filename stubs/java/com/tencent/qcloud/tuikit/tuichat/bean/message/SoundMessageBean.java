// Stand-in for TUIChat's SoundMessageBean: a voice message and whether it is playing.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

public class SoundMessageBean extends TUIMessageBean {
    private boolean playing;

    @Override
    public void onProcessMessage(V2TIMMessage msg) {
        setExtra(TUIChatService.getAppContext().getString(R.string.tuichat_sound_msg));
    }

    // The stand-in IM server keeps no separate file UUID: the message ID names the sound.
    public String getUUID() {
        return getId();
    }

    public String getDataPath() {
        return getV2TIMMessage().getSoundElem().getPath();
    }

    public int getDuration() {
        return getV2TIMMessage().getSoundElem().getDuration();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

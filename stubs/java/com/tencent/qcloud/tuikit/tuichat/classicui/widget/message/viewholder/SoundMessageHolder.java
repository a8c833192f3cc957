// Stand-in for TUIChat's SoundMessageHolder: a voice bubble that plays on tap, with the message's translation under it.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.translate.TranslationLayoutProxy;

public class SoundMessageHolder extends MessageContentHolder {
    private final ImageView icon;
    private final TextView duration;

    public SoundMessageHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.tuichat_sound_icon);
        duration = itemView.findViewById(R.id.tuichat_sound_duration);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuichat_sound_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        SoundMessageBean bean = (SoundMessageBean) msg;
        duration.setText(Math.max(1, bean.getDuration()) + "''");
        showPlaying(bean.isPlaying());
        msgContentFrame.setOnClickListener(v -> {
            if (bean.isPlaying()) {
                AudioPlayer.getInstance().stopPlay();
                return;
            }
            AudioPlayer.getInstance().startPlay(bean.getDataPath(), success -> {
                bean.setPlaying(false);
                showPlaying(false);
            });
            bean.setPlaying(true);
            showPlaying(true);
        });
        TranslationLayoutProxy.showAudioTranslationView(this, bean);
    }

    private void showPlaying(boolean playing) {
        icon.setImageResource(playing ? R.drawable.play_voice_message : R.drawable.chat_voice_msg_playing_3);
        if (playing) ((AnimationDrawable) icon.getDrawable()).start();
    }
}

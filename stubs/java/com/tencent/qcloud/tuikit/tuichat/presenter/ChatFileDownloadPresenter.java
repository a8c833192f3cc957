// Stand-in for TUIChat's ChatFileDownloadPresenter: the local file of a voice message (the stand-in IM server keeps sounds as local paths).
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.text.TextUtils;

import com.tencent.qcloud.tuikit.tuichat.bean.message.SoundMessageBean;

import java.io.File;

public class ChatFileDownloadPresenter {
    public static File getSoundMessageFile(SoundMessageBean bean) {
        String path = bean.getDataPath();
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}

// Stand-in for TUICallKit's service (TUICore registers it at start, as TUIKit's service initializers would): the
// friend profile's call items ("ContactFriendProfileItemClassicID"); a click records the call in the chat (a custom
// message {businessID "av_call", inviteID}, as the call signalling would) and opens CallMainActivity for it.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;
import android.content.Intent;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.tuicallkit.view.CallMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TUICallKitService implements ITUIExtension {

    public static void init() {
        TUICore.registerExtension("ContactFriendProfileItemClassicID", new TUICallKitService());
    }

    @Override
    public List<TUIExtensionInfo> onGetExtension(String extensionID, Map<String, Object> param) {
        String userID = (String) param.get("ContactFriendProfileUserID");
        Context ctx = TUIConfig.getAppContext();
        List<TUIExtensionInfo> out = new ArrayList<>();
        for (int text : new int[]{R.string.tuicallkit_audio_call, R.string.tuicallkit_video_call}) {
            TUIExtensionInfo info = new TUIExtensionInfo();
            info.setText(ctx.getString(text));
            info.setExtensionListener(new TUIExtensionEventListener() {
                @Override
                public void onClicked(Map<String, Object> p) {
                    call(ctx, userID);
                }
            });
            out.add(info);
        }
        return out;
    }

    private static void call(Context ctx, String userID) {
        String inviteID = UUID.randomUUID().toString();
        byte[] data = ("{\"businessID\":\"av_call\",\"inviteID\":\"" + inviteID + "\"}").getBytes();
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(data), userID, null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        ctx.startActivity(new Intent(ctx, CallMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(CallMainActivity.EXTRA_USER_ID, userID).putExtra(CallMainActivity.EXTRA_INVITE_ID, inviteID));
    }
}

// Stand-in for TUIChat's CallingMessageBean: a call record message; its JSON names the call's inviteID.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CallModel;

import org.json.JSONObject;

public class CallingMessageBean extends TUIMessageBean {
    private CallModel callModel;

    @Override
    public void onProcessMessage(V2TIMMessage msg) {
        try {
            callModel = new CallModel(new JSONObject(new String(msg.getCustomElem().getData())).optString("inviteID", null));
        } catch (Exception e) {
            callModel = null;
        }
    }

    public CallModel getCallModel() {
        return callModel;
    }
}

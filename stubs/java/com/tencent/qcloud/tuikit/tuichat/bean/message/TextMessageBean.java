// Stand-in for TUIChat's TextMessageBean: a text message; other kinds without a row of their own show as a label.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;

public class TextMessageBean extends TUIMessageBean {
    private String text;

    @Override
    public void onProcessMessage(V2TIMMessage msg) {
        int label;
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                text = msg.getTextElem().getText();
                setExtra(text);
                return;
            // TUIChat has its own image, video and file beans, but here these kinds get only a
            // label.
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: label = R.string.tuichat_image_msg; break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: label = R.string.tuichat_video_msg; break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE: label = R.string.tuichat_file_msg; break;
            default: label = R.string.no_support_msg;
        }
        text = TUIChatService.getAppContext().getString(label);
        setExtra(text);
    }

    public String getText() {
        return text;
    }
}

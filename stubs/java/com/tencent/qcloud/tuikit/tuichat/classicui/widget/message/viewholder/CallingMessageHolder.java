// Stand-in for TUIChat's CallingMessageHolder: a call record row with the call's summary under it (being prepared
// while the call audio uploads, then the text in the app's language).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.util.CallSummaryMessageHelper;

public class CallingMessageHolder extends MessageContentHolder {
    private final TextView text;

    public CallingMessageHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tuichat_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuichat_text_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        String s = itemView.getContext().getString(R.string.tuicallkit_audio_call);
        if (CallSummaryMessageHelper.isSummaryStatusDone(msg)) {
            s += "\n" + CallSummaryMessageHelper.getSummaryText(msg, TUIThemeManager.getInstance().getCurrentLanguage());
        } else if (CallSummaryMessageHelper.isSummaryStatusPending(msg)) {
            s += "\n" + itemView.getContext().getString(R.string.tuichat_call_summary_pending);
        }
        text.setText(s);
        text.setBackgroundResource(msg.isSelf() ? R.drawable.tuichat_bubble_self : R.drawable.tuichat_bubble);
    }
}

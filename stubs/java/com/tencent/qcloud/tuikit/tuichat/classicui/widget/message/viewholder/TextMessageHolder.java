// Stand-in for TUIChat's TextMessageHolder: a text bubble with the message's translation under it.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.translate.TranslationLayoutProxy;

public class TextMessageHolder extends MessageContentHolder {
    private final TextView text;

    public TextMessageHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tuichat_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuichat_text_message;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        TextMessageBean bean = (TextMessageBean) msg;
        text.setText(bean.getText());
        text.setBackgroundResource(bean.isSelf() ? R.drawable.tuichat_bubble_self : R.drawable.tuichat_bubble);
        TranslationLayoutProxy.showTextTranslationView(this, bean);
    }
}

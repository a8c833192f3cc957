/*
 * Binds a personal card message to a card with an avatar, a name and a user ID, and makes a tap on
 * the card open a profile screen for that user by name through TUICore. The name falls back to the
 * user ID when no nickname is set.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.PersonalCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class PersonalCardMessageHolder extends MessageContentHolder {

    private static final String TAG = "PersonalCardMessageHolder";

    private ImageView cardAvatar;
    private TextView cardNickname;
    private TextView cardUserId;

    public PersonalCardMessageHolder(View itemView) {
        super(itemView);
        cardAvatar = itemView.findViewById(R.id.card_avatar);
        cardNickname = itemView.findViewById(R.id.card_nickname);
        cardUserId = itemView.findViewById(R.id.card_user_id);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_personal_card;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Messages of another type are logged and left unbound.
        if (!(msg instanceof PersonalCardMessageBean)) {
            TUIChatLog.e(TAG, "layoutVariableViews: msg is not PersonalCardMessageBean");
            return;
        }

        PersonalCardMessageBean cardMsg = (PersonalCardMessageBean) msg;
        String nickname = cardMsg.getNickname();
        String avatar = cardMsg.getAvatar();
        String userID = cardMsg.getUserId();
        cardNickname.setText(TextUtils.isEmpty(nickname) ? userID : nickname);
        cardUserId.setText("ID: " + userID);

        int radius = ScreenUtil.dip2px(4);
        // With an avatar URL the icon loads with 4dp corners. Without one, any earlier load for
        // this reused view is cleared before the default icon is set, so a late result cannot
        // overwrite it.
        if (!TextUtils.isEmpty(avatar)) {
            GlideEngine.loadUserIcon(cardAvatar, avatar, radius);
        } else {
            Glide.with(cardAvatar).clear(cardAvatar);
            cardAvatar.setImageResource(com.tencent.qcloud.tuikit.timcommon.R.drawable.core_default_user_icon_light);
        }
        msgContentFrame.setClickable(true);
        // The listener captures the userID from this bind, so each rebind replaces it with the
        // current card's user.
        msgContentFrame.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userID", userID);
            TUICore.startActivity("FriendProfileActivity", bundle);
        });
    }
}

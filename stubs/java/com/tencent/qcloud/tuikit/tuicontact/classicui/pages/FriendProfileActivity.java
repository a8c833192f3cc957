// Stand-in for TUIContact's FriendProfileActivity (started by name with "userID"): the user's avatar, name and ID, "Send message" opening the chat, and "Add friend" when the user is not a friend yet.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuicontact.R;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;

import java.util.Collections;
import java.util.List;

public class FriendProfileActivity extends BaseLightActivity {
    private String userID, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuicontact_friend_profile_activity);
        userID = getIntent().getStringExtra("userID");
        name = userID;
        ((TextView) findViewById(R.id.tuicontact_profile_id)).setText("ID: " + userID);
        View add = findViewById(R.id.tuicontact_profile_add);
        findViewById(R.id.tuicontact_profile_chat).setOnClickListener(v -> startActivity(new Intent(this, TUIC2CChatActivity.class)
                .putExtra("chatType", 1).putExtra("chatId", userID).putExtra("chatName", name)));
        add.setOnClickListener(v -> new FriendProfilePresenter().addFriend(userID, "", "", new IUIKitCallback<Pair<Integer, String>>() {
            @Override
            public void onSuccess(Pair<Integer, String> result) {
                ToastUtil.toastShortMessage(result.second);
                if (result.first == 0) add.setVisibility(View.GONE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        }));
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userID), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (infos.isEmpty()) return;
                if (!TextUtils.isEmpty(infos.get(0).getNickName())) name = infos.get(0).getNickName();
                GlideEngine.loadUserIcon(findViewById(R.id.tuicontact_profile_avatar), infos.get(0).getFaceUrl(), 12);
                showName();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                for (V2TIMFriendInfo f : friends) {
                    if (!f.getUserID().equals(userID)) continue;
                    add.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(f.getFriendRemark())) name = f.getFriendRemark();
                    showName();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        showName();
    }

    private void showName() {
        ((TextView) findViewById(R.id.tuicontact_profile_name)).setText(name);
    }
}

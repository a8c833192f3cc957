// Stand-in for TUIChat's TUIForwardSelectActivity: pick chats (the conversations, then friends without one); "Done" returns forward_select_conversation_key: HashMap of user or group ID -> is a group.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TUIForwardSelectActivity extends BaseLightActivity {
    private final List<String> ids = new ArrayList<>();
    private final List<Boolean> groups = new ArrayList<>();
    private ArrayAdapter<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuichat_forward_select_activity);
        TitleBarLayout title = findViewById(R.id.tuichat_forward_title);
        title.setTitle(getString(R.string.tuichat_forward_title), ITitleBarLayout.Position.MIDDLE);
        title.setTitle(getString(R.string.tuichat_done), ITitleBarLayout.Position.RIGHT);
        ListView list = findViewById(R.id.tuichat_forward_list);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(names);
        title.setOnRightClickListener(v -> {
            HashMap<String, Boolean> selected = new HashMap<>();
            for (int i = 0; i < ids.size(); i++) {
                if (list.isItemChecked(i)) selected.put(ids.get(i), groups.get(i));
            }
            setResult(RESULT_OK, new Intent().putExtra("forward_select_conversation_key", selected));
            finish();
        });
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) {
                    boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
                    add(group ? c.getGroupID() : c.getUserID(), group, c.getShowName());
                }
                loadFriends();
            }

            @Override
            public void onError(int code, String desc) {
                loadFriends();
            }
        });
    }

    private void loadFriends() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                for (V2TIMFriendInfo f : friends) {
                    if (ids.contains(f.getUserID())) continue;
                    String name = f.getFriendRemark();
                    if (name == null || name.isEmpty()) name = f.getUserProfile().getNickName();
                    add(f.getUserID(), false, name == null || name.isEmpty() ? f.getUserID() : name);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void add(String id, boolean group, String name) {
        ids.add(id);
        groups.add(group);
        names.add(name);
    }
}

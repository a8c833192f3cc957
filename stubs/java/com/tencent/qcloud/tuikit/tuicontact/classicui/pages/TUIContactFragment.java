// Stand-in for TUIContact's TUIContactFragment: the login user's friends from the IM stand-in (kept current); a tap opens FriendProfileActivity with the friend's userID.
package com.tencent.qcloud.tuikit.tuicontact.classicui.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuicontact.R;

import java.util.List;

public class TUIContactFragment extends Fragment {
    private ArrayAdapter<V2TIMFriendInfo> adapter;

    private final V2TIMFriendshipListener friendListener = new V2TIMFriendshipListener() {
        @Override
        public void onFriendListAdded(List<V2TIMFriendInfo> users) {
            load();
        }

        @Override
        public void onFriendListDeleted(List<String> userList) {
            load();
        }

        @Override
        public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {
            load();
        }
    };

    static String nameOf(V2TIMFriendInfo f) {
        if (!TextUtils.isEmpty(f.getFriendRemark())) return f.getFriendRemark();
        String nick = f.getUserProfile().getNickName();
        return TextUtils.isEmpty(nick) ? f.getUserID() : nick;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tuicontact_fragment, container, false);
        ListView list = root.findViewById(R.id.tuicontact_list);
        list.setEmptyView(root.findViewById(R.id.tuicontact_empty));
        adapter = new ArrayAdapter<V2TIMFriendInfo>(requireContext(), 0) {
            @NonNull
            @Override
            public View getView(int position, View view, @NonNull ViewGroup parent) {
                if (view == null) view = inflater.inflate(R.layout.tuicontact_item, parent, false);
                V2TIMFriendInfo f = getItem(position);
                ((TextView) view.findViewById(R.id.tuicontact_name)).setText(nameOf(f));
                GlideEngine.loadUserIcon(view.findViewById(R.id.tuicontact_avatar), f.getUserProfile().getFaceUrl(), 8);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle param = new Bundle();
            param.putString("userID", adapter.getItem(position).getUserID());
            TUICore.startActivity(getContext(), "FriendProfileActivity", param);
        });
        V2TIMManager.getFriendshipManager().addFriendListener(friendListener);
        load();
        return root;
    }

    private void load() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                adapter.clear();
                adapter.addAll(friends);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        V2TIMManager.getFriendshipManager().removeFriendListener(friendListener);
        super.onDestroyView();
    }
}

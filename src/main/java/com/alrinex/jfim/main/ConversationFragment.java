/*
 * Builds the messages tab from two sources. A CombinedListPresenter supplies the conversations
 * shown in the RecyclerView, and each row then fetches its own IM conversation to fill in name,
 * preview, time, unread count and avatar. The like and comment badges are recounted from the
 * message center on every resume, and the add-friend dialog turns a phone lookup into either a
 * homepage or an invitation. Rx subscriptions and the presenter are released in onDestroyView,
 * after which binding is null and late row callbacks are dropped.
 */
package com.alrinex.jfim.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.UnreadCountTextView;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuicontact.model.FindUserService;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.FragmentConversationBinding;
import com.alrinex.jfim.ui.InviteUserActivity;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.model.NotificationItem;
import com.alrinex.jfim.ui.mesage.model.NotificationPageResult;
import com.alrinex.jfim.ui.my.MsgActivity;
import com.alrinex.jfim.ui.presenter.CombinedListPresenter;
import com.alrinex.jfim.user.ContactsActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * The messages tab: entries for likes and comments (with unread counts), new friends (contacts)
 * and adding a friend by phone, above the IM conversation list.
 */
public class ConversationFragment extends Fragment {

    /**
     * Notification types, passed both to the message-center query and to MsgActivity as TYPE.
     */
    private static final int TYPE_LIKE = 1;
    private static final int TYPE_COMMENT = 2;

    private FragmentConversationBinding binding;
    private CombinedListPresenter presenter;
    /**
     * Collects the unread-count requests so onDestroyView can dispose of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentConversationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.llLike.setOnClickListener(v -> openNotifications(TYPE_LIKE));
        binding.llComment.setOnClickListener(v -> openNotifications(TYPE_COMMENT));
        binding.llNewFriend.setOnClickListener(v -> startActivity(new Intent(getContext(), ContactsActivity.class)));
        binding.llAddFriend.setOnClickListener(v -> showAddFriendDialog());
        // The contacts badge is always hidden; no count is loaded for it.
        binding.contactUnreadBadge.setVisibility(View.GONE);

        ConversationAdapter adapter = new ConversationAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before presenter is assigned, which is why getItemCount
        // tolerates a null presenter.
        binding.recyclerView.setAdapter(adapter);
        presenter = new CombinedListPresenter(requireContext());
        // Every presenter change redraws the whole list.
        presenter.setOnDataChangedListener(adapter::notifyDataSetChanged);
        presenter.loadAllData();
    }

    @Override
    public void onResume() {
        // Badges are reloaded each time the tab resumes, so notifications read in MsgActivity are
        // reflected on return.
        super.onResume();
        loadUnread(TYPE_LIKE, binding.likeUnreadBadge);
        loadUnread(TYPE_COMMENT, binding.commentUnreadBadge);
    }

    private void openNotifications(int type) {
        Intent intent = new Intent(getContext(), MsgActivity.class);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /** Counts the unread notifications of the first page. */
    private void loadUnread(int type, UnreadCountTextView badge) {
        // init runs before each fetch. Counting uses page 1 with 50 items, so the badge counts
        // only unread items among those returned. Example: 3 unread out of 20 returned items shows
        // 3.
        MessageCenterService.getInstance().init();
        Disposable d = MessageCenterService.getInstance().fetchNotificationList("conversation", type, 1, 50,
                new MessageCenterService.NotificationListCallback() {
                    @Override
                    public void onSuccess(NotificationPageResult result) {
                        int unread = 0;
                        if (result.getList() != null) {
                            for (NotificationItem item : result.getList()) {
                                if (!item.isRead()) {
                                    unread++;
                                }
                            }
                        }
                        showCount(badge, unread);
                    }

                    @Override
                    public void onError(String error) {
                        // An error hides the badge instead of keeping an old count.
                        showCount(badge, 0);
                    }
                });
        if (d != null) {
            disposables.add(d);
        }
    }

    /**
     * Zero or less hides the badge, and the text is capped: 7 shows "7", 120 shows "99+". A null
     * view is ignored.
     */
    static void showCount(TextView badge, long count) {
        if (badge == null) {
            return;
        }
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /** Finds a user by phone: a user opens their homepage, an unknown phone is offered the invitation. */
    private void showAddFriendDialog() {
        EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setHint(R.string.input_number);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.add_friend)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Empty input after trimming closes the dialog without a lookup.
                    String phone = input.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        return;
                    }
                    FindUserService.getInstance().init();
                    FindUserService.getInstance().findUser(phone, new FindUserService.FindUserCallback() {
                        @Override
                        public void onSuccess(String userId) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userID", userId);
                            // Opens the user homepage through TUICore by activity name, keyed by
                            // userID.
                            TUICore.startActivity("UserHomepageActivity", bundle);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Skipped when the fragment has no context, since starting an activity
                            // needs one. Any lookup error takes this path: the message is toasted
                            // and the invitation opens with the phone in adduserphone.
                            if (getContext() == null) {
                                return;
                            }
                            ToastUtil.toastShortMessage(errorMessage);
                            Intent intent = new Intent(getContext(), InviteUserActivity.class);
                            intent.putExtra("adduserphone", phone);
                            startActivity(intent);
                        }
                    });
                })
                .show();
    }

    /**
     * Opens a one-to-one chat through TUICore with the user ID and display name.
     */
    private static void openChat(String userId, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", userId);
        bundle.putString("chatName", name);
        bundle.putInt("chatType", V2TIMConversation.V2TIM_C2C);
        TUICore.startActivity("TUIC2CChatActivity", bundle);
    }

    /**
     * Text messages return their text, and image, voice, video and file messages return a
     * localized label. Any other element type gets the generic label, and null gives an empty
     * string.
     */
    private String preview(V2TIMMessage message) {
        if (message == null) {
            return "";
        }
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return getString(R.string.conversation_preview_image);
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return getString(R.string.conversation_preview_voice);
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return getString(R.string.conversation_preview_video);
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return getString(R.string.conversation_preview_file);
            default:
                return getString(R.string.conversation_preview_other);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending unread requests are disposed of and the presenter destroyed before binding is
        // nulled. Row callbacks check binding to drop results that arrive later.
        disposables.clear();
        if (presenter != null) {
            presenter.destroy();
        }
        binding = null;
    }

    /** One row per conversation; the row's details come from the IM conversation of that ID. */
    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_conversation, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The position indexes the presenter's list, the same list getItemCount sizes.
            ConversationInfo info = presenter.getConversationList().get(position);
            View item = holder.itemView;
            String id = info.getConversationId();
            // The tag records which conversation this recycled row currently shows; the
            // asynchronous result below compares against it.
            item.setTag(id);
            TextView title = item.findViewById(R.id.tv_title);
            // Placeholders come first; otherwise a recycled row would keep the previous
            // conversation's name, text, time, badge, avatar and click.
            title.setText(id);
            ((TextView) item.findViewById(R.id.tv_content)).setText("");
            ((TextView) item.findViewById(R.id.tv_time)).setText("");
            showCount(item.findViewById(R.id.unread_view), 0);
            GlideEngine.loadUserIcon((ImageView) item.findViewById(R.id.iv_avatar), (String) null, R.drawable.avatar_3,
                    getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius));
            // Click stays disabled until the conversation loads, because opening the chat needs
            // its user ID and show name. Long-press delete works at once.
            item.setOnClickListener(null);
            item.setOnLongClickListener(v -> {
                new AlertDialog.Builder(v.getContext())
                        .setItems(new String[]{getString(R.string.delete)}, (d, which) -> presenter.deleteConversation(info))
                        .show();
                return true;
            });
            // Fetched on every bind, so scrolling back to a row queries the IM SDK again.
            V2TIMManager.getConversationManager().getConversation(id, new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onSuccess(V2TIMConversation c) {
                    // Drops the result if the row was rebound to another ID in the meantime or the
                    // view is gone.
                    if (!id.equals(item.getTag()) || binding == null) {
                        return;
                    }
                    title.setText(c.getShowName());
                    ((TextView) item.findViewById(R.id.tv_content)).setText(preview(c.getLastMessage()));
                    // The message timestamp is in seconds, hence the multiplication by 1000;
                    // formatSameDayTime shows only the time for today and the date otherwise.
                    V2TIMMessage last = c.getLastMessage();
                    ((TextView) item.findViewById(R.id.tv_time)).setText(last == null ? ""
                            : DateUtils.formatSameDayTime(last.getTimestamp() * 1000, System.currentTimeMillis(),
                            java.text.DateFormat.SHORT, java.text.DateFormat.SHORT));
                    showCount(item.findViewById(R.id.unread_view), c.getUnreadCount());
                    GlideEngine.loadUserIcon((ImageView) item.findViewById(R.id.iv_avatar), c.getFaceUrl(), R.drawable.avatar_3,
                            getResources().getDimensionPixelSize(R.dimen.demo_profile_face_radius));
                    item.setOnClickListener(v -> openChat(c.getUserID(), c.getShowName()));
                }

                // On error the placeholders stay: the ID as title and no click.
                @Override
                public void onError(int code, String desc) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until the presenter exists and returns a list.
            List<ConversationInfo> list = presenter == null ? null : presenter.getConversationList();
            return list == null ? 0 : list.size();
        }
    }
}

/*
 * Loads one moment by id and shows it as the only row of a MessageCenterAdapter. The two pages
 * (comments, and the author's related posts) are built only after the detail arrives, because the
 * related page and the tab titles read the loaded item. Row clicks go through ActionListener and
 * the input bar goes through sendComment, both of which call MessageCenterService. Each success
 * that changes likes or comments passes through itemChanged, which patches the row, retitles the
 * comments tab and stores the result for the caller. The loaded item is shared state that stays
 * null until loadDetail succeeds, so the handlers that read it depend on that order.
 */
package com.alrinex.jfim.ui.mesage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.trans.TransHelper;
import com.alrinex.jfim.ui.fragments.MessageItemActionBottomSheetDialog;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.alrinex.jfim.ui.mesage.model.CommentItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moment detail: the post (MessageCenterAdapter row with media, like, share, language tabs), a
 * comments tab and the author's other posts, and an input bar to comment or reply. Extras:
 * user_id (author), message_id, target_tab (0 opens on comments), language. Results: 100 with
 * deleted_message_id after deleting, 101 with message_id, like_count, is_liked, comment_count
 * after a like or comment change.
 */
public class MessageDetailActivity extends BaseLightActivity {
    /**
     * Every itemChanged call sets RESULT_UPDATED again with fresh values, so the caller sees the
     * state after the last change; a delete replaces it with RESULT_DELETED before finishing.
     */
    public static final int RESULT_DELETED = 100;
    public static final int RESULT_UPDATED = 101;
    /**
     * Page tag passed with the translation, comment, like, unlike and report requests made from
     * this screen.
     */
    private static final String PAGE = "message_detail";

    /**
     * Author id from the extra; it goes to the comments fragment and is the fallback author for
     * the related page.
     */
    private long userId;
    private long messageId;
    private int targetTab;
    private String language;
    /**
     * The loaded post; null until loadDetail succeeds, which is why onCommentDeleted and
     * sendComment check it first.
     */
    private MessageCenterItem item;

    private MessageCenterAdapter adapter;
    private AppBarLayout appBar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ProgressBar progressBar;
    private EditText etComment;
    private TextView tvSend;
    /**
     * Created in setupPages; later language changes and refreshes after a new comment go to this
     * instance.
     */
    private MessageCommentsFragment commentsFragment;
    /**
     * The comment being answered; null means the next send is a comment on the post itself.
     */
    private CommentItem replyTarget;
    /**
     * Explicit top-level comment for a reply; when null, createComment derives the parent from
     * replyTarget.
     */
    private CommentItem replyParent;

    public static void start(Context context, long userId, long messageId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("message_id", messageId);
        // -1 is outside the page range, so setupPages keeps the first page and leaves the app bar
        // expanded.
        intent.putExtra("target_tab", -1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        userId = getIntent().getLongExtra("user_id", 0);
        messageId = getIntent().getLongExtra("message_id", 0);
        targetTab = getIntent().getIntExtra("target_tab", -1);
        language = getIntent().getStringExtra("language");
        if (TextUtils.isEmpty(language)) {
            // Without a language extra, as from start(), the current UI language is used for the
            // row and the comments.
            language = TUIThemeManager.getInstance().getNowLanguage();
        }
        // The service is initialised here, before loadDetail makes the first request through it.
        MessageCenterService.getInstance().init();

        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.message_detail_title), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());
        appBar = findViewById(R.id.app_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progress_bar);
        etComment = findViewById(R.id.et_comment);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(v -> sendComment());

        adapter = new MessageCenterAdapter();
        adapter.setCurrentLanguage(language);
        adapter.setOnActionClickListener(new ActionListener());
        RecyclerView rvMessage = findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off for the post list, so its drags are not dispatched to a
        // nested-scrolling parent.
        rvMessage.setNestedScrollingEnabled(false);
        rvMessage.setAdapter(adapter);
        loadDetail();
    }

    private void loadDetail() {
        progressBar.setVisibility(View.VISIBLE);
        // The detail is fetched as the logged-in user (main id), not as the author; setupPages
        // runs only in the success path because it needs item.
        MessageCenterService.getInstance().fetchMessageDetailWithResponse(UserInfo.getInstance().getMain_id(), messageId,
                new MessageCenterService.MessageDetailWithResponseCallback() {
                    @Override
                    public void onSuccess(MessageCenterItem detail, String response) {
                        progressBar.setVisibility(View.GONE);
                        item = detail;
                        adapter.setItems(Arrays.asList(detail));
                        setupPages();
                    }

                    @Override
                    public void onError(String error) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? getString(R.string.message_detail_load_failed) : error);
                        // A failed load closes the screen, so it is never left showing without a
                        // post.
                        finish();
                    }
                });
    }

    private void setupPages() {
        commentsFragment = MessageCommentsFragment.newInstance(userId, messageId);
        // The comments page starts in the screen's language; later switches come from the page
        // callback below.
        commentsFragment.onLanguageChange(language);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(commentsFragment);
        // Related posts belong to the post's own author when the detail has a positive user id,
        // otherwise to the user_id extra; for example a detail id of 0 with an extra of 42 gives
        // 42.
        fragments.add(MessageRelatedFragment.newInstance(item.getUserId() > 0 ? item.getUserId() : userId, messageId));
        viewPager.setAdapter(new MessageDetailPagerAdapter(this, fragments));
        // Tab texts come from tabTitle, so the comments tab shows the current count, e.g. 5
        // formatted into the comments title string.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitle(position))).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The post's own cn/ru/en tabs choose the language the comments are shown in.
                if (position == 0) {
                    // Coming back to page 0 re-reads the language currently chosen on the post
                    // row, so a switch made while on the related page is applied then.
                    commentsFragment.onLanguageChange(adapter.getItemLanguage(messageId));
                }
            }
        });
        // Only an index of an existing page jumps there, without animation, and collapses the app
        // bar; -1 or an index of 2 or more keeps page 0 and the expanded bar.
        if (targetTab >= 0 && targetTab < fragments.size()) {
            viewPager.setCurrentItem(targetTab, false);
            appBar.setExpanded(false, false);
        }
    }

    private String tabTitle(int position) {
        return position == 0 ? getString(R.string.message_detail_tab_comments, item.getCommentCount()) : getString(R.string.related);
    }

    private void updateTabs() {
        // Only the first tab is retitled, and nothing happens before setupPages has attached the
        // tabs.
        if (tabLayout.getTabCount() > 0) tabLayout.getTabAt(0).setText(tabTitle(0));
    }

    /**
     * Opens the input bar to comment on the post (comment == null) or to reply to a comment. A
     * reply hangs under the top-level comment: parent when given, otherwise the comment's own
     * parent, or the comment itself when it is top-level.
     */
    public void showReplyInput(CommentItem comment, CommentItem parent) {
        // Both are kept until the send succeeds; createComment reads them once the translation
        // answer arrives.
        replyTarget = comment;
        replyParent = parent;
        // A reply hint shows the comment's username, or an empty name when it is null.
        etComment.setHint(comment == null ? getString(R.string.message_detail_comment_hint)
                : getString(R.string.message_detail_reply_hint, comment.getUsername() == null ? "" : comment.getUsername()));
        etComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard only as a soft request; focus is requested first so
        // the keyboard has a target.
        if (imm != null) imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Called by the comments tab after one of the user's comments was deleted.
     */
    public void onCommentDeleted() {
        if (item == null) return;
        // Clamped at zero, so a count already at 0 stays 0 rather than going negative.
        item.setCommentCount(Math.max(0, item.getCommentCount() - 1));
        itemChanged();
    }

    private void sendComment() {
        // Trimmed first, so input that is only whitespace is never sent.
        final String text = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(text) || item == null) return;
        // Send stays disabled until createComment's callback re-enables it, so one tap sends one
        // comment.
        tvSend.setEnabled(false);
        // Every language starts as the typed text; translations replace it where they arrive.
        final Map<String, String> i18n = new HashMap<>();
        // Each of the three languages is filled with the typed text first, so the comment is
        // complete even when translation fails.
        for (String lang : new String[]{"cn", "ru", "en"}) i18n.put(lang, text);
        new TransHelper().translateAll(PAGE, text, new TransHelper.TranslateAllCallback() {
            @Override
            public void onSuccess(Map<String, String> translated) {
                for (Map.Entry<String, String> e : translated.entrySet()) {
                    // Empty translations keep the typed text, and any other keys are added as they
                    // are; e.g. {cn:"", en:"hi"} leaves cn as typed and sets en to "hi".
                    if (!TextUtils.isEmpty(e.getValue())) i18n.put(e.getKey(), e.getValue());
                }
                createComment(text, i18n);
            }

            @Override
            public void onFailure(String error) {
                // A failed translation still posts the comment, with the typed text in all three
                // languages.
                createComment(text, i18n);
            }
        });
    }

    private void createComment(String text, Map<String, String> i18n) {
        // The reply target is read at send time, not when Send was tapped, so a target chosen in
        // between is used.
        CommentItem target = replyTarget;
        // Post comment gives 0; a given parent 3 gives 3; a reply to comment 7 whose parent is 3
        // gives 3; a reply to top-level comment 7 (parent 0) gives 7.
        long parentId = target == null ? 0 : replyParent != null ? replyParent.getCommentId()
                : target.getParentId() > 0 ? target.getParentId() : target.getCommentId();
        // A comment on the post names no user to reply to (0).
        long replyToUserId = target == null ? 0 : target.getUserId();
        // The request carries the translated map and the raw text, tagged with the current UI
        // language rather than the screen's language extra.
        MessageCenterService.getInstance().createComment(PAGE, UserInfo.getInstance().getMain_id(), messageId, parentId,
                replyToUserId, i18n, text, TUIThemeManager.getInstance().getNowLanguage(), new MessageCenterService.CommentCallback() {
                    @Override
                    public void onSuccess() {
                        tvSend.setEnabled(true);
                        etComment.setText("");
                        // This resets the reply state and hint to a post comment, but it also
                        // focuses the field and shows the keyboard, which the next lines hide
                        // again.
                        showReplyInput(null, null);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                        etComment.clearFocus();
                        // The count is raised locally instead of reloading the detail, then
                        // itemChanged pushes it to the row, the tab and the result.
                        item.setCommentCount(item.getCommentCount() + 1);
                        itemChanged();
                        // Page 0 is shown before the refresh so the new comment is visible in the
                        // list being reloaded.
                        viewPager.setCurrentItem(0);
                        commentsFragment.refreshComments();
                        ToastUtil.toastShortMessage(getString(R.string.message_detail_comment_success));
                    }

                    @Override
                    public void onError(String error) {
                        // Only the button is re-enabled; the typed text and reply state stay so
                        // the user can send again.
                        tvSend.setEnabled(true);
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? getString(R.string.message_detail_comment_failed) : error);
                    }
                });
    }

    /**
     * Redraws the post and tabs and sets result 101 so the list that opened this screen updates
     * its row.
     */
    private void itemChanged() {
        // The row is updated before the tab title and the result, which all read the same item.
        adapter.updateItem(item);
        updateTabs();
        Intent data = new Intent();
        data.putExtra("message_id", messageId);
        data.putExtra("like_count", item.getLikeCount());
        data.putExtra("is_liked", item.isLiked());
        data.putExtra("comment_count", item.getCommentCount());
        // The result is only stored; the screen stays open.
        setResult(RESULT_UPDATED, data);
    }

    private void toggleLike() {
        // The state before the request decides both the call and the flip; e.g. liked with count 3
        // becomes unliked with 2, and the count is clamped at 0.
        final boolean liked = item.isLiked();
        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                item.setLiked(!liked);
                item.setLikeCount(Math.max(0, item.getLikeCount() + (liked ? -1 : 1)));
                itemChanged();
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastShortMessage(error != null ? error : getString(R.string.message_detail_operation_failed));
            }
        };
        int me = UserInfo.getInstance().getMain_id();
        if (liked) {
            MessageCenterService.getInstance().unlikeMessage(PAGE, me, messageId, callback);
        } else {
            MessageCenterService.getInstance().likeMessage(PAGE, me, messageId, callback);
        }
    }

    private void deleteMessage() {
        // Nothing is deleted unless the user confirms; Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.message_detail_delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, w) -> MessageCenterService.getInstance().deleteMessage(
                        UserInfo.getInstance().getMain_id(), messageId, new MessageCenterService.DeleteMessageCallback() {
                            @Override
                            public void onSuccess() {
                                // The caller gets the deleted id with RESULT_DELETED, and the
                                // screen closes right after.
                                Intent data = new Intent();
                                data.putExtra("deleted_message_id", messageId);
                                setResult(RESULT_DELETED, data);
                                finish();
                            }

                            @Override
                            public void onError(String error) {
                                ToastUtil.toastShortMessage(TextUtils.isEmpty(error) ? getString(R.string.message_detail_operation_failed) : error);
                            }
                        }))
                .show();
    }

    private void handleForwardResult(ActivityResult result, MessageCenterItem shared) {
        Intent data = result.getData();
        // Returns quietly when the picker gave no data or no selection map.
        if (data == null) return;
        @SuppressWarnings("unchecked")
        HashMap<String, Boolean> selected = (HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");
        if (selected == null) return;
        // Each selected conversation gets its own send; the map's Boolean is passed on, with null
        // counted as false.
        for (Map.Entry<String, Boolean> entry : selected.entrySet()) {
            MomentShareHelper.sendShareMessage(shared, entry.getKey(), Boolean.TRUE.equals(entry.getValue()), new MomentShareHelper.SendCallback() {
                @Override
                public void onSuccess() {
                    // One toast for each conversation, so several selections show several toasts.
                    Toast.makeText(MessageDetailActivity.this, R.string.share_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(int code, String message) {
                    Toast.makeText(MessageDetailActivity.this, getString(R.string.share_failed) + ": " + message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Most handlers act on this screen's messageId and item rather than on the clicked row, which
     * is the same post.
     */
    private class ActionListener implements MessageCenterAdapter.OnActionClickListener {
        @Override
        public void onLikeClick(MessageCenterItem clicked) {
            toggleLike();
        }

        @Override
        public void onCommentClick(MessageCenterItem clicked) {
            showReplyInput(null, null);
        }

        @Override
        public void onShareClick(MessageCenterItem clicked) {
            MomentShareHelper.showShareDialog(getSupportFragmentManager(), clicked, new ShareBottomSheetDialog.OnShareActionListener() {
                @Override
                public void onShareToFriend(MessageCenterItem shared) {
                    // The forward picker opens through TUICore, and its result is sent with the
                    // item the share dialog handed over.
                    TUICore.startActivityForResult(MessageDetailActivity.this, "TUIForwardSelectActivity", null,
                            result -> handleForwardResult(result, shared));
                }

                @Override
                public void onShareToWechat(MessageCenterItem shared) {
                }

                @Override
                public void onShareToMoments(MessageCenterItem shared) {
                }

                @Override
                public void onShareCompleted(MessageCenterItem shared) {
                    // The row is redrawn from the item the share dialog returns, with no result
                    // set for the caller.
                    adapter.updateItem(shared);
                }
            });
        }

        @Override
        public void onUserClick(MessageCenterItem clicked) {
            // The homepage opens only when the post carries a user uuid.
            if (!TextUtils.isEmpty(clicked.getUserUuid())) {
                Bundle param = new Bundle();
                param.putString("userID", clicked.getUserUuid());
                TUICore.startActivity("UserHomepageActivity", param);
            }
        }

        @Override
        public void onEditClick(MessageCenterItem clicked) {
        }

        @Override
        public void onDeleteClick(MessageCenterItem clicked) {
            deleteMessage();
        }

        @Override
        public void onSettingClick(MessageCenterItem clicked) {
            // own is true when the post's author id equals the logged-in user's main id, and it is
            // passed to the dialog along with false.
            boolean own = clicked.getUserId() == UserInfo.getInstance().getMain_id();
            MessageItemActionBottomSheetDialog.show(getSupportFragmentManager(), clicked, false, own,
                    new MessageItemActionBottomSheetDialog.OnItemActionListener() {
                        @Override
                        public void onReply(Object payload) {
                        }

                        @Override
                        public void onDelete(Object payload) {
                            deleteMessage();
                        }

                        @Override
                        public void onReport(Object payload) {
                            // The report is filed on this screen's messageId with the page tag.
                            ReportActivity.startMessage(MessageDetailActivity.this, messageId, PAGE);
                        }
                    });
        }
    }
}

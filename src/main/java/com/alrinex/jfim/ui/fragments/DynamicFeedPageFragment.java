/*
 * Shows one visibility scope of the message-center feed as a paged, pull-to-refresh list and sends
 * item actions to the detail, share, report, like and delete flows. onViewCreated builds the views
 * and calls refresh(), which resets paging and has loadPage() fetch page 1 from
 * MessageCenterService. Reaching the bottom of the list goes through requestLoadNextPage() and
 * loadNextPage() back into loadPage() for the following page. The shared fields pageNo, hasMore
 * and isLoading allow only one list request at a time, and results reach the adapter through
 * safeSetItems() and safeSetFooterState(). Scroll position and direction are reported to an
 * optional ScrollCallback, and onDestroyView() disposes the tracked list, like and delete
 * subscriptions.
 */
package com.alrinex.jfim.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.ui.mesage.MessageCenterService;
import com.alrinex.jfim.ui.mesage.MessageDetailActivity;
import com.alrinex.jfim.ui.mesage.ReportActivity;
import com.alrinex.jfim.ui.mesage.adapter.MessageCenterAdapter;
import com.alrinex.jfim.ui.mesage.model.MessageCenterItem;
import com.alrinex.jfim.ui.mesage.model.MessageCenterPageResult;
import com.alrinex.jfim.ui.share.MomentShareHelper;
import com.alrinex.jfim.ui.share.ShareBottomSheetDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心 - 动态列表 Fragment
 */
public class DynamicFeedPageFragment extends Fragment {

    private static final String TAG = "DynamicFeedPageFragment";
    /**
     * Bundle key under which newInstance stores the visibility scope; onCreate reads it back from
     * the same key.
     */
    private static final String ARG_IS_VISIBLE = "is_visible";
    /**
     * Sets the page size of every fetch. scrollToTop also uses it as the position beyond which it
     * jumps instead of animating.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /** 首个可见项位置达到此值时显示“回到顶部” */
    private static final int SCROLL_TOP_ITEM_THRESHOLD = 3;
    /** 方向判定阈值 dp：先超过此值才切换形态，防抖 */
    private static final int DIRECTION_THRESHOLD_DP = 36;

    /** 列表滚动状态回调 */
    public interface ScrollCallback {
        /** 列表滚动方向明显变化时回调：true=隐藏悬浮按钮，false=重新显示 */
        void onScrollDirectionChanged(boolean isScrollingUp);

        /** 首个可见项超过阈值时用于显示“回到顶部”按钮 */
        void onShowScrollTop(boolean show);
    }

    /**
     * Returns the list to position 0. When the first visible item is past DEFAULT_PAGE_SIZE it
     * jumps there at once, so position 45 jumps and position 10 scrolls smoothly. This keeps a
     * long smooth scroll from animating through many rows. Nothing happens before the view exists.
     */
    public void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > DEFAULT_PAGE_SIZE) {
            recyclerView.scrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
        // Clears the direction sum and both button flags without calling scrollCallback, so the
        // next onScrolled works out both states again from zero.
        scrollDirectionDelta = 0;
        isScrollTopShowing = false;
        isFabMessageHidden = false;
    }

    /** 判断列表是否已离开顶部。 */
    public boolean isScrolled() {
        // canScrollVertically(-1) is true while content remains above the viewport. The method
        // returns false before the view exists or after recyclerView was never set.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;
    private MessageCenterAdapter adapter;

    /**
     * Each field holds only the most recent request of its kind. handleLikeClick and
     * handleDeleteClick move a replaced, still-running request into pendingDisposables, and
     * onDestroyView disposes all of them.
     */
    private Disposable listDisposable;
    private Disposable likeDisposable;
    private Disposable deleteDisposable;
    /**
     * Collects superseded like and delete requests so their callbacks still arrive until the view
     * goes away. onDestroyView calls clear(), which disposes them and leaves the container usable
     * for a later view.
     */
    private final CompositeDisposable pendingDisposables = new CompositeDisposable();

    private ActivityResultLauncher<Intent> detailActivityLauncher;
    private ScrollCallback scrollCallback;
    /**
     * Signed running sum of scroll dy since the last show/hide flip. It grows while dy is positive
     * and shrinks while dy is negative, and it is reset on each flip, refresh and scrollToTop.
     */
    private int scrollDirectionDelta = 0;
    /**
     * Last value sent to onShowScrollTop, so the callback fires only when the value changes.
     */
    private boolean isScrollTopShowing = false;
    /**
     * True while the callback was last told to hide. It decides which threshold crossing the
     * scroll listener checks for next.
     */
    private boolean isFabMessageHidden = false;

    /**
     * 1-based number of the next page to request. refresh sets it back to 1, and it moves forward
     * only after a successful page that reports more data.
     */
    private int pageNo = 1;
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * True while a loadNextPage call is posted and not yet run. It stops repeated bottom-reached
     * scroll events from queueing more than one.
     */
    private boolean pendingLoadMorePosted = false;

    /**
     * Defaults to 2 when no argument was given. The value is passed unchanged to fetchMessageList.
     */
    private int visibilityScope = 2;

    /**
     * Builds the fragment with its scope stored in the arguments, so the value survives when the
     * system recreates the fragment.
     */
    public static DynamicFeedPageFragment newInstance(int visibilityScope) {
        DynamicFeedPageFragment fragment = new DynamicFeedPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IS_VISIBLE, visibilityScope);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 2 when the key is absent, the same as the field default.
            visibilityScope = getArguments().getInt(ARG_IS_VISIBLE, 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Initializes the shared service each time the view is created, before onViewCreated
        // starts the first fetch through it.
        MessageCenterService.getInstance().init();
        return inflater.inflate(R.layout.fragment_dynamic_feed_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The launcher must exist before any item or comment click, since both launch
        // MessageDetailActivity through it. handleDetailResult receives what that activity
        // returns.
        detailActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleDetailResult(result));
        initViews(view);
        // Runs after initViews because loadPage reads adapter.getItems() and swipeRefreshLayout,
        // which initViews sets.
        refresh();
    }
    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);

        adapter = new MessageCenterAdapter();
        // Sets the adapter's current language from the theme manager. Each item's own language is
        // later read with getItemLanguage when opening details.
        adapter.setCurrentLanguage(TUIThemeManager.getInstance().getNowLanguage());

        adapter.setOnItemClickListener(item -> {
            Intent intent = new Intent(getContext(), MessageDetailActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("message_id", item.getMessageId());
            // A tap on the item body passes target_tab -1, while onCommentClick passes 0. Apart
            // from that, the two intents are built the same way.
            intent.putExtra("target_tab", -1);
            intent.putExtra("language", adapter.getItemLanguage(item.getMessageId()));
            detailActivityLauncher.launch(intent);
        });

        adapter.setOnActionClickListener(new MessageCenterAdapter.OnActionClickListener() {
            @Override
            public void onLikeClick(MessageCenterItem item) {
                handleLikeClick(item);
            }

            @Override
            public void onCommentClick(MessageCenterItem item) {
                Intent intent = new Intent(getContext(), MessageDetailActivity.class);
                intent.putExtra("user_id", item.getUserId());
                intent.putExtra("message_id", item.getMessageId());
                intent.putExtra("target_tab", 0);
                intent.putExtra("language", adapter.getItemLanguage(item.getMessageId()));
                detailActivityLauncher.launch(intent);
            }

            @Override
            public void onShareClick(MessageCenterItem item) {
                // The share and settings sheets are shown on the parent fragment's parent manager,
                // so neither opens when this fragment has no parent.
                Fragment parent = getParentFragment();
                if (parent == null) {
                    return;
                }
                MomentShareHelper.showShareDialog(parent.getParentFragmentManager(),
                        item, new ShareBottomSheetDialog.OnShareActionListener() {
                            @Override
                            public void onShareToFriend(MessageCenterItem shareItem) {
                                // Opens the forward picker through TUICore with this fragment as
                                // host. The chosen conversations come back to handleForwardResult
                                // together with the item being shared.
                                TUICore.startActivityForResult(DynamicFeedPageFragment.this,
                                        "TUIForwardSelectActivity", null,
                                        result -> handleForwardResult(result, shareItem));
                            }

                            @Override
                            public void onShareToMoments(MessageCenterItem shareItem) {
                            }

                            @Override
                            public void onShareToWechat(MessageCenterItem shareItem) {
                            }

                            @Override
                            public void onShareCompleted(MessageCenterItem shareItem) {
                                // After a share completes, the item returned by the sheet is
                                // pushed to the adapter so its row redraws.
                                if (adapter != null) {
                                    adapter.updateItem(shareItem);
                                }
                            }
                        });
            }

            @Override
            public void onUserClick(MessageCenterItem item) {
                if (item != null) {
                    String userUuid = item.getUserUuid();
                    // Opens the user's homepage only when the item carries a non-empty uuid.
                    // Otherwise the tap is ignored.
                    if (!TextUtils.isEmpty(userUuid)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userID", userUuid);
                        TUICore.startActivity("UserHomepageActivity", bundle);
                    }
                }
            }

            @Override
            public void onSettingClick(MessageCenterItem item) {
                if (item == null) {
                    return;
                }
                Fragment parent = getParentFragment();
                if (parent == null) {
                    return;
                }
                // Opens the per-item action sheet. Only its delete and report actions do anything
                // here, and reply is a no-op.
                MessageItemActionBottomSheetDialog.show(parent.getParentFragmentManager(),
                        item, false, false,
                        new MessageItemActionBottomSheetDialog.OnItemActionListener() {
                            @Override
                            public void onReply(Object item) {
                            }

                            @Override
                            public void onDelete(Object item) {
                                if (item instanceof MessageCenterItem) {
                                    handleDeleteClick((MessageCenterItem) item);
                                }
                            }

                            @Override
                            public void onReport(Object item) {
                                if (item instanceof MessageCenterItem) {
                                    MessageCenterItem messageItem = (MessageCenterItem) item;
                                    // Opens the report screen for this message, tagged with the
                                    // same "message_list" source that the like calls use.
                                    ReportActivity.startMessage(getContext(),
                                            messageItem.getMessageId(), "message_list");
                                }
                            }
                        });
            }

            @Override
            public void onEditClick(MessageCenterItem item) {
                // 不支持编辑
            }

            @Override
            public void onDeleteClick(MessageCenterItem item) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Settles swipe direction between the list and any scrolling parent. The parent is blocked
        // on touch-down and released only when the gesture turns out to be horizontal.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private float startX;
            private float startY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv,
                                                 @NonNull MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = e.getX();
                        startY = e.getY();
                        // Blocks the parent from intercepting from the start of the gesture, so a
                        // vertical drag stays with the list.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(e.getX() - startX);
                        float dy = Math.abs(e.getY() - startY);
                        // Compares total travel since ACTION_DOWN. For example, dx 30 and dy 10
                        // hand the gesture back to the parent, while dx 10 and dy 30 keep it in
                        // the list.
                        if (dx > dy) {
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        break;
                }
                // Never consumes the event, so the list's own scrolling and clicks go on as usual.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        emptyView.setOnClickListener(v -> refresh());

        // Converts the dp threshold to pixels once. At density 3 it is 108 px, and at density 2 it
        // is 72 px.
        final int directionThresholdPx = (int) (DIRECTION_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Lets the adapter stop any audio whose row has scrolled out of view, on every
                // scroll step.
                adapter.checkAndStopIfOutOfView(recyclerView);

                if (scrollCallback != null) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    boolean shouldShowScrollTop = false;
                    if (lm != null) {
                        int firstVisible = lm.findFirstVisibleItemPosition();
                        // With the threshold of 3, the button is requested once item 3 is the
                        // first visible row and withdrawn again at 2 or below.
                        shouldShowScrollTop = firstVisible >= SCROLL_TOP_ITEM_THRESHOLD;
                    }
                    if (shouldShowScrollTop != isScrollTopShowing) {
                        isScrollTopShowing = shouldShowScrollTop;
                        scrollCallback.onShowScrollTop(shouldShowScrollTop);
                    }

                    if (dy > 0) {
                        // Any scroll in the opposite direction throws away the opposite running
                        // sum. For example, a sum of 80 followed by dy -10 becomes min(80,0)-10 =
                        // -10, and a sum of -50 followed by dy 40 becomes 40.
                        scrollDirectionDelta = Math.max(scrollDirectionDelta, 0) + dy;
                    } else if (dy < 0) {
                        scrollDirectionDelta = Math.min(scrollDirectionDelta, 0) + dy;
                    }

                    // At 108 px, downward steps of 40, 40 and 40 add up to 120, which flips to
                    // hidden and resets the sum. Afterwards, only an upward sum below -108 shows
                    // the button again.
                    if (!isFabMessageHidden && scrollDirectionDelta > directionThresholdPx) {
                        isFabMessageHidden = true;
                        scrollDirectionDelta = 0;
                        scrollCallback.onScrollDirectionChanged(true);
                    } else if (isFabMessageHidden && scrollDirectionDelta < -directionThresholdPx) {
                        isFabMessageHidden = false;
                        scrollDirectionDelta = 0;
                        scrollCallback.onScrollDirectionChanged(false);
                    }
                }

                // Upward or zero scrolls never trigger paging.
                if (dy <= 0) {
                    return;
                }

                // Asks for the next page only when the list cannot scroll further down, meaning
                // its last row is fully reached.
                if (!recyclerView.canScrollVertically(1)) {
                    requestLoadNextPage();
                }
            }
        });
    }

    /**
     * Resets paging and the scroll-tracking state, then loads page 1, which replaces the adapter's
     * items. It is reached from swipe-to-refresh, a tap on the empty view and onViewCreated.
     */
    public void refresh() {
        pageNo = 1;
        hasMore = true;
        scrollDirectionDelta = 0;
        isScrollTopShowing = false;
        isFabMessageHidden = false;
        loadPage(true);
    }

    private void loadNextPage() {
        // Once a page has reported no more data, the footer shows NO_MORE over a non-empty list
        // and stays hidden over an empty one. No request is made.
        if (!hasMore) {
            safeSetFooterState(adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()
                    ? MessageCenterAdapter.FooterState.NO_MORE
                    : MessageCenterAdapter.FooterState.HIDDEN);
            return;
        }
        loadPage(false);
    }

    private void loadPage(boolean isRefresh) {
        // Only one list request runs at a time. A refresh or next-page call made while loading is
        // dropped, not queued.
        if (isLoading) {
            return;
        }

        isLoading = true;

        // Disposes any previous list subscription so that only the newest request can deliver
        // results.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }

        if (isRefresh) {
            safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
            hideEmpty();
            // The centered progress bar appears only when the list is empty. Over existing rows,
            // the swipe indicator is the only sign of a refresh.
            showLoading(adapter.getItems().isEmpty());
        } else {
            safeSetFooterState(MessageCenterAdapter.FooterState.LOADING);
        }

        // Snapshot of the page being asked for. The callback uses it to choose between replacing
        // and appending, and to work out the next pageNo, even if the pageNo field changes in the
        // meantime.
        final int requestPageNo = pageNo;

        listDisposable = MessageCenterService.getInstance().fetchMessageList(requestPageNo, DEFAULT_PAGE_SIZE, visibilityScope,
                new MessageCenterService.MessageListCallback() {
                    @Override
                    public void onSuccess(MessageCenterPageResult result) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);

                        safeSetItems(result, requestPageNo);
                        hasMore = result.isHasMore();
                        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                            safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);
                            showEmpty(getResources().getString(R.string.no_data),
                                    getResources().getString(R.string.business_list_retry));
                        } else {
                            // A non-empty list keeps the footer hidden while more pages exist and
                            // shows NO_MORE after the last page.
                            safeSetFooterState(hasMore
                                    ? MessageCenterAdapter.FooterState.HIDDEN
                                    : MessageCenterAdapter.FooterState.NO_MORE);
                        }

                        if (hasMore) {
                            // For example, after page 3 returns with more data pageNo becomes 4.
                            // After a last page pageNo stays put, and loadNextPage stops on
                            // hasMore anyway.
                            pageNo = requestPageNo + 1;
                        }
                        // isLoading is cleared only at the end of each callback, so a
                        // bottom-reached event that fires during the request is ignored.
                        isLoading = false;
                    }

                    @Override
                    public void onError(final String errorMessage) {
                        swipeRefreshLayout.setRefreshing(false);
                        showLoading(false);
                        // On failure pageNo is left unchanged, so the next bottom-reached event
                        // asks for the same page again.
                        safeSetFooterState(MessageCenterAdapter.FooterState.HIDDEN);

                        ToastUtil.toastShortMessage(TextUtils.isEmpty(errorMessage)
                                ? getResources().getString(R.string.load_failed)
                                : errorMessage);

                        // The failure empty view appears only when nothing is listed. Rows that
                        // are already shown stay visible after a failed next page.
                        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                            showEmpty(getResources().getString(R.string.load_failed),
                                    getResources().getString(R.string.business_list_retry));
                        }

                        isLoading = false;
                    }
                });
    }

    /**
     * 预加载：滚动到最底部时调用。
     */
    private void requestLoadNextPage() {
        if (pendingLoadMorePosted) {
            return;
        }
        pendingLoadMorePosted = true;
        if (recyclerView != null) {
            // Posting moves the load out of the current scroll callback into a later run of the
            // view's message queue, where the flag is cleared first so a later bottom-reached
            // event can post again.
            recyclerView.post(() -> {
                pendingLoadMorePosted = false;
                loadNextPage();
            });
        } else {
            // Without a list view the load runs at once, and the flag is cleared before it.
            pendingLoadMorePosted = false;
            loadNextPage();
        }
    }

    private void safeSetFooterState(final MessageCenterAdapter.FooterState state) {
        if (adapter == null) {
            return;
        }
        // Footer changes are posted while the list is computing a layout or is not idle, and are
        // applied directly otherwise.
        if (recyclerView != null
                && (recyclerView.isComputingLayout()
                || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
            if (recyclerView != null) {
                recyclerView.post(() -> adapter.setFooterState(state));
                return;
            }
        }
        adapter.setFooterState(state);
    }

    /**
     * 把网络数据安全地写入 adapter。
     */
    private void safeSetItems(final MessageCenterPageResult result, final int requestPageNo) {
        if (adapter == null) {
            return;
        }
        // Uses the same busy test as safeSetFooterState, so items are posted rather than applied
        // during layout or scrolling.
        boolean busy = recyclerView != null
                && (recyclerView.isComputingLayout()
                || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        Runnable r = () -> {
            // Page 1 replaces every item, which covers both the first load and a refresh. Later
            // pages append to the list.
            if (requestPageNo == 1) {
                adapter.setItems(result.getList());
            } else {
                adapter.appendItems(result.getList());
            }
        };
        if (busy && recyclerView != null) {
            recyclerView.post(r);
        } else {
            r.run();
        }
    }

    private void showLoading(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showEmpty(String message, String actionText) {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            // The message and action text views are updated only when emptyView was found, since
            // all three come from the same layout.
            tvEmptyMessage.setText(message);
            tvEmptyAction.setText(actionText);
        }
    }

    private void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void handleLikeClick(final MessageCenterItem item) {
        // A user id of zero or less is treated as not logged in. The request is not sent and a
        // toast is shown.
        final int currentUserId = UserInfo.getInstance().getMain_id();
        if (currentUserId <= 0) {
            ToastUtil.toastShortMessage(
                    getResources().getString(R.string.edit_password_user_not_login));
            return;
        }

        final long messageId = item.getMessageId();
        // The like state before the request decides whether to call unlike or like, and which way
        // the local count moves when it succeeds.
        final boolean wasLiked = item.isLiked();

        // A previous like request is kept until the view is destroyed, so its callback is still
        // delivered.
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            pendingDisposables.add(likeDisposable);
        }

        MessageCenterService.LikeCallback callback = new MessageCenterService.LikeCallback() {
            @Override
            public void onSuccess() {
                // 服务端点赞/取消点赞成功后，在本地切换点赞状态并调整点赞数量
                if (wasLiked) {
                    item.setLiked(false);
                    // The count is changed by one only after the server succeeds, and it never
                    // drops below zero. For example, 5 liked becomes 4 unliked, and 0 liked stays
                    // at 0.
                    item.setLikeCount(Math.max(0, item.getLikeCount() - 1));
                } else {
                    item.setLiked(true);
                    item.setLikeCount(item.getLikeCount() + 1);
                }
                adapter.updateItem(item);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil.toastShortMessage(errorMessage != null ? errorMessage : "操作失败");
            }
        };

        // The returned subscription replaces likeDisposable, and the previous one has already been
        // moved into pendingDisposables above.
        if (wasLiked) {
            likeDisposable = MessageCenterService.getInstance()
                    .unlikeMessage("message_list", currentUserId, messageId, callback);
        } else {
            likeDisposable = MessageCenterService.getInstance()
                    .likeMessage("message_list", currentUserId, messageId, callback);
        }
    }

    private void handleDeleteClick(MessageCenterItem item) {
        final int currentUserId = UserInfo.getInstance().getMain_id();
        if (currentUserId <= 0) {
            ToastUtil.toastShortMessage(
                    getResources().getString(R.string.edit_password_user_not_login));
            return;
        }

        final long messageId = item.getMessageId();
        // Rejects ids of zero or less before any request, matching the positive-id check in
        // handleDetailResult.
        if (messageId <= 0) {
            ToastUtil.toastShortMessage("消息ID无效");
            return;
        }

        // Same handling as for likes: a still-running earlier delete is kept in pendingDisposables
        // rather than dropped.
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            pendingDisposables.add(deleteDisposable);
        }

        deleteDisposable = MessageCenterService.getInstance().deleteMessage(
                currentUserId, messageId, new MessageCenterService.DeleteMessageCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShortMessage(getString(R.string.delete_success));
                        if (adapter != null) {
                            // The row is removed locally by message id only after the server
                            // confirms. The empty view appears if that was the last row.
                            adapter.removeItem(messageId);
                            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                                showEmpty(getResources().getString(R.string.no_data),
                                        getResources().getString(R.string.business_list_retry));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(errorMessage)
                                ? getResources().getString(R.string.delete_failed)
                                : errorMessage);
                    }
                });
    }

    private void handleForwardResult(ActivityResult result, MessageCenterItem shareItem) {
        Intent intent = result.getData();
        // A cancelled or empty picker result carries no data, so nothing is sent.
        if (intent == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, Boolean> selectConversationMap = (HashMap<String, Boolean>) intent
                .getSerializableExtra("forward_select_conversation_key");
        // Does nothing when the picker returns no selected conversations.
        if (selectConversationMap == null || selectConversationMap.isEmpty()) {
            return;
        }
        // The sends answer later, maybe after the fragment is detached, so the toasts use the
        // context taken now.
        final Context context = requireContext();
        // Sends one share message for each selected conversation, passing the map's key and
        // Boolean flag through unchanged. Each send shows its own success or failure toast.
        for (Map.Entry<String, Boolean> entry : selectConversationMap.entrySet()) {
            MomentShareHelper.sendShareMessage(shareItem, entry.getKey(), entry.getValue(),
                    new MomentShareHelper.SendCallback() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(context,
                                    context.getString(R.string.share_success),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            Toast.makeText(context,
                                    context.getString(R.string.share_failed) + ": " + msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void handleDetailResult(ActivityResult result) {
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        // A detail screen that deleted its message reports the id as deleted_message_id. An id of
        // 0, which is also the default when the extra is missing, removes nothing.
        if (result.getResultCode() == MessageDetailActivity.RESULT_DELETED) {
            long deletedMessageId = data.getLongExtra("deleted_message_id", 0);
            if (deletedMessageId > 0 && adapter != null) {
                adapter.removeItem(deletedMessageId);
                if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                    showEmpty(getResources().getString(R.string.no_data),
                            getResources().getString(R.string.business_list_retry));
                }
            }
        } else if (result.getResultCode() == MessageDetailActivity.RESULT_UPDATED) {
            // For an update, only the first item with the matching id is changed. Each count or
            // flag is overwritten only when its extra is present, and missing extras keep the
            // current value.
            long messageId = data.getLongExtra("message_id", 0);
            if (messageId > 0 && adapter != null) {
                List<MessageCenterItem> items = adapter.getItems();
                if (items != null) {
                    for (MessageCenterItem item : items) {
                        if (item != null && item.getMessageId() == messageId) {
                            if (data.hasExtra("like_count")) {
                                item.setLikeCount(data.getIntExtra("like_count",
                                        item.getLikeCount()));
                            }
                            if (data.hasExtra("is_liked")) {
                                item.setLiked(data.getBooleanExtra("is_liked",
                                        item.isLiked()));
                            }
                            if (data.hasExtra("comment_count")) {
                                item.setCommentCount(data.getIntExtra("comment_count",
                                        item.getCommentCount()));
                            }
                            // One updateItem call redraws the row after all three fields have been
                            // patched.
                            adapter.updateItem(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Stops any audio the adapter is playing whenever the fragment leaves the foreground.
            adapter.stopAllAudio();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        if (likeDisposable != null && !likeDisposable.isDisposed()) {
            likeDisposable.dispose();
        }
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            deleteDisposable.dispose();
        }
        // clear() disposes every superseded like and delete request, so none of their callbacks
        // reach this fragment once its views are gone.
        pendingDisposables.clear();
        // Reset because the disposed list request will never run its callback to clear the flag.
        // Without this, a recreated view could not load again.
        isLoading = false;
    }

    /**
     * The callback is read on each scroll step. Until it is set, or while it is null, the
     * scroll-top and direction tracking is skipped entirely, but paging still works.
     */
    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }
}

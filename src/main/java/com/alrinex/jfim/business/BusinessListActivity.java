/*
 * Shows the merchants from MerchantService in a RecyclerView, with pull-to-refresh, a progress bar
 * for non-swipe loads, and an empty view that doubles as a retry button. Each fetch disposes the
 * previous request before starting. Tapping an item opens BusinessDetailActivity with the merchant
 * stored under BusinessEditActivity's extra keys. The send action opens a one-to-one TUICore chat
 * whose target is the merchant UUID.
 */
package com.alrinex.jfim.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.business.adapter.BusinessListAdapter;
import com.alrinex.jfim.business.model.MerchantInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

/**
 * 商户列表页面：展示商户列表，支持点击查看详情、发送消息与下拉刷新。
 */
public class BusinessListActivity extends BaseLightActivity {

    private static final String TAG = "BusinessListActivity";

    private TitleBarLayout titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;

    private BusinessListAdapter adapter;
    private Disposable merchantDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);

        // The service is initialised before the first fetch in this activity.
        MerchantService.getInstance().init();

        initViews();
        fetchBusinessList(false);
    }

    private void initTitle() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.business_list), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener((view) -> finish());
    }

    private void initViews() {
        initTitle();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.empty_view);
        tvEmptyMessage = findViewById(R.id.tv_empty_message);
        tvEmptyAction = findViewById(R.id.tv_empty_action);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Passing true skips the progress bar, because SwipeRefreshLayout already shows its own
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> fetchBusinessList(true));

        adapter = new BusinessListAdapter(new BusinessListAdapter.OnMerchantActionListener() {
            @Override
            public void onMerchantSelected(MerchantInfo merchant) {
                openBusinessDetail(merchant);
            }

            @Override
            public void onSendMessage(MerchantInfo merchant) {
                openChat(merchant);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A tap anywhere on the empty view retries with the full progress bar.
        emptyView.setOnClickListener(v -> fetchBusinessList(false));
    }

    private void fetchBusinessList(boolean fromSwipe) {
        if (!fromSwipe) {
            showLoading(true);
        }
        // The empty view is hidden before each request and shown again only by the callbacks.
        hideEmpty();

        // Disposing an earlier request, for example a tap retry overlapped by a swipe, stops it
        // from also writing results into the adapter.
        if (merchantDisposable != null && !merchantDisposable.isDisposed()) {
            merchantDisposable.dispose();
        }

        merchantDisposable = MerchantService.getInstance().fetchMerchantList(new MerchantService.MerchantListCallback() {
            @Override
            public void onSuccess(List<MerchantInfo> merchants) {
                // Both indicators are reset whichever one started the fetch.
                swipeRefreshLayout.setRefreshing(false);
                showLoading(false);
                // The adapter receives the result even when it is null or empty, so old rows are
                // cleared before the empty view is shown.
                adapter.setItems(merchants);
                if (merchants == null || merchants.isEmpty()) {
                    showEmpty(getString(R.string.business_list_empty), getString(R.string.business_list_retry));
                }
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
                showLoading(false);
                ToastUtil.toastShortMessage(TextUtils.isEmpty(error)
                        ? getString(R.string.business_list_load_failed) : error);
                // After an error, rows already shown stay visible and only a toast appears; the
                // empty view is used only when nothing is shown.
                if (adapter == null || adapter.getItemCount() == 0) {
                    showEmpty(getString(R.string.business_list_load_failed), getString(R.string.business_list_retry));
                }
            }
        });
    }

    private void openBusinessDetail(MerchantInfo merchant) {
        Intent intent = new Intent(this, BusinessDetailActivity.class);
        // Reusing the edit screen's extra keys lets the detail screen pass the same extras on to
        // BusinessEditActivity.
        intent.putExtra(BusinessEditActivity.EXTRA_MERCHANT_UUID, merchant.getUuid());
        intent.putExtra(BusinessEditActivity.EXTRA_MERCHANT_INFO, merchant);
        startActivity(intent);
    }

    private void openChat(MerchantInfo merchant) {
        String targetId = merchant.getUuid();
        // The UUID is the chat target; without one, the load-failed message is shown instead of
        // opening a chat.
        if (TextUtils.isEmpty(targetId)) {
            ToastUtil.toastShortMessage(getString(R.string.business_list_load_failed));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("chatId", targetId);
        // The chat title falls back to the UUID when the company name is empty.
        bundle.putString("chatName", TextUtils.isEmpty(merchant.getCompanyName())
                ? targetId : merchant.getCompanyName());
        bundle.putInt("chatType", V2TIMConversation.V2TIM_C2C);
        TUICore.startActivity("TUIC2CChatActivity", bundle);
    }

    private void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showEmpty(String message, String actionText) {
        emptyView.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText(message);
        tvEmptyAction.setText(actionText);
    }

    private void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending list request when the activity is destroyed.
        if (merchantDisposable != null && !merchantDisposable.isDisposed()) {
            merchantDisposable.dispose();
        }
    }
}

/*
 * Loads a friend's merchant profile and shows it as a vertical stack of block views, or an empty
 * view when there is nothing to show. onCreate reads the "userID" argument, and onViewCreated
 * binds the views, shows the spinner and starts the fetch. The service callback either hands the
 * page schema to renderBlocks or shows the empty state. If a host has registered through
 * setOnMerchantDataCallback, it gets one report per fetch result. The pending request is kept in
 * disposable and disposed in onDestroyView.
 */
package com.alrinex.jfim.userdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.block.BaseEditBlockView;
import com.alrinex.jfim.merchants.block.BlockViewNewFactory;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.userdetail.model.PageBlock;
import com.alrinex.jfim.userdetail.model.PageSchema;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Fragment - Friend's merchant tab
 * Displays merchant profile page blocks via BlockViewNewFactory
 */
public class FriendMerchantFragment extends Fragment {

    // Callback to notify host about data availability
    public interface OnMerchantDataCallback {
        /**
         * Receives false on a fetch error or when no block view ends up in the container, and true
         * when at least one block was added.
         */
        void onMerchantDataReady(boolean hasData);
    }

    /**
     * Empty when the "userID" argument is absent, and null when the fragment has no arguments at
     * all.
     */
    private String userUuid;
    private LinearLayout blockContainer;
    private ProgressBar loadingProgress;
    private View emptyView;
    private TextView tvEmptyMessage;
    private TextView tvEmptyAction;

    /**
     * Checked for null before each report, so a result that arrives before a host registers is not
     * reported to it later.
     */
    @Nullable
    private OnMerchantDataCallback merchantDataCallback;

    /**
     * Subscription of the running profile request; onDestroyView disposes it.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userUuid = getArguments().getString("userID", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_merchant, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        blockContainer = view.findViewById(R.id.block_container);
        emptyView = view.findViewById(R.id.empty_view);
        
        ImageView ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
        // The cast assumes the icon sits in a ConstraintLayout; a bias of 0.1 places it near the
        // top rather than centred.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivEmptyIcon.getLayoutParams();
        params.verticalBias = 0.1f;
        ivEmptyIcon.setLayoutParams(params);
        
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);
        loadingProgress = view.findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);

        // Runs after every view is bound, because both callbacks use loadingProgress,
        // blockContainer and emptyView.
        loadData();
    }

    private void loadData() {
        // Called on every view creation, so a recreated view initialises the service again before
        // fetching.
        UserDetailService.getInstance().init();
        disposable = UserDetailService.getInstance().fetchMerchantProfile(userUuid,
                new UserDetailService.MerchantProfileCallback() {
                    @Override
                    public void onSuccess(MerchantProfileData data,PageSchema schema) {
                        loadingProgress.setVisibility(View.GONE);
                        renderBlocks(schema);
                    }

                    @Override
                    public void onError(String error) {
                        loadingProgress.setVisibility(View.GONE);
                        // An error leaves any earlier blocks in the container and lays the empty
                        // view over them.
                        showEmpty(true);
                        // Notify host: no merchant data available
                        if (merchantDataCallback != null) {
                            merchantDataCallback.onMerchantDataReady(false);
                        }
                    }
                });
    }

    /**
     * Rebuild blockContainer using the page schema blocks.
     */
    private void renderBlocks(@Nullable PageSchema schema) {
        // Cleared first so a repeated render replaces the blocks instead of adding to them.
        blockContainer.removeAllViews();
        // A null schema, a null block list or an empty block list shows the empty state. This
        // early return tells the host there is no data.
        if (schema == null || schema.getBlocks() == null || schema.getBlocks().isEmpty()) {
            showEmpty(true);
            if (merchantDataCallback != null) {
                merchantDataCallback.onMerchantDataReady(false);
            }
            return;
        }
        showEmpty(false);

        String language = TUIThemeManager.getInstance().getNowLanguage();
        // Turns 12dp into pixels and truncates the result: at density 2.625 this gives 31.5,
        // stored as 31.
        int marginPx = (int) (12 * getResources().getDisplayMetrics().density);

        for (PageBlock block : schema.getBlocks()) {
            if (!block.isVisible()) continue;

            // The factory can return null for a block it cannot build, and such blocks are
            // skipped.
            BaseEditBlockView view = BlockViewNewFactory.create(
                    requireContext(), block, language, false);
            if (view != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every added block gets this bottom margin, the last one included.
                params.bottomMargin = marginPx;
                view.setLayoutParams(params);
                blockContainer.addView(view);
            }
        }

        // If no blocks were actually added (all invisible/unsupported),
        // fall through to the empty state rather than showing a blank area.
        boolean hasAnyBlock = blockContainer.getChildCount() > 0;
        if (!hasAnyBlock) {
            showEmpty(true);
        }

        // Reports true only when at least one visible, buildable block was added.
        boolean hasData = hasAnyBlock;
        if (merchantDataCallback != null) {
            merchantDataCallback.onMerchantDataReady(hasData);
        }
    }

    private void showEmpty(boolean show) {
        // Guards against calls made before onViewCreated has bound the views; tvEmptyAction is
        // bound in the same step as emptyView.
        if (emptyView != null) {
            tvEmptyAction.setVisibility(View.GONE);
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callback from touching views that belonged to the destroyed view
        // hierarchy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Replaces any earlier callback; passing null stops the reports.
     */
    public void setOnMerchantDataCallback(@Nullable OnMerchantDataCallback callback) {
        this.merchantDataCallback = callback;
    }
}

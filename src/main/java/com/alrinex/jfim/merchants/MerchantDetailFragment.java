/*
 * Loads the current user's own merchant profile through UserDetailService and shows it read-only.
 * While a request runs, a progress bar is shown and the fixed edit button is hidden. On success,
 * the status card is updated from the profile data and each visible block of the page schema is
 * rendered through BlockViewNewFactory into a vertical container. If nothing renders, or the
 * request fails, an empty view with an edit action appears instead. Editing goes to the host
 * activity when it implements OnMerchantActionListener, and otherwise starts
 * MerchantsCreateNewActivity in edit mode. The disposable holds the latest request; it is disposed
 * before each reload and in onDestroyView.
 */
package com.alrinex.jfim.merchants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.alrinex.jfim.R;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.merchants.block.BaseEditBlockView;
import com.alrinex.jfim.merchants.block.BlockViewNewFactory;
import com.alrinex.jfim.userdetail.UserDetailService;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.userdetail.model.PageBlock;
import com.alrinex.jfim.userdetail.model.PageSchema;

import io.reactivex.rxjava3.disposables.Disposable;

public class MerchantDetailFragment extends Fragment {
    private static final String TAG = "MerchantDetailFragment";

    private LinearLayout blockContainer;
    private View emptyView;
    private TextView tvEmptyAction;
    private TextView tvEmptyMessage;
    private Button fixedEditButton;
    private ProgressBar loadingProgress;
    private View statusView;
    /**
     * Set only when the host context implements the interface; when it stays null,
     * openMerchantCreate starts the create activity itself.
     */
    private OnMerchantActionListener actionListener;

    private Disposable disposable;
    /**
     * Stays 0 until a successful load with non-null data, and becomes 0 again when a load returns
     * null data; this value is passed along when editing.
     */
    private int merchantId;

    public interface OnMerchantActionListener {
        void onEditMerchant(int merchantId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnMerchantActionListener) {
            actionListener = (OnMerchantActionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_merchant_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blockContainer = view.findViewById(R.id.block_container);
        emptyView = view.findViewById(R.id.empty_view);
        statusView = view.findViewById(R.id.status_view);
        fixedEditButton = view.findViewById(R.id.btn_fixed_edit_merchant);
        loadingProgress = view.findViewById(R.id.loading_progress);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_message);
        tvEmptyAction = view.findViewById(R.id.tv_empty_action);

        // The status card stays hidden until a loaded profile with a nonzero status and a
        // non-empty page schema shows it.
        statusView.setVisibility(View.GONE);

        android.widget.ImageView ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
        if (ivEmptyIcon != null) {
            // The cast requires the icon's parent to be a ConstraintLayout; with any other layout
            // params it throws ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivEmptyIcon.getLayoutParams();
            params.verticalBias = 0.1f; // top
            ivEmptyIcon.setLayoutParams(params);
        }

        if (fixedEditButton != null) {
            fixedEditButton.setOnClickListener(v -> openMerchantCreate());
        }
        loadData();
    }

    /**
     * loadData writes to views found in onViewCreated, so nothing happens when no view exists.
     */
    public void refresh() {
        if (getView() == null) return;
        loadData();
    }

    private void loadData() {
        UserInfo.getInstance().getMain_id();

        // Disposes any request still running, so only the newest fetch stays active.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        loadingProgress.setVisibility(View.VISIBLE);
        // Hidden during the load; renderBlocks shows it again only once at least one block view
        // has been added.
        showFixedEditButton(false);
        // init is called before every fetch, not just the first one.
        UserDetailService.getInstance().init();
        disposable = UserDetailService.getInstance().fetchOwnMerchantProfile(new UserDetailService.MerchantProfileCallback() {
            @Override
            public void onSuccess(@Nullable MerchantProfileData data, @Nullable PageSchema schema) {
                loadingProgress.setVisibility(View.GONE);

                merchantId = data == null ? 0 : data.getMerchantId();
                updateStatusView(data);
                renderBlocks(schema);
            }

            @Override
            public void onError(@Nullable String message) {
                loadingProgress.setVisibility(View.GONE);
                // The error message is not shown; the empty view with its edit action takes the
                // place of the content, and the status card keeps its earlier state.
                showEmpty(true);
            }
        });
    }

    private void renderBlocks(@Nullable PageSchema schema) {
        // Clears views from any earlier load so that a refresh does not show blocks twice.
        blockContainer.removeAllViews();
        if (schema == null || schema.getBlocks() == null || schema.getBlocks().isEmpty()) {
            showEmpty(true);
            return;
        }
        showEmpty(false);
        String lang = TUIThemeManager.getInstance().getNowLanguage();
        int margin = dp(12);
        for (PageBlock block : schema.getBlocks()) {
            // Hidden blocks and block types the factory cannot build are skipped, so a non-empty
            // schema can still leave the container empty; the check after the loop covers that
            // case.
            if (!block.isVisible()) continue;

            BaseEditBlockView blockView = BlockViewNewFactory.create(requireContext(), block, lang, false);
            if (blockView == null) continue;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Gives each block 12 dp of space below it.
            params.bottomMargin = margin;
            blockView.setLayoutParams(params);
            blockContainer.addView(blockView);
        }

        if (blockContainer.getChildCount() == 0) {
            showEmpty(true);
        } else {
            showFixedEditButton(true);
        }
    }

    /**
     * The host listener takes priority; the activity is started only when no listener is attached.
     */
    private void openMerchantCreate() {
        if (actionListener != null) {
            actionListener.onEditMerchant(merchantId);
            return;
        }
        Intent intent = new Intent(requireContext(), MerchantsCreateNewActivity.class);
        intent.putExtra("edit_mode", true);
        intent.putExtra("merchant_id", merchantId);
        startActivity(intent);
    }

    /**
     * Null data leaves the card unchanged. Status 0 or an empty page schema hides it. Statuses 1,
     * 2 and 3 each set their own colors, icon and texts, and any other status hides it.
     */
    private void updateStatusView(@Nullable MerchantProfileData data) {
        if (statusView == null) return;
        if (data == null) {
            return;
        }
        int status = data.getStatus();
        if (status == 0) {
            statusView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(data.getPageSchema())) {
            statusView.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "updateStatusView: 333333333 "+ status);
            statusView.setVisibility(View.VISIBLE);
            // The layout must make status_view a CardView, or this cast throws.
            CardView card = (CardView) statusView;
            ImageView ivIcon = statusView.findViewById(R.id.iv_status_icon);
            TextView tvTitle = statusView.findViewById(R.id.tv_status_title);
            TextView tvMessage = statusView.findViewById(R.id.tv_status_message);
            
            if (ivIcon == null || tvTitle == null || tvMessage == null) {
                return;
            }
            
            switch (status) {
                case 1:
                    card.setCardBackgroundColor(0xFFE8F5E9);
                    ivIcon.setImageResource(R.drawable.ic_check_circle);
                    tvTitle.setText(R.string.merchant_status_approved_title);
                    tvTitle.setTextColor(0xFF2E7D32);
                    tvMessage.setText(R.string.merchant_status_approved_message);
                    tvMessage.setTextColor(0xFF558B2F);
                    break;
                    
                case 2:
                    card.setCardBackgroundColor(0xFFFFF9C4);
                    ivIcon.setImageResource(R.drawable.ic_pending_circle);
                    tvTitle.setText(R.string.merchant_status_pending_title);
                    tvTitle.setTextColor(0xFFF57C00);
                    tvMessage.setText(R.string.merchant_status_pending_message);
                    tvMessage.setTextColor(0xFFF57C00);
                    break;
                    
                case 3:
                    card.setCardBackgroundColor(0xFFFFEBEE);
                    ivIcon.setImageResource(R.drawable.ic_cancel_circle);
                    tvTitle.setText(R.string.merchant_status_rejected_title);
                    tvTitle.setTextColor(0xFFC62828);
                    
                    // An empty reason shows the default rejection text; otherwise the reason is
                    // inserted into the formatted resource string.
                    String reason = data.getRejectReason();
                    if (TextUtils.isEmpty(reason)) {
                        tvMessage.setText(R.string.merchant_status_rejected_default);
                    } else {
                        tvMessage.setText(getString(R.string.merchant_status_rejected_reason, reason));
                    }
                    tvMessage.setTextColor(0xFFC62828);
                    break;
                    
                default:
                    statusView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Sets the empty view's message and its edit action every time it is called. It always hides
     * the fixed edit button, even when show is false; renderBlocks turns the button back on
     * afterwards when blocks were added. If emptyView is null, only the button is affected.
     */
    private void showEmpty(boolean show) {
        if (emptyView != null) {
            if (tvEmptyMessage != null) {
                tvEmptyMessage.setText(getResources().getString(R.string.no_merchant_info));
            }
            if (tvEmptyAction != null) {
                tvEmptyAction.setText("编辑商户信息");
                tvEmptyAction.setVisibility(View.VISIBLE);
                tvEmptyAction.setOnClickListener(v -> openMerchantCreate());
            }

            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        showFixedEditButton(false);
    }

    private void showFixedEditButton(boolean show) {
        if (fixedEditButton != null) {
            fixedEditButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        // At density 3.0, dp(12) = (int)(36.5) = 36.
        return (int) (value * density + 0.5f);
    }

    @Override
    public void onDestroyView() {
        // Disposes a request still running when the view goes away, since its callbacks write to
        // this fragment's views.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}

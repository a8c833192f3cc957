/*
 * Shows one user's profile screen: it reads the user UUID from the launching intent, asks
 * UserDetailService for the profile data and a page schema, and builds one read-only block view
 * per schema block. onCreate wires up the views before loading, because the async callbacks write
 * to the title bar and block container. Success sets the title and renders the blocks. Failure, or
 * a schema with no blocks, replaces the content with a centred message. The request's Disposable
 * is kept so onDestroy can cancel a pending result.
 */
package com.alrinex.jfim.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.merchants.block.BaseEditBlockView;
import com.alrinex.jfim.merchants.block.BlockViewNewFactory;
import com.alrinex.jfim.userdetail.UserDetailService;
import com.alrinex.jfim.userdetail.model.MerchantProfileData;
import com.alrinex.jfim.userdetail.model.PageBlock;
import com.alrinex.jfim.userdetail.model.PageSchema;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 用户详情Activity，按照Schema动态渲染用户资料
 */
public class UserDetailActivity extends BaseLightActivity {

    private static final String TAG = "UserDetailActivity";
    /**
     * The extra key is "userID" even though it carries a UUID; start() and loadData() must use the
     * same key.
     */
    private static final String EXTRA_USER_UUID = "userID";

    private TitleBarLayout titleBar;
    private LinearLayout blockContainer;
    private FrameLayout loadingOverlay;
    private String language;
    private Disposable disposable;

    /**
     * The only helper that sets the extra loadData() expects. Launching any other way without it
     * closes the screen at once.
     */
    public static void start(Context context, String userUUID) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(EXTRA_USER_UUID, userUUID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        
        // Read once when the screen is created and passed to every block view, so a language
        // change takes effect only on a new instance.
        language = TUIThemeManager.getInstance().getNowLanguage();
        initViews();
        loadData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        blockContainer = findViewById(R.id.block_container);
        loadingOverlay = findViewById(R.id.loading_overlay);
        
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        String userUUID = getIntent().getStringExtra(EXTRA_USER_UUID);
        // A missing or empty UUID ends the screen with a toast; the return stops the request from
        // being sent after finish().
        if (TextUtils.isEmpty(userUUID)) {
            Toast.makeText(this, "user_uuid is empty", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showLoading(true);
        // The reference is stored only so onDestroy can dispose it; it may be null if the service
        // returns none.
        disposable = UserDetailService.getInstance().fetchMerchantProfile(userUUID, new UserDetailService.MerchantProfileCallback() {
            @Override
            public void onSuccess(MerchantProfileData data, PageSchema schema) {
                showLoading(false);
                
                // 设置标题
                if (data != null && !TextUtils.isEmpty(data.getCompanyName())) {
                    titleBar.setTitle(data.getCompanyName(), ITitleBarLayout.Position.MIDDLE);
                }
                
                // 渲染块
                renderBlocks(schema);
            }

            @Override
            public void onError(String errorMsg) {
                showLoading(false);
                Log.e(TAG, "加载失败: " + errorMsg);
                Toast.makeText(UserDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                // The error text is both toasted and left on screen in place of the blocks.
                showEmptyState(errorMsg);
            }
        });
    }

    /**
     * 根据Schema渲染块
     */
    private void renderBlocks(PageSchema schema) {
        // Clearing first makes rendering replace, not append to, anything shown before, such as an
        // earlier empty-state message.
        blockContainer.removeAllViews();

        if (schema == null || schema.getBlocks() == null || schema.getBlocks().isEmpty()) {
            showEmptyState(getString(R.string.no_merchant_info));
            return;
        }

        // Converts 12dp to pixels for the gap under each block; at density 3.0 that is 36px.
        int margin = (int) (12 * getResources().getDisplayMetrics().density);

        for (PageBlock block : schema.getBlocks()) {
            // 使用BlockViewNewFactory创建块视图（详情模式，editMode=false）
            BaseEditBlockView blockView = BlockViewNewFactory.create(this, block, language, false);
            // Blocks the factory returns null for are skipped without leaving a gap.
            if (blockView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.bottomMargin = margin;
                blockView.setLayoutParams(params);
                blockContainer.addView(blockView);
            }
        }
    }

    private void showEmptyState(String message) {
        // Removes any rendered blocks so the message is the only child.
        blockContainer.removeAllViews();
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextColor(Color.parseColor("#999999"));
        // The single-argument setTextSize uses sp units, so the text scales with the user's font
        // setting.
        textView.setTextSize(16);
        textView.setGravity(android.view.Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // 120dp pushes the message down from the top; at density 2.0 that is 240px.
        params.topMargin = (int) (120 * getResources().getDisplayMetrics().density);
        textView.setLayoutParams(params);
        blockContainer.addView(textView);
    }

    private void showLoading(boolean show) {
        // Guarded so a layout without the overlay view does not crash loading toggles.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so its callbacks do not run against a
        // destroyed screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

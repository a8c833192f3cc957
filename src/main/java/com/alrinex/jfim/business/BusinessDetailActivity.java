/*
 * Shows one merchant's profile and offers an edit button when the logged-in user is that merchant.
 * onCreate reads the merchant UUID and an optional parcelled MerchantInfo from the intent. If only
 * the UUID is present, it fetches the details through MerchantService; otherwise it binds what it
 * was given. The fetch shows a loading overlay, and both the success and error paths hide it and
 * call bindData, which falls back to the UUID or "--" for missing fields. The pending request is
 * kept as a Disposable and disposed in onDestroy.
 */
package com.alrinex.jfim.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.impl.GlideEngine;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;
import com.alrinex.jfim.business.model.MerchantInfo;
import com.alrinex.jfim.utils.DemoLog;

import io.reactivex.rxjava3.disposables.Disposable;

public class BusinessDetailActivity extends BaseLightActivity {
    private static final String TAG = "BusinessDetailActivity";
    /**
     * openEditPage passes the UUID and info to BusinessEditActivity under these same keys.
     */
    public static final String EXTRA_MERCHANT_UUID = "extra_merchant_uuid";
    public static final String EXTRA_MERCHANT_INFO = "extra_merchant_info";
    private static final int EDIT_BUSINESS_REQUEST_CODE = 1;

    /**
     * Also compared with the login user to decide whether editing is allowed, and shown as the
     * title when no company name is known.
     */
    private String merchantUuid;
    private MerchantInfo merchantInfo;
    private MerchantService merchantService;

    private TitleBarLayout titleBar;
    private ImageView ivLogo;
    private TextView tvCompanyName;
    private TextView tvBusinessScope;
    private TextView tvIntro;
    private TextView tvContactName;
    private TextView tvContactPosition;
    private View btnEdit;
    private View loadingOverlay;

    /**
     * Holds the request in flight; each fetch overwrites it, and onDestroy disposes it so
     * callbacks stop after the activity is gone.
     */
    private Disposable detailDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        merchantUuid = getIntent().getStringExtra(EXTRA_MERCHANT_UUID);
        merchantInfo = getIntent().getParcelableExtra(EXTRA_MERCHANT_INFO);
        merchantService = MerchantService.getInstance();
        merchantService.init();

        // Views must be looked up before either branch below, because bindData writes to them and
        // the fetch toggles the overlay.
        initViews();
        
        // 如果传入了UUID但没有传入完整信息，则通过API获取
        if (!TextUtils.isEmpty(merchantUuid) && merchantInfo == null) {
            fetchMerchantDetail();
        } else {
            bindData();
        }
    }
    
    /**
     * 通过API获取商户详情
     */
    private void fetchMerchantDetail() {
        // onCreate only gets here with a non-empty UUID, so this mainly guards later calls.
        if (TextUtils.isEmpty(merchantUuid)) {
            DemoLog.e(TAG, "商户UUID为空，无法获取详情");
            Toast.makeText(this, "商户UUID为空", Toast.LENGTH_SHORT).show();
            return;
        }
        
        DemoLog.i(TAG, "开始获取商户详情，uuid: " + merchantUuid);
        
        // 显示加载指示器
        showLoadingOverlay();
        
        detailDisposable = merchantService.fetchMerchantDetail(merchantUuid, new MerchantService.MerchantDetailCallback() {
            @Override
            public void onSuccess(MerchantInfo merchantInfo) {
                DemoLog.i(TAG, "获取商户详情成功");
                // Replaces the field so that bindData and a later openEditPage use the fetched
                // data.
                BusinessDetailActivity.this.merchantInfo = merchantInfo;
                
                // 隐藏加载指示器
                hideLoadingOverlay();
                
                // 绑定数据到界面
                bindData();
            }
            
            @Override
            public void onError(String errorMessage) {
                DemoLog.e(TAG, "获取商户详情失败: " + errorMessage);
                
                // 隐藏加载指示器
                hideLoadingOverlay();
                
                Toast.makeText(BusinessDetailActivity.this, "获取商户详情失败: " + errorMessage, Toast.LENGTH_SHORT).show();
                
                // 即使API调用失败，也尝试绑定已有的UUID数据
                bindData();
            }
        });
    }
    
    /**
     * 显示加载指示器
     */
    private void showLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏加载指示器
     */
    private void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.business_detail), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        ivLogo = findViewById(R.id.iv_logo);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvBusinessScope = findViewById(R.id.tv_business_scope);
        tvIntro = findViewById(R.id.tv_intro);
        tvContactName = findViewById(R.id.tv_contact_name);
        tvContactPosition = findViewById(R.id.tv_contact_position);
        btnEdit = findViewById(R.id.btn_edit);
        loadingOverlay = findViewById(R.id.loading_overlay);

        btnEdit.setOnClickListener(v -> openEditPage());
    }

    private void bindData() {
        // Each field is read null-safely so that bindData works before any merchant info has
        // arrived.
        String companyName = merchantInfo != null ? merchantInfo.getCompanyName() : null;
        String businessScope = merchantInfo != null ? merchantInfo.getBusinessScope() : null;
        String intro = merchantInfo != null ? merchantInfo.getCompanyIntroduction() : null;
        String contactName = merchantInfo != null ? merchantInfo.getContactName() : null;
        String contactPosition = merchantInfo != null ? merchantInfo.getContactPosition() : null;
        String logo = merchantInfo != null ? merchantInfo.getCompanyLogo() : null;

        // An empty company name falls back to the UUID, and if that is also empty, to "--".
        tvCompanyName.setText(TextUtils.isEmpty(companyName) ? safeText(merchantUuid) : companyName);
        tvBusinessScope.setText(safeText(businessScope));
        tvIntro.setText(safeText(intro));
        tvContactName.setText(safeText(contactName));
        tvContactPosition.setText(safeText(contactPosition));
        GlideEngine.loadUserIcon(ivLogo, logo, R.drawable.ic_no_pic, 0);

        updateEditButtonVisibility();
    }

    private void updateEditButtonVisibility() {
        String loginUserId = TUILogin.getLoginUser();
        // The button shows only when the login user id exactly equals the merchant UUID; both must
        // be non-empty, so no login hides it.
        boolean isSelf = !TextUtils.isEmpty(loginUserId)
                && !TextUtils.isEmpty(merchantUuid)
                && loginUserId.equals(merchantUuid);
        btnEdit.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }

    private void openEditPage() {
        // Without a UUID the click does nothing. The info is attached only when present, so the
        // edit page may receive just the UUID.
        if (TextUtils.isEmpty(merchantUuid)) {
            return;
        }
        Intent intent = new Intent(BusinessDetailActivity.this, BusinessEditActivity.class);
        intent.putExtra(EXTRA_MERCHANT_UUID, merchantUuid);
        if (merchantInfo != null) {
            intent.putExtra(EXTRA_MERCHANT_INFO, merchantInfo);
        }
        startActivityForResult(intent, EDIT_BUSINESS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_BUSINESS_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            DemoLog.i(TAG, "编辑成功，重新获取商户详情");
            if (!TextUtils.isEmpty(merchantUuid)) {
                // 重新获取最新数据
                fetchMerchantDetail();
            }
        }
    }

    /**
     * Used for every optional text field so that blanks show "--" instead of nothing.
     */
    private String safeText(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }
}

/*
 * Hosts the merchant detail fragment under a titled bar and opens the merchant edit screen when
 * the fragment's listener callback asks for it. The edit screen is started for a result, and on
 * return the fragment is told to refresh, whatever result code comes back.
 */
package com.alrinex.jfim.merchants;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.alrinex.jfim.R;

/**
 * 商户管理页面
 * 使用 MerchantDetailFragment 显示商户信息
 */
public class MerchantsManageActivity extends BaseLightActivity implements MerchantDetailFragment.OnMerchantActionListener {

    /**
     * Request code checked in onActivityResult to recognise a return from the edit screen.
     */
    private static final int REQUEST_EDIT_MERCHANT = 6201;

    private MerchantDetailFragment merchantDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_manage);

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 设置标题栏
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.profile_enterprise_manage_entry), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        // 创建商户详情 Fragment
        if (merchantDetailFragment == null) {
            // A new fragment is made on every onCreate, since the field starts out null in each
            // new activity instance. replace then puts it in place of whatever the container
            // already holds, including a fragment restored after recreation.
            merchantDetailFragment = new MerchantDetailFragment();
        }

        // 动态添加 Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, merchantDetailFragment);
        transaction.commit();
    }

    @Override
    public void onEditMerchant(int merchantId) {
        // 跳转到编辑商户页面
        Intent intent = new Intent(this, MerchantsCreateNewActivity.class);
        // The edit screen receives edit_mode set to true and the merchant id as extras.
        intent.putExtra("edit_mode", true);
        intent.putExtra("merchant_id", merchantId);
        startActivityForResult(intent, REQUEST_EDIT_MERCHANT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // resultCode is not checked, so the detail reloads even when the edit screen returns
        // without saving.
        if (requestCode == REQUEST_EDIT_MERCHANT) {
            // 从编辑页返回后刷新商户详情
            if (merchantDetailFragment != null) {
                merchantDetailFragment.refresh();
            }
        }
    }
}

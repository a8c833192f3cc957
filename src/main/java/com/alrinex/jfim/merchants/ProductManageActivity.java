/*
 * Hosts the product management screen: two ProductListFragment tabs in a ViewPager2, published
 * (status 1) first and unpublished (status 0) second, plus a button to create a product. The
 * activity is the OnProductActionListener for both tabs. Creating and editing open
 * ProductCreateActivity for a result. Publish, unpublish and delete call ProductManageService, and
 * unpublish and delete ask for confirmation first. After a successful change, or on return from
 * the create screen, refreshProductLists reloads every list fragment so both tabs show each
 * product's current state.
 */
package com.alrinex.jfim.merchants;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.userdetail.model.ProductItem;

public class ProductManageActivity extends BaseLightActivity implements ProductListFragment.OnProductActionListener {
    /**
     * Request codes that let onActivityResult recognise a return from the create or edit screen.
     */
    private static final int REQUEST_CREATE_PRODUCT = 6202;
    private static final int REQUEST_EDIT_PRODUCT = 6203;
    /**
     * Set by createFragment and null until the pager builds that tab; tabs restored from saved
     * state are not stored here.
     */
    private ProductListFragment publishedFragment;
    private ProductListFragment unpublishedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage);
        // Initialises the service before any tab fetches; each fragment also calls init before its
        // first load.
        ProductManageService.getInstance().init();
        initViews();
    }

    private void initViews() {
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.profile_product_center_entry), ITitleBarLayout.Position.MIDDLE);
        titleBar.getLeftGroup().setOnClickListener(v -> finish());

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        ProductPagerAdapter adapter = new ProductPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 builds the second tab without waiting for a swipe, so
        // a change made in one tab can reload the other.
        viewPager.setOffscreenPageLimit(2);

        // Tab position 0 shows the published list and position 1 the unpublished list, matching
        // the statuses createFragment passes.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            if (position == 0) {
                tab.setText(getResources().getString(R.string.tab_published));
            } else {
                tab.setText(getResources().getString(R.string.tab_unpublished));
            }
        }).attach();

        FloatingActionButton fab = findViewById(R.id.fab_create_product);
        fab.setOnClickListener(v -> openCreateProduct());
    }

    @Override
    public void onEdit(ProductItem item) {
        // Reuses the create screen in edit mode, identified by the product id.
        Intent intent = new Intent(this, ProductCreateActivity.class);
        intent.putExtra("edit_mode", true);
        intent.putExtra("product_id", item.getId());
        startActivityForResult(intent, REQUEST_EDIT_PRODUCT);
    }

    @Override
    public void onPublish(ProductItem item) {
        // Publishing needs no confirmation; unpublishing and deleting ask first.
        setProductStatus(item, 1);
    }

    @Override
    public void onUnpublish(ProductItem item) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.product_unpublish_title))
                .setMessage(getString(R.string.product_unpublish_message))
                .setPositiveButton(getString(R.string.product_unpublish_action), (d, w) ->
                        setProductStatus(item, 0))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onDelete(ProductItem item) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.product_delete_title))
                .setMessage(getString(R.string.product_delete_message))
                .setPositiveButton(getString(R.string.product_delete_action), (d, w) ->
                        deleteProduct(item))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void openCreateProduct() {
        startActivityForResult(new Intent(this, ProductCreateActivity.class), REQUEST_CREATE_PRODUCT);
    }

    /**
     * targetStatus 1 publishes and 0 unpublishes. On success both lists reload, because the
     * product moves from one tab to the other.
     */
    private void setProductStatus(ProductItem item, int targetStatus) {
        ProductManageService.getInstance().setProductStatus(item.getId(), targetStatus,
                new ProductManageService.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShortMessage(getString(targetStatus == 1
                                ? R.string.product_published_success
                                : R.string.product_unpublished_success));
                        refreshProductLists();
                    }

                    @Override
                    public void onError(String message) {
                        // Shows the server's message when there is one, and a generic failure text
                        // otherwise.
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(message)
                                ? getString(R.string.product_operation_failed) : message);
                    }
                });
    }

    private void deleteProduct(ProductItem item) {
        ProductManageService.getInstance().deleteProduct(item.getId(),
                new ProductManageService.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShortMessage(getString(R.string.product_deleted_success));
                        refreshProductLists();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastShortMessage(TextUtils.isEmpty(message)
                                ? getString(R.string.product_delete_failed) : message);
                    }
                });
    }

    /**
     * Refreshes the two stored tabs, then any other ProductListFragment the fragment manager
     * holds. The stored ones are skipped in the loop so no tab is refreshed twice.
     */
    private void refreshProductLists() {
        if (publishedFragment != null) {
            publishedFragment.refresh();
        }
        if (unpublishedFragment != null) {
            unpublishedFragment.refresh();
        }
        // Tabs restored from saved state are not built by createFragment, so reach them here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductListFragment
                    && fragment != publishedFragment && fragment != unpublishedFragment) {
                ((ProductListFragment) fragment).refresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so cancelling the create or edit screen also reloads both
        // lists.
        if (requestCode == REQUEST_CREATE_PRODUCT || requestCode == REQUEST_EDIT_PRODUCT) {
            refreshProductLists();
        }
    }

    /**
     * Fixed two-page adapter; createFragment records each fragment it builds so
     * refreshProductLists can reach it.
     */
    private class ProductPagerAdapter extends FragmentStateAdapter {
        ProductPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 gets status 1 (published); every other position gets status 0.
            if (position == 0) {
                publishedFragment = ProductListFragment.newInstance(1);
                return publishedFragment;
            } else {
                unpublishedFragment = ProductListFragment.newInstance(0);
                return unpublishedFragment;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}

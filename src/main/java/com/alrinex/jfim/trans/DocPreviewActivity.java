/*
 * Shows a document's source and translated markdown full screen as two swipeable pages. The caller
 * passes both texts and the starting page in intent extras. onCreate reads them, and initViews
 * builds one markdown fragment per text, hands both to the pager adapter, links the tabs to the
 * pager and keeps the title in step with the selected page. Page 0 always holds the source and
 * page 1 the translation.
 */
package com.alrinex.jfim.trans;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.alrinex.jfim.R;

import java.util.ArrayList;
import java.util.List;

public class DocPreviewActivity extends BaseLightActivity {

    /**
     * Keys shared with the launching screen, which puts its values under these names; onCreate
     * reads them back.
     */
    public static final String EXTRA_SOURCE_CONTENT = "source_content";
    public static final String EXTRA_TRANSLATED_CONTENT = "translated_content";
    public static final String EXTRA_CURRENT_POSITION = "current_position";

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView ivClose;
    private TextView tvTitle;
    private MarkdownPagerAdapter pagerAdapter;

    private String sourceContent;
    private String translatedContent;
    /**
     * Stays 0, the source page, when the extra is absent.
     */
    private int currentPosition = 0;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_preview);

        sourceContent = getIntent().getStringExtra(EXTRA_SOURCE_CONTENT);
        translatedContent = getIntent().getStringExtra(EXTRA_TRANSLATED_CONTENT);
        currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);

        // initViews builds the fragments from the three fields just read, so they must be set
        // first.
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tvTitle = findViewById(R.id.tv_title);
        ivClose = findViewById(R.id.iv_close);

        ivClose.setOnClickListener(v -> finish());

        // 创建 Fragment 列表
        fragments = new ArrayList<>();
        // A missing extra becomes an empty string, so each fragment always receives non-null text.
        fragments.add(DocMarkdownFragment.newInstance(sourceContent != null ? sourceContent : ""));
        fragments.add(DocMarkdownFragment.newInstance(translatedContent != null ? translatedContent : ""));

        // 设置 Adapter
        pagerAdapter = new MarkdownPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both created whichever page is shown.
        viewPager.setOffscreenPageLimit(2);

        // 设置当前页
        viewPager.setCurrentItem(currentPosition, false);

        // 绑定 TabLayout 和 ViewPager2
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // Any index other than 0 gets the translation label, since the list holds two
            // fragments.
            if (position == 0) {
                tab.setText(getResources().getString(R.string.trans_origal));
            } else {
                tab.setText(getResources().getString(R.string.trans_trans));
            }
        }).attach();

        // 更新标题
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tvTitle.setText(position == 0 ? getResources().getString(R.string.trans_origal) : getResources().getString(R.string.trans_trans));
            }
        });

        // 设置初始标题
        tvTitle.setText(currentPosition == 0 ? getResources().getString(R.string.trans_origal) : getResources().getString(R.string.trans_trans));
    }
}

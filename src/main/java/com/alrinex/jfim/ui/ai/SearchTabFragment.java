/*
 * Fragment for one search tab. The tab title passed to newInstance selects the input hint and a
 * search type, and tapping the search area forwards the trimmed text, the tab title and the type
 * to SearchActivity. Five buttons each open a screen through TUICore by its registered name. A
 * returned city for request code 100 is only logged.
 */
package com.alrinex.jfim.ui.ai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.user.CityResponse;
import com.alrinex.jfim.utils.TUIUtils;

public class SearchTabFragment extends Fragment {

    private static final String TAG = "SearchTabFragment";

    /**
     * Stores the tab title in the arguments under search_tab, where onViewCreated reads it back,
     * so the fragment should be created through this factory.
     */
    public static SearchTabFragment newInstance(String tabTitle) {
        SearchTabFragment fragment = new SearchTabFragment();
        Bundle args = new Bundle();
        args.putString("search_tab", tabTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatEditText etSearchInput = view.findViewById(R.id.tvHint);
        String tabTitle = getArguments().getString("search_tab");
        Log.e(TAG, "onViewCreated: " + tabTitle);

        // 设置不同Tab的提示文本
        String searchType = "find_product";
        // 选品 and 咨询 keep find_product, 找商 switches to find_merchant, and any other title becomes
        // general.
        if ("选品".equals(tabTitle)) {
            etSearchInput.setHint("请输入您想查找的商品类别，例如：\n给我推荐一下考勤机相关产品...");
        } else if ("找商".equals(tabTitle)) {
            etSearchInput.setHint("请输入您想查找的商品类别，例如：\n帮我找一下买木材的供应商...");
            searchType = "find_merchant";
        } else if ("咨询".equals(tabTitle)) {
            etSearchInput.setHint("请输入您想查找的商品类别，AI将为您推荐爆款...");
        } else {
            searchType = "general";
        }

        // 设置点击事件
        final String finalSearchType = searchType;
        View flSearch = view.findViewById(R.id.fl_search);
        flSearch.setOnClickListener(v -> {
            // Blank or whitespace-only input shows a toast and opens nothing.
            if (TextUtils.isEmpty(etSearchInput.getText().toString().trim())) {
                ToastUtil.toastShortMessage("请输入");
            } else {
                // 跳转到搜索页面
                Bundle bundle = new Bundle();
                bundle.putString("search_text", etSearchInput.getText().toString().trim());
                bundle.putString("search_tab", tabTitle);
                bundle.putString("search_type", finalSearchType);
                // The destination is looked up by the name SearchActivity through TUIUtils.
                TUIUtils.startActivity("SearchActivity", bundle);
            }
        });

        // 各功能入口点击事件
        view.findViewById(R.id.btn_text).setOnClickListener(v -> {
            TUICore.startActivity("TransTextActivity", null);
        });

        view.findViewById(R.id.btn_voice).setOnClickListener(v -> {
            TUICore.startActivity("TransConvActivity", null);
        });

        view.findViewById(R.id.btn_image).setOnClickListener(v -> {
            TUICore.startActivity("TransPicActivity", null);
        });

        view.findViewById(R.id.btn_doc).setOnClickListener(v -> {
            TUICore.startActivity("TransDocActivity", null);
        });

        view.findViewById(R.id.btn_video).setOnClickListener(v -> {
            TUICore.startActivity("TransVideoActivity", null);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 检查结果码
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            Log.e(TAG, "onActivityResult: eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            // 获取返回的 City 对象
            CityResponse.City selectedCity = (CityResponse.City) data.getSerializableExtra("selected_city");
            Log.e("City", "选中了: " + data.getStringExtra("city_name") + ", ID: " + selectedCity.id);
        }
    }
}

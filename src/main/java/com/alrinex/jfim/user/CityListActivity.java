/*
 * Lets the user pick a city and returns it to the caller as the activity result. loadData posts
 * once to the city-list endpoint. parseJsonAndRefresh splits the reply into the CN and RU lists
 * plus a combined list. updateListState decides what CityAdapter shows: the selected tab's list
 * when the search box is empty, or the combined list filtered by the keyword otherwise. Tab
 * changes, every text edit, the search button and the IME search action all lead to
 * updateListState, and the adapter's count callback toggles the empty view.
 */
package com.alrinex.jfim.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;
import com.alrinex.jfim.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseLightActivity {

    private static final String TAG = "CityListActivity";
    /**
     * Posted to with an empty parameter map; the reply is handled by parseJsonAndRefresh.
     */
    private String URL_USER_CITY_LIST = "https://app-server.example/app-user/list-world-cities";
    // 缓存数据
    private List<CityResponse.City> cnCities = new ArrayList<>();
    private List<CityResponse.City> ruCities = new ArrayList<>();
    /**
     * Rebuilt after each successful parse by clearing it and then appending the CN cities followed
     * by the RU cities.
     */
    private List<CityResponse.City> allCities = new ArrayList<>(); // 全量缓存用于搜索

    private EditText etSearch;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private CityAdapter adapter;
    private View layoutEmpty;
    private View loadingView;
    private TextView tvEmptyHint;

    private NetworkManager networkManager;
    private Disposable cityListDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        networkManager = NetworkManager.getInstance();

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Disposing the request stops its callbacks from touching views after the activity is
        // destroyed.
        if (cityListDisposable != null) {
            cityListDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initViews() {
        etSearch = findViewById(R.id.et_search);
        tabLayout = findViewById(R.id.tab_layout);
        recyclerView = findViewById(R.id.recycler_view);
        layoutEmpty = findViewById(R.id.layout_empty);
        loadingView = findViewById(R.id.loading_view);
        tvEmptyHint = findViewById(R.id.tv_empty_hint);

        View ivBack = findViewById(R.id.iv_back);
        View tvSearchBtn = findViewById(R.id.tv_search_btn);

        // 初始化 Adapter
        adapter = new CityAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 列表点击返回
        adapter.setOnCityClickListener(city -> {
            // The chosen city is returned three ways: the Serializable City object, its
            // locale-dependent display name and its id.
            Intent intent = new Intent();
            intent.putExtra("selected_city", city);
            intent.putExtra("city_name", city.getDisplayName());
            intent.putExtra("city_id", city.id);
            setResult(RESULT_OK, intent);
            finish();
        });

        // 监听列表数据变化，控制空视图显示
        adapter.setOnDataCountChangedListener(count -> {
            // A zero count hides the list and shows the empty layout; its hint names the current
            // untrimmed search text when there is any.
            if (count == 0) {
                recyclerView.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                // 根据当前是否有搜索词提示文案
                String keyword = etSearch.getText().toString();
                if (keyword.isEmpty()) {
                    tvEmptyHint.setText("暂无数据");
                } else {
                    tvEmptyHint.setText("未找到 \"" + keyword + "\" 相关城市");
                }
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                layoutEmpty.setVisibility(View.GONE);
            }
        });

        // 标签切换：有搜索内容时先清空搜索，再切换列表
        tabLayout.addTab(tabLayout.newTab().setText("国内城市"));
        tabLayout.addTab(tabLayout.newTab().setText("海外地区"));
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab fires no callback; the first list appears only once data has been parsed.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 如果之前有搜索内容，清空搜索状态，退出搜索模式
                if (etSearch.getText().length() > 0) {
                    etSearch.setText("");
                    hideKeyboard();
                    // 清空文本会触发 onTextChanged -> updateListState -> 自动切换回 Tab 列表
                } else {
                    // With an empty search box, the newly selected tab's list is shown directly.
                    updateListState();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
        });

        // 搜索逻辑：实时过滤 + 动态切换
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 直接调用 updateListState，让它自己判断是搜索还是普通展示
                // 这样输入1个字、退格、输入0个字都会立刻触发刷新
                updateListState();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };

        etSearch.addTextChangedListener(textWatcher);

        // 搜索按钮：收起键盘并刷新列表
        View.OnClickListener searchClick = v -> {
            hideKeyboard();
            updateListState(); // 再刷一次确保
        };
        tvSearchBtn.setOnClickListener(searchClick);

        // Only the IME search action is consumed; other editor actions return false and keep their
        // default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchClick.onClick(v);
                return true;
            }
            return false;
        });

        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * 核心逻辑：根据搜索框状态，动态决定列表数据
     */
    private void updateListState() {
        // setNewData must come before filter, because filter only narrows the adapter's current
        // source. The count listener therefore fires twice on each search refresh, first with the
        // full combined size and then with the match count.
        String keyword = etSearch.getText().toString().trim();

        if (keyword.isEmpty()) {
            // --- A. 搜索框为空 ---
            // 按照 Tab 显示常规数据
            if (tabLayout.getSelectedTabPosition() == 0) {
                // Tab position 0 shows the CN list; any other position shows the RU list.
                adapter.setNewData(cnCities);
            } else {
                adapter.setNewData(ruCities);
            }
        } else {
            // --- B. 搜索框有字 ---
            // 始终从 "全部城市(allCities)" 中过滤，不受 Tab 限制
            adapter.setNewData(allCities);
            adapter.filter(keyword);
        }
    }

    /**
     * 加载城市列表数据
     */
    private void loadData() {
        // 1. 显示加载状态
        loadingView.setVisibility(View.VISIBLE);

        // 2. 准备空的请求参数
        Map<String, String> params = new HashMap<>();
        // The headers declare JSON content and tag the request with a page name; the body
        // parameters stay empty.
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json");
        header.put("x-page-name", "city_list");

        Log.d(TAG, "请求城市列表: " + URL_USER_CITY_LIST);

        // 3. 发起 RxJava 网络请求
        cityListDisposable = networkManager.postSingle(URL_USER_CITY_LIST, header, params)
                .subscribeOn(Schedulers.io()) // 在子线程请求
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程回调
                .subscribe(
                        result -> {
                            // The loading view is hidden on both outcomes; on failure the error is
                            // only logged.
                            loadingView.setVisibility(View.GONE);
                            Log.d(TAG, "城市列表响应: " + result);
                            parseJsonAndRefresh(result);
                        },
                        error -> {
                            loadingView.setVisibility(View.GONE);
                            Log.e(TAG, "城市列表请求失败: " + error.getMessage());
                        }
                );
    }

    /**
     * 解析城市列表 JSON 并刷新列表
     */
    private void parseJsonAndRefresh(String json) {
        try {
            Gson gson = new Gson();
            CityResponse response = gson.fromJson(json, CityResponse.class);

            // A null reply, a non-zero code or missing data or countries shows errMsg (or a
            // fallback text) in a toast and leaves the cached lists untouched.
            if (response == null || response.code != 0 || response.data == null || response.data.countries == null) {
                String msg = response != null ? response.errMsg : "数据异常";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // 1. 提取数据
            if (response.data.countries.CN != null) {
                // A missing country node keeps the previous list. A node with null cities sets the
                // field to null; the checks below skip it, and CityAdapter treats a null list as
                // empty.
                cnCities = response.data.countries.CN.cities;
            }

            if (response.data.countries.RU != null) {
                ruCities = response.data.countries.RU.cities;
            }

            // 2. 构建全量数据
            allCities.clear();
            if (cnCities != null) {
                allCities.addAll(cnCities);
            }
            if (ruCities != null) {
                allCities.addAll(ruCities);
            }

            // 3. 刷新 UI
            updateListState();

        } catch (Exception e) {
            // Any exception during parsing, including malformed JSON, ends in a generic toast.
            e.printStackTrace();
            Toast.makeText(this, "解析错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the keyboard from whichever view has focus; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}

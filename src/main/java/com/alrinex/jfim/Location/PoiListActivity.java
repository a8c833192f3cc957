/*
 * Builds the publish-location list from one location fix followed by a nearby POI search. The list
 * starts with the hide-location row, gains the city row once the fix arrives, and then gets up to
 * 30 POIs within 1000 m. Each time rows are appended, markSelected works out every row's check
 * mark again from the bean passed in, and the adapter callback returns the tapped row and closes
 * the screen. The location client is created in startLocation and released in onDestroy.
 */
package com.alrinex.jfim.Location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.trtc.tuikit.common.util.ToastUtil;
import com.alrinex.jfim.R;
import com.alrinex.jfim.databinding.ActivityPoiListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Location picker for publishing: "hide location", the current city, then POIs around the
 * current position (AMap location + POI search). The picked row goes back as "result_bean";
 * "selected_bean" marks the row picked before.
 */
public class PoiListActivity extends BaseLightActivity {
    /**
     * Radius in meters of the circle around the fix that bounds the POI search.
     */
    private static final int SEARCH_RADIUS_METERS = 1000;

    private ActivityPoiListBinding binding;
    /**
     * Backing list shared with the adapter. Rows are only appended, in the order hide, city, then
     * POIs, and each append is followed by markSelected, which notifies the adapter.
     */
    private final List<LocationBean> rows = new ArrayList<>();
    private LocationAdapter adapter;
    /**
     * The caller's earlier pick, or null. It is only compared against rows and never changed here.
     */
    private LocationBean selected;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPoiListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle(getString(R.string.publish_location), ITitleBarLayout.Position.MIDDLE);
        binding.titleBar.getLeftGroup().setOnClickListener(v -> finish());
        // Null when the caller had no earlier pick; markSelected then checks the hide row.
        selected = getIntent().getParcelableExtra("selected_bean");

        rows.add(new LocationBean(LocationBean.TYPE_HIDE, getString(R.string.poi_hide_location), "", ""));
        // This callback is the only place a result is set. Leaving through the title bar finishes
        // without one, which gives RESULT_CANCELED.
        adapter = new LocationAdapter(rows, (bean, position) -> {
            Intent data = new Intent();
            data.putExtra("result_bean", bean);
            setResult(RESULT_OK, data);
            finish();
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // Runs before locating so the hide row shows its check mark while the fix is pending.
        markSelected();
        startLocation();
    }

    /**
     * Shows the loading view and asks AMap for a single fix with address, because the city name
     * and code feed the POI query. Any throwable from the privacy setup, client creation or start
     * is reported like a failed fix.
     */
    private void startLocation() {
        binding.loadingView.setVisibility(View.VISIBLE);
        try {
            GmapHelper.initAMapPrivacy();
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this::onLocated);
            locationClient.startLocation();
        } catch (Throwable e) {
            onFailed();
        }
    }

    /**
     * A result that arrives while finishing is ignored, and a null location or a non-zero error
     * code counts as failure. Otherwise the location becomes the city row and the search centre,
     * and the loading view stays until the search answers.
     */
    private void onLocated(AMapLocation location) {
        if (isFinishing()) {
            return;
        }
        if (location == null || location.getErrorCode() != 0) {
            onFailed();
            return;
        }
        LocationBean city = new LocationBean(LocationBean.TYPE_CITY, location.getCity(), "", "");
        // The city row carries the same city and coordinate fields as POI rows, so it can be
        // returned as a result on its own.
        city.cityName = location.getCity();
        city.cityCode = location.getCityCode();
        city.lat = location.getLatitude();
        city.lon = location.getLongitude();
        rows.add(city);
        markSelected();
        searchPoi(city);
    }

    private void searchPoi(LocationBean city) {
        try {
            // An empty keyword and type with the city code, plus the circular bound below, lists
            // whatever lies within 1000 m of the fix, one page of 30.
            PoiSearch.Query query = new PoiSearch.Query("", "", city.cityCode);
            query.setPageSize(30);
            query.setPageNum(1);
            PoiSearch search = new PoiSearch(this, query);
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(city.lat, city.lon), SEARCH_RADIUS_METERS));
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    // Hidden before the result is checked, so both success and failure end the
                    // loading state.
                    binding.loadingView.setVisibility(View.GONE);
                    // 1000 is the search SDK's success code.
                    if (code != 1000 || result == null || result.getPois() == null) {
                        ToastUtil.toastShortMessage(getString(R.string.poi_search_failed));
                        return;
                    }
                    for (PoiItem poi : result.getPois()) {
                        LocationBean bean = new LocationBean(LocationBean.TYPE_POI, poi.getTitle(), poi.getSnippet(), poi.getPoiId());
                        // POIs without a city name or code inherit the located city's values.
                        bean.cityName = TextUtils.isEmpty(poi.getCityName()) ? city.cityName : poi.getCityName();
                        bean.cityCode = TextUtils.isEmpty(poi.getCityCode()) ? city.cityCode : poi.getCityCode();
                        // Without a point, the bean keeps the lat/lon it was constructed with.
                        if (poi.getLatLonPoint() != null) {
                            bean.lat = poi.getLatLonPoint().getLatitude();
                            bean.lon = poi.getLatLonPoint().getLongitude();
                        }
                        rows.add(bean);
                    }
                    // One markSelected after the whole batch notifies the adapter once rather than
                    // once per POI.
                    markSelected();
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int code) {
                }
            });
            search.searchPOIAsyn();
        } catch (Throwable e) {
            binding.loadingView.setVisibility(View.GONE);
            ToastUtil.toastShortMessage(getString(R.string.poi_search_failed));
        }
    }

    private void onFailed() {
        binding.loadingView.setVisibility(View.GONE);
        ToastUtil.toastShortMessage(getString(R.string.poi_location_failed));
    }

    /**
     * The previous pick is matched by type plus POI id (or title for the city row); without one
     * the "hide location" row is checked.
     */
    private void markSelected() {
        // Example: selected is a POI with id X. The hide and city rows fail on type, the POI row
        // with poiId X is checked, and every other row is cleared. Two POI rows sharing X would
        // both be checked.
        for (LocationBean bean : rows) {
            if (selected == null) {
                bean.isSelected = bean.type == LocationBean.TYPE_HIDE;
            } else {
                bean.isSelected = bean.type == selected.type && (bean.type == LocationBean.TYPE_POI
                        ? TextUtils.equals(bean.poiId, selected.poiId) : TextUtils.equals(bean.title, selected.title));
            }
        }
        // Full refresh, because any row's check mark may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Null when client construction threw or never ran; otherwise the client is stopped and
        // released so no fix is delivered after destruction.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}

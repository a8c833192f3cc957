/*
 * Portrait footer for real navigation. It inflates a layout with exit and settings buttons,
 * remaining distance and time, a traffic-light icon with a count, an expectDate text, a continue
 * caption and two bottom bar layouts. All behaviour goes through GpsFooterPresenter, a final field
 * built with this view before init runs. bind, unbind and the enter and exit animation calls
 * forward to it unchanged. The getters, including one for the presenter itself, let outside
 * callers reach the children after construction. It does not implement ServiceAreaBindable.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.col._3nsl.GpsFooterPresenter;
import com.amap.api.col._3nsl.NaviState;
import com.amap.api.col._3nsl.ViewInflater;
import com.amap.api.navi.R;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;

public class GPSFooterView extends FrameLayout {

    private  NightModeLinearLayout footerContainer;
    private NightModeTextView  naviBackView;
    private NightModeTextView  naviSettingView;
    private NightModeTextView  remainingDis;
    private NightModeTextView  remainingTime;
    private NightModeImageView trafficLight;
    private NightModeTextView  trafficLightCount;
    private NightModeTextView  expectDate;
    private  TextView keepOnNavigationLayout;
    /**
     * Looked up from the expect-info and remaining-info ids; this class only stores them and never
     * changes their visibility.
     */
    private LinearLayout mExpectBottomBarLayout,mNaviInfoBottomBarLayout;

    private final GpsFooterPresenter presenter = new GpsFooterPresenter(this);

    public GPSFooterView(Context context) {
        super(context);
        init(context);
    }

    public GPSFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GPSFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every lookup depends on the inflated layout containing these ids. A missing id leaves the
     * matching field null, and its getter then returns null.
     */
    private void init(Context context) {
        ViewInflater.inflateInto(context, R.layout.ae_navigation_footer_portrait, this);
        footerContainer = findViewById(R.id.footer_container);
        naviBackView = findViewById(R.id.exit_navigation_portrait);
        naviSettingView = findViewById(R.id.navigation_settings_portrait);
        remainingDis = findViewById(R.id.remaining_distance_portrait);
        remainingTime =  findViewById(R.id.remaining_time_portrait);
        trafficLight=findViewById(R.id.traffic_light);
        trafficLightCount=findViewById(R.id.traffic_light_count_portrait);
        expectDate=findViewById(R.id.expect_date_portrait);
        keepOnNavigationLayout=findViewById(R.id.keep_on_navigation_caption_portrait);
        mExpectBottomBarLayout=findViewById(R.id.expect_info_portrait);
        mNaviInfoBottomBarLayout=findViewById(R.id.remaining_info_portrait);
    }


    public void bind(NaviState state) {
        presenter.bind(state);
    }

    public void startEnterAnimation() {
        presenter.startEnter();
    }

    public void startExitAnimation() {
        presenter.startExit();
    }

    public void unbind(){
        presenter.unbind();
    }

    public NightModeTextView getExpectDate() {
        return expectDate;
    }

    public NightModeLinearLayout getFooterContainer() {
        return footerContainer;
    }

    public TextView getKeepOnNavigationLayout() {
        return keepOnNavigationLayout;
    }

    public NightModeTextView getNaviBackView() {
        return naviBackView;
    }

    public NightModeTextView getNaviSettingView() {
        return naviSettingView;
    }

    /**
     * Returns the same presenter instance that receives the bind and animation calls, so outside
     * code works on that shared state and not on a copy.
     */
    public GpsFooterPresenter getPresenter() {
        return presenter;
    }

    public NightModeTextView getRemainingDis() {
        return remainingDis;
    }

    public NightModeTextView getRemainingTime() {
        return remainingTime;
    }

    public NightModeImageView getTrafficLight() {
        return trafficLight;
    }

    public NightModeTextView getTrafficLightCount() {
        return trafficLightCount;
    }

    public LinearLayout getmExpectBottomBarLayout() {
        return mExpectBottomBarLayout;
    }

    public LinearLayout getmNaviInfoBottomBarLayout() {
        return mNaviInfoBottomBarLayout;
    }
}
